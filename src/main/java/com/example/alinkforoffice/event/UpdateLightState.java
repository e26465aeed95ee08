/*
 * Declares an empty class; only its type carries meaning, nothing else.
 */
package com.example.alinkforoffice.event;

public class UpdateLightState {
}
