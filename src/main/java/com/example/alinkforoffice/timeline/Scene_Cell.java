/*
 * Holds the state of one slot in the scene picker: its index, its name, flags for whether it is
 * selected, defined or being previewed, and the isSet value.
 */
package com.example.alinkforoffice.timeline;

/**
 * One scene slot of the scene picker.
 */
public class Scene_Cell {

    private int index;
    private String introduction;//场景名称
    private boolean selected;
    private boolean defined;
    /**
     * Kept as an int rather than a flag. Only a positive value counts as set, so both 0 and
     * negative values mean not set.
     */
    private int isSet;//大于0表示场景已设置
    private boolean preview;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDefined() {
        return defined;
    }

    public void setDefined(boolean defined) {
        this.defined = defined;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
