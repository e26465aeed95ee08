/*
 * Wraps a single int mesh id so it can be set on a HiLinkBean.
 */
package com.example.alinkforoffice.hilink.bean;

public class MeshIdBean {
    int mesh_ID;

    public MeshIdBean(int mesh_ID) {
        this.mesh_ID = mesh_ID;
    }
}
