/*
 * Serializable group record that owns the list of AdjustLight entries placed in the group, so a
 * whole group and its lights can be passed between components as one object. It holds an id, name,
 * mesh id, click style and link count.
 */
package com.example.alinkforoffice.ui.obj;

import java.io.Serializable;
import java.util.List;

/**
 * description: 灵动组信息实体类
 **/
public class AdjustGroup implements Serializable {
    /**
     * Set only by the constructors; there is no setter, so a group keeps its id for its lifetime.
     */
    private int groupId;    //组ID
    private String gname;   //组名称
    private String meshId;  //mesh_id
    private int click_flag; //点击样式
    private String link_count;
    /**
     * Serializing the group also writes this list, so it must be a Serializable implementation
     * such as ArrayList, or writing the group fails with NotSerializableException.
     */
    private List<AdjustLight> lightLists;

    public String getLink_count() {
        return link_count;
    }

    public void setLink_count(String link_count) {
        this.link_count = link_count;
    }

    public int getClick_flag() {
        return click_flag;
    }

    public void setClick_flag(int click_flag) {
        this.click_flag = click_flag;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public List<AdjustLight> getLightLists() {
        return lightLists;
    }

    public void setLightLists(List<AdjustLight> lightLists) {
        this.lightLists = lightLists;
    }

    public AdjustGroup(int groupId, String gname, String meshId, int click_flag, List<AdjustLight> lightLists) {
        this.groupId = groupId;
        this.gname = gname;
        this.meshId = meshId;
        this.click_flag = click_flag;
        this.lightLists = lightLists;
    }

    /**
     * Id-only form: name, meshId, link count and lights stay null and click_flag stays 0 until the
     * setters are called.
     */
    public AdjustGroup(int groupId) {
        super();
        this.groupId = groupId;
    }
}
