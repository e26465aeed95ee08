/*
 * Shows a timeline list hosted in a ZwgcListDataFragment, under a header bar that holds a back
 * icon, the current Wi-Fi name and an upload button. onCreate styles the window, registers with
 * EventBus, sizes the views, adds the fragment and registers a receiver for time broadcasts, in
 * that order. onResume reads the Wi-Fi connection and stores the DHCP server address in
 * HilinkTcpClient.ServerIP. Uploading reads the stored JSON list, picks the single entry marked
 * with itemSet 1 and sends it through NetLogic. EventBus events and minute ticks are forwarded to
 * the fragment, and onDestroy unregisters both the EventBus subscription and the receiver.
 */
package com.example.alinkforoffice.zwgc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.hilink.HilinkTcpClient;
import com.example.alinkforoffice.hilink.bean.HiLinkRecvSuccessEvent;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.ui.utils.NetLogic;
import com.example.alinkforoffice.ui.utils.NetRequest;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.zwgc.fragment.ZwgcListDataFragment;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;
import com.google.gson.reflect.TypeToken;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * @Desp:时间轴列表页面
 */
public class ZwgcTimeHomeActivity extends FragmentActivity {

    /* 标题头设置布局相关 */
    private RelativeLayout zwgc_home_set_bg, zwgc_home_set_back_bg;
    private ImageView     zwgc_home_set_back;
    private TextView      zwgc_home_set_title, wifi_info;

