/*
 * Serializable value holder for one scene, pairing a display name with a position and a scene id.
 */
package com.example.alinkforoffice.bean;

import java.io.Serializable;

/**
 * 场景的信息类
 */
public class SceneBean implements Serializable {
    private int position ;
    private int scentid ;
    private String name ;

    /**
     * Leaves both ints at 0 and the name null until the setters are called.
     */
    public SceneBean() {
    }

    public SceneBean(String name, int position, int scentid) {
        this.name = name;
        this.position = position;
        this.scentid = scentid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getScentid() {
        return scentid;
    }

    public void setScentid(int scentid) {
        this.scentid = scentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
