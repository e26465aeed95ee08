/*
 * Holds one scene item's container, icon and name views, found by id. It forwards taps and long
 * presses on the whole item to the listeners passed in, along with the item's position.
 */
package com.example.alinkforoffice.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;

public class MySceneViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    private MySceneItemClickListener mListener;

    public RelativeLayout scnce_lin;
    public ImageView btn;
    public TextView tv;

    private MySceneItemLongClickListener mLongClickListener;

    public MySceneViewHolder(View itemView, MySceneItemClickListener listener,
                             MySceneItemLongClickListener longClickListener ) {
        super(itemView);
        // 从View中找到 Item 子 View：
        scnce_lin = (RelativeLayout)itemView.findViewById(R.id.scnce_lin);
        btn = (ImageView)itemView.findViewById(R.id.btn_scene);
        tv = (TextView)itemView.findViewById(R.id.tv_scene_name);

        this.mListener = listener;
        this.mLongClickListener = longClickListener;
        // The holder listens on the entire item view, so taps on child views that have no
        // listeners of their own reach it.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if(mListener!=null){
            // The position is read when the tap happens, not when the holder was bound.
            mListener.onSceneItemClick(v,getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mLongClickListener!=null){
            mLongClickListener.onSceneItemLongClick(v,getPosition());
        }
        // This returns true even with no listener, so a long press is always consumed and no click
        // follows it.
        return true;
    }

}
