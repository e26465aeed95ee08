/*
 * Holds one group record as three strings. The full constructor fills every field at once, while
 * the no-argument constructor leaves them null until the setters run. Position is kept as a
 * string, not a number.
 */
package com.example.alinkforoffice.bean;

/**
 * One row of "groupinfo": group name, position and group id.
 */
public class GroupBean {
    private String groupName;
    private String position;
    private String groupid;

    public GroupBean() {
    }

    public GroupBean(String groupName, String position, String groupid) {
        this.groupName = groupName;
        this.position = position;
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
