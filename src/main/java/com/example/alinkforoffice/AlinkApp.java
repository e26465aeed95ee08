/*
 * Application subclass that, at process start, stores itself and its application context in static
 * fields, initializes Realm, builds the timeline presenter and the timer repeat manager, and
 * installs a main-thread toast handler. Static helpers then serve the app: showToast posts a
 * message that ShowToastHandler turns into one reused Toast, the log helpers write at error level
 * under fixed tags, and the scale helpers forward to the shared PhoneUtils. These statics are only
 * filled in once onCreate has run.
 */
package com.example.alinkforoffice;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.alinkforoffice.timeline.ApplicationTimelinePresenter;
import com.example.alinkforoffice.timeline.LightTimerRepeatManger;
import com.example.alinkforoffice.utils.PhoneUtils;

import io.realm.Realm;

public class AlinkApp extends Application {

    private static Context context;
    private static AlinkApp alinkInstance;
    /**
     * Starts as a plain Handler, whose default handling ignores messages; onCreate replaces it
     * with a ShowToastHandler, so toasts requested before then are not shown.
     */
    private static Handler handler = new Handler();
    public static boolean IS_BLE_OK = false;
    private static Toast mtoast;
    private static PhoneUtils phoneUtils;
    private LightTimerRepeatManger lightTimerRepeatManger;
    private ApplicationTimelinePresenter appTimelinePresenter;


    /**
     * Turns messages with what 1010101 into toasts: obj gives the text and arg1 the duration.
     */
    static class ShowToastHandler extends Handler {
        private Context context;

        public ShowToastHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1010101:
                    // A null obj shows nothing; any other object is shown through its toString.
                    if (msg.obj != null) {
                        String info = msg.obj.toString();
                        if (msg.arg1 == 0) {
                            // The duration is fixed when the Toast is first made; after that only
                            // the text changes, so if the first call used arg1 0, later long
                            // requests still get the short duration.
                            if (mtoast == null) {
                                mtoast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
                            } else {
                                mtoast.setText(info);
                            }
                        } else {
                            if (mtoast == null) {
                                mtoast = Toast.makeText(context, info, Toast.LENGTH_LONG);
                            } else {
                                mtoast.setText(info);
                            }
                        }
                        mtoast.show();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取当前实例对象
     */
    public static AlinkApp getInstance() {
        return alinkInstance;
    }

    public ApplicationTimelinePresenter getAppTimelinePresenter() {
        return appTimelinePresenter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alinkInstance = this;
        context = getApplicationContext();

        // phoneUtils must be set here before any scale helper below is called, or they throw
        // NullPointerException.
        phoneUtils = PhoneUtils.getInstance(this);
        Realm.init(AlinkApp.this);

        appTimelinePresenter = new ApplicationTimelinePresenter(context);
        appTimelinePresenter.initTimelineHandleFromPresenter(context);

        appTimelinePresenter = new ApplicationTimelinePresenter(context);
        appTimelinePresenter.initTimelineHandleFromPresenter(context);
        initAlarmRingTimerModuleUpdate();
        alinkInstance = this;
        //handler消息处理
        handler = new ShowToastHandler(alinkInstance);

    }

    public static Context getContext() {
        return context;
    }

    /**
     * 初始化设备定时器模块，主要用于更新设备定时历史的数据操作
     */
    private void initAlarmRingTimerModuleUpdate() {
        // Relies on context having been set earlier in onCreate.
        lightTimerRepeatManger = new LightTimerRepeatManger(AlinkApp.getContext());
        lightTimerRepeatManger.runTimerRepeatUpdate(1, 0);
    }


    public static void showToast(String info) {
        showToast(info, 0);
    }

    public static void showToast(String info, int toastTime) {
        // toastTime goes into arg1 (0 short, anything else long) and info into obj.
        handler.sendMessage(handler.obtainMessage(1010101, toastTime, 0, info));
    }


    public static void GetMessage(String msg) {

    }

    /**
     * Logs the message twice around the arrow, e.g. Log("x") writes "x>>>>>>>>>>:x"; the lettered
     * helpers through GLog do the same under their own tags.
     */
    public static void Log(Object msg) {
        {
            Log.e("applog", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void ALog(Object msg) {
        {
            Log.e("applogtime", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void BLog(Object msg) {
        {
            Log.e("applogline", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void CLog(Object msg) {
        {
            Log.e("applogview", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void DLog(Object msg) {
        {
            Log.e("applogXY", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void ELog(Object msg) {
        {
            Log.e("applogtl", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void FLog(Object msg) {
        {
            Log.e("applogfal", msg + ">>>>>>>>>>:" + msg);

        }
    }

    public static void GLog(Object msg) {
        {
            Log.e("applogplay", msg + ">>>>>>>>>>:" + msg);

        }
    }

    /**
     * Unlike the helpers above, writes the message once.
     */
    public static void HLog(Object msg) {
        {
            Log.e("applogh", msg + "");

        }
    }

    public static void ILog(Object msg) {
        {
            Log.e("applogi", msg + "");

        }
    }

    public static void JLog(Object msg) {
        {
            Log.e("applogj", msg + "");

        }
    }


    /**
     * Forwards to the PhoneUtils set in onCreate, as do the two methods below.
     */
    public static int get1080WScale(int px) {
        return phoneUtils.get1080WScale(px);
    }

    public static int get1920WScale(int px) {
        return phoneUtils.get1920WScale(px);
    }

    public static int get1920ScaleTextSize(int sp) {
        return phoneUtils.get1920ScaleTextSize(sp);
    }
}
