/*
 * Shows the timeline screen: it hosts a TimelineHomeFragment under a scaled header, binds
 * MeshService while alive, and on each resume sets HilinkTcpClient.ServerIP from the Wi-Fi DHCP
 * server address. The sync button starts a stepped exchange driven by HiLinkRecvSuccessEvent:
 * sync_flag records the step, each success reply schedules the next send 8 seconds later on the
 * shared handler, and the fourth reply ends with a success toast. A 20-second timeout_runnable on
 * the same handler is re-armed after every send; if it fires it resets sync_flag, cancels pending
 * steps and shows a failure toast.
 */
package com.example.alinkforoffice.timeline.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.hilink.HilinkTcpClient;
import com.example.alinkforoffice.hilink.HilinkUtil;
import com.example.alinkforoffice.hilink.bean.HiLinkBean;
import com.example.alinkforoffice.hilink.bean.HiLinkRecvSuccessEvent;
import com.example.alinkforoffice.hilink.bean.MeshIdBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.timeline.fragment.TimelineHomeFragment;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

public class TimeLineActivity extends FragmentActivity {
    private RelativeLayout time_line_set_bg;
    private RelativeLayout time_line_set_back_bg;
    private ImageView time_line_set_back;
    private TextView time_line_set_title;

    private RelativeLayout time_line_update;
    private TextView time_line_update_text;

    private FragmentManager manager;
    private FragmentTransaction transaction;//Fragment事务
    private Fragment timeLineFragment;
    private FrameLayout fl_timeLine_list;

    private PhoneUtils phoneUtils;

    /**
     * Every delayed step and the timeout are posted on this one handler, which is what lets a
     * single removeCallbacksAndMessages call cancel them all.
     */
    private Handler handler=new Handler();
    /**
     * Bound in onCreate with BIND_AUTO_CREATE and unbound in onDestroy; its callbacks do nothing,
     * so the binding only keeps MeshService created while this screen exists.
     */
    private final ServiceConnection mMeshConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * 0 means no sync running, 1 means timeline data was sent, and 2, 3 and 4 mean the type 2,
     * type 4 and type 3 messages were sent.
     */
    private int sync_flag=0;

    // 同步超时：复位状态并提示失败
    private Runnable timeout_runnable =new Runnable() {
        @Override
        public void run() {
            sync_flag=0;
            // Clearing the whole handler also drops any step still waiting its 8 seconds, so no
            // further message goes out after a failure.
            handler.removeCallbacksAndMessages(null);
            LoadingDialog.dismissLoadingDialog();
            Toast.makeText(getApplication(), getString(R.string.service_error16), Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Counts every success event, in any state, and is only written to the log.
     */
    private int times=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches pass null, so previous fragments are never restored and the add in
        // initData yields the only TimelineHomeFragment.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_time_line);
        phoneUtils=PhoneUtils.getInstance(this);
        // Resets the stored TIME_SENCE_LIST string to empty each time this screen is created.
        SpUtil.putString(this,"TIME_SENCE_LIST","");
        Intent meshIntent = new Intent(this, MeshService.class);
        bindService(meshIntent, mMeshConnection, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);

        // The DHCP and connection info are read once here; onResume reuses this same dhcpInfo
        // snapshot rather than querying Wi-Fi again.
        my_wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        dhcpInfo = my_wifiManager.getDhcpInfo();
        wifiInfo = my_wifiManager.getConnectionInfo();
        initView();
        initLayout();
        initData();
        initClick();
    }
    private DhcpInfo dhcpInfo;
    private WifiInfo wifiInfo;
    private WifiManager my_wifiManager;
    @Override
    protected void onResume() {
        super.onResume();
        String ip=intToIp(dhcpInfo.serverAddress);
        HilinkTcpClient.ServerIP = ip;
        AlinkApp.showToast("IP:"+ip);
        AlinkApp.FLog(">>>>>>>>>>IP>>>>>>>>>>>>"+ip);
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    private void initView() {
        time_line_set_bg = (RelativeLayout) findViewById(R.id.time_line_set_bg);
        time_line_set_back_bg = (RelativeLayout) findViewById(R.id.time_line_set_back_bg);
        time_line_set_back = (ImageView) findViewById(R.id.time_line_set_back);
        time_line_set_title = (TextView) findViewById(R.id.time_line_set_title);
        time_line_update = (RelativeLayout) findViewById(R.id.time_line_update);
        time_line_update_text=(TextView)findViewById(R.id.time_line_update_text);
        fl_timeLine_list = (FrameLayout) findViewById(R.id.fl_timeLine_list);

    }

    private void initLayout() {
        // Sizes are given in design units and converted by phoneUtils.get1920WScale; the header is
        // 120 units tall.
        RelativeLayout.LayoutParams top_bg =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(120));
        time_line_set_bg.setLayoutParams(top_bg);

        RelativeLayout.LayoutParams back_bg =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120),phoneUtils.get1920WScale(72));
        back_bg.addRule(RelativeLayout.CENTER_VERTICAL);
        back_bg.leftMargin=phoneUtils.get1920WScale(5);
        time_line_set_back_bg.setLayoutParams(back_bg);

        RelativeLayout.LayoutParams top_back=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(67),phoneUtils.get1920WScale(60));
        top_back.addRule(RelativeLayout.CENTER_IN_PARENT);
        time_line_set_back.setLayoutParams(top_back);

