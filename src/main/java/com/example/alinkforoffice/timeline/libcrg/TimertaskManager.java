/*
 * Schedules a daily repeating alarm that starts a given service. The constructor stores the
 * application context, the alarm manager and the service class, and runTimerRepeatUpdate then sets
 * the first trigger for tomorrow at the given hour and minute.
 */
package com.example.alinkforoffice.timeline.libcrg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TimertaskManager {

	private static String TAG = TimertaskManager.class.getSimpleName();
	
	private AlarmManager alarmManager;
	private Context mContext;
	private Class<? extends Service > serviceClass;
	
	public TimertaskManager(Context mContext,Class<? extends Service > serviceClass) {
		// Keeping the application context rather than the caller's context stops this object from
		// holding on to a short-lived activity.
		this.mContext = mContext.getApplicationContext();
		alarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
		
		this.serviceClass = serviceClass;
	}

	public void runTimerRepeatUpdate(int hour, int miniute){
		
		/*
		 * 从明天的同一时刻开始  每天重复
		 */
		Calendar calendar = Calendar.getInstance();
		// The day is added first, so the first trigger is always tomorrow; e.g. called at 08:00
		// with 21 and 30, it first fires tomorrow at 21:30, not tonight.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, miniute);
		calendar.set(Calendar.SECOND, 0);
		
		//从calendar中获取date（成员变量）  传给    Date date  ,再从Date  date里获取long类型的触发毫秒
		long triggerMillionsStrat = calendar.getTime().getTime();
		Intent i = new Intent();//新建一个空的Intent变量 设置目标后再 使用
		
		i.setClass(mContext, serviceClass);
		
		int requestCode = 2;
		// The fixed request code 2 and FLAG_UPDATE_CURRENT give every call the same PendingIntent,
		// so a later call replaces the earlier alarm instead of adding another.
		PendingIntent pIntent = PendingIntent.getService(mContext, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// The interval is 86,400,000 ms, one day, and RTC_WAKEUP fires at wall-clock time, waking
		// the device if needed.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,triggerMillionsStrat, 1000*60*60*24,pIntent);
	}
}
