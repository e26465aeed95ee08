/*
 * Mutable holder for one schedule item shown in lists and previews, with a project name, an entry
 * count, a start date, a weekday cycle, its detail entries, and flags for selection and new
 * creation. It is Serializable so the whole object, including its TimeDetailObj list, can go into
 * an Intent extra, as TimePreviewView does when it opens the edit screen.
 */
package com.example.alinkforoffice.zwgc.obj;

import java.io.Serializable;
import java.util.List;

public class TimeLineDataObj implements Serializable {

    private String meshId;    //绑定的Mesh id

    private String proName;    //项目名称

    /**
     * itemCount is set on its own and is never derived from or checked against the size of
     * itemDetail.
     */
    private int itemCount;      //轮询项的条数

    private String startDate;      //有效期的开始时间

    private int days;         //星期的循环天

    /**
     * The list is stored and returned by reference. It stays null until setItemDetail is called,
     * because this class declares no constructor.
     */
    private List<TimeDetailObj> itemDetail;     //存放轮询项的明细



    private int itemSet;     //用来保存轮询灯的属性设置

    private String createData;  //设置轮询灯的数据

    private int itemTag;      //用来记录用户选择的轮询项

    private boolean isChoose;    //是否被选中

    private boolean isAddnew;    //是否新建

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<TimeDetailObj> getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(List<TimeDetailObj> itemDetail) {
        this.itemDetail = itemDetail;
    }

    public int getItemSet() {
        return itemSet;
    }

    public void setItemSet(int itemSet) {
        this.itemSet = itemSet;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    public int getItemTag() {
        return itemTag;
    }

    public void setItemTag(int itemTag) {
        this.itemTag = itemTag;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isAddnew() {
        return isAddnew;
    }

    public void setAddnew(boolean addnew) {
        isAddnew = addnew;
    }
}
