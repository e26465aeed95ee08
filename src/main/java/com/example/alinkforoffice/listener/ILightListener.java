/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.example.alinkforoffice.listener;

public interface ILightListener {
}
