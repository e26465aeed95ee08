/*
 * Declares an empty class; its instances carry no state at all.
 */
package com.example.alinkforoffice.event;

public class LightStateEvent {
}
