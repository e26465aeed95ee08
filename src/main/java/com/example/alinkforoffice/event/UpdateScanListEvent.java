/*
 * Empty class with no fields, methods or stored state here.
 */
package com.example.alinkforoffice.event;

public class UpdateScanListEvent {
}
