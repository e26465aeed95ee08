/*
 * Serializable floor-plan place record holding two integer ids, a name, its list of AdjustGroup
 * entries, and UI click and state flags. The ids are fixed by the constructor; the name, groups,
 * click flag and state can be changed afterwards.
 */
package com.example.alinkforoffice.ui.obj;

import java.io.Serializable;
import java.util.List;

/**
 * description: 灵动平面图(场所)信息实体类
 **/
public class AdjustPlace implements Serializable {
    private int pid;
    private int placeId;
    private String pname;
    /**
     * Written out along with the place, so it needs a Serializable list implementation; each
     * AdjustGroup in it carries its own light list.
     */
    private List<AdjustGroup> groupList;
    private boolean isClick;
    /**
     * Not set by the constructor, so it reads 0 until setState is called.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getPid() {
        return pid;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<AdjustGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<AdjustGroup> groupList) {
        this.groupList = groupList;
    }

    public AdjustPlace(int pid, int placeId, String pname, boolean isClick, List<AdjustGroup> groupList) {
        this.pid = pid;
        this.placeId = placeId;
        this.pname = pname;
        this.isClick = isClick;
        this.groupList = groupList;
    }
}
