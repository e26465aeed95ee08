/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.example.alinkforoffice.event;

public class SceneEvent {
}
