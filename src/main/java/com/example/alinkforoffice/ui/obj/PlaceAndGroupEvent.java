/*
 * Serializable event whose constructors fill different payloads together with an int status. The
 * payload is a group list, an x/y point, an on/off flag, or place, group and light lists. Fields a
 * constructor doesn't take stay null, 0 or false, and only the group list and status can be read
 * back, so status is what tells which payload was filled.
 */
package com.example.alinkforoffice.ui.obj;

import java.io.Serializable;
import java.util.List;

public class PlaceAndGroupEvent implements Serializable {
    private List<AdjustGroup> groupList;
    private List<AdjustPlace> placeList;
    private List<AdjustLight> lightList;
    private boolean isOnOff;
    private int x;
    private int y;
    private int status;

    public PlaceAndGroupEvent(List<AdjustGroup> groupList, int status) {
        this.groupList = groupList;
        this.status = status;
    }

    /**
     * Without the flag argument, isOnOff stays false.
     */
    public PlaceAndGroupEvent(int x, int y, int status) {
        this.x = x;
        this.y = y;
        this.status = status;
    }

    public PlaceAndGroupEvent(int x, int y, boolean isOnOff, int status) {
        this.x = x;
        this.y = y;
        this.isOnOff = isOnOff;
        this.status = status;
    }

    public PlaceAndGroupEvent(boolean isOnOff, int status) {
        this.isOnOff = isOnOff;
        this.status = status;
    }

    /**
     * Status-only form: every list is null, both coordinates are 0 and the flag is false.
     */
    public PlaceAndGroupEvent(int status) {
        this.status = status;
    }

    public PlaceAndGroupEvent(List<AdjustPlace> placeList, List<AdjustGroup> groupList, List<AdjustLight> lightList, int status) {
        this.placeList = placeList;
        this.groupList = groupList;
        this.lightList = lightList;
        this.status = status;
    }

    public List<AdjustGroup> getGroupList() {
        return groupList;
    }

    public int getStatus() {
        return status;
    }
}
