/*
 * Shows groups as tiles in a RecyclerView, each with an icon, a name and a count. The group's
 * click_flag picks the icon and text colour, and known label fragments in the name are swapped for
 * localized strings. Taps and long presses on a tile are forwarded by position to a ClickItem
 * listener. MyViewHolder binds its views through ButterKnife and then sizes them using the
 * adapter's PhoneUtils.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    private List<AdjustGroup> groupList;
    private Context context;
    private ClickItem clickItem;
    /**
     * Copies the new groups into the same list instance without notifying observers, so the
     * RecyclerView only redraws after a notify call follows this.
     */
    public void setGroupList(List<AdjustGroup> mgroupList){
        groupList.clear();
        groupList.addAll(mgroupList);
    }
    /**
     * Must be set before any tile is tapped, because the listeners call clickItem without a null
     * check.
     */
    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }
    private PhoneUtils phoneUtils;
    public GroupAdapter(Context context){
        this.context = context;
        groupList = new ArrayList<>();
        phoneUtils=PhoneUtils.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's XML layout params are ignored;
        // initLayout sets the params for the tile's children instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Flag 0 gives the first icon with white text, 1 gives the second icon with yellow text,
        // and any other value, including negatives, gives the third icon with orange text.
        if(groupList.get(position).getClick_flag()==0) {
            holder.groupPic.setBackgroundResource(R.drawable.alink_light1);
            holder.groupCount.setTextColor(Color.parseColor("#ffffff"));
            holder.groupText.setTextColor(Color.parseColor("#ffffff"));
        }else if(groupList.get(position).getClick_flag()==1){
            holder.groupPic.setBackgroundResource(R.drawable.group_light2);
            holder.groupCount.setTextColor(Color.parseColor("#fce77c"));
            holder.groupText.setTextColor(Color.parseColor("#fce77c"));
        }else{
            holder.groupPic.setBackgroundResource(R.drawable.alink_light2);
            holder.groupCount.setTextColor(Color.parseColor("#ffa975"));
            holder.groupText.setTextColor(Color.parseColor("#ffa975"));
        }
        String groupName = groupList.get(position).getGname();
        // The raw name is shown first and is replaced only if one of the label checks below
        // matches.
        holder.groupText.setText(groupName);

        // Only the first matching branch runs. The ungrouped labels are tested before the group
        // labels, so a name containing both uses serverdata6. For example, "Group 2" becomes the
        // serverdata5 text followed by " 2", while a name with no known fragment is shown
        // unchanged.
        if (groupName.contains("未分组")){
            String group_showName = context.getString(R.string.serverdata6);
            holder.groupText.setText(groupName.replace("未分组",group_showName));
        }  else if(groupName.contains("Ungrouped")){
            String group_showName = context.getString(R.string.serverdata6);
            holder.groupText.setText(groupName.replace("Ungrouped",group_showName));
        }else if(groupName.contains("未分組")){
            String group_showName = context.getString(R.string.serverdata6);
            holder.groupText.setText(groupName.replace("未分組",group_showName));
        } else if(groupName.contains("组")){
            String group_showName = context.getString(R.string.serverdata5);
            holder.groupText.setText(groupName.replace("组",group_showName));
        }else if(groupName.contains("Group")){
            String group_showName = context.getString(R.string.serverdata5);
            holder.groupText.setText(groupName.replace("Group",group_showName));
        }else if(groupName.contains("Ungrouped")){
            String group_showName = context.getString(R.string.serverdata5);
            holder.groupText.setText(groupName.replace("Ungrouped",group_showName));
        }


        holder.groupCount.setText(groupList.get(position).getLink_count());

        // Both listeners capture the position from this bind, so callbacks report where the tile
        // was when it was last bound.
        holder.groupRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem.clickItem(position);
            }
        });

        holder.groupRe.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click also fires after
                // it.
                clickItem.clickLongItem(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    /**
     * An inner class, so initLayout can read the enclosing adapter's phoneUtils. ButterKnife.bind
     * has to run before initLayout, because initLayout uses the bound view fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_pic)
        ImageView groupPic;

        @BindView(R.id.group_count)
        TextView groupCount;

        @BindView(R.id.group_text)
        TextView groupText;

        @BindView(R.id.group_re)
        RelativeLayout groupRe;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initLayout();
        }

        private void initLayout() {
            // The tile is 210 scaled units wide with 10 units on each side and fills the parent's
            // height; the icon is 183 by 146, and the name sits below the icon.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(210), ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin=phoneUtils.get1920WScale(10);
            params.rightMargin=phoneUtils.get1920WScale(10);
            groupRe.setLayoutParams(params);

            RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(146));
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            groupPic.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(phoneUtils.get1080WScale(183), ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params2.addRule(RelativeLayout.BELOW,R.id.group_pic);
            params2.topMargin=phoneUtils.get1920WScale(20);
            groupText.setLayoutParams(params2);
            groupText.setTextSize(phoneUtils.get1920ScaleTextSize(25));
            groupText.setGravity(Gravity.CENTER_HORIZONTAL);


            RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The count is pinned to the right edge and pushed 116 units down, which places it
            // over the lower part of the 146-unit icon.
            params3.topMargin=phoneUtils.get1920WScale(116);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            groupCount.setLayoutParams(params3);
            groupCount.setTextSize(phoneUtils.get1920ScaleTextSize(25));



        }
    }



    /**
     * The host implements this to receive the adapter position of a tapped or long-pressed tile.
     */
    public interface ClickItem{
        void clickItem(int position);
        void clickLongItem(int position);
    }
}
