/*
 * Declares the presenter's read access to timeline items by index: the item name, the schedule and
 * the item count.
 */
package com.example.alinkforoffice.timeline;

import com.example.alinkforoffice.timeline.obj.MyDateTime;

public interface IBasePresenter {
    public String getMyItemDataNameFromIndexFromPresenter(int index);
    public MyDateTime getMyTimeDataFromIBasePresenter(int index);
    public int get_item_totalFromIBasePresenter();
}
