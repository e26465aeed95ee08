/*
 * Holds one int from its constructor; AddLightFragment passes it the target group position.
 */
package com.example.alinkforoffice.event;

public class UpdataEvent {
    private int mMsg;

    public UpdataEvent(int msg) {
        mMsg = msg;
    }
}
