/*
 * Holds one timed-task record for Realm: seven weekday ints plus an every-day int, the name,
 * toggle state and position of its list item, the rectangle and index of its scene, a light state,
 * a time with separate hour and minute, and three reserved ints. Every public getter and setter
 * goes through the matching realmGet$ or realmSet$ method rather than the field, and only those
 * methods read or write the fields. The class validates nothing and keeps no field in step with
 * any other.
 */
package com.example.alinkforoffice.timeline;

import io.realm.RealmObject;
import io.realm.TimelineRealmBeanRealmProxyInterface;

public class TimelineRealmBean extends RealmObject implements TimelineRealmBeanRealmProxyInterface {
    /**
     * The day values are plain ints, not booleans; nothing here limits them to 0 or 1, so the
     * meaning of each value is set by whoever writes them.
     */
    private int sun;//0 星期天
    private int mon;//1 星期一
    private int tus;//2 星期二
    private int wed;//3 星期三
    private int thr;//4 星期四
    private int fri;//5 星期五
    private int sat;//6 星期六
    /**
     * everyday is stored apart from the seven day fields and is not derived from them; setting it
     * changes no day field, and setting all seven days leaves it untouched.
     */
    private int everyday;//7  每天
    /**
     * The only reference field, so it is null on a new object until setListItemName is called, and
     * getListItemName can return null.
     */
    private String listItemName;//8 下拉框 item 的 名称
    /**
     * Stored as an int like the day fields, and any value is accepted.
     */
    private int listItemTrogleBtnOnOff;//9开关按钮
    private int listIndex;//10 定时任务第几条任务

    /**
     * Position and size are stored as given; no check keeps width or height positive or the
     * rectangle inside any bounds.
     */
    private int pos_x;//11 场景在 X 轴的位置
    private int pos_y;//12 场景在 Y 轴的位置
    private int width;//13 场景宽度
    private int height;//14 场景高度

    /**
     * sence_index and light_status are kept as given; this class does not look up the scene they
     * refer to.
     */
    private int sence_index;//15 场景对应的场景 ID
    private int light_status;//16 场景对应的开关状态

    /**
     * time, hour and minute are three independent fields; setting one does not update the others,
     * so code that writes a schedule must set every field it later reads.
     */
    private int time;//17 定时任务的时间
    private int hour;//18
    private int minute;//19

    /**
     * The reserved fields have no public getter or setter; they can only be read or written
     * through realmGet$tmp1 to realmSet$tmp3.
     */
    private int tmp1;//20    预留
    private int tmp2;//21    预留
    private int tmp3;//22    预留

    /**
     * Each public accessor delegates to its realmGet$ or realmSet$ counterpart instead of using
     * the field, so that an override of those methods, as in a Realm-generated proxy for a managed
     * object, decides where the value is read from or stored.
     */
    public int getSun() {
        return realmGet$sun();
    }

    public void setSun(int sun) {
        realmSet$sun(sun);
    }

    public int getMon() {
        return realmGet$mon();
    }

    public void setMon(int mon) {
        realmSet$mon(mon);
    }

    public int getTus() {
        return realmGet$tus();
    }

    public void setTus(int tus) {
        realmSet$tus(tus);
    }

    public int getWed() {
        return realmGet$wed();
    }

    public void setWed(int wed) {
        realmSet$wed(wed);
    }

    public int getThr() {
        return realmGet$thr();
    }

    public void setThr(int thr) {
        realmSet$thr(thr);
    }

    public int getFri() {
        return realmGet$fri();
    }

    public void setFri(int fri) {
        realmSet$fri(fri);
    }

    public int getSat() {
        return realmGet$sat();
    }

    public void setSat(int sat) {
        realmSet$sat(sat);
    }

    public int getEveryday() {
        return realmGet$everyday();
    }

    public void setEveryday(int everyday) {
        realmSet$everyday(everyday);
    }

    public String getListItemName() {
        return realmGet$listItemName();
    }

    public void setListItemName(String listItemName) {
        realmSet$listItemName(listItemName);
    }

    public int getListItemTrogleBtnOnOff() {
        return realmGet$listItemTrogleBtnOnOff();
    }

    public void setListItemTrogleBtnOnOff(int listItemTrogleBtnOnOff) {
        realmSet$listItemTrogleBtnOnOff(listItemTrogleBtnOnOff);
    }

