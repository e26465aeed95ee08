// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (library not on Maven Central): a
// ListView whose rows, once a menu creator is set, slide left on a horizontal drag to show the
// menu items to the right of the row; tapping an item calls the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private int direction = DIRECTION_LEFT;
    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private Row touchRow, openRow;
    private boolean swiping, swallow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    /**
     * Only DIRECTION_LEFT enables swiping in this stub; any other value turns it off, whereas the
     * library also swipes rows rightwards with DIRECTION_RIGHT.
     */
    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    /**
     * This stub closes the menu at once by scrolling, whereas the library animates it shut.
     */
    public void smoothCloseMenu() {
        if (openRow != null) openRow.close();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ListAdapter() {
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView == null ? new Row() : (Row) convertView;
                row.close();
                row.bind(position, adapter.getView(position, row.content, parent));
                return row;
            }
            public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
            public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            public boolean hasStableIds() { return adapter.hasStableIds(); }
            public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            public boolean isEmpty() { return adapter.isEmpty(); }
            public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
            public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // A touch anywhere but on the open row's menu only closes that menu.
                if (openRow != null && (touchRow != openRow || downX < openRow.getRight() - openRow.getScrollX())) {
                    openRow.close();
                    swallow = true;
                    return true;
                }
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) return true;
                float dx = downX - ev.getX();
                if (!swiping && direction == DIRECTION_LEFT && touchRow != null && touchRow.menuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth, startScroll + (int) dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // On release the row snaps open or shut at once, with no animation as the
                    // library has.
                    if (touchRow.getScrollX() > touchRow.menuWidth / 2) touchRow.open();
                    else touchRow.close();
                }
                if (swiping || swallow) {
                    swiping = swallow = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** One list row: the adapter's view at full width with the menu laid out past its right edge. */
    private class Row extends LinearLayout {
        final LinearLayout menuView = new LinearLayout(getContext());
        View content;
        SwipeMenu menu;
        int position, menuWidth;

        Row() {
            super(SwipeMenuListView.this.getContext());
            addView(menuView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View view) {
            this.position = position;
            if (view != content) {
                if (content != null) removeView(content);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
                content = view;
            }
            if (menu == null && creator != null) {
                menu = new SwipeMenu();
                creator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    menuView.addView(itemView(menu.items.get(i), i));
                    menuWidth += menu.items.get(i).width;
                }
                menuView.getLayoutParams().width = menuWidth;
            }
        }

        private View itemView(SwipeMenuItem item, final int index) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(VERTICAL);
            v.setGravity(Gravity.CENTER);
            v.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            if (item.background != 0) v.setBackgroundResource(item.background);
            if (item.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.icon);
                v.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setTextColor(item.titleColor);
                if (item.titleSize > 0) title.setTextSize(item.titleSize);
                v.addView(title);
            }
            v.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // As in the library, returning true keeps the menu open.
                    if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) close();
                }
            });
            return v;
        }

        void open() {
            scrollTo(menuWidth, 0);
            openRow = this;
        }

        void close() {
            scrollTo(0, 0);
            if (openRow == this) openRow = null;
        }
    }
}
