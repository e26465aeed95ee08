package com.example.alinkforoffice.timeline.obj;

import java.util.List;

/**
 * The points of one timeline; kept in the same order as the timeline list.
 */
public class TimeLinePointBean {

    private List<Value> valueList;

    public TimeLinePointBean(List<Value> valueList) {
        this.valueList = valueList;
    }

    public List<Value> getValueList() {
        return valueList;
    }

    public void setValueList(List<Value> valueList) {
        this.valueList = valueList;
    }
}