    private LinearLayout wifi_bg;
    private ImageView    wifi_set_img;
    private TextView     zwgc_home_update;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * When run, it closes the loading dialog and shows two toasts;
     * onEventMainThread(HiLinkRecvSuccessEvent) removes it from the handler so a pending run is
     * cancelled once a success event arrives.
     */
    private Runnable timeout_runnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismissLoadingDialog();
            Toast.makeText(getApplication(), ZwgcTimeHomeActivity.this.getString(R.string.service_error16),
                    Toast.LENGTH_SHORT).show();
            AlinkApp.showToast("C2000 upload error");
        }
    };

    /* 视图主体相关参数 */
    private FragmentManager       manager;
    private FragmentTransaction   transaction;
    private ZwgcListDataFragment timeLineFragment;
    private FrameLayout          fl_timeLine_list;

    private PhoneUtils phoneUtils;

    private DhcpInfo dhcpInfo;

    private WifiInfo wifiInfo;

    private TimeChangeReceiver timeChangeReceiver;
    private IntentFilter       intentFilter;
    private WifiManager my_wifiManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The conditional always yields null: a non-null bundle maps to null, and a null bundle is
        // passed through. So no saved state, including saved fragments, is restored, and initData
        // adds the one timeline fragment.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        // The status and navigation bar styling uses Window methods that exist only from Lollipop,
        // so older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_zwgc_time_home);
        phoneUtils = PhoneUtils.getInstance(this);
        EventBus.getDefault().register(this);
        my_wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        initView();
        initLayout();
        initData();
        initClick();
        initTimerControl();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reading the Wi-Fi info on each resume keeps the SSID label and HilinkTcpClient.ServerIP
        // current, for example after the user returns from the Wi-Fi settings screen that
        // wifi_set_img opens.
        dhcpInfo = my_wifiManager.getDhcpInfo();
        wifiInfo = my_wifiManager.getConnectionInfo();
        Log.e("wjk", ">>>>>>>>>>>>" + wifiInfo.getSSID());
        // getSSID wraps the name in double quotes, so they are stripped before display.
        wifi_info.setText("" + (wifiInfo.getSSID()).replace("\"", ""));
        String ip = intToIp(dhcpInfo.serverAddress);
        HilinkTcpClient.ServerIP = ip;
    }

    private String intToIp(int i) {

        // Masking each shifted value with 0xFF removes sign extension, so an octet of 128 or more
        // in the top byte still prints as 0 to 255.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    private void initView() {
        zwgc_home_set_bg = (RelativeLayout) findViewById(R.id.zwgc_home_set_bg);
        zwgc_home_set_back_bg = (RelativeLayout) findViewById(R.id.zwgc_home_set_back_bg);
        zwgc_home_set_back = (ImageView) findViewById(R.id.zwgc_home_set_back);
        zwgc_home_set_title = (TextView) findViewById(R.id.zwgc_home_set_title);

        wifi_bg = (LinearLayout) findViewById(R.id.wifi_bg);
        wifi_info = (TextView) findViewById(R.id.wifi_info);
        wifi_set_img = (ImageView) findViewById(R.id.wifi_set_img);
        zwgc_home_update = (TextView) findViewById(R.id.zwgc_home_update);

        fl_timeLine_list = (FrameLayout) findViewById(R.id.fl_timeLine_list);
    }


    /**
     * Every pixel size goes through phoneUtils.get1920WScale, and every text size through
     * get1920ScaleTextSize, so all dimensions come from the fixed numbers written here.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams top_bg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(120));
        zwgc_home_set_bg.setLayoutParams(top_bg);

        RelativeLayout.LayoutParams back_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120),
                phoneUtils.get1920WScale(72));
        back_bg.leftMargin = phoneUtils.get1920WScale(5);
        zwgc_home_set_back_bg.setLayoutParams(back_bg);

        RelativeLayout.LayoutParams top_back = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(67),
                phoneUtils.get1920WScale(60));
        top_back.addRule(RelativeLayout.CENTER_IN_PARENT);
        zwgc_home_set_back.setLayoutParams(top_back);

        RelativeLayout.LayoutParams top_title = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        top_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        zwgc_home_set_title.setLayoutParams(top_title);
        zwgc_home_set_title.setBackgroundResource(R.color.transparent);
        zwgc_home_set_title.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        zwgc_home_set_title.setTextSize(phoneUtils.get1920ScaleTextSize(51));
        zwgc_home_set_title.setText("Cycle Management");//循环管理

        RelativeLayout.LayoutParams i_bg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(70));
        i_bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        i_bg.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin of 230 keeps the Wi-Fi block left of the upload button, which sits 80
        // from the right and is 115 wide (80 + 115 = 195), leaving a gap of 35.
        i_bg.rightMargin = phoneUtils.get1920WScale(230);
        wifi_bg.setLayoutParams(i_bg);
        wifi_bg.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams img = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(62),
                phoneUtils.get1920WScale(59));
        wifi_set_img.setLayoutParams(img);
        wifi_set_img.setBackgroundResource(R.drawable.shezhewangluo);

        LinearLayout.LayoutParams info = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        info.leftMargin = phoneUtils.get1920WScale(20);
        wifi_info.setLayoutParams(info);
        wifi_info.setBackgroundResource(R.color.transparent);
        wifi_info.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        wifi_info.setTextSize(phoneUtils.get1920ScaleTextSize(32));
        wifi_info.setText("");


        RelativeLayout.LayoutParams update = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(115), phoneUtils.get1920WScale(50));
        update.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        update.addRule(RelativeLayout.CENTER_VERTICAL);
        update.rightMargin = phoneUtils.get1920WScale(80);
        zwgc_home_update.setLayoutParams(update);
        zwgc_home_update.setBackgroundResource(R.drawable.upload_btn);


        RelativeLayout.LayoutParams timeLine_list = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeLine_list.topMargin = phoneUtils.get1920WScale(120);
        fl_timeLine_list.setLayoutParams(timeLine_list);
    }

    /**
     * The upload button is made visible here, and the fragment is added under the tag "timeLine".
     * timeLineFragment must be set before any minute tick or TimeLineDataObj event reaches this
     * activity, because both call into it.
     */
    private void initData() {
        zwgc_home_update.setVisibility(View.VISIBLE);

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        timeLineFragment = new ZwgcListDataFragment();
        transaction.add(R.id.fl_timeLine_list, timeLineFragment, "timeLine");
        transaction.commit();
    }

    private void initClick() {
        zwgc_home_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        zwgc_home_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLoadTimeData();
            }
        });

        wifi_set_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });
    }

    /**
     * The list is read from SpUtil key "ZWGC_LIST_DATA" as JSON. An empty string or an empty list
     * shows "no data". A parse failure is only printed, with no toast.
     */
    private void upLoadTimeData() {
        String data = SpUtil.getString(this, "ZWGC_LIST_DATA", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                List<TimeLineDataObj> localList = (List<TimeLineDataObj>) GsonUtils.loadAs(data,
                        new TypeToken<List<TimeLineDataObj>>() {
                }.getType());
                if (localList.size() > 0) {
                    int totalapplynum = 0;
                    int apply = 0;
                    boolean isadd = false;

                    // apply keeps the index of the first entry with itemSet 1, and totalapplynum
                    // counts all such entries. For example, flags [0,1,0] give a count of 1 and
                    // apply 1, so entry 1 is uploaded; flags [1,0,1] give a count of 2, which
                    // shows "just select one".
                    for (int i = 0; i < localList.size(); i++) {
                        if (localList.get(i).getItemSet() == 1) {
                            if (!isadd) {
                                apply = i;
                            }
                            isadd = true;
                            totalapplynum++;
                        }
                    }
                    if (totalapplynum == 0) {
                        AlinkApp.showToast("select one cycle");
                    } else if (totalapplynum == 1) {
                        AlinkApp.showToast("upload...");
                        Log.e("wjkupload", "上传>>>>>>>>>>>>>>>>>" + GsonUtils.toJson(localList.get(apply)));
                        uploadDataToServer(GsonUtils.toJson(localList.get(apply)));
                    } else {
                        AlinkApp.showToast("just select one");
                    }
                } else {
                    AlinkApp.showToast("no data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlinkApp.showToast("no data");
        }
    }

    /**
     * The item is sent as the JSON of one TimeLineDataObj. Both callbacks only log and show a
     * toast and leave the stored list unchanged.
     */
    private void uploadDataToServer(String item) {
        NetLogic.sendDataToZWGC(this, item, new NetRequest.DataCallBack() {
            @Override
            public void rqSuccess(String result) {
                Log.e("wjk", "rqSuccess>>>>>>>>>>>>>" + result);
                AlinkApp.showToast("upload ok");
            }

            @Override
            public void rqFailure(String e) {
                Log.e("wjk", "rqFailure>>>>>>>>>>>>>" + e);
                AlinkApp.showToast("upload error");
            }
        });
    }


    /**
     * A success event cancels the pending timeout so its error toasts do not follow the success
     * toast, then closes the loading dialog.
     */
    public void onEventMainThread(HiLinkRecvSuccessEvent event) {
        handler.removeCallbacks(timeout_runnable);
        LoadingDialog.dismissLoadingDialog();
        AlinkApp.showToast("C2000 upload ok");
    }


    /**
     * Delivered on the main thread, so the fragment's list can be updated directly from here.
     */
    public void onEventMainThread(final TimeLineDataObj dataObj) {
        timeLineFragment.updateDataList(dataObj);
    }

    /**
     * TIME_TICK is a system broadcast sent once a minute that can be received only through a
     * receiver registered at runtime, which is why it is registered here rather than in a
     * manifest.
     */
    private void initTimerControl() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_SET");
        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);
    }

    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the minute tick acts, by calling timeLineFragment.timerControl. Time-zone
            // changes and manual clock changes are matched but ignored.
            switch (intent.getAction()) {
                case "android.intent.action.TIME_TICK":
                    timeLineFragment.timerControl();
                    break;
                case "android.intent.action.TIMEZONE_CHANGED":
                    break;
                case "android.intent.action.TIME_SET":
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check skips unregistering when initTimerControl did not run, because
        // unregisterReceiver throws for a receiver that was never registered.
        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
        }
    }
}
