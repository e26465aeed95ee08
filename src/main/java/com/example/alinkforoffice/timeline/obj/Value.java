/*
 * Describes one timeline point by its placement (pos_x in pixels, pox in hours), its action
 * (sence_index and light_status) and its time of day (time, hour and minute).
 */
package com.example.alinkforoffice.timeline.obj;

import java.util.List;

/**
 * One point of a timeline, kept as JSON in SharedPreferences. A point with sence_index 23 groups
 * the points of one hour in detailvalueList.
 */
public class Value {

    private int pos_x;//在时光轴上的x坐标
    private int sence_index;//场景, 21全关 22全开 23组合
    private int light_status;
    private int time;//0上午 1下午
    private int hour;
    private int minute;
    /**
     * Holds full Value objects, so a grouped entry could itself hold detail points; no limit on
     * the depth is set here.
     */
    private List<Value> detailvalueList;
    /**
     * Set only through setPox. Neither constructor fills it, so it stays 0 until setPox is called.
     */
    private float pox;//以小时为单位的位置

    public Value(int pos_x, int sence_index, int light_status, int time, int hour, int minute) {
        // The six-argument form leaves detailvalueList null, so only points built with the
        // seven-argument constructor carry a list, and readers must check for null.
        this(pos_x, sence_index, light_status, time, hour, minute, null);
    }

    public Value(int pos_x, int sence_index, int light_status, int time, int hour, int minute, List<Value> detailvalueList) {
        this.pos_x = pos_x;
        this.sence_index = sence_index;
        this.light_status = light_status;
        this.time = time;
        this.hour = hour;
        this.minute = minute;
        this.detailvalueList = detailvalueList;
    }

    public int getPos_x() {
        return pos_x;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public int getSence_index() {
        return sence_index;
    }

    public void setSence_index(int sence_index) {
        this.sence_index = sence_index;
    }

    public int getLight_status() {
        return light_status;
    }

    public void setLight_status(int light_status) {
        this.light_status = light_status;
    }

    public int getTime() {
        return time;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Value> getDetailvalueList() {
        return detailvalueList;
    }

    public void setDetailvalueList(List<Value> detailvalueList) {
        this.detailvalueList = detailvalueList;
    }

    public void setPox(float pox) {
        this.pox = pox;
    }
}