    public int getListIndex() {
        return realmGet$listIndex();
    }

    public void setListIndex(int listIndex) {
        realmSet$listIndex(listIndex);
    }

    public int getPos_x() {
        return realmGet$pos_x();
    }

    public void setPos_x(int pos_x) {
        realmSet$pos_x(pos_x);
    }

    public int getPos_y() {
        return realmGet$pos_y();
    }

    public void setPos_y(int pos_y) {
        realmSet$pos_y(pos_y);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public int getSence_index() {
        return realmGet$sence_index();
    }

    public void setSence_index(int sence_index) {
        realmSet$sence_index(sence_index);
    }

    public int getLight_status() {
        return realmGet$light_status();
    }

    public void setLight_status(int light_status) {
        realmSet$light_status(light_status);
    }

    /**
     * Returns only the time field; it is not computed from hour and minute.
     */
    public int getTime() {
        return realmGet$time();
    }

    public void setTime(int time) {
        realmSet$time(time);
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public void setMinute(int minute) {
        realmSet$minute(minute);
    }


    /**
     * From here on the interface methods are ordered by field name, not in field order; each one
     * reads or assigns its field directly, with no conversion or check.
     */
    @Override
    public int realmGet$everyday() {
        return everyday;
    }

    @Override
    public int realmGet$fri() {
        return fri;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public int realmGet$light_status() {
        return light_status;
    }

    @Override
    public int realmGet$listIndex() {
        return listIndex;
    }

    @Override
    public String realmGet$listItemName() {
        return listItemName;
    }

    @Override
    public int realmGet$listItemTrogleBtnOnOff() {
        return listItemTrogleBtnOnOff;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    @Override
    public int realmGet$mon() {
        return mon;
    }

    @Override
    public int realmGet$pos_x() {
        return pos_x;
    }

    @Override
    public int realmGet$pos_y() {
        return pos_y;
    }

    @Override
    public int realmGet$sat() {
        return sat;
    }

    @Override
    public int realmGet$sence_index() {
        return sence_index;
    }

    @Override
    public int realmGet$sun() {
        return sun;
    }

    @Override
    public int realmGet$thr() {
        return thr;
    }

    @Override
    public int realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$tmp1() {
        return tmp1;
    }

    @Override
    public int realmGet$tmp2() {
        return tmp2;
    }

    @Override
    public int realmGet$tmp3() {
        return tmp3;
    }

    @Override
    public int realmGet$tus() {
        return tus;
    }

    @Override
    public int realmGet$wed() {
        return wed;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$everyday(int everyday) {
        this.everyday = everyday;
    }

    @Override
    public void realmSet$fri(int fri) {
        this.fri = fri;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public void realmSet$light_status(int light_status) {
        this.light_status = light_status;
    }

    @Override
    public void realmSet$listIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    /**
     * Stores the reference exactly as passed, including null.
     */
    @Override
    public void realmSet$listItemName(String listItemName) {
        this.listItemName = listItemName;
    }

    @Override
    public void realmSet$listItemTrogleBtnOnOff(int listItemTrogleBtnOnOff) {
        this.listItemTrogleBtnOnOff = listItemTrogleBtnOnOff;
    }

    @Override
    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    @Override
    public void realmSet$mon(int mon) {
        this.mon = mon;
    }

    @Override
    public void realmSet$pos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    @Override
    public void realmSet$pos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    @Override
    public void realmSet$sat(int sat) {
        this.sat = sat;
    }

    @Override
    public void realmSet$sence_index(int sence_index) {
        this.sence_index = sence_index;
    }

    @Override
    public void realmSet$sun(int sun) {
        this.sun = sun;
    }

    @Override
    public void realmSet$thr(int thr) {
        this.thr = thr;
    }

    @Override
    public void realmSet$time(int time) {
        this.time = time;
    }

    @Override
    public void realmSet$tmp1(int tmp1) {
        this.tmp1 = tmp1;
    }

    @Override
    public void realmSet$tmp2(int tmp2) {
        this.tmp2 = tmp2;
    }

    @Override
    public void realmSet$tmp3(int tmp3) {
        this.tmp3 = tmp3;
    }

    @Override
    public void realmSet$tus(int tus) {
        this.tus = tus;
    }

    @Override
    public void realmSet$wed(int wed) {
        this.wed = wed;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
