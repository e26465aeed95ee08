/*
 * Recycler adapter that shows saved scenes as round buttons with names, at most the first 20. Each
 * bind localizes the name, picks a background from the scene id and position, and marks the cell
 * chosen through setPosition in orange; setDatas and setPosition both redraw the whole list.
 */
package com.example.alinkforoffice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.views.MySceneViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MySceneRcycAdapter extends RecyclerView.Adapter<MySceneViewHolder> {

    private MySceneItemClickListener mItemClickListener;
    private MySceneItemLongClickListener mItemLongClickListener;

    private  Context  context;
    private int clickPosition = -1;
    private int mPosition = -1;
    private List<SceneBean> mData;
    private PhoneUtils phoneUtils;

    public MySceneRcycAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<SceneBean>();
        phoneUtils = PhoneUtils.getInstance(context);
    }





    @Override
    public int getItemCount() {
        // Items past index 19 stay in mData but are never bound.
        if (mData.size()>20){
            return 20;
        }else {
            return mData.size();
        }
    }

    //设置数据
    public void setDatas(List<SceneBean> data) {
        // addAll copies the element references, so later changes to the caller's list don't show
        // until setDatas runs again.
        mData.clear();
        mData.addAll(data);

        notifyDataSetChanged();
    }



    public void setPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(final MySceneViewHolder holder, final int position) {

        final SceneBean bean = mData.get(position);
        String sceneName = bean.getName();
        holder.tv.setText(sceneName);


        // Only the first matching branch runs, in this order, and it replaces every occurrence of
        // its marker with the serverdata4 string; e.g. "Scene 3" becomes that string followed by "
        // 3". A name with none of them is shown as is.
        if(sceneName.contains("场景")){
            String chinses = context.getString(R.string.serverdata4) ;
            holder.tv.setText(sceneName.replace("场景",chinses));
        }else if(sceneName.contains("場景")){
            String tarious = context.getString(R.string.serverdata4) ;
            holder.tv.setText(sceneName.replace("場景",tarious));
        }else if(sceneName.contains("Scene")){
            String english = context.getString(R.string.serverdata4) ;
            holder.tv.setText(sceneName.replace("Scene",english));
        }



        // Scene id 0 gets alink_sence3, any other id alink_sence2; text stays white either way.
        if (bean.getScentid() == 0){
            holder.tv.setTextColor(Color.parseColor("#ffffff"));
            holder.btn.setBackgroundResource(R.drawable.alink_sence3);
        }else {
            holder.tv.setTextColor(Color.parseColor("#ffffff"));
            holder.btn.setBackgroundResource(R.drawable.alink_sence2);
        }

        //前四个场景固定使用该背景
        if (position<4){
            holder.btn.setBackgroundResource(R.drawable.alink_sence2);
        }

        // Applied last, so the chosen cell shows alink_sence1 with orange text whatever its id or
        // position; clickPosition starts at -1, so nothing is marked until setPosition is called.
        if (position==clickPosition){
            holder.tv.setTextColor(Color.parseColor("#ffa975"));
            holder.btn.setBackgroundResource(R.drawable.alink_sence1);
        }
    }




    @Override
    public MySceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_scene, parent, false);
        // Listeners are handed over here, so the setSceneOn...Listener methods must be called
        // before holders are made.
        MySceneViewHolder vh = new MySceneViewHolder(itemView, mItemClickListener, mItemLongClickListener);
        initLayout(vh);
        return vh;
    }

    private void initLayout(MySceneViewHolder vh){

        RelativeLayout.LayoutParams params;
        // The button is square, 136 on each side with 30 left and right; the name sits 24 below
        // btn_scene, centered, at size 35, all converted through PhoneUtils.
        params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(136), phoneUtils.get1920WScale(136));
        params.leftMargin = phoneUtils.get1920WScale(30);
        params.rightMargin = phoneUtils.get1920WScale(30);
        vh.btn.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = phoneUtils.get1920WScale(24);
        params1.addRule(RelativeLayout.BELOW,R.id.btn_scene);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vh.tv.setLayoutParams(params1);
        vh.tv.setTextSize(phoneUtils.get1920ScaleTextSize(35));

    }

    public void setSceneOnItemClickListener(MySceneItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setSceneOnItemLongClickListener(MySceneItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

}
