/*
 * Immutable event carrying a real_x/real_y integer pair plus an int status, all set once in the
 * constructor and read through getters.
 */
package com.example.alinkforoffice.ui.obj;

public class ViewSynDataEvent {

    private int real_x;
    private int real_y;
    private int status;

    public ViewSynDataEvent(int real_x, int real_y, int status) {
        this.real_x = real_x;
        this.real_y = real_y;
        this.status = status;
    }

    public int getReal_x() {
        return real_x;
    }

    public int getReal_y() {
        return real_y;
    }

    public int getStatus() {
        return status;
    }
}
