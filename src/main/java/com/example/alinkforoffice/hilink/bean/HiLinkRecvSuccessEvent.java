/*
 * Empty marker object that HilinkRxHandle posts on EventBus after each send completes.
 */
package com.example.alinkforoffice.hilink.bean;

/**
 * 接收Hilink回复成功通知刷新页面
 */
public class HiLinkRecvSuccessEvent {
    public HiLinkRecvSuccessEvent() {
    }
}
