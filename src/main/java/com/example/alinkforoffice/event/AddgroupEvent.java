/*
 * Empty class with no fields; only its type carries any meaning.
 */
package com.example.alinkforoffice.event;

public class AddgroupEvent {
}
