/*
 * RecyclerView holder for one scene row. It looks up the row's background, name text and two image
 * views once, and routes taps and long presses on the whole row to the listeners given at
 * construction, along with the row's adapter position.
 */
package com.example.alinkforoffice.ui.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;

public class MySceneViewHolderNew extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public RelativeLayout itembg;
    public TextView tv;
    public ImageView btn;
    public ImageView scene_left;

    private MySceneItemClickListener mListener;
    private MySceneItemLongClickListener mLongClickListener;

    public MySceneViewHolderNew(View itemView, MySceneItemClickListener listener,
                                MySceneItemLongClickListener longClickListener) {
        super(itemView);
        // Looked up by id in the inflated row: a layout lacking one of these ids leaves that field
        // null, and a view of another type fails the cast with ClassCastException.
        btn = (ImageView) itemView.findViewById(R.id.btn_scene);
        tv = (TextView) itemView.findViewById(R.id.tv_scene_name);
        itembg = (RelativeLayout) itemView.findViewById(R.id.control_scene_bg);
        scene_left = (ImageView) itemView.findViewById(R.id.scene_left);
        mListener = listener;
        mLongClickListener = longClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null listener turns taps into no-ops.
        if (mListener != null) {
            mListener.onSceneItemClick(view, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onSceneItemLongClick(v, getPosition());
        }
        // Returning true marks the long press as handled even with no listener, so Android does
        // not also deliver a click for it.
        return true;
    }
}
