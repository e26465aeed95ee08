/*
 * Declares two callbacks: one takes a clicked timeline list position, the other a start-way enum
 * value.
 */
package com.example.alinkforoffice.timeline.interfaces;

import com.example.alinkforoffice.timeline.MyEnums;

// ScrollView的接口
public interface MyScrollViewInterface {
    public void onTimelineListItemClick(int position);
    public void setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay twoWay);
}
