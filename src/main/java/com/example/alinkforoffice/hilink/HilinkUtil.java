/*
 * Builds the timeline frame for the current mesh and hands it to HilinkRxHandle.
 * getTimelineDataAndSendToHilink reads the saved scene list as JSON from preferences and keeps the
 * entries whose mesh id equals the stored "meshId". Each kept entry becomes a HilinkTimerBean with
 * its weekly repeat pattern and its offset from now, and entries repeating an earlier hour, minute
 * and pattern are dropped. The list is then sent as a type-5 HiLinkBean, while sendDataToHilink
 * passes any prepared bean straight through.
 */
package com.example.alinkforoffice.hilink;

import android.content.Context;
import android.text.TextUtils;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.hilink.bean.HiLinkBean;
import com.example.alinkforoffice.hilink.bean.HilinkTimerBean;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeSenceBean;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HilinkUtil {

    /**
     * 时间轴数据帧发送
     */
    public static void getTimelineDataAndSendToHilink(Context context) {

        List<HilinkTimerBean> timerBeans = new ArrayList<>();
        List<TimeSenceBean> senceBeanList = new ArrayList<>();
        String listStr = SpUtil.getString(context, "TIME_SENCE_LIST", "");
        // A parse failure is caught and leaves senceBeanList empty, so the method still sends a
        // type-5 frame with an empty timer list.
        try {
            if (!TextUtils.isEmpty(listStr)) {
                List<TimeSenceBean> lists = GsonUtils.loadAs(listStr, new TypeToken<List<TimeSenceBean>>() {
                }.getType());

                if (lists != null && lists.size() > 0) {
                    senceBeanList.addAll(lists);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlinkApp.FLog(">>>>>>>senceBeanList空？" + GsonUtils.toJson(senceBeanList));


        // A missing key gives "", which matches only scenes whose mesh id is also "". A null scene
        // mesh id never matches, because equals is called on the stored value.
        String meshId = SpUtil.getString(context, "meshId", "");

        for (int i = 0; i < senceBeanList.size(); i++) {

            if (meshId.equals(senceBeanList.get(i).getMeshId())) {

                int senceIndex = senceBeanList.get(i).getSence();
                int lightStatus = 0;
                int hour = senceBeanList.get(i).getHour();//时间
                // hour is on the 0–23 scale, as its later use with HOUR_OF_DAY shows: 9 gives 0,
                // while 12 or 21 give 1.
                int ampm;
                if (hour < 12) {
                    ampm = 0;//上午0    0,1
                } else {
                    ampm = 1;//下午1
                }
                int min = senceBeanList.get(i).getMinute();
                String timelineName = senceBeanList.get(i).getName();
                int timelineOnOffStatus = 1;//TODO：暂时固定：默认是开的状态上下线
                // The seven day flags plus the loop flag form the repeat pattern, and its toString
                // becomes tmp1, the duplicate key.
                MyDateTime myDateTime = new MyDateTime(senceBeanList.get(i).getSun(),
                        senceBeanList.get(i).getMon(),
                        senceBeanList.get(i).getTus(),
                        senceBeanList.get(i).getWed(),
                        senceBeanList.get(i).getThr(),
                        senceBeanList.get(i).getFri(),
                        senceBeanList.get(i).getSat(),
                        senceBeanList.get(i).getLoop());

                String tmp1 = myDateTime.toString();//循环周期
                AlinkApp.FLog(">>>>>tmp1>>>>" + tmp1 + " " + hour + " " + min);
                //去除重复的时间段的数据帧
                boolean isSameTime = false;
                // Linear scan over the beans kept so far: two scenes collide only when hour,
                // minute and the tmp1 string all match, and the first one kept wins.
                for (int j = 0; j < timerBeans.size(); j++) {
                    AlinkApp.FLog(">>>>>tmp1>>>>" + timerBeans.get(j).getTmp1() + " " + timerBeans.get(j).getHour() + " " + timerBeans.get(j).getMinute());
                    if (hour == timerBeans.get(j).getHour() && min == timerBeans.get(j).getMinute() && tmp1.equals(timerBeans.get(j).getTmp1())) {
                        isSameTime = true;
                        break;
                    }
                }

                if (!isSameTime) {

                    AlinkApp.FLog(">><<>tmp1<<>>" + tmp1);

                    long current_time = System.currentTimeMillis();

                    // The calendar starts at the current date and time, so set_time is today at
                    // hour:min:00, with the milliseconds field left at its current value.
                    Calendar calendar = Calendar.getInstance();

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    calendar.set(Calendar.SECOND, 0);
                    long set_time = calendar.getTimeInMillis();
                    // Negative when the time has already passed today: at 10:00 now, a scene at
                    // 09:30 gives about -1800000.
                    long duration = set_time - current_time;
                    String duration_from_now = duration + "";//距离现在的持续时间
                    //TODO:x,y,w,h暂时不用UI页面展示方位
                    int pos_x = 0;
                    int pos_y = 0;
                    int width = 0;
                    int height = 0;

                    // This is today's day, not the scene's; Calendar numbers Sunday as 1 through
                    // Saturday as 7.
                    int weekday = calendar.get(Calendar.DAY_OF_WEEK);

                    HilinkTimerBean t = new HilinkTimerBean(senceIndex, lightStatus, ampm, hour, min,
                            timelineName, timelineOnOffStatus, tmp1, duration_from_now, pos_x, pos_y, width, height);

                    t.setWeekday(weekday);//日为1, 一为2...
                    timerBeans.add(t);
                }
            }
        }
        AlinkApp.FLog(">>>>>>>>t>>>>>>" + GsonUtils.toJson(timerBeans));

        HiLinkBean hiLinkBean = new HiLinkBean();
        // 5 is the timeline type code noted on HiLinkBean's type field.
        hiLinkBean.setType(5);
        hiLinkBean.setHilinkTimerBeanList(timerBeans);

        HilinkRxHandle.rxSendToHilink(hiLinkBean);

    }


    /**
     * Does no checks or changes; the bean goes as is to rxSendToHilink, which returns before the
     * send completes.
     */
    public static void sendDataToHilink(HiLinkBean hiLinkBean) {

        HilinkRxHandle.rxSendToHilink(hiLinkBean);
    }


}
