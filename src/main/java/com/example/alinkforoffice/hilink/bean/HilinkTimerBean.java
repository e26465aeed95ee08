/*
 * One timeline entry for the Hilink timer frame, built by HilinkUtil from a saved scene. hour,
 * minute and tmp1 have getters because HilinkUtil compares them to drop duplicates.
 */
package com.example.alinkforoffice.hilink.bean;

public class HilinkTimerBean {

    private int sence_index;//情景模式序号
    private int light_status;//Light_Status
    private int time;//时间段：(0:AM,   1:PM)
    private int hour;//小时
    private int minute;//分钟（0-59）
    private String timelineName;//时间轴名称
    private int timelineOnOffStatus;//有效；默认是开的状态上下线；
    private String tmp1;//循环周期
    private String tmp2;//距离现在的持续时间，单位毫秒(String)
    private int pos_x;
    private int pos_y;
    private int width;
    private int height;
    /**
     * Not set by the constructor; HilinkUtil sets it afterwards with setWeekday, otherwise it
     * stays 0.
     */
    private int weekday;


    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getTmp1() {
        return tmp1;
    }

    public HilinkTimerBean(int sence_index, int light_status, int time, int hour, int minute, String timelineName, int timelineOnOffStatus, String tmp1, String tmp2, int pos_x, int pos_y, int width, int height) {
        this.sence_index = sence_index;
        this.light_status = light_status;
        this.time = time;
        this.hour = hour;
        this.minute = minute;
        this.timelineName = timelineName;
        this.timelineOnOffStatus = timelineOnOffStatus;
        this.tmp1 = tmp1;
        this.tmp2 = tmp2;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, so hour 1 with minute 15 and hour 11 with minute 5
        // both read "115" at that point. tmp2, the position fields and weekday are left out.
        return sence_index + "" + light_status + "" + time + "" + hour + "" + minute + "" + timelineName + "" + timelineOnOffStatus + "" + tmp1;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
