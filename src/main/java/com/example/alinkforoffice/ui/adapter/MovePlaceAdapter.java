/*
 * Lists place entries as selectable cards, each with an icon and a name, and reports the tapped
 * one through ItemClick. The constructor works on a private copy of the given list, clears every
 * entry's click flag and drops entries whose place id is 0 or -1, so later positions index that
 * filtered copy. A tap flags exactly one entry, redraws all rows so only that one is highlighted,
 * then passes the position and the filtered list to the listener.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class MovePlaceAdapter extends RecyclerView.Adapter<MovePlaceAdapter.MyViewHolder> {


    /**
     * Must be set through setItemClick before any card is tapped, because onClick calls it
     * directly.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private Context context;

    private List<AdjustPlace> adjustPlaces;
    private PhoneUtils phoneUtils;

    public MovePlaceAdapter(Context context, List<AdjustPlace> adjustPlaces) {
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        // The copy holds the same AdjustPlace objects as the caller's list, so the flag reset
        // below changes the caller's entries too, while the filtering only shrinks the copy.
        this.adjustPlaces = new ArrayList<>();
        this.adjustPlaces.addAll(adjustPlaces);

        for (int i = 0; i < adjustPlaces.size(); i++){
            adjustPlaces.get(i).setClick(false);
        }

        // Index j reads both lists, which still line up because the copy is unchanged at this
        // point; matches are gathered first and removed afterward, so no index shifts during the
        // loop.
        List<AdjustPlace> list = new ArrayList<>();
        for (int j = 0; j < this.adjustPlaces.size(); j++){
            if (this.adjustPlaces.get(j).getPlaceId() == 0){
                list.add(adjustPlaces.get(j));
            } else if (this.adjustPlaces.get(j).getPlaceId() == -1){
                list.add(adjustPlaces.get(j));
            }
        }

        this.adjustPlaces.removeAll(list);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /*根布局*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_move_place, null);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {

        // A card gets the clicked icon and orange text only while its entry's click flag is true,
        // otherwise the plain icon and white text.
        holder.place_name.setText(adjustPlaces.get(position).getPname());
        if (adjustPlaces.get(position).isClick()){
            holder.place_pic.setImageResource(R.drawable.dialog_place_click);
            holder.place_name.setTextColor(Color.parseColor("#ffa975"));
        }else {
            holder.place_pic.setImageResource(R.drawable.dialog_place);
            holder.place_name.setTextColor(Color.parseColor("#ffffff"));
        }


        holder.place_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single selection: the tapped position is flagged and every other entry cleared,
                // then notifyDataSetChanged rebinds all rows so the old highlight is gone before
                // the listener runs.
                for (int i = 0; i < adjustPlaces.size(); i++){
                    if (i == position){
                        adjustPlaces.get(i).setClick(true);
                    }else {
                        adjustPlaces.get(i).setClick(false);
                    }
                }
               notifyDataSetChanged();
                itemClick.clickItem(position, adjustPlaces);
            }
        });

    }

    @Override
    public int getItemCount() {
        return adjustPlaces.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /*布局里控件对象*/
        private LinearLayout place_dialog;
        private ImageView place_pic;
        private TextView place_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            place_dialog = itemView.findViewById(R.id.place_dialog);
            place_pic = itemView.findViewById(R.id.place_pic);
            place_name = itemView.findViewById(R.id.place_name);

            // Design values go through get1920WScale: a 250 by 170 card, a 109 by 108 icon
            // centered horizontally, and the name centered under it with a top margin of 20.
            LinearLayout.LayoutParams param= new LinearLayout.LayoutParams(phoneUtils.get1920WScale(250), phoneUtils.get1920WScale(170));
            place_dialog.setLayoutParams(param);

            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(phoneUtils.get1920WScale(109), phoneUtils.get1920WScale(108));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            place_pic.setLayoutParams(params);

            LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_HORIZONTAL;
            params1.topMargin = phoneUtils.get1920WScale(20);
            place_name.setLayoutParams(params1);

        }

    }

    /**
     * 点击事件回调接口
     */
    public interface ItemClick {
        /**
         * type is the adapter position of the tapped card, and adjustPlaces is the filtered list
         * it indexes, with only that entry flagged.
         */
        void clickItem(int type, List<AdjustPlace> adjustPlaces);
    }


}
