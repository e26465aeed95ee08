/*
 * Keeps mSelected as the row at rest and mMoveY as the drag offset. A drag changes mMoveY, and
 * each time the offset passes half a row, mSelected shifts by one row and that row is taken back
 * off the offset. onDraw places the rows at that offset and scales each by its distance from the
 * centre. setMoveCount relies on wrap, which needs a non-empty list.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.alinkforoffice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping text column: the selected item is drawn large in the middle, its neighbours smaller
 * and fainter above and below. Dragging moves the column; on release the item in the middle is
 * reported to the onSelectListener.
 */
public class PickerViewNew extends View {

    private List<String> mDataList = new ArrayList<>();
    private int mSelected;
    private float mTextScale = 1f;
    private float mMoveY;//拖动的距离
    private float mLastY;
    private Paint mPaint;
    private onSelectListener mSelectListener;

    public PickerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.timeline_content));
    }

    /**
     * Starts on the middle item of data; type only names the column (0 am/pm, 1 hour, 2 minute).
     */
    public void setData(List<String> data, int type) {
        mDataList = data;
        // For example, 24 hours start on index 12, and a two-entry am/pm list starts on index 1.
        mSelected = data.size() / 2;
        mMoveY = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mSelected = selected;
        invalidate();
    }

    /**
     * The middle item's text is the view height divided by 4 times this factor.
     */
    public void setTextSize(float scale) {
        mTextScale = scale;
        invalidate();
    }

    /**
     * MOVE_DOWN brings earlier items to the middle, MOVE_UP later ones; the column wraps round.
     */
    public void setMoveCount(int count, MyEnums.PickerViewMoveDirect direct) {
        // MOVE_DOWN subtracts: from index 1 in a 24-item list, moving down 3 gives wrap(-2), which
        // is 22.
        mSelected = wrap(mSelected + (direct == MyEnums.PickerViewMoveDirect.MOVE_DOWN ? -count : count));
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private int wrap(int i) {
        int n = mDataList.size();
        // Adds n after the remainder because Java's % keeps the sign of i: -1 % 24 is -1, and (-1
        // + 24) % 24 is 23.
        return ((i % n) + n) % n;
    }

    private float itemSpace() {
        // Rows sit 1.6 times the largest text size apart; for example, a view 400 px tall at scale
        // 1 gives 100 px text and 160 px spacing.
        return getHeight() / (4f * mTextScale) * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float center = getHeight() / 2f;
        float maxText = getHeight() / (4f * mTextScale);
        float space = itemSpace();
        // Draws enough rows on each side to fill half the height, plus one spare, so rows being
        // scrolled in are already drawn. For example, 200 / 160 gives 1, plus 1 makes 2.
        int rows = (int) (center / space) + 1;
        for (int i = -rows; i <= rows; i++) {
            float y = center + i * space + mMoveY;
            // near is 1 at the centre and falls to 0 at the top or bottom edge. Text size runs
            // from half to full maxText, and alpha from 80 to 255.
            float near = Math.max(0f, 1f - Math.abs(y - center) / center);
            mPaint.setTextSize(maxText / 2 + maxText / 2 * near);
            mPaint.setAlpha((int) (80 + 175 * near));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(wrap(mSelected + i)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveY += event.getY() - mLastY;
                mLastY = event.getY();
                float space = itemSpace();
                // Uses loops rather than a single if, so a fast move of several rows advances
                // mSelected several times; dragging down brings earlier items in.
                while (mMoveY > space / 2) {
                    mSelected = wrap(mSelected - 1);
                    mMoveY -= space;
                }
                while (mMoveY < -space / 2) {
                    mSelected = wrap(mSelected + 1);
                    mMoveY += space;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveY = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
