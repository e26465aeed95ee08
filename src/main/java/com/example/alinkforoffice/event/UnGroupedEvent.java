/*
 * Empty class; AddLightFragment posts one after confirming and ignores it when received.
 */
package com.example.alinkforoffice.event;

public class UnGroupedEvent {

}
