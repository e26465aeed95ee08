/*
 * Empty class; AddLightFragment posts one for each light added.
 */
package com.example.alinkforoffice.event;

public class GroupAddEvent {
    /**
     * 添加灯到组event
     */
}
