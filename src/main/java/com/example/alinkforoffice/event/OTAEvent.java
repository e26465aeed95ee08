/*
 * Empty class with no members; its type is its only content.
 */
package com.example.alinkforoffice.event;

public class OTAEvent {
}
