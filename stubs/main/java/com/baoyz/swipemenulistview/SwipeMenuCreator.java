// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not on Maven Central):
// fills the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
