package com.example.alinkforoffice.bean;

/**
 * One row of the legacy "lightnet" table: the row id and the net string (4-char id + 4-char password).
 */
public class NetBean {
    private int _id;
    private String net;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
