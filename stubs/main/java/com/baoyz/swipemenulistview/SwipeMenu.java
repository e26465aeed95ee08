// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not on Maven Central):
// the items of one row's menu, in the order they were added.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }
}
