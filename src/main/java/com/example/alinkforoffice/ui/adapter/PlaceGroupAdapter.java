/*
 * Feeds a RecyclerView that shows either groups or places, chosen by the flag field. Mode 0 draws
 * groupList and uses each item's click_flag; mode 1 draws placeList and uses each item's state.
 * The constructor keeps the given place list by reference, while setGroupList copies the given
 * groups into a list the adapter owns. allSelector rewrites the selection markers of whichever
 * list is active. onBindViewHolder turns those markers into a highlighted or plain row and wires a
 * click that reports the position and mode through ClickGroupAndPlace.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间、组适配器
 */

public class PlaceGroupAdapter extends RecyclerView.Adapter<PlaceGroupAdapter.MyViewHolder> {
    private ClickGroupAndPlace clickGroupAndPlace;
    private List<AdjustGroup> groupList;
    private List<AdjustPlace> placeList;
    private Context context;
    /**
     * Decides which list getItemCount, onBindViewHolder, allSelector and the click callback work
     * on; the adapter starts in group mode.
     */
    private int flag = 0;//0:groupItem   1:placeItem
    private PhoneUtils phoneUtils;

    public void setClickGroupAndPlace(ClickGroupAndPlace clickGroupAndPlace) {
        this.clickGroupAndPlace = clickGroupAndPlace;
    }

    public PlaceGroupAdapter(Context context, List<AdjustPlace> mplaceList) {
        this.context = context;
        this.placeList = mplaceList;
        phoneUtils = PhoneUtils.getInstance(context);
    }

    /**
     * Only switches to place mode. The rows come from the list object given to the constructor, so
     * updates must go through that same object.
     */
    public void setPlaceList() {//0:groupItem   1:placeItem
        flag = 1;
    }

    /**
     * Copies entries one by one, so later changes to the caller's list are not seen here, and an
     * empty list gives zero rows. In group mode this must run before allSelector, because
     * groupList stays null until then.
     */
    public void setGroupList(List<AdjustGroup> mgroupList) {
        flag = 0;//0:groupItem   1:placeItem
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        groupList.clear();
        for (int i = 0; i < mgroupList.size(); i++) {
            groupList.add(mgroupList.get(i));
        }
    }

