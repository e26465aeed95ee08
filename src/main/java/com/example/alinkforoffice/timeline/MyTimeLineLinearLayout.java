/*
 * Paints timeline points on top of the layout's children. Each x in mPos_xList gets a circle, and
 * a Value in valueList with the same x adds its hh:mm time and scene name below it. Points arrive
 * either all at once from the stored timeline list (onTimelineListItemClick) or one at a time from
 * the editing screen through timelinelayoutAddXPosition, removemPos_xListdata and myRemoveDrawDot.
 * Every change calls invalidate so that dispatchDraw repaints. Scene names come from sceneList,
 * which is reloaded whenever value data is set.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.timeline.interfaces.MyScrollViewInterface;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.utils.TimeLineUtils;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The track under the hour (or minute) strip of the timeline. It draws a dot at every x position
 * it holds, and under a dot the time and scene of the point stored at that x. The dot being edited
 * (set_currentdrawPos_X) is drawn larger while a timeline is added or edited.
 */
public class MyTimeLineLinearLayout extends LinearLayout implements MyScrollViewInterface {

    private List<Integer> mPos_xList = new ArrayList<>();//画点的x坐标
    private List<Value> valueList = new ArrayList<>();
    private List<SceneBean> sceneList = new ArrayList<>();
    private int currentdrawPos_X = 0;//0表示没有正在编辑的点
    private MyEnums.TimeLineSetActivityStartWay startWay;
    private PhoneUtils phoneUtils;
    private Paint dotPaint, currentPaint, textPaint;

    public MyTimeLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        phoneUtils = PhoneUtils.getInstance(context);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.timeline_line));
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(ContextCompat.getColor(context, R.color.btn_click_color));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.timeline_content));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(phoneUtils.get1920WScale(26));
    }

    /**
     * Loads the points of the timeline at position from "TIME_LINE_POINT_LIST".
     */
    @Override
    public void onTimelineListItemClick(int position) {
        String str = SpUtil.getString(getContext(), "TIME_LINE_POINT_LIST", "");
        if (!TextUtils.isEmpty(str)) {
            // Parses the stored JSON into TimeLinePointBean objects. An empty string, or a
            // position past the end, leaves the current points untouched; for example, position 3
            // with two stored timelines does nothing.
            List<TimeLinePointBean> lists = GsonUtils.loadAs(str, new TypeToken<List<TimeLinePointBean>>(){}.getType());
            if (lists != null && lists.size() > position) {
                List<Integer> xs = new ArrayList<>();
                for (Value v : lists.get(position).getValueList()) {
                    xs.add(v.getPos_x());
                }
                // xs takes each point's pos_x in stored order, so the dots and their labels come
                // from the same Value list.
                setList(xs);
                Refresh(lists.get(position).getValueList());
            }
        }
    }

    @Override
    public void setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay twoWay) {
        startWay = twoWay;
        // Redraws because the start way decides whether the edit mark is drawn large.
        invalidate();
    }

    public void setValueData(List<Value> list) {
        valueList = list;
        // The scene list is fetched again on each call, so renamed scenes appear on the next draw.
        sceneList = TimeLineUtils.getSceneList(getContext());
    }

    public void Refresh(List<Value> list) {
        setValueData(list);
        invalidate();
    }

    public void setList(List<Integer> list) {
        mPos_xList.clear();
        mPos_xList.addAll(list);
        invalidate();
    }

    public void set_currentdrawPos_X(int x) {
        currentdrawPos_X = x;
        invalidate();
    }

    public void timelinelayoutAddXPosition(int x) {
        // Adding an x that is already held only redraws, so a point never gets two dots.
        if (!mPos_xList.contains(x)) {
            mPos_xList.add(x);
        }
        invalidate();
    }

    /**
     * Returns whether x was held.
     */
    public boolean removemPos_xListdata(int x) {
        // Integer.valueOf selects remove(Object), which removes the value x rather than the
        // element at index x; myRemoveDrawDot relies on the same overload.
        boolean b = mPos_xList.remove(Integer.valueOf(x));
        invalidate();
        return b;
    }

    /**
     * Stops drawing the dot at x, and clears the edit mark if it was there.
     */
    public void myRemoveDrawDot(int x) {
        mPos_xList.remove(Integer.valueOf(x));
        if (currentdrawPos_X == x) {
            currentdrawPos_X = 0;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Sizes are scaled from a 1920-wide design through get1920WScale: dots sit at 60, the time
        // text 60 below the dots and the scene name 200 below them.
        int dotY = phoneUtils.get1920WScale(60);
        // Any start way other than opening from the list counts as editing, including one not yet
        // set (null).
        boolean editing = startWay != MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY;
        for (int x : mPos_xList) {
            // The edit mark is a radius-18 circle in the click colour; every other dot has radius
            // 12.
            if (editing && x == currentdrawPos_X) {
                canvas.drawCircle(x, dotY, phoneUtils.get1920WScale(18), currentPaint);
            } else {
                canvas.drawCircle(x, dotY, phoneUtils.get1920WScale(12), dotPaint);
            }
            // Only the first Value with this x labels the dot, and a dot with no matching Value is
            // drawn without text.
            for (Value v : valueList) {
                if (v.getPos_x() == x) {
                    canvas.drawText(String.format("%02d:%02d", v.getHour(), v.getMinute()), x, dotY + phoneUtils.get1920WScale(60), textPaint);
                    canvas.drawText(senceName(v.getSence_index()), x, dotY + phoneUtils.get1920WScale(200), textPaint);
                    break;
                }
            }
        }
    }

    /**
     * 21 is all off, 22 all on, 1 to 20 the scenes; 0 (not chosen yet) and 23 (a group) have none.
     */
    private String senceName(int sence_index) {
        // For example, index 5 shows sceneList.get(4). An index larger than the loaded list's size
        // also gives an empty name.
        if (sence_index == 21) {
            return getContext().getString(R.string.light_off);
        } else if (sence_index == 22) {
            return getContext().getString(R.string.light_on);
        } else if (sence_index >= 1 && sence_index <= sceneList.size()) {
            return sceneList.get(sence_index - 1).getName();
        }
        return "";
    }
}
