/*
 * Looks up one group row's views once and routes taps on the row to the listeners the adapter
 * passes in. The adapter fills iv, tv and tv2 after construction. A null listener makes its tap do
 * nothing.
 */
package com.example.alinkforoffice.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.listener.MyItemClickListener;
import com.example.alinkforoffice.listener.MyItemLongClickListener;

/**
 * Holder of one group item (item_home_lightgroup): picture, name and light count. The whole item
 * view is the click target; clicks and long clicks are forwarded with the holder's position.
 */
public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView iv;
    public TextView tv;
    public TextView tv2;

    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    public MyViewHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        // These ids must exist in the inflated layout; otherwise findViewById returns null and the
        // field stays null.
        iv = (ImageView) itemView.findViewById(R.id.group_pic);
        tv = (TextView) itemView.findViewById(R.id.group_text);
        tv2 = (TextView) itemView.findViewById(R.id.group_count);

        this.mListener = listener;
        this.mLongClickListener = longClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getPosition gives the holder's current adapter position, which can be -1 while the
            // holder is being removed.
            mListener.onItemClick(v, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(v, getPosition());
        }
        // Returning true consumes the long press even without a listener, so no click follows it.
        return true;
    }
}
