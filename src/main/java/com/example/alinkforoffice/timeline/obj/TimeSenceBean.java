/*
 * Serializable record of one timed entry: mesh id, item id, name, a scene value, an x position,
 * hour and minute, seven weekday ints and a loop value. The constructor sets all of these, and
 * getters read them. Only code and timeline have setters, so they are the only fields that can
 * change after construction.
 */
package com.example.alinkforoffice.timeline.obj;

import java.io.Serializable;

public class TimeSenceBean implements Serializable {

	//开关   由code被赋值
	private int code;
	/**
	 * The constructor never sets code, so it reads 0 until setCode is called.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}



	/**
	 * The constructor never sets timeline, so it stays 0 until setTimeline assigns it.
	 */
	private long timeline;

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public int getItemId() {
		return itemId;
	}

	private int itemId;

	//是否循环
	private int loop;

	//星期
	private int sun;
	private int mon;
	private int tus;
	private int wed;
	private int thr;
	private int fri;
	private int sat;

	//name
	private String name;
	//配置的情景
	private int sence;
	private int pos_x;

	private String meshId;
	//时间相关变量  时分
	private int hour;
	private int minute;

	public int getLoop() {
		return loop;
	}

	public int getSun() {
		return sun;
	}

	public int getMon() {
		return mon;
	}

	public int getTus() {
		return tus;
	}

	public int getWed() {
		return wed;
	}

	public int getThr() {
		return thr;
	}

	public int getFri() {
		return fri;
	}

	public int getSat() {
		return sat;
	}

	public String getName() {
		return name;
	}

	public int getSence() {
		return sence;
	}

	public int getPos_x() {
		return pos_x;
	}

	public String getMeshId() {
		return meshId;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	/**
	 * The parameters come in a different order from the field declarations, and many adjacent ints
	 * share a type, so swapped arguments still compile.
	 */
	public TimeSenceBean(String meshId, int itemId, String name, int sence, int pos_x, int hour, int minute, int sun, int mon, int tus, int wed, int thr, int fri, int sat, int loop) {
		this.meshId = meshId;
		this.itemId = itemId;
		this.name = name;
		this.sence = sence;
		this.pos_x = pos_x;
		this.hour = hour;
		this.minute = minute;

		this.sun = sun;
		this.mon = mon;
		this.tus = tus;
		this.wed = wed;
		this.thr = thr;
		this.fri = fri;
		this.sat = sat;

		this.loop = loop;
	}
}
