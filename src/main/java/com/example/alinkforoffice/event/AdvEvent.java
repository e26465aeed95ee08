/*
 * Declares an empty class with no fields, methods or state.
 */
package com.example.alinkforoffice.event;

public class AdvEvent {
}
