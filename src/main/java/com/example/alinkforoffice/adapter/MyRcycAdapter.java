/*
 * Recycler adapter that shows one cell per light group, with the number of lights in that group
 * and a highlight for the chosen cell. In state 1 the counts come from light info saved for the
 * mesh name and the first group in the data is dropped; in any other state they come from the
 * MeshService device list. setPosition sets the lasting selection, setState marks one cell yellow
 * on its next bind, and both redraw the whole list.
 */
package com.example.alinkforoffice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.listener.MyItemClickListener;
import com.example.alinkforoffice.listener.MyItemLongClickListener;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.views.MyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyRcycAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private int state;
    /**
     * Selected cell shown in orange; -1 shows every grouped cell in orange.
     */
    private int clickPosition = 0;
    /**
     * One-shot yellow highlight: set by setState and reset to -1 once that position is bound.
     */
    private int mPosition = -1;
    private List<GroupBean> mData;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    private Context gContext;
    private String meshName;
    private PhoneUtils phoneUtils;
    private boolean state_flag = false;

    public MyRcycAdapter(int state, Context context, String name) {
        this.state = state;
        this.gContext = context;
        this.meshName = name;
        mData = new ArrayList<GroupBean>();
        phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    //设置数据
    public void setDatas(List<GroupBean> data) {
        mData.clear();
        state_flag = false;
        mData.addAll(data);
        if (state == 1) {
            // Throws IndexOutOfBoundsException if data is empty in state 1.
            mData.remove(0);
        }
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.state_flag = false;
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    public void setState(int position) {
        this.mPosition = position;
        state_flag = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final GroupBean bean = mData.get(position);
        holder.tv.setText(bean.getGroupName());

        String groupid = bean.getGroupid();
        byte group_id = 0;

        // The row named "未分组" gets the add-group icon and no count and is never orange; only the
        // setState highlight below can still reach it.
        if (bean.getGroupName().equals("未分组")) {
            holder.iv.setImageResource(R.drawable.alink_add_group);
            holder.tv.setTextColor(Color.parseColor("#ffffff"));
            holder.tv2.setVisibility(View.GONE);
        } else {
            // A null id or the text "null" leaves the id at 0. The byte cast keeps 0 to 127 and
            // wraps larger values, e.g. "200" becomes -56; text that isn't a whole number throws
            // NumberFormatException.
            if (groupid != null && !groupid.equals("null")) {
                group_id = (byte) Integer.parseInt(groupid);
            }

            int count = 0;

            if (state == 1) {
                // Read again on every bind, so the count reflects what is saved at that moment.
                List<LightInfo> list = FileSpUtils.getInstance(gContext).getAllLightInfo(meshName);
                if (list != null && list.size() > 0) {
                    Log.e("applog", ">>>>>>>>>>>>>>>>>>list>>>>>>>>>>>>>>>>>" + list.size());
                    Log.e("applog", ">>>>>>>>>>>>>>>>>>mData>>>>>>>>>>>>>>>>>" + mData.size());

                    for (int i = 0; i < list.size(); i++) {
                        // Compared as text with the byte's decimal form, e.g. group_id 5 matches
                        // "5".
                        if (list.get(i).getGroupid().equals("" + group_id)) {
                            count++;
                        }
                    }
                }
            } else {

                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (((DeviceBean) MeshService.getInstance().API_get_list().get(i)).groupId == group_id) {
                        count++;
                    }
                }
            }
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv2.setText(count + "");

            if (position == clickPosition) {
                holder.iv.setImageResource(R.drawable.alink_light2);
                holder.tv.setTextColor(Color.parseColor("#ffa975"));
                holder.tv2.setTextColor(Color.parseColor("#ffa975"));
            } else {
                if (clickPosition == -1) {
                    holder.iv.setImageResource(R.drawable.alink_light2);
                    holder.tv.setTextColor(Color.parseColor("#ffa975"));
                    holder.tv2.setTextColor(Color.parseColor("#ffa975"));
                } else {
                    holder.iv.setImageResource(R.drawable.alink_light1);
                    holder.tv.setTextColor(Color.parseColor("#ffffff"));
                    holder.tv2.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }

        // Runs after the colors above so its yellow wins for this bind; resetting mPosition makes
        // the next redraw show the normal colors.
        if (mPosition == position) {
            holder.iv.setImageResource(R.drawable.alink_light2);
            holder.tv.setTextColor(Color.parseColor("#fce77c"));
            holder.tv2.setTextColor(Color.parseColor("#fce77c"));
            mPosition = -1;
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_lightgroup, parent, false);
        // Listeners are handed to each holder when it is made, so the setOn...Listener methods
        // must be called before the list first lays out; holders made earlier keep the old
        // listener.
        MyViewHolder vh = new MyViewHolder(itemView, mItemClickListener, mItemLongClickListener);
        initLayout(vh);
        return vh;
    }

    private void initLayout(MyViewHolder vh) {

        RelativeLayout.LayoutParams params;
        // Sizes 183 by 146, margin 20 and text size 26 are converted through PhoneUtils once per
        // holder, not on every bind.
        params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183)
                , phoneUtils.get1920WScale(146));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vh.iv.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.topMargin = phoneUtils.get1920WScale(20);
        vh.tv.setLayoutParams(params1);
        vh.tv.setTextSize(phoneUtils.get1920ScaleTextSize(26));

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

}
