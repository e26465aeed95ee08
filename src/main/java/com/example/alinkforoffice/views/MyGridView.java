/*
 * Extends GridView so it can report touches that land on no item. With no listener set it behaves
 * like a plain GridView. With a listener, a touch on empty space is still passed to GridView's own
 * handling, but the listener's answer becomes the return value.
 */
package com.example.alinkforoffice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
    
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;
    
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    /**
     * 设置我们自己的TouchListener
     * 
     * @param listener OnTouchInvalidPositionListener
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener){
        mTouchInvalidPosListener = listener;
    }
    
    /**
     * 监听是否点中空白位置
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled=false;
        if (mTouchInvalidPosListener == null) {
            handled = super.onTouchEvent(ev);
        } else {
            // A disabled view consumes the event if it is clickable or long-clickable, without
            // calling the listener or the superclass.
            if (!isEnabled()) {
                return (isClickable() || isLongClickable());
            }else{
                // The hit test runs on every event, so a gesture that starts on an item and moves
                // to empty space switches to the listener path for those later events, and back
                // again.
                int motionPosition = this.pointToPosition((int)ev.getX(), (int)ev.getY());
                if(motionPosition == GridView.INVALID_POSITION){
                    // This is called for its effects only; its result is discarded.
                    super.onTouchEvent(ev);
                    handled = mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
                }else{
                    handled = super.onTouchEvent(ev);
                }
            }
        }
        return handled;
    }

    /**
     * The listener gets getActionMasked(), so pointer-index bits are removed. Its return value
     * becomes onTouchEvent's result, so returning false on ACTION_DOWN stops the rest of that
     * gesture from reaching this view.
     */
    public interface OnTouchInvalidPositionListener {
        /**
         * a callback method when the touch point is not on a child item
         * 
        * @param motionEvent 点击事件的action
         * @return 是否处理过事件
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
