/*
 * Serializable light record built in three shapes. One is a placement form holding lmac with x/y
 * coordinate strings, one a device-info form with name, lmac, product id and on state, and one an
 * lmac-only form. lmac is fixed at construction, while name, link flag, group, on state and click
 * state can change later.
 */
package com.example.alinkforoffice.ui.obj;

import java.io.Serializable;

/**
 * description: 灵动灯(灯具信息实体类)
 **/
public class AdjustLight implements Serializable {
    private int groupId;    //组ID
    private String lname;   //灯名称
    private String lmac;    //灯MAC地址
    private String productId;   //product_id
    private String isLink;   //是否被场景需要的灯具
    private boolean isOpen;
    /**
     * Coordinates are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String x;       //灯的X坐标
    private String y;       //灯的Y坐标
    private boolean isClick;      //灯点击的状态

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLmac() {
        return lmac;
    }

    public String getProductId() {
        return productId;
    }

    public String getIsLink() {
        return isLink;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Placement form: name, product id and link flag stay null, isOpen and isClick stay false and
     * groupId stays 0.
     */
    public AdjustLight(String lmac, String x, String y) {
        this.lmac = lmac;
        this.x = x;
        this.y = y;
    }

    /**
     * Device-info form: coordinates stay null and the click state starts false.
     */
    public AdjustLight(String lname, String lmac, String productId, boolean isOpen) {
        this.lname = lname;
        this.lmac = lmac;
        this.productId = productId;
        this.isOpen = isOpen;
    }

    public AdjustLight(String lmac) {
        this.lmac = lmac;
    }
}
