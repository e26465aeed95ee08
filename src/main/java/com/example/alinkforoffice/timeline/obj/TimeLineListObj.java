/*
 * Holds the display state of one timeline row: its title, description, on/off setting, selection
 * tag, choose flag and dayObj.
 */
package com.example.alinkforoffice.timeline.obj;

/**
 * One row of the timeline list.
 */
public class TimeLineListObj {

    /**
     * id has a setter, while tid is set only by the constructor and stays 0 when the no-argument
     * constructor is used.
     */
    private int id;
    private int tid;
    private String item_title;
    private String item_desc;
    private int item_set;//0关 1开
    /**
     * Holds three states in one int. Since 2 marks a row outside edit mode, the values 0 and 1
     * only apply while editing.
     */
    private int item_tag;//0未选中 1选中 2非编辑状态
    private boolean ischoose;
    private MyDateTime dayObj;

    public TimeLineListObj() {
    }

    public TimeLineListObj(int tid) {
        this.tid = tid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public int getItem_set() {
        return item_set;
    }

    public void setItem_set(int item_set) {
        this.item_set = item_set;
    }

    public int getItem_tag() {
        return item_tag;
    }

    public void setItem_tag(int item_tag) {
        this.item_tag = item_tag;
    }

    public boolean ischoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }

    public MyDateTime getDayObj() {
        return dayObj;
    }

    public void setDayObj(MyDateTime dayObj) {
        this.dayObj = dayObj;
    }
}
