// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not on Maven Central):
// one menu entry; background and icon are resource ids, title size is in sp, width in pixels.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    private final Context context;
    private int id;
    String title;
    int background, icon, titleColor, titleSize, width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setTitleSize(int sp) {
        titleSize = sp;
    }

    public void setWidth(int px) {
        width = px;
    }
}
