/*
 * Holds one schedule entry: a title, a weekday cycle, a light setting, a scene id, a validity date
 * range and a daily time window, all set once through the constructor. Only the title can be
 * changed afterwards. Being Serializable lets lists of these travel inside a serialized
 * TimeLineDataObj.
 */
package com.example.alinkforoffice.zwgc.obj;

import java.io.Serializable;

public class TimeDetailObj implements Serializable {

    private String detailName;  //标题

    private int days;         //星期的循环天

    private int lightSet;     //用来保存实体轮询灯的设置   (操作模式 色温 亮度)

    private int sceneId;     //场景模式ID

    private String startDate;      //有效期的开始时间

    private String endDate;        //有效期的终止时间

    private String startTime;      //每天开始时间的时间

    private String endTime;        //每天结束时间的时间

    /**
     * Stores each argument exactly as given with no checks, so null strings and any int values are
     * accepted.
     */
    public TimeDetailObj(String detailName, int days, int lightSet, int sceneId, String startDate, String endDate, String startTime, String endTime) {
        this.detailName = detailName;
        this.days = days;
        this.lightSet = lightSet;
        this.sceneId = sceneId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public int getDays() {
        return days;
    }

    public int getLightSet() {
        return lightSet;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
