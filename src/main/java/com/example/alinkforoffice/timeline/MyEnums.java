/*
 * Groups two enums whose constants each hold a fixed int code: the scroll direction of a picker
 * view, and how the timeline settings screen was started (new button, list item click, or editing
 * the current item).
 */
package com.example.alinkforoffice.timeline;

public class MyEnums {
    public enum PickerViewMoveDirect {
        MOVE_UP(0),
        MOVE_DOWN(1);

        private int value;

        private PickerViewMoveDirect(int value) {
            this.value = value;
        }
    }

    public enum TimeLineSetActivityStartWay{
        TIMELINE_NEW_ADD_BTN_WAY(0),
        TIMELINE_LIST_ON_ITEM_CLICK_WAY(1),
        TIMELINE_EDIT_CURRENT_WAY(2);


        private int value;

        private TimeLineSetActivityStartWay(int value){this.value = value;}
    }
}
