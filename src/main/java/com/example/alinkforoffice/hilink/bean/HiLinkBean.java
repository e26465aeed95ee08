/*
 * Payload handed to HilinkRxHandle.rxSendToHilink: a type code, a timer list and a mesh id
 * wrapper, filled only through setters.
 */
package com.example.alinkforoffice.hilink.bean;

import java.util.List;

public class HiLinkBean {
    private List<HilinkTimerBean> hilinkTimerBeanList;
    private int type;//时间轴：5
    private MeshIdBean meshIdBean;

    public void setHilinkTimerBeanList(List<HilinkTimerBean> hilinkTimerBeanList) {
        this.hilinkTimerBeanList = hilinkTimerBeanList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMeshIdBean(MeshIdBean meshIdBean) {
        this.meshIdBean = meshIdBean;
    }
}
