/*
 * Groups the list rows and point lists of one mesh's timelines under its mesh id. They are held as
 * two parallel lists, where entry i of one goes with entry i of the other.
 */
package com.example.alinkforoffice.timeline.obj;

import java.util.List;

/**
 * The timelines of one mesh network and their points, index by index.
 */
public class TimeBean {

    private String meshId;
    /**
     * The two lists are replaced through separate setters, so a caller changing one must keep the
     * other in the same length and order.
     */
    private List<TimeLineListObj> timeLineListObjList;
    private List<TimeLinePointBean> timeLinePointBeanList;

    public TimeBean(String meshId, List<TimeLineListObj> timeLineListObjList, List<TimeLinePointBean> timeLinePointBeanList) {
        this.meshId = meshId;
        this.timeLineListObjList = timeLineListObjList;
        this.timeLinePointBeanList = timeLinePointBeanList;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<TimeLineListObj> getTimeLineListObjList() {
        return timeLineListObjList;
    }

    public void setTimeLineListObjList(List<TimeLineListObj> timeLineListObjList) {
        this.timeLineListObjList = timeLineListObjList;
    }

    public List<TimeLinePointBean> getTimeLinePointBeanList() {
        return timeLinePointBeanList;
    }

    public void setTimeLinePointBeanList(List<TimeLinePointBean> timeLinePointBeanList) {
        this.timeLinePointBeanList = timeLinePointBeanList;
    }
}
