/*
 * Empty class holding no data; only its type tells it apart.
 */
package com.example.alinkforoffice.event;

public class HomeEvent {
}
