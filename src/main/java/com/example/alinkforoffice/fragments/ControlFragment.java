/*
 * Runs the device control page: tabs switch between a box control view and two X/Y wheel controls,
 * and two buttons save or clear a lighting scene. Either button sets scene_model and posts message
 * 1 to handler from a short background thread. The handler rebuilds the scene dialog through
 * initDialog, using the scene list stored for meshName, and shows it. Tapping a scene item records
 * scenePosition. Confirming sends a BleUtil set or unset command for scene number scenePosition +
 * 1 and updates the stored scene data. meshName is read in onCreateView, so it must run before any
 * dialog is built.
 */
package com.example.alinkforoffice.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.Constant;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.adapter.MySceneRcycAdapter;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;
import com.example.alinkforoffice.timeline.activity.TimeLineActivity;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.views.BluetoothControlView;
import com.example.alinkforoffice.views.ControlNumView;

import java.util.List;

/**
 * Control page: box control view, X/Y wheel controls and scene save/clear buttons.
 */

public class ControlFragment extends Fragment implements View.OnClickListener, MySceneItemClickListener,
        MySceneItemLongClickListener {

    /**
     * Horizontal scene list inside the dialog view; initDialog replaces it each time a dialog is
     * built.
     */
    private RecyclerView mRecyclerView;
    /**
     * Mesh key for reading and updating scenes through FileSpUtils; read once per view creation
     * and defaults to an empty string.
     */
    private String meshName;
    private int clickPosition;
    /**
     * Index of the scene picked in the dialog, or -1 when nothing is picked; the confirm button
     * acts only when it is 0 or more.
     */
    private int scenePosition = -1;
    /**
     * Four 0xff bytes passed as the address to both the set and unset scene commands; static, so
     * every instance shares the same array.
     */
    private static byte[] broadcastAddr = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

    /**
     * Central box control, started and given its initial selection in initView.
     */
    private BluetoothControlView gBluetoothControlView;
    private RelativeLayout control_re;
    /**
     * Tab header for the X/Y wheel page; control_re is the matching header for the box control
     * page.
     */
    private RelativeLayout num_re;
    private TextView control_text;
    private TextView num_text;
    private TextView tv_timeLine;

    /**
     * Underline images for the two tabs; every tab state in initView hides both.
     */
    private ImageView control_heng;
    private ImageView num_heng;

    // 圆饶滚轮控制
    private ControlNumView control_x_view;
    private ControlNumView control_y_view;

    /**
     * Container of the box control; exactly one of it and control_xy_view_bg is visible at a time.
     */
    private LinearLayout controlView_bg;
    private RelativeLayout control_xy_view_bg;

    // 场景按钮
    private ImageButton ib_save;
    private ImageButton ib_delete;

    /**
     * scene_save dialog  场景保存对话框，并在内部实现保存场景逻辑
     */
    private View save_view;
    /**
     * Recreated by every initDialog call; onSceneItemClick uses it, so item clicks can only arrive
     * after a dialog exists.
     */
    private MySceneRcycAdapter adapter_scene;
    private TextView savescene_title;
    /**
     * Scene list read when the dialog is built; the clear action reads the selected item's current
     * name from it.
     */
    private List<SceneBean> scene_list;
    // 1: save scene 2: clear scene
    private int scene_model = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        meshName = FileSpUtils.getInstance(getActivity()).getStrRecordFromSP("mesh", "");
       // Seeds "sceneid" with 0 only when nothing is stored (read as -1); any value already stored
       // is kept.
       if( FileSpUtils.getInstance(getActivity()).getIntRecordFromSP("sceneid",-1)==-1) {
            FileSpUtils.getInstance(getActivity()).commitSp("sceneid", 0);
        }
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds a fresh dialog view for every dialog, because an inflated View can have only one
     * parent and the previous dialog still holds the old save_view.
     */
    private void initDialog() {

        save_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scene_save, null);
        savescene_title = (TextView) save_view.findViewById(R.id.savescene_title);
        mRecyclerView = (RecyclerView) save_view.findViewById(R.id.recyclerView_control_scene);

        PhoneUtils phoneUtils = PhoneUtils.getInstance(getContext());
        // Fixes the list height at 250 units scaled by get1920WScale, filling the dialog width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(250));

        mRecyclerView.setLayoutParams(params);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Reloads the scenes on each build, so the dialog reflects changes made by the previous
        // confirm.
        scene_list = FileSpUtils.getInstance(getActivity()).getSceneInfo(meshName);
        adapter_scene = new MySceneRcycAdapter(getContext());
        adapter_scene.setDatas(scene_list);
        mRecyclerView.setAdapter(adapter_scene);
        // Routes item clicks back to this fragment, where onSceneItemClick stores the chosen
        // index.
        adapter_scene.setSceneOnItemClickListener(this);
        adapter_scene.setSceneOnItemLongClickListener(this);
    }

    /**
     * Binds and sizes the views, wires the tab headers and buttons, and sets the box control tab
     * as the initial state.
     */
    private void initView(View view) {
        PhoneUtils phoneUtils = PhoneUtils.getInstance(getContext());
        control_xy_view_bg = (RelativeLayout) view.findViewById(R.id.control_xy_view_bg);
        controlView_bg = (LinearLayout) view.findViewById(R.id.controlView_bg);
        // 中间box控制
        gBluetoothControlView = (BluetoothControlView) view.findViewById(R.id.BluetoothhomeControlView_con);
        // Starts the central control view and sets its initial selection before any tab is shown.
        gBluetoothControlView.startUI(true);
        gBluetoothControlView.intSeletControl(11);

        // 场景保存按钮
        ib_save = (ImageButton) view.findViewById(R.id.ib_savescene);
        // Save and delete buttons share the same scaled size; the delete button gets an extra top
        // margin to sit below the save button.
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(243),phoneUtils.get1920WScale(62));
        ib_save.setLayoutParams(p2);
        ib_save.setOnClickListener(this);
        ib_delete = (ImageButton) view.findViewById(R.id.ib_deletescene);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(243),phoneUtils.get1920WScale(62));
        p3.topMargin = phoneUtils.get1920WScale(40);
        ib_delete.setLayoutParams(p3);
        ib_delete.setOnClickListener(this);

        // 控制、色盘切换
        RelativeLayout control_text_re = (RelativeLayout) view.findViewById(R.id.control_text_re);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p1.topMargin = phoneUtils.get1920WScale(10);
        control_text_re.setLayoutParams(p1);

        LinearLayout control_lin = (LinearLayout) view.findViewById(R.id.control_lin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(550));
        params.leftMargin = phoneUtils.get1920WScale(20);
        params.topMargin = phoneUtils.get1920WScale(20);
        control_lin.setLayoutParams(params);

        // Opens TimeLineActivity as a separate screen; no result comes back to this fragment.
        tv_timeLine = (TextView) view.findViewById(R.id.tv_timeLine);
        tv_timeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TimeLineActivity.class);
                startActivity(intent);
            }
        });

        control_re = (RelativeLayout) view.findViewById(R.id.control_re);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = phoneUtils.get1920WScale(15);
        control_re.setLayoutParams(params1);

        num_re = (RelativeLayout) view.findViewById(R.id.num_re);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = phoneUtils.get1920WScale(160);
        num_re.setLayoutParams(params2);

        control_text = (TextView) view.findViewById(R.id.control_text);
        control_text.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        num_text = (TextView) view.findViewById(R.id.num_text);
        num_text.setTextSize(phoneUtils.get1920ScaleTextSize(35));

        control_heng = (ImageView) view.findViewById(R.id.control_heng);
        num_heng = (ImageView) view.findViewById(R.id.num_heng);

        // 初始化
        control_x_view = (ControlNumView) view.findViewById(R.id.control_x_view);
        control_y_view = (ControlNumView) view.findViewById(R.id.control_y_view);

        RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(260));
        paramsx.topMargin = phoneUtils.get1920WScale(0);
        control_x_view.setLayoutParams(paramsx);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(260));
        params3.topMargin = phoneUtils.get1920WScale(300);
        control_y_view.setLayoutParams(params3);
        // Resets the shared static Constant.countNum each time the view is created, before the two
        // wheels are initialised.
        Constant.countNum = 0;
        control_x_view.GetData("X", R.drawable.alink_x, 50);
        control_y_view.GetData("Y", R.drawable.alink_y, 50);

        // Box control tab: highlights its own label, whitens the other, shows controlView_bg and
        // hides the X/Y wheels.
        control_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control_text.setTextColor(ContextCompat.getColor(getContext(), R.color.setheng));
                num_text.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
                control_heng.setVisibility(View.GONE);
                num_heng.setVisibility(View.GONE);
                controlView_bg.setVisibility(View.VISIBLE);
                control_xy_view_bg.setVisibility(View.GONE);
            }
        });

        // X/Y tab: the mirror of the box control tab, showing control_xy_view_bg and hiding
        // controlView_bg.
        num_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num_text.setTextColor(ContextCompat.getColor(getContext(), R.color.setheng));
                control_text.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
                num_heng.setVisibility(View.GONE);
                control_heng.setVisibility(View.GONE);
                controlView_bg.setVisibility(View.GONE);
                control_xy_view_bg.setVisibility(View.VISIBLE);
            }
        });
        // 初始化默认显示
        control_text.setTextColor(ContextCompat.getColor(getContext(), R.color.setheng));
        num_text.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
        control_heng.setVisibility(View.GONE);
        num_heng.setVisibility(View.GONE);
        controlView_bg.setVisibility(View.VISIBLE);
        control_xy_view_bg.setVisibility(View.GONE);

        LinearLayout botton_button = (LinearLayout) view.findViewById(R.id.botton_button);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.topMargin = phoneUtils.get1920WScale(30);
        params4.gravity = Gravity.CENTER_HORIZONTAL;
        botton_button.setLayoutParams(params4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_savescene:
                Log.e("ControlFragment", " clickPosition:" + clickPosition + "scenePosition:" + scenePosition);
                scene_model = 1;
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    }
                }.start();
                break;

            case R.id.ib_deletescene:
                scene_model = 2;
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message 1 is the only one
     * acted on.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    initDialog();
                    // Clears any selection left from an earlier dialog, so confirming without
                    // tapping an item does nothing.
                    scenePosition = -1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builder.setView(save_view);
                    // scene_model is always 1 or 2 here, because only the two buttons post message
                    // 1, and each sets it first.
                    switch (scene_model) {
                        case 1:
                            savescene_title.setText("保存场景");
                            break;
                        case 2:
                            savescene_title.setText("清除场景");
                            break;
                    }
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing to do when no scene has been selected
                            if (scenePosition >= 0) {
                                switch (scene_model) {
                                    case 1:
                                        // The scene number on the wire is the list index plus one,
                                        // e.g. index 2 sends scene 3; the stored scene id is set
                                        // to the index itself.
                                        BleUtil.API_CMD_set_scene(broadcastAddr, (byte) (scenePosition + 1));
                                        FileSpUtils.getInstance(getActivity()).updateSceneID(meshName, scenePosition, scenePosition);
                                        break;
                                    case 2:
                                        // Clearing passes the default name built from the index
                                        // (index 0 gives "场景1") together with the item's current
                                        // name, sends the unset command, then stores -1 as its
                                        // scene id.
                                        FileSpUtils.getInstance(getActivity()).updateSceneName(meshName, "场景" + (scenePosition + 1), scene_list.get(scenePosition).getName());
                                        BleUtil.API_CMD_unset_scene(broadcastAddr, (byte) (scenePosition + 1));
                                        FileSpUtils.getInstance(getActivity()).updateSceneID(meshName, scenePosition, -1);
                                        break;
                                }
                            }
                            // Dismisses only when confirm is pressed; the cancel button's null
                            // listener relies on the dialog's own dismissal.
                            dialog.dismiss();
                            // Cancel has a null listener; the next dialog starts with no
                            // selection.
                            scenePosition = -1;
                        }
                    });
                    builder.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSceneItemLongClick(View view, int postion) {

    }

    public void upDataFrg(int position, Context context, String meshName) {

    }

    public void upDataConFrg(int scenePosition, int position, Context context, String meshName) {

    }


    /**
     * Highlights the tapped item through the adapter and stores its index; a later tap replaces
     * the earlier choice before confirm.
     */
    @Override
    public void onSceneItemClick(View view, int postion) {
        adapter_scene.setPosition(postion);
        scenePosition = postion;
    }

}
