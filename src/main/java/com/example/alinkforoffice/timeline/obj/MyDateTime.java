/*
 * Serializable holder of seven weekday int fields, sun through sat, plus a loop value. The
 * constructor or the setters fill them, and the isX getters return int, not boolean. toString
 * joins all eight values in order from Sunday through Saturday, then loop; for example,
 * 0,1,1,1,1,1,0,1 gives "01111101".
 */
package com.example.alinkforoffice.timeline.obj;

import java.io.Serializable;

public class MyDateTime implements Serializable {

    private int sun;
    private int mon;
    private int tus;
    private int wed;
    private int thr;
    private int fri;
    private int sat;

	//是否循环
    private int loop;

    public int isSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public int isMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int isTus() {
        return tus;
    }

    public void setTus(int tus) {
        this.tus = tus;
    }

    public int isWed() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int isThr() {
        return thr;
    }

    public void setThr(int thr) {
        this.thr = thr;
    }

    public int isFri() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int isSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int isLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public MyDateTime(int sun, int mon, int tus, int wed, int thr, int fri, int sat, int loop) {
        this.sun = sun;
        this.mon = mon;
        this.tus = tus;
        this.wed = wed;
        this.thr = thr;
        this.fri = fri;
        this.sat = sat;
        this.loop = loop;
    }

    /**
     * The no-argument constructor leaves all eight fields at 0.
     */
    public MyDateTime(){

    }

    @Override
    public String toString() {
        // The leading empty string makes + join strings; without it the eight ints would be summed
        // into one number.
        return "" + sun + mon+ tus + wed + thr + fri + sat + loop;
    }
}
