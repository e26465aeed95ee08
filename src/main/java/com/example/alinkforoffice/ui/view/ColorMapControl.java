/*
 * Maps touches on the color image to normalized positions. Raw coordinates are clamped into the
 * color rect and divided by its width and height, giving values from 0 to 1. These are sent to the
 * listener given at construction together with the event tag and the view-local coordinates.
 */
package com.example.alinkforoffice.ui.view;

import android.util.Log;
import android.widget.ImageView;

public class ColorMapControl extends ColorControl {
    public static final String TAG = ColorMapControl.class.getSimpleName();
    private IFMoveAction listener;


    public ColorMapControl(ImageView ivPointer, ImageView ivColor, IFMoveAction listener) {
        super(ivPointer, ivColor);
        this.listener = listener;
    }

    @Override
    protected void onActionMove(float x, float y, float origin_x, float origin_y, String event) {
        if (x < mColorRect.left) {
            x = mColorRect.left;
        }
        if (x > mColorRect.right) {
            x = mColorRect.right;
        }
        if (y < mColorRect.top) {
            y = mColorRect.top;
        }
        if (y > mColorRect.bottom) {
            y = mColorRect.bottom;
        }
        Log.e("czj", ">>>>>mColorRect>>>>>>" + mColorRect.width());
        Log.e("czj", ">>>>>mColorRect>>>>>>" + mColorRect.height());
        // Example: rect left 100 and width 400. A touch at 300 gives 0.5, and a touch at 600 is
        // clamped to 500, giving exactly 1.
        listener.onAction((x - mColorRect.left) / mColorRect.width(), (y - mColorRect.top) / mColorRect.height(), event, origin_x, origin_y);

    }


}
