/*
 * Draws a colour field and turns a released touch into grid coordinates for the lights.
 * onSizeChanged builds two gradient shaders from the view size, and onDraw paints the hue layer
 * with a transparent-to-black layer over it. onTouchEvent maps the lift point onto the grid and
 * hands it, with the groups given to setGroup, to ControlNumView.sendXy.
 */
package com.example.alinkforoffice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.views.ControlNumView;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour field for RGB lights: hue from left to right (x 0..20), darker downwards (y 0..19).
 * Lifting the finger sends the touched x,y to the same target as ControlView.
 */
public class RGBView extends View {

    private List<AdjustGroup> groupList = new ArrayList<>();
    private Paint huePaint = new Paint();
    private Paint shadePaint = new Paint();

    public RGBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // colorMap must be filled before onSizeChanged builds the hue gradient from it.
        BleUtil.initColorMap();
    }

    public void setGroup(List<AdjustGroup> groupList) {
        this.groupList = groupList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradients depend on width and height, so they are rebuilt on each size change.
        huePaint.setShader(new LinearGradient(0, 0, w, 0, BleUtil.colorMap, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The width is split into 21 cells, e.g. width 1050 and x 530 gives 530*21/1050 = 10;
            // the clamp keeps a touch on the right edge at 20.
            int x = Math.max(0, Math.min(20, (int) (event.getX() * 21 / getWidth())));
            int y = Math.max(0, Math.min(19, (int) (event.getY() * 20 / getHeight())));
            ControlNumView.sendXy(getContext(), x, y, groupList);
        }
        // Returning true keeps the gesture, so the later ACTION_UP reaches this view.
        return true;
    }
}
