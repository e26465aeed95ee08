package com.example.alinkforoffice.bean;

/**
 * One mesh carried over by the schema-2 upgrade: its name, id, password and the lightnet row id.
 */
public class DataBean {
    private int _id;
    private String name;
    private String id;
    private String password;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
