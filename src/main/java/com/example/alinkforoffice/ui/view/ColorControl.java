/*
 * Moves a pointer image over a color image in response to touches and leaves what a touch means to
 * subclasses. initRect records both images' screen bounds in mColorRect and mPointerRect, and
 * every later step reads those rects, so they are only meaningful once layout has given the views
 * real sizes. The constructor calls initRect once, and callers may call it again. onTouch takes
 * raw screen coordinates, places the pointer with movePointer, then passes the same point plus the
 * view-local one to onActionMove with a tag of "down", "move", "cancel" or "up".
 */
package com.example.alinkforoffice.ui.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Date;

public abstract class ColorControl {
    protected Rect mPointerRect = new Rect();
    protected Rect mColorRect = new Rect();
    protected ImageView ivPointer;
    protected ImageView ivColor;
    private Date lastTime = new Date(System.currentTimeMillis());
    /**
     * One array serves both getLocationOnScreen calls. The color rect must be filled before the
     * second call overwrites pos with the pointer's location.
     */
    public void initRect() {
        int w = ivColor.getWidth();
        int h = ivColor.getHeight();
        int[] pos = new int[2];
        ivColor.getLocationOnScreen(pos);
        Log.e("czj", ">>>>>>w>>>>>>" + w);
        Log.e("czj", ">>>>>>h>>>>>>" + h);
        mColorRect.left = pos[0];
        mColorRect.top = pos[1];
        mColorRect.right = mColorRect.left + w;
        mColorRect.bottom = mColorRect.top + h;
        ivPointer.getLocationOnScreen(pos);
        mPointerRect.left = pos[0];
        mPointerRect.top = pos[1];
        mPointerRect.right = mPointerRect.left + ivPointer.getWidth();
        mPointerRect.bottom = mPointerRect.top + ivPointer.getHeight();

    }

    /**
     * initRect runs here immediately, so if the views are not laid out yet the rects start with
     * zero size until initRect is called again.
     */
    public ColorControl(ImageView ivPointer, ImageView ivColor) {
        this.ivPointer = ivPointer;
        this.ivColor = ivColor;
        initRect();
        Log.e("czj"  , ">>>>>>初始化>>>>>>");
    }

    /**
     * Places the pointer at the given view coordinates as they are, with no clamping, unlike
     * movePointer.
     */
    public void pointXY(float x, float y){
        ivPointer.setX(x);
        ivPointer.setY(y);
    }

    /**
     * Turns a raw screen point into an offset from the color rect, centres the pointer on it, then
     * clamps it so the pointer stays inside the color rect. Example: color rect left 100 and width
     * 400, pointer width 40. A touch at 510 gives px 410 and pxx 390; 390 + 40 exceeds 400, so pxx
     * becomes 360. A touch at 110 gives pxx -10, which is clamped to 0.
     */
    public void movePointer(float x, float y) {
        int px = (int) (x - mColorRect.left);
        int py = (int) (y - mColorRect.top);
        int pxx = (int) (px - mPointerRect.width() / 2);
        int pyy = (int) (py - mPointerRect.height() / 2);
        if(pxx >= 0){
            int xx = pxx + mPointerRect.width();

            if(xx > mColorRect.width()){
                pxx = (int) (mColorRect.width() - mPointerRect.width());
            }
        }else {
            pxx = 0;
        }
        if(pyy >= 0){
            int yy = pyy + mPointerRect.height();
            if(yy > mColorRect.height()){
                pyy = (int) (mColorRect.height() - mPointerRect.height());
            }
        }else {
            pyy = 0;
        }

        ivPointer.setX(pxx);
        ivPointer.setY(pyy);

    }

    /**
     * Returns true for every action, so the touch stream keeps coming. The pointer moves before
     * the switch, so it also moves for ACTION_OUTSIDE and other actions that are never passed to
     * onActionMove.
     */
    public boolean onTouch(MotionEvent event) {

        float x = event.getRawX();
        float y = event.getRawY();
        float oringal_x = event.getX();
        float oringal_y = event.getY();
        movePointer(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:   //触摸按下
                onActionMove(x, y, oringal_x, oringal_y, "down");
                break;
            case MotionEvent.ACTION_CANCEL://事件被中断
                onActionMove(x, y, oringal_x, oringal_y, "cancel");
                break;
            case MotionEvent.ACTION_MOVE://触摸移动
                onActionMove(x, y, oringal_x, oringal_y, "move");
                break;
            case MotionEvent.ACTION_UP:   //触摸结束
                onActionMove(x, y, oringal_x, oringal_y, "up");
                break;
            case MotionEvent.ACTION_OUTSIDE://超出边界
            default:
                break;
        }
        return true;
    }


    /**
     * x and y are raw screen coordinates. originX and originY are relative to the touched view,
     * and event is one of the four tags set in onTouch.
     */
    protected abstract void onActionMove(float x, float y, float originX, float originY, String event);

    /**
     * Callback used by subclasses to report a touch as two values plus the event tag and the
     * view-local coordinates.
     */
    public interface IFMoveAction {

        void onAction(float pV, float sV, String event, float originX, float originY);

    }
}
