/*
 * Custom RelativeLayout that inflates view_stroll_time into itself and then draws on top of its
 * children after they have been dispatched.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.R;

public class StrollTimeView extends RelativeLayout {


    private Context context;
    private Paint mPaint;

    public StrollTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        initView();
    }

    /**
     * Prepares an anti-aliased, 3-pixel stroke-only paint in the R.color.change colour for outline
     * drawing.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.change));
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.view_stroll_time,this,true);

    }

    /**
     * Calls super first so the children are drawn before DrawTime, which leaves anything it paints
     * above them.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        DrawTime(canvas);
    }

    private void DrawTime(Canvas canvas){

        for(int i = 0 ; i < 96 ; i++){

            if(i%2 == 0){

            }

        }

    }

}
