/*
 * Factory for a FIFO request queue backed by an ArrayDeque, which is not thread-safe and rejects
 * null elements; each call returns a new empty queue.
 */
package com.example.alinkforoffice.ui.utils;

import java.util.ArrayDeque;
import java.util.Queue;

public class GattUtils {
    public static RequestQueue createRequestQueue() {
        return new RequestQueue();
    }

    /* A simple FIFO request queue. */
    public static class RequestQueue {
        private final Queue<Object> mRequestQueue = new ArrayDeque<>();
    }
}
