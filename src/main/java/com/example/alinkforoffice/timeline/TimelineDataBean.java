/*
 * Pairs a drawn rectangle (Position) with what a point fires (Value) and exposes their fields
 * through flat getters, so callers never touch the nested classes. Both parts are fixed at
 * construction, and neither nested class has a setter.
 */
package com.example.alinkforoffice.timeline;

/**
 * One point of a Realm-kept timeline: where it is drawn and what it fires.
 */
public class TimelineDataBean {

    private Position position;
    private Value value;

    public TimelineDataBean(Position position, Value value) {
        this.position = position;
        this.value = value;
    }

    /**
     * The getters read the nested private fields directly, which works because the outer class can
     * see them. A null position or value throws here.
     */
    public int getPositionX() {
        return position.x;
    }

    public int getPositionY() {
        return position.y;
    }

    public int getPosWidth() {
        return position.width;
    }

    public int getPosHeight() {
        return position.height;
    }

    public Value getValue() {
        return value;
    }

    public int getSenceIndex() {
        return value.sence_index;
    }

    /**
     * Returns sence_index, the same as getSenceIndex; light_status is a separate field with its
     * own getter.
     */
    public int getSence() {
        return value.sence_index;
    }

    public int getLightStatus() {
        return value.light_status;
    }

    public int getValueTime() {
        return value.time;
    }

    public int getValueHour() {
        return value.hour;
    }

    public int getValueMinute() {
        return value.minute;
    }

    public static class Position {
        private int x;
        private int y;
        private int width;
        private int height;

        public Position(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A separate class from timeline.obj.Value: it has no x position and no detail list, because
     * Position carries the placement.
     */
    public static class Value {
        private int sence_index;
        private int light_status;
        private int time;//0 上午 1 下午
        private int hour;
        private int minute;

        public Value(int sence_index, int light_status, int time, int hour, int minute) {
            this.sence_index = sence_index;
            this.light_status = light_status;
            this.time = time;
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }
}
