/*
 * Binds up to twenty scene entries to tiles, each showing the scene name and a background chosen
 * from the scene id, the current flag and the selection. setDatas replaces the entries and stores
 * senceFlag, which picks between two drawable sets; setPosition marks one tile as selected and
 * redraws. Each bind first resets the tile's layout through initLayout, then sets text, colors and
 * backgrounds, so the selected style is applied last and wins. The click listener is handed to
 * each view holder when that holder is created.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.ui.utils.MySceneViewHolderNew;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MySceneRcycAdapter
 * @Description:首页图标内容的布局适配器。
 */

public class MySceneRcycAdapter extends RecyclerView.Adapter<MySceneViewHolderNew> {
    /**
     * Adapter position of the selected tile; -1 means none, so no tile gets the selected style
     * until setPosition is called.
     */
    private int clickPosition = -1;
    private Context mContext;
    private List<SceneBean> mData = new ArrayList<>();
    private MySceneItemClickListener mItemClickListener;
    private MySceneItemLongClickListener mItemLongClickListener;
    private int mPosition = -1;
    private PhoneUtils phoneUtils;

    public MySceneRcycAdapter(Context mContext) {
        this.mContext = mContext;
        phoneUtils = PhoneUtils.getInstance(mContext);
    }

    @Override
    public int getItemCount() {
        // At most 20 tiles are shown; with 25 entries only positions 0 to 19 are bound and the
        // rest stay in mData unseen.
        if (mData.size() <= 20) {
            return mData.size();
        } else {
            return 20;
        }
    }
    private boolean show = false;

    private int senceFlag;
    public void setDatas(List<SceneBean> data, int senceFlag) {
        // A null or empty list is ignored and the previous entries stay, but senceFlag is still
        // stored; no refresh runs then, so the new flag appears only at the next rebind.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
        this.senceFlag = senceFlag;
        AlinkApp.ILog(">>>>mData>>>" + GsonUtils.toJson(mData));
    }

    public void setPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public MySceneViewHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scene_new, parent, false);
        // The listener is captured here, so setSceneOnItemClickListener must be called before the
        // list creates its holders; holders made earlier keep the value they got.
        MySceneViewHolderNew vh = new MySceneViewHolderNew(inflate, mItemClickListener, mItemLongClickListener);
        return vh;
    }

    public void setSceneOnItemClickListener(MySceneItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MySceneViewHolderNew holder, final int position) {
        initLayout(holder);

        SceneBean sBean = mData.get(position);
        String name = sBean.getName();
        holder.tv.setText(name);
        // Only the first match is swapped for the serverdata4 string, checked in the order
        // simplified, traditional, English; a name holding both 场景 and Scene has only 场景 replaced.
        if (name.contains("场景")) {
            String replace = mContext.getString(R.string.serverdata4);
            holder.tv.setText(name.replace("场景", replace));
        } else if (name.contains("場景")) {
            String replace = mContext.getString(R.string.serverdata4);
            holder.tv.setText(name.replace("場景", replace));
        } else if (name.contains("Scene")) {
            String replace = mContext.getString(R.string.serverdata4);
            holder.tv.setText(name.replace("Scene", replace));
        }

        // Flags 0 and 1 use different drawable sets; within each, scene id 0 gets its own
        // background and any other id the unselected one, both with white text.
        if (senceFlag == 0) {

            if (sBean.getScentid() == 0) {
                holder.tv.setTextColor(Color.parseColor("#ffffff"));
                holder.btn.setBackgroundResource(R.drawable.scene_0);
            } else {
                holder.tv.setTextColor(Color.parseColor("#ffffff"));
                holder.btn.setBackgroundResource(R.drawable.scene_unclick);
            }

            // Runs after the base style, so the selected tile's orange text, selected background
            // and edit_click icon replace it.
            if (position == clickPosition) {
                Log.e("czj", "clickPosition" + clickPosition);
//            图标颜色变化
                holder.tv.setTextColor(Color.parseColor("#ffa975"));
                holder.btn.setBackgroundResource(R.drawable.scene_clicked);
                holder.scene_left.setImageResource(R.drawable.edit_click);
            }

        } else if (senceFlag == 1) {
            if (sBean.getScentid() == 0) {
                holder.tv.setTextColor(Color.parseColor("#ffffff"));
                holder.btn.setBackgroundResource(R.drawable.angle_sence_no);
            } else {
                holder.tv.setTextColor(Color.parseColor("#ffffff"));
                holder.btn.setBackgroundResource(R.drawable.angle_sence_unclick);
            }

            if (position == clickPosition) {
                Log.e("czj", "clickPosition" + clickPosition);
//            图标颜色变化
                holder.tv.setTextColor(Color.parseColor("#ffa975"));
                holder.btn.setBackgroundResource(R.drawable.angle_sence_click);
                holder.scene_left.setImageResource(R.drawable.edit_click);
            }
        }




        // initLayout has already hidden scene_left on this bind; it is shown again only while show
        // is true.
        if (show) {
            holder.scene_left.setVisibility(View.VISIBLE);
        } else {
            holder.scene_left.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every layout parameter on each bind from design values through get1920WScale: a 250
     * by 200 tile, a 136 square button centered horizontally, the name across the bottom at text
     * size 31, and a 28 by 29 icon left of the button.
     */
    private void initLayout(MySceneViewHolderNew holder){
        LinearLayout.LayoutParams scene_bg = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(250), phoneUtils.get1920WScale(200));
        holder.itembg.setLayoutParams(scene_bg);


        RelativeLayout.LayoutParams scene_img = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(136), phoneUtils.get1920WScale(136));
        scene_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.btn.setLayoutParams(scene_img);

        RelativeLayout.LayoutParams scene_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scene_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.tv.setLayoutParams(scene_text);
        holder.tv.setGravity(Gravity.CENTER_HORIZONTAL);
        holder.tv.setTextSize(phoneUtils.get1920ScaleTextSize(31));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(28), phoneUtils.get1920WScale(29));
        params.addRule(RelativeLayout.LEFT_OF, R.id.btn_scene);
        params.topMargin = phoneUtils.get1920WScale(60);
        params.rightMargin = phoneUtils.get1920WScale(20);
        holder.scene_left.setLayoutParams(params);
        holder.scene_left.setVisibility(View.GONE);
    }
}
