/*
 * Schedules and plays timed lighting scenes on a Bluetooth mesh through AlarmManager. SendSever
 * turns each timeline entry into one exact wake-up alarm per flagged weekday: GetSetTime finds the
 * next time that weekday comes round, and OneTime arms a PendingIntent that restarts this service
 * with the scene, the mesh string and the entry as JSON. Remove cancels those alarms by rebuilding
 * the same request codes. When an alarm fires, onStartCommand logs into the mesh, sends the scene
 * or a broadcast x/y setting and asks for light status, and re-arms entries with loop == 1 a week
 * later under the same code. Two seconds later getXYlight copies the stored per-device x/y strings
 * into preferences keyed by mesh name, while sence and mesh_id carry the latest start's values to
 * the runnables.
 */
package com.example.alinkforoffice.timeline.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeSenceBean;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LongRunningService extends Service {
    /**
     * Scene number from the latest start intent, 0 when the extra is absent; 21 and 22 send a
     * broadcast x/y setting instead of a scene, and runnable2 reads this field later.
     */
    private int sence;
    /**
     * Mesh string from the latest start intent, 5 to 8 characters long: the last four are the
     * password and the leading part is parsed as the int home id. runnable1 reads it again later.
     */
    private String mesh_id;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles one alarm firing in three stages: it reads the extras, sends the mesh commands
     * inside one try block and then re-arms looping entries. Each stage goes on even if the one
     * before it failed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String beanStr = null;
        // The keys match the ones OneTime writes. If the intent cannot be read, nothing is
        // assigned, so mesh_id and sence keep their values from the previous start and beanStr
        // stays null.
        try {
            mesh_id = intent.getStringExtra("mesh");
            sence = intent.getIntExtra("sence", 0);
            beanStr = intent.getStringExtra("timeSenceBean");
        } catch (Exception e) {
        }
        TimeSenceBean bean = null;
        // If parsing throws, bean stays null and the weekly re-arm at the end is skipped.
        try {
            bean = GsonUtils.loadAs(beanStr, TimeSenceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String id = null;
        // Any exception in this block, including a null mesh_id, is caught below and only logs the
        // mesh failure, so no command is sent.
        try {
            String password = null;
            // The last four characters become the password and the one to four before them the
            // home id; for example "12345" gives id "1" and password "2345". Any other length
            // leaves id null, so parseInt throws and the whole block is abandoned.
            if (mesh_id.length() == 5) {
                id = mesh_id.substring(0, 1);
                password = mesh_id.substring(1, 5);
            } else if (mesh_id.length() == 6) {
                id = mesh_id.substring(0, 2);
                password = mesh_id.substring(2, 6);
            } else if (mesh_id.length() == 7) {
                id = mesh_id.substring(0, 3);
                password = mesh_id.substring(3, 7);
            } else if (mesh_id.length() == 8) {
                id = mesh_id.substring(0, 4);
                password = mesh_id.substring(4, 8);
            }
            // The mesh info is set before any command in this block is sent.
            byte[] homeid = BleUtil.int2byte(Integer.parseInt(id));
            byte[] pwd = password.getBytes();
            MeshService.getInstance().API_set_mesh_info(homeid, pwd, (byte) 0x92);

            // Scenes 21 and 22 are not played as scenes: they send x/y 50/50 or 55/55 to the
            // all-ones broadcast address. Every other value, including 0 from a missing extra, is
            // cast to a byte and played as a scene.
            if (sence == 21) {
                byte[] addr = {(byte) 255, (byte) 255, (byte) 255, (byte) 255};
                BleUtil.API_CMD_set_single_light_xy(addr,50,50);
            } else if (sence == 22) {
                byte[] addr = {(byte) 255, (byte) 255, (byte) 255, (byte) 255};
                BleUtil.API_CMD_set_single_light_xy(addr,55,55);
            } else {
                AlinkApp.BLog("sence" + sence);
                BleUtil.API_CMD_scene_play(broadcastAddr, (byte) sence);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss：SSS");
            String str = sdf.format(new Date());
            AlinkApp.BLog(">>>>>>>>>>>启动>>>>>>>>>" + str);
            // Requests status from all lights, then schedules getXYlight for 2000 ms later.
            // Removing any pending run first means several starts within two seconds leave a
            // single run, timed from the latest start.
            BleUtil.get_light_status(BleUtil.broadcastAddr);
            handler.removeCallbacks(getXYlight);
            handler.postDelayed(getXYlight, 2000);
        } catch (Exception e) {
            AlinkApp.FLog(">>>>>>mesh连接失败>>>>");
        }
        if (bean != null) {
            // Only looping entries re-arm themselves, and this runs whether or not the mesh
            // commands succeeded. The step is 604,800,000 ms (7 × 24 × 3600 × 1000, which still
            // fits in an int) added to the stored timeline rather than to now, so a Monday 08:30
            // alarm moves to the following Monday 08:30. Reusing the stored code replaces this
            // alarm's PendingIntent and keeps it cancellable by Remove.
            if (bean.getLoop() == 1) {//循环闹钟
                long timeline = bean.getTimeline();
                SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss：SSS");//注意月份是MM
                String str2 = ff.format(timeline);
                AlinkApp.BLog("old>>>>" + str2);
                timeline += 7 * 24 * 3600 * 1000;//一周的毫秒数
                bean.setTimeline(timeline);
                OneTime(timeline, bean.getSence(), mesh_id, this, bean.getCode(), bean);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss：SSS");//注意月份是MM
                String str1 = sf.format(timeline);
                AlinkApp.BLog("loop>>>>" + str1);
            }
        }
        // Returns the base Service start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Arms alarms for every entry. For each weekday flag equal to 1 it builds the request code,
     * gets the next matching time from GetSetTime, writes timeline and code into the entry and
     * hands it to OneTime. Both loop branches arm the same alarms; loop only matters when
     * onStartCommand decides whether to re-arm. A non-numeric mesh id throws NumberFormatException
     * out of this method, and entries handled before it stay armed.
     */
    public static void SendSever(List<TimeSenceBean> senceBeanList, Context context) {
        for (int i = 0; i < senceBeanList.size(); i++) {
            if (senceBeanList.get(i).getLoop() == 0) {//不是循环闹钟
                if (senceBeanList.get(i).getSun() == 1) {
                    // The request code is meshId + itemId * 1440 * 8 + minute of the day * 8 + day,
                    // where Sunday = 1 through Saturday = 7, so each point and day of a timeline
                    // has its own. For example, mesh "12345", item 2, 8:30 on Monday gives 12345 +
                    // 23040 + 4080 + 2 = 39467. Remove must rebuild exactly this value to cancel
                    // the alarm.
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 1;

                    // The first GetSetTime argument is the day index, 0 for Sunday up to 6 for
                    // Saturday, which is one less than the day term added to the code.
                    long goldtime = GetSetTime(0, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    // Timeline and code are set before OneTime because OneTime serializes the bean
                    // at that moment. The same object is reused for later days, so each alarm
                    // carries its own day's values, while the list keeps the values of the last
                    // flagged day.
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getMon() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 2;

                    long goldtime = GetSetTime(1, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getTus() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 3;
                    long goldtime = GetSetTime(2, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getWed() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 4;
                    long goldtime = GetSetTime(3, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getThr() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 5;

                    long goldtime = GetSetTime(4, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getFri() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 6;
                    long goldtime = GetSetTime(5, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    AlinkApp.BLog(">>>>>>周五" + goldtime);
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getSat() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 7;
                    long goldtime = GetSetTime(6, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
            } else {//循环闹钟
                // Looping entries are armed exactly as above, apart from extra logging; the
                // difference shows only when the alarm fires and onStartCommand re-arms it a week
                // later.
                if (senceBeanList.get(i).getSun() == 1) {
                    AlinkApp.BLog(">>>>>>>>>>>>>loop=1");
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 1;

                    long goldtime = GetSetTime(0, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    AlinkApp.BLog("code>>>" + GsonUtils.toJson(code));
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getMon() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 2;
                    long goldtime = GetSetTime(1, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    AlinkApp.BLog("code>>>" + GsonUtils.toJson(code));
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getTus() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 3;
                    long goldtime = GetSetTime(2, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getWed() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 4;
                    long goldtime = GetSetTime(3, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getThr() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 5;
                    long goldtime = GetSetTime(4, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getFri() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 6;
                    long goldtime = GetSetTime(5, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
                if (senceBeanList.get(i).getSat() == 1) {
                    int i1 = Integer.valueOf(senceBeanList.get(i).getMeshId()) + senceBeanList.get(i).getItemId() * 1440 * 8;
                    int code = (senceBeanList.get(i).getHour() * 60 + senceBeanList.get(i).getMinute()) * 8 + i1 + 7;
                    long goldtime = GetSetTime(6, senceBeanList.get(i).getHour(), senceBeanList.get(i).getMinute());
                    senceBeanList.get(i).setTimeline(goldtime);
                    senceBeanList.get(i).setCode(code);
                    TimeSenceBean bean = senceBeanList.get(i);
                    OneTime(goldtime, senceBeanList.get(i).getSence(), senceBeanList.get(i).getMeshId(), context, code, bean);
                }
            }
        }
    }

    /**
     * Four-byte all-ones address used as the broadcast target for scene playback.
     */
    private static byte[] broadcastAddr = {(byte) 255, (byte) 255, (byte) 255, (byte) 255};

    /**
     * Returns epoch milliseconds for the given weekday at hour:minute:00, read in GMT+8 whatever
     * the device zone is. The + 1 maps index 0 to Calendar.SUNDAY, which is 1. Calendar places the
     * day inside the current week. For example, asked on a Wednesday at 10:00, Monday 08:30 is
     * already past and becomes next Monday, while Friday stays this Friday.
     */
    private static long GetSetTime(int week, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.DAY_OF_WEEK, week + 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 00);
        long SysTime = System.currentTimeMillis();//系统毫秒数
        long selectTime = calendar.getTimeInMillis();
        // A moment already past moves one week ahead, so the result is never earlier than now.
        if (SysTime > selectTime) {
            selectTime += 24 * 1000 * 3600 * 7;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss：SSS");//注意月份是MM
        String str = sdf.format(SysTime);
        String str1 = sdf.format(selectTime);
        AlinkApp.BLog("str>>>>" + str);
        AlinkApp.BLog("str1>>>>" + str1);
        return selectTime;
    }

    /**
     * Arms one exact RTC_WAKEUP alarm at editData that restarts this service with the scene, the
     * mesh string and the bean JSON. The request code times tells the PendingIntents apart.
     * Android matches them on request code and intent target, not on extras, so arming a code
     * again replaces the earlier alarm, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private static void OneTime(long editData, int sence, String mesh, Context context, int times, TimeSenceBean bean) {
        Intent i = new Intent(context, LongRunningService.class);
        i.putExtra("sence", sence);
        i.putExtra("mesh", mesh);
        i.putExtra("cancel", true);
        i.putExtra("timeSenceBean", GsonUtils.toJson(bean));
        PendingIntent pi = PendingIntent.getService(context, times, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        manager.setExact(AlarmManager.RTC_WAKEUP, editData, pi);
    }

    /**
     * Cancels the alarms of item id for each point's minute of the day (hour * 60 + minute) in xs,
     * on every day flagged in dayObj. The codes must follow the same formula as SendSever.
     */
    public static void Remove(String mesh, int id, List<Integer> xs, MyDateTime dayObj, Context context) {
        // Codes are collected for every point and flagged day first and then cancelled one by one;
        // an empty xs or a dayObj with no flag set cancels nothing.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < xs.size(); i++) {
            if (dayObj.isSun() == 1) {
                // This is the same sum as in SendSever, with id used as itemId and xs.get(i) used
                // as the minute of the day.
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 1;
                list.add(code);
            }
            if (dayObj.isMon() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 2;
                list.add(code);
            }
            if (dayObj.isTus() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 3;
                list.add(code);
            }
            if (dayObj.isWed() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 4;
                list.add(code);
            }
            if (dayObj.isThr() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 5;
                list.add(code);
            }
            if (dayObj.isFri() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 6;
                list.add(code);
            }
            if (dayObj.isSat() == 1) {
                int i1 = id * 1440 * 8 + Integer.valueOf(mesh);
                int code = xs.get(i) * 8 + i1 + 7;
                list.add(code);
            }
        }
        AlinkApp.BLog("list>>" + GsonUtils.toJson(list));
        for (int i = 0; i < list.size(); i++) {
            // An intent with the same target class is enough, because extras play no part in
            // matching, so getService finds the PendingIntent armed under that code. If no alarm
            // was armed under a code, cancel has nothing to remove.
            Intent intent = new Intent(context, LongRunningService.class);
            intent.putExtra("cancel", false);
            PendingIntent pi = PendingIntent.getService(context, list.get(i), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            manager.cancel(pi);
        }
    }


    /**
     * Created with the service instance, so it posts to the thread that constructs the service,
     * normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Repeats the mesh-id split and mesh login from onStartCommand, using the current mesh_id.
     */
    Runnable runnable1 = new Runnable() {
        public void run() {
            String id = null;
            String password = null;
            if (mesh_id.length() == 5) {
                id = mesh_id.substring(0, 1);
                password = mesh_id.substring(1, 5);
            } else if (mesh_id.length() == 6) {
                id = mesh_id.substring(0, 2);
                password = mesh_id.substring(2, 6);
            } else if (mesh_id.length() == 7) {
                id = mesh_id.substring(0, 3);
                password = mesh_id.substring(3, 7);
            } else if (mesh_id.length() == 8) {
                id = mesh_id.substring(0, 4);
                password = mesh_id.substring(4, 8);
            }
            byte[] homeid = BleUtil.int2byte(Integer.parseInt(id));
            byte[] pwd = password.getBytes();
            MeshService.getInstance().API_set_mesh_info(homeid, pwd, (byte) 0x92);
        }
    };

    /**
     * Plays the current sence as a scene on the broadcast address, like the default branch of
     * onStartCommand.
     */
    Runnable runnable2 = new Runnable() {
        public void run() {
            BleUtil.API_CMD_scene_play(broadcastAddr, (byte) sence);
            AlinkApp.BLog(">>>>>>>>>>>启动>>>>>>>>>");
        }
    };


    /**
     * 获取双色灯的x,y值，并保存在本地
     */
    private Runnable getXYlight = new Runnable() {
        public void run() {
            // Preference keys are prefixed with the mesh name stored under "mesh", or with an
            // empty string if none is stored.
            String meshName = FileSpUtils.getInstance(LongRunningService.this).getStrRecordFromSP("mesh", "");
            try {
                // Walks MeshService's device list. Any exception ends the pass at that device with
                // nothing logged, so the devices after it are not processed.
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    // Reads the stored "x&y" string under the first ten hex characters (five
                    // bytes) of the device's virtual address; a device with no entry yields
                    // "10&10".
                    String xydata = SpUtil.getString(LongRunningService.this, BleUtil.bytesToHexString(((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getvAddr()).substring(0, 10), "10&10");
                    if (xydata.contains("&")) {
                        String[] myInfo = xydata.split("&");
                        // An x other than "50" is saved as the device's x and its xoff is set to
                        // "55"; an x of "50" only sets xoff to "50" and leaves the saved x
                        // unchanged. For example "30&50" stores x = 30, xoff = 55 and yoff = 50
                        // and leaves y alone, while the default "10&10" stores 10 for x and y and
                        // 55 for both off keys.
                        if (!"50".equals(myInfo[0])) {
                            SpUtil.putString(LongRunningService.this, meshName + "x" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), myInfo[0]);
                            SpUtil.putString(LongRunningService.this, meshName + "xoff" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), "55");
                        } else {
                            SpUtil.putString(LongRunningService.this, meshName + "xoff" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), myInfo[0]);
                        }
                        // The y value follows the same rule under the y and yoff keys.
                        if (!"50".equals(myInfo[1])) {
                            SpUtil.putString(LongRunningService.this, meshName + "y" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), myInfo[1]);
                            SpUtil.putString(LongRunningService.this, meshName + "yoff" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), "55");
                        } else {
                            SpUtil.putString(LongRunningService.this, meshName + "yoff" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), myInfo[1]);
                        }
                        AlinkApp.DLog(">>>>myInfo>>" + GsonUtils.toJson(myInfo));
                    }
                }
            } catch (Exception e) {

            }
        }
    };
}