        RelativeLayout.LayoutParams top_title =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        top_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        time_line_set_title.setLayoutParams(top_title);
        time_line_set_title.setBackgroundResource(R.color.transparent);
        time_line_set_title.setTextColor(ContextCompat.getColor(this,R.color.timeline_content));
        time_line_set_title.setTextSize(phoneUtils.get1920ScaleTextSize(51));
        time_line_set_title.setText(getString(R.string.timeline_manager));

        RelativeLayout.LayoutParams timeLine_list=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 120-unit top margin matches the header height so the fragment list starts just below
        // the header.
        timeLine_list.topMargin=phoneUtils.get1920WScale(120);
        fl_timeLine_list.setLayoutParams(timeLine_list);

        RelativeLayout.LayoutParams update=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120),phoneUtils.get1920WScale(70));
        update.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        update.addRule(RelativeLayout.CENTER_VERTICAL);
        update.rightMargin=phoneUtils.get1920WScale(80);
        time_line_update.setLayoutParams(update);
        // With user_indentity equal to 1 the sync button is hidden, so no sync can be started from
        // this screen.
        if(Constant_flag.user_indentity==1){
            time_line_update.setVisibility(View.GONE);

        }

        RelativeLayout.LayoutParams update_text=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        update_text.addRule(RelativeLayout.CENTER_IN_PARENT);
        time_line_update_text.setLayoutParams(update_text);
        time_line_update_text.setTextSize(phoneUtils.get1920ScaleTextSize(30));

    }

    private void initData() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        timeLineFragment = new TimelineHomeFragment();
        // The fragment is added under the tag "timeLine" into the frame sized by initLayout, so
        // initLayout must run first.
        transaction.add(R.id.fl_timeLine_list,timeLineFragment,"timeLine");
        transaction.commit();

    }

    private void initClick() {
        time_line_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the screen leaves with the slide-to-right
                // animation.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        time_line_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of the sync start: show the loading dialog, arm the 20-second timeout,
                // send the timeline data, then mark step 1 so the first success reply moves on to
                // the mesh id.
                LoadingDialog.showLoadingDialogDongle(TimeLineActivity.this);

                handler.postDelayed(timeout_runnable,20*1000);
                HilinkUtil.getTimelineDataAndSendToHilink(TimeLineActivity.this);

                sync_flag=1;

            }
        });

    }

    // 同步流程：每收到一次成功回执，延时后发送下一步数据（1 -> 2 -> 3 -> 4）
    public void onEventMainThread(HiLinkRecvSuccessEvent event) {
        times++;
        AlinkApp.FLog(">>>>>>>>>zou????"+times);
        if(sync_flag==2) {
            // These delayed steps are posted on handler, so a timeout or onDestroy cancels them.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HiLinkBean hiLinkBean3 = new HiLinkBean();
                    hiLinkBean3.setType(4);
                    HilinkUtil.sendDataToHilink(hiLinkBean3);
                    AlinkApp.FLog(">>>>>hiLinkBean2>>>" + GsonUtils.toJson(hiLinkBean3));

                    // Replaces the timeout armed for the previous step, giving the type 4 message
                    // its own 20 seconds.
                    handler.removeCallbacks(timeout_runnable);
                    handler.postDelayed(timeout_runnable,20*1000);
                    sync_flag = 3;
                }
            },8*1000);
        }else if(sync_flag==3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HiLinkBean hiLinkBean4 = new HiLinkBean();
                    hiLinkBean4.setType(3);
                    HilinkUtil.sendDataToHilink(hiLinkBean4);
                    AlinkApp.FLog(">>>>>hiLinkBean3>>>" + GsonUtils.toJson(hiLinkBean4));
                    sync_flag = 4;

                    handler.removeCallbacks(timeout_runnable);
                    handler.postDelayed(timeout_runnable,20*1000);
                }
            },8*1000);


        } else if(sync_flag==1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // meshId must already be stored as a decimal integer; with the "" default,
                    // nothing is sent and the pending timeout reports the failure.
                    String mesh_id= SpUtil.getString(TimeLineActivity.this,"meshId","");
                    if(mesh_id.isEmpty()){
                        return;
                    }
                    HiLinkBean hiLinkBean2 = new HiLinkBean();
                    hiLinkBean2.setType(2);
                    // Integer.parseInt throws on a non-numeric stored value, and no catch exists
                    // here, so a bad meshId string ends the app's main thread instead of reaching
                    // the timeout.
                    hiLinkBean2.setMeshIdBean(new MeshIdBean(Integer.parseInt(mesh_id)));

                    HilinkUtil.sendDataToHilink(hiLinkBean2);
                    AlinkApp.FLog(">>>>>hiLinkBean>>>" + GsonUtils.toJson(hiLinkBean2));
                    sync_flag = 2;

                    handler.removeCallbacks(timeout_runnable);
                    handler.postDelayed(timeout_runnable,20*1000);
                }
            }, 8 * 1000);
        }else if(sync_flag==4) {
            // sync_flag stays 4 after this branch, so until the next click sets it back to 1, any
            // further success event repeats the success toast.
            handler.removeCallbacks(timeout_runnable);
            LoadingDialog.dismissLoadingDialog();
            Toast.makeText(getApplication(), getString(R.string.service_ok17), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition after finish gives the back key the same slide animation as
        // the back icon.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback keeps delayed steps and the timeout from touching this
        // activity after it is destroyed; unregister and unbind mirror the register and bind done
        // in onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mMeshConnection != null) {
            unbindService(mMeshConnection);
        }
    }

    /**
     * Takes a string resource id and replaces the header title set in initLayout.
     */
    public void setTopTitle(int resource_id) {
        time_line_set_title.setText(resource_id);
    }
}
