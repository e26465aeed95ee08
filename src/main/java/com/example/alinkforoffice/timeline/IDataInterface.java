/*
 * Declares index-based access to timeline item data: the item count, reading, setting and removing
 * item names, reading and removing an item's schedule, and removing a whole item.
 */
package com.example.alinkforoffice.timeline;

import com.example.alinkforoffice.timeline.obj.MyDateTime;

public interface IDataInterface {
    public  int get_item_total();
    public String gettMyItemDataNameFromIndex(int item_index);
    public void setMyItemDataNameFromIndex(int item_index, String stringname);
    public void removeMyItemDataNameFromIndex(int item_index);
    public void removeMyTimeDataToList(int item_index);
    public MyDateTime getMyTimeDataFromList(int item_index);
    public void removelistItemData(int item_index);
}
