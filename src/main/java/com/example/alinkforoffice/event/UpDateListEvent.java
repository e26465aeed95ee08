/*
 * Empty class with no members; instances carry no data whatsoever.
 */
package com.example.alinkforoffice.event;

public class UpDateListEvent {
}