    /**
     * 全选或全不选
     */
    public void allSelector(boolean isSelector) {
        Log.e("wjkmesh", ">>>>>flag>>>>>>>>>" + flag);
        if (flag == 0) {
            if (isSelector) {
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).setClick_flag(1);
                }
            } else {
                for (int i = 0; i < groupList.size(); i++) {
                    if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                        groupList.get(i).setClick_flag(1);
                    } else {
                        groupList.get(i).setClick_flag(0);
                    }
                }
            }
        } else {
            if (isSelector) {
                for (int i = 0; i < placeList.size(); i++) {
                    placeList.get(i).setState(1);
                }
            } else {
                for (int i = 0; i < placeList.size(); i++) {
                    if (placeList.get(i).getPlaceId() == HomeActivity.place_id) {
                        placeList.get(i).setState(1);
                    } else {
                        placeList.get(i).setState(0);
                    }
                }
            }
        }
        Log.e("wjkmesh", ">>>>>groupList>>>>>" + flag + ">>>>" + GsonUtils.toJson(placeList));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_place_group, null);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (flag == 1) {//placeItem: the place's name, highlighted while its state is set
            boolean chosen = placeList.get(position).getState() != 0;
            holder.placeGroupPic.setBackgroundResource(chosen ? R.drawable.alink_light2 : R.drawable.alink_light1);
            holder.placeGroupText.setTextColor(Color.parseColor(chosen ? "#ffa975" : "#ffffff"));
            holder.placeGroupText.setText(placeList.get(position).getPname());
            // Cleared because a holder recycled from group mode would still show its count.
            holder.placeGroupCount.setText("");
            holder.placeGroupRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // flag is read at click time, so the callback gets the mode active then.
                    // clickGroupAndPlace must be set before any row is tapped.
                    clickGroupAndPlace.clickItem(position, flag);
                }
            });
            return;
        }
        // Zero draws the plain icon with white text; any other value draws the highlighted icon
        // with orange text.
        if (groupList.get(position).getClick_flag() == 0) {
            holder.placeGroupPic.setBackgroundResource(R.drawable.alink_light1);
            holder.placeGroupText.setTextColor(Color.parseColor("#ffffff"));
            holder.placeGroupCount.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.placeGroupPic.setBackgroundResource(R.drawable.alink_light2);
            holder.placeGroupText.setTextColor(Color.parseColor("#ffa975"));
            holder.placeGroupCount.setTextColor(Color.parseColor("#ffa975"));
        }
        String groupName = groupList.get(position).getGname();
        holder.placeGroupText.setText(groupName);
        // The ungrouped checks come before the plain "组" check because "未分组" itself contains "组";
        // in the other order an ungrouped name would get the serverdata5 text instead of
        // serverdata6. Only the first matching branch runs, and a name that matches none keeps the
        // raw text set above.
        if (groupName.contains("未分组")) {
            String str = context.getString(R.string.serverdata6);
            holder.placeGroupText.setText(groupName.replace("未分组", str));
        } else if (groupName.contains("Ungrouped")) {
            String str = context.getString(R.string.serverdata6);
            holder.placeGroupText.setText(groupName.replace("Ungrouped", str));
        } else if (groupName.contains("未分組")) {
            String str = context.getString(R.string.serverdata6);
            holder.placeGroupText.setText(groupName.replace("未分組", str));
        } else if (groupName.contains("组")) {
            String str = context.getString(R.string.serverdata5);
            holder.placeGroupText.setText(groupName.replace("组", str));
        } else if (groupName.contains("Group")) {
            String str = context.getString(R.string.serverdata5);
            holder.placeGroupText.setText(groupName.replace("Group", str));
        } else if (groupName.contains("Ungrouped")) {
            String str = context.getString(R.string.serverdata5);
            holder.placeGroupText.setText(groupName.replace("Ungrouped", str));
        }
        Log.e("wjkgroup", ">>>>>>>>>mesh_count>>>>>" + groupList.get(position).getLink_count());
        holder.placeGroupCount.setText(groupList.get(position).getLink_count());
        holder.placeGroupRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickGroupAndPlace.clickItem(position, flag);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 while the active list is null, for example in group mode before setGroupList
        // has run.
        int count = 0;
        if (flag == 0) {
            if (groupList != null) {
                count = groupList.size();
            }
        } else if (placeList != null) {
            count = placeList.size();
        }
        return count;
    }

    /**
     * This class is inner so that initLayout can reach the adapter's phoneUtils, which the
     * constructor sets before any holder exists.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_group_pic)
        ImageView placeGroupPic;
        @BindView(R.id.place_group_text)
        TextView placeGroupText;
        @BindView(R.id.place_group_re)
        RelativeLayout placeGroupRe;
        @BindView(R.id.place_group_count)
        TextView placeGroupCount;

        public MyViewHolder(View view) {
            super(view);
            // Fills the four fields before initLayout uses them; in the reverse order they would
            // still be null.
            ButterKnife.bind(this, view);
            initLayout();
        }

        private void initLayout() {
            // Every width, height, margin and text size goes through phoneUtils scaling and
            // replaces what the layout XML set for these views.
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(210), RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll.leftMargin = phoneUtils.get1920WScale(40);
            ll.rightMargin = phoneUtils.get1920WScale(20);
            placeGroupRe.setLayoutParams(ll);
            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(146));
            ll1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            placeGroupPic.setLayoutParams(ll1);

            RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(80));
            ll2.addRule(RelativeLayout.BELOW, R.id.place_group_pic);
            ll2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ll2.topMargin = phoneUtils.get1920WScale(40);
            placeGroupText.setLayoutParams(ll2);
            placeGroupText.setTextSize(phoneUtils.get1920ScaleTextSize(25));
            placeGroupText.setGravity(Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams ll3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The count sits at the right edge, placed by a scaled top margin rather than relative
            // to the icon.
            ll3.topMargin = phoneUtils.get1920WScale(116);
            ll3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            placeGroupCount.setLayoutParams(ll3);
            placeGroupCount.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        }
    }

    public interface ClickGroupAndPlace {
        /**
         * Receives the tapped position and the current flag, so one listener can tell group taps
         * from place taps.
         */
        void clickItem(int position, int flag);
    }
}
