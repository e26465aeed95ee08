/*
 * Shows the panel for editing one timeline point: a horizontal list of the scenes that are set,
 * all-off and all-on boxes, and hour, minute and half-day pickers. The chosen values go back to
 * the host through ActivityInterface. The constructor builds a TimeSenceStack and its
 * TimeModuleSceneAdapter from the stored scene list. setTimelineAddSenceFragmentData and GoneHour
 * or VisibleHour store the point's time, scene and status, and onCreateView reads them to trim the
 * list, place the pickers and re-select the stored scene. Taps on cells, boxes and pickers update
 * the shared fields sence_index, time, hour and minute, and the save and close buttons pass these
 * to saveSetSenceData.
 */
package com.example.alinkforoffice.timeline.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.PickerViewNew;
import com.example.alinkforoffice.timeline.Scene_Cell;
import com.example.alinkforoffice.timeline.TimeModuleSceneAdapter;
import com.example.alinkforoffice.timeline.TimeSenceStack;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.utils.TimeLineUtils;
import com.example.alinkforoffice.ui.Constant_String;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴 设置 场景 的界面
 *   控件: 场景列表、全关/全开按钮 和 时间选择
 */

public class TimelineAddSenceFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimeSenceStack.MyOnItemClick {

    /**
     * Host callbacks. The button handlers also cast this object to TimeLinePreviewFragment, so the
     * object passed in must be one.
     */
    private ActivityInterface myinterface;
    private View view;

    /**
     * The constructor links the adapter and the stack to each other. After getListData the stack
     * holds only cells whose isSet is above zero, so stack positions are not scene numbers.
     */
    private TimeModuleSceneAdapter adapter; //适配器
    private TimeSenceStack sceneStack; //堆
    private RelativeLayout timeline_scene_bg, timeline_set_scene_bg, timeline_set_btn_bg, timeline_picker_bg;
    private RelativeLayout timeline_sence_set_slide_btn;

    private TextView timeline_sence_title; //场景 title &界面 标题 ， 下面是界面底部列表
    private RecyclerView timeline_set_scene_recycler;
    private CheckBox allonCheckBox;
    private CheckBox alloffCheckBox;

    private TextView timeline_save_sence_btn_id;
    private TextView timeline_set_close_btn_id;
    private ImageView timeline_slide_btn,timeline_picker_view_img,view_1_top,view_1_bottom;
    private PickerViewNew timePV;
    private PickerViewNew hourPV;
    private PickerViewNew minutePV;
    private TextView detail_hour; //时
    private PhoneUtils phoneUtils;
    /**
     * Scene code sent on save. 1 to 20 is a scene number (a cell's getIndex() plus one), 21 is all
     * off and 22 is all on. It starts at 1.
     */
    private int sence_index = 1; //场景
    /**
     * Passed to saveSetSenceData unchanged. Nothing in this class sets it to anything but 0.
     */
    private int light_status = 0;
    /**
     * Half-day flag, 0 or 1. Message 1000002 syncs the half-day picker and its masks to it, and on
     * save a 1 with an hour below 12 adds 12 to the hour.
     */
    private int time = 0;
    /**
     * Hour 0 to 23 and minute 0 to 59, from the stored point or the pickers. A value of -1 leaves
     * that picker where it starts.
     */
    private int hour = 0;
    private int minute = 0;
    private List<SceneBean> sceneBean_list; //场景列表，接收来源
    /**
     * Keeps the list the stack returned in the constructor. Lookups by scene code use index code
     * minus one in this list, not in the filtered stack.
     */
    private List<Scene_Cell> senceCellList;// 装到 堆中 ，即当前界面的列表数据
    private List<Value> valueList = new ArrayList<>(); //时间点的列表


    /**
     * Scene code stored on the point being edited. It is -1 until data is set, and -1 or 0 mean no
     * stored scene, which makes the close button remove the point instead of saving it.
     */
    private int selectedSenceIndex = -1;
    /**
     * Read by initData. A value of 1 shows nowhour as fixed text in place of the hour picker, and
     * 0 shows the picker.
     */
    private int status; //时间设置 状态
    private int nowhour; //当前小时
    private int index; //真实下标
    private int timeIndex;

    /**
     * Set in initData once the recycler has its manager. It scrolls the list to the stored scene.
     */
    private RecyclerView.LayoutManager mLayoutManger;

    public TimelineAddSenceFragment() {
    }

    /**
     * onCreateView relies on the stack, adapter and interface built here, so the fragment has to
     * be made through this constructor.
     */
    @SuppressLint("ValidFragment")
    public TimelineAddSenceFragment(Context context, ActivityInterface myinterface) {
        this.myinterface = myinterface;

        sceneStack = new TimeSenceStack(this);
        senceCellList = sceneStack.getSceneData();
        sceneBean_list = TimeLineUtils.getSceneList(context);
        //数据初始化
        for (int i = 0; i < senceCellList.size(); i++) {
            senceCellList.get(i).setDefined(true);
            senceCellList.get(i).setIntroduction(sceneBean_list.get(i).getName());
            senceCellList.get(i).setIsSet(sceneBean_list.get(i).getScentid());
        }

        // The adapter draws from the stack, and the stack is handed the adapter back.
        adapter = new TimeModuleSceneAdapter(context, sceneStack); //发送堆的数据
        sceneStack.setTimeModuleSceneAdapter(adapter);

    }

    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the fragment.
     * Messages run after the current call returns. 1000001 redraws the list from the stack, and
     * 1000002 syncs the half-day picker with time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000001:
                    adapter.setDatas(sceneStack);
                    break;
                case 1000002:
                    // time 0 selects the first half-day entry and shows the top mask. time 1
                    // selects the second entry and shows the bottom mask. Any other value changes
                    // nothing.
                    if (time == 0) {

                        timePV.setSelected(0);
                        view_1_top.setVisibility(View.VISIBLE);
                        view_1_bottom.setVisibility(View.GONE);
                    } else if (time == 1) {

                        timePV.setSelected(1);
                        view_1_top.setVisibility(View.GONE);
                        view_1_bottom.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    /**
     * 初始化 场景设置面板
     */

    public void setTimelineAddSenceFragmentData(List<Value> values, int index, int timeIndex, int status) {
        // Copies the point at index. For example, a point holding scene 5 at 8:30 gives hour 8,
        // minute 30 and selectedSenceIndex 5. These fields take effect only when onCreateView next
        // runs.
        time    = values.get(index).getTime(); //0/1
        hour = values.get(index).getHour();
        minute = values.get(index).getMinute();
        selectedSenceIndex = values.get(index).getSence_index(); //场景

        valueList.clear();
        valueList.addAll(values);//所有数据同步

        this.index = index;
        this.timeIndex = timeIndex;

        // Any nonzero stored code, -1 included, becomes the code saved if the user picks nothing
        // else. A 0 keeps the current sence_index.
        if (selectedSenceIndex != 0) {
            sence_index = selectedSenceIndex;
        }

    }

    /**
     * 场景设置状态
     */

    public void GoneHour(int status, int nowhour) {
        // Stores the mode and the hour that initData shows as fixed text.
        this.status = status;
        this.nowhour = nowhour;
    }

    /**
     * Leaves nowhour as it was. Only status changes.
     */
    public void VisibleHour(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. phoneUtils must exist before initLayout, initData must set mLayoutManger
        // and trim the list before the stored scene is re-selected, and initClick must attach
        // listeners first so that re-checking a box sets sence_index.
        view = inflater.inflate(R.layout.fragment_timeline_set, container, false);
        phoneUtils = PhoneUtils.getInstance(getActivity());
        initView(view);
        initLayout();
        initData();
        initClick();
        //当前场景勾选
        recycleViewAndAllOffOrOnCheckBoxUpdate(alloffCheckBox, allonCheckBox);
        return view;
    }

    /**
     * 初始化 UI控件
     */

    private void initView(View v) {
        timeline_scene_bg = v.findViewById(R.id.timeline_scene_bg);  //主体面板

        timeline_sence_title = v.findViewById(R.id.timeline_sence_title); //场景 title
        timeline_set_scene_bg = v.findViewById(R.id.timeline_set_scene_bg);

        // These lookups use the field view rather than v. They hit the same inflated tree because
        // onCreateView assigns view before calling this method.
        timeline_set_scene_recycler = view.findViewById(R.id.timeline_set_scene_recycler);
        allonCheckBox = v.findViewById(R.id.timeline_set_allon_btn_id);
        alloffCheckBox = v.findViewById(R.id.timeline_set_alloff_btn_id);

        timeline_set_btn_bg = v.findViewById(R.id.timeline_set_btn_bg);
        timeline_save_sence_btn_id = v.findViewById(R.id.timeline_save_sence_btn_id);
        timeline_set_close_btn_id = v.findViewById(R.id.timeline_set_close_btn_id);


        //左边隐藏
        timeline_sence_set_slide_btn = v.findViewById(R.id.timeline_sence_set_slide_btn);
        timeline_slide_btn = v.findViewById(R.id.timeline_slide_btn);

        //时间选择
        timeline_picker_bg = v.findViewById(R.id.timeline_picker_bg); //时间设置背景
        detail_hour = v.findViewById(R.id.detail_hour);
        timePV = view.findViewById(R.id.timeline_picker_view_0_id);
        hourPV = view.findViewById(R.id.timeline_picker_view_1_id);
        minutePV = view.findViewById(R.id.timeline_picker_view_2_id);
        timeline_picker_view_img = view.findViewById(R.id.timeline_picker_view_img);
        view_1_top = view.findViewById(R.id.view_1_top);
        view_1_bottom = view.findViewById(R.id.view_1_bottom);
    }

    /**
     * 初始化 UI 布局
     */

    private void initLayout() {
        //上方的 标题 +主体
        RelativeLayout.LayoutParams sence_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(80));
        sence_title.leftMargin = phoneUtils.get1920WScale(30);
        timeline_sence_title.setLayoutParams(sence_title);
        timeline_sence_title.setGravity(Gravity.LEFT | Gravity.CENTER);
        timeline_sence_title.setText(getString(R.string.time_light_set));
        timeline_sence_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_content));
        timeline_sence_title.setTextSize(phoneUtils.get1920ScaleTextSize(38));

        //场景列表背景
        RelativeLayout.LayoutParams scene_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(320));
        scene_bg.topMargin = phoneUtils.get1920WScale(90);
        scene_bg.leftMargin = phoneUtils.get1920WScale(37);
        scene_bg.rightMargin = phoneUtils.get1920WScale(37);
        timeline_set_scene_bg.setLayoutParams(scene_bg);

        //滚动条 recycleView
        RelativeLayout.LayoutParams scene_recycler = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(320));
        timeline_set_scene_recycler.setLayoutParams(scene_recycler);

        //全开/全关按钮
        RelativeLayout.LayoutParams allon = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(116), phoneUtils.get1920WScale(57));
        // The two boxes share size 116 by 57 and top 400. All-on sits at left 480 and all-off at
        // left 630.
        allon.leftMargin = phoneUtils.get1920WScale(480);
        allon.topMargin = phoneUtils.get1920WScale(400);
        allonCheckBox.setLayoutParams(allon);

        RelativeLayout.LayoutParams alloff = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(116), phoneUtils.get1920WScale(57));
        alloff.leftMargin = phoneUtils.get1920WScale(630);
        alloff.topMargin = phoneUtils.get1920WScale(400);
        alloffCheckBox.setLayoutParams(alloff);


        ///取消和保存 面板

        /**
         * set_btn
         */
        RelativeLayout.LayoutParams btnset_bg3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(310), phoneUtils.get1920WScale(100));
        btnset_bg3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnset_bg3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnset_bg3.bottomMargin = phoneUtils.get1920WScale(30);
        timeline_set_btn_bg.setLayoutParams(btnset_bg3);

        RelativeLayout.LayoutParams cancel_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120), phoneUtils.get1920WScale(58));
        cancel_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        timeline_set_close_btn_id.setLayoutParams(cancel_btn);
        timeline_set_close_btn_id.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        timeline_set_close_btn_id.setBackgroundResource(R.drawable.timeline_cancel_btn_selector);
        timeline_set_close_btn_id.setGravity(Gravity.CENTER);
        timeline_set_close_btn_id.setTextSize(phoneUtils.get1920ScaleTextSize(28));
        timeline_set_close_btn_id.setText(getString(R.string.dialog_btn2));

        RelativeLayout.LayoutParams save_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120), phoneUtils.get1920WScale(58));
        save_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inside the 310-wide bottom-right panel, cancel starts at 0 and save at 150, so the two
        // 120-wide buttons leave a 30-unit gap.
        save_btn.leftMargin = phoneUtils.get1920WScale(150);
        timeline_save_sence_btn_id.setLayoutParams(save_btn);
        timeline_save_sence_btn_id.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        timeline_save_sence_btn_id.setBackgroundResource(R.drawable.timeline_cancel_btn_selector);
        timeline_save_sence_btn_id.setGravity(Gravity.CENTER);
        timeline_save_sence_btn_id.setTextSize(phoneUtils.get1920ScaleTextSize(28));
        timeline_save_sence_btn_id.setText(getString(R.string.dialog_btn9));
        /**
         * set_slide_Btn
         */
        RelativeLayout.LayoutParams set_slide_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(40), phoneUtils.get1920WScale(80));
        set_slide_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        timeline_sence_set_slide_btn.setLayoutParams(set_slide_btn);

        RelativeLayout.LayoutParams slide_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(6), phoneUtils.get1920WScale(50));
        slide_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeline_slide_btn.setLayoutParams(slide_btn);
        timeline_slide_btn.setBackgroundResource(R.color.tv_white);

        /**
         * 时间选定面板
         */
        RelativeLayout.LayoutParams picker_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(200));
        picker_bg.topMargin = phoneUtils.get1920WScale(550);
        picker_bg.leftMargin = phoneUtils.get1920WScale(50);
        timeline_picker_bg.setLayoutParams(picker_bg);

        RelativeLayout.LayoutParams time_pv = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(200));
        time_pv.addRule(RelativeLayout.CENTER_VERTICAL);
        timePV.setLayoutParams(time_pv);
        // The half-day column is hidden. The handler still sets its selection, so the half-day
        // value follows hour even when the column is not shown.
        timePV.setVisibility(View.GONE);

        RelativeLayout.LayoutParams hour = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hour.addRule(RelativeLayout.CENTER_VERTICAL);
        hour.leftMargin = phoneUtils.get1920WScale(130);
        detail_hour.setLayoutParams(hour);
        detail_hour.setTextSize(phoneUtils.get1920ScaleTextSize(45));

        RelativeLayout.LayoutParams hour_pv = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(200));
        hour_pv.addRule(RelativeLayout.CENTER_VERTICAL);
        // The hour column is at 100, the marker image at 200 and the minute column at 216.
        // detail_hour at 130 takes the hour column's place when status is 1.
        hour_pv.leftMargin = phoneUtils.get1920WScale(100);
        hourPV.setLayoutParams(hour_pv);

        RelativeLayout.LayoutParams minute_pv = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(200));
        minute_pv.addRule(RelativeLayout.CENTER_VERTICAL);
        minute_pv.leftMargin = phoneUtils.get1920WScale(216);
        minutePV.setLayoutParams(minute_pv);

        RelativeLayout.LayoutParams picker_view_img = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(16), phoneUtils.get1920WScale(29));
        picker_view_img.addRule(RelativeLayout.CENTER_VERTICAL);
        picker_view_img.leftMargin = phoneUtils.get1920WScale(200);
        timeline_picker_view_img.setLayoutParams(picker_view_img);

        // Two 100 by 50 masks cover the top and bottom quarters of the 200-high picker area. The
        // handler shows only one of them, chosen by time.
        RelativeLayout.LayoutParams w_1_top = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(50));
        w_1_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view_1_top.setLayoutParams(w_1_top);
        view_1_top.setBackgroundResource(R.color.addscene_bg);

        RelativeLayout.LayoutParams w_1_bottom = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(50));
        w_1_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view_1_bottom.setLayoutParams(w_1_bottom);
        view_1_bottom.setBackgroundResource(R.color.addscene_bg);
    }

    /**
     * 设置界面数据
     */

    private void initData() {

        // A status other than 0 or 1 leaves both the picker and the text as inflated.
        if (status == 1) {

            hourPV.setVisibility(View.GONE);
            detail_hour.setVisibility(View.VISIBLE);
            detail_hour.setText(String.valueOf(nowhour));

        } else if (status == 0) {

            hourPV.setVisibility(View.VISIBLE);
            detail_hour.setVisibility(View.GONE);
        }

        LinearLayoutManager myMananger = new LinearLayoutManager(getActivity());
        myMananger.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeline_set_scene_recycler.setLayoutManager(myMananger);
        timeline_set_scene_recycler.setAdapter(adapter);
        timeline_set_scene_recycler.setItemAnimator(new DefaultItemAnimator());


        // The list must be trimmed before setDatas, so only scenes that are set are shown.
        getListData();
        adapter.setDatas(sceneStack);
        Log.e("wjklist", ">>>>>>>sceneStack>>>>>>>>>>>" + GsonUtils.toJson(sceneStack.getSceneData()));
        mLayoutManger = timeline_set_scene_recycler.getLayoutManager();
        pickerViewInit();
        // This message is queued after any that pickerViewInit sent, so the final sync uses the
        // time value pickerViewInit derived from hour.
        handler.sendEmptyMessage(1000002);


    }

    /**
     * Rebuilds the stack with only cells whose isSet is above zero. Running it again on an already
     * filtered stack keeps the same cells. For example, if only scenes 2 and 5 are set, they end
     * up at positions 0 and 1.
     */
    private void getListData() {
        List<Scene_Cell> senceCellList = sceneStack.getSceneData();
        List<Scene_Cell> sencelist = new ArrayList<>();
        for (int i = 0; i < senceCellList.size(); i++) {
            if (senceCellList.get(i).getIsSet() > 0) {
                sencelist.add(senceCellList.get(i));
            }
        }
        sceneStack.setSceneData(sencelist);
    }

    /**
     * 监听点击事件,处理逻辑
     */

    private void initClick() {
        alloffCheckBox.setOnCheckedChangeListener(this);
        allonCheckBox.setOnCheckedChangeListener(this);

        //取消+保存
        timeline_save_sence_btn_id.setOnClickListener(this);
        timeline_set_close_btn_id.setOnClickListener(this);
        //隐藏
        timeline_sence_set_slide_btn.setOnClickListener(this);

        // pos is a position in the filtered list. The scene number sent is getIndex() plus one, so
        // a cell with index 4 plays scene 5 to the broadcast address.
        adapter.setPreviewClick(new TimeModuleSceneAdapter.PreviewClick() {
            @Override
            public void onClick(int pos) {
                //场景编号从1开始
                BleUtil.API_CMD_scene_play(Constant_String.broadcastAddr, (byte) (sceneStack.getSceneData().get(pos).getIndex() + 1));
                // Only the tapped cell is marked as previewed. Message 1000001 then redraws the
                // list.
                for (int i = 0; i < sceneStack.getSceneData().size(); i++) {

                    if (i == pos) {
                        sceneStack.getSceneData().get(i).setPreview(true); //点击效果的变化
                    } else {
                        sceneStack.getSceneData().get(i).setPreview(false);
                    }
                }

                handler.sendEmptyMessage(1000001);
            }
        });

    }

    /**
     * Maps a stored index back to the UI. Values 1 to 20 select that scene's cell, if listed,
     * and scroll to it, 21 checks all-off and 22 checks all-on. -1 and 0 leave nothing selected. Checking a
     * box here fires onCheckedChanged, which sets sence_index to 21 or 22. So this must run after
     * initClick attaches the listeners and after initData sets mLayoutManger.
     */
    void recycleViewAndAllOffOrOnCheckBoxUpdate(CheckBox myalloffCheckBox, CheckBox myallonCheckBox) {
        if (selectedSenceIndex != -1 && selectedSenceIndex != 0) { //如果本来已经设置过
            // Example: a stored code of 5 gives position 4. The cell senceCellList.get(4) is then
            // searched in the filtered stack, and -1 (scene no longer set) selects and scrolls
            // nothing.
            int position = selectedSenceIndex - 1;
            if (position < 20) {
                position = sceneStack.getSceneData().indexOf(senceCellList.get(position));
                if (position >= 0) {
                    sceneStack.setSelect(position);
                    mLayoutManger.scrollToPosition(position);
                }
            } else {
                sceneStack.setAllUnSelect();
                // Codes above 22 clear the selection and check neither box.
                if (position == 20) {
                    myalloffCheckBox.setChecked(true);
                } else if (position == 21) {
                    myallonCheckBox.setChecked(true);
                }
            }
        }

    }


    /**
     * 初始化&设置 时间选择器
     */

    private void pickerViewInit() {
        List<String> times = new ArrayList<>();
        List<String> data = new ArrayList<>();
        List<String> seconds = new ArrayList<>();


        // Hour labels run "00" to "23". The selected label is parsed back to an int in the
        // listener.
        for (int i = 0; i < 24; i++) {
            data.add(i < 10 ? "0" + i : "" + i);
        }

        hourPV.setTextSize(1.2f);
        hourPV.setData(data, 1); //时间
        // The move is counted from 12. Hour 9 moves down 3, hour 15 moves up 3, and hour 12 moves
        // 0. The half-day flag is then derived from the hour.
        if (hour != -1) {
            if (hour < 12) {
                hourPV.setMoveCount(12 - hour, MyEnums.PickerViewMoveDirect.MOVE_DOWN);
                time = 0;
                handler.sendEmptyMessage(1000002);
            } else {
                hourPV.setMoveCount(hour - 12, MyEnums.PickerViewMoveDirect.MOVE_UP);
                time = 1;
                handler.sendEmptyMessage(1000002);
            }
        }

        hourPV.setOnSelectListener(new PickerViewNew.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.e("czj", "textHour:" + text);
                // Picking an hour resets time from it: below 12 gives 0, otherwise 1. This
                // overrides any earlier half-day pick.
                hour = Integer.parseInt(text);
                if (hour < 12) {
                    time = 0;
                    handler.sendEmptyMessage(1000002);
                } else {
                    time = 1;
                    handler.sendEmptyMessage(1000002);

                }
            }
        });


        // Minute labels run "00" to "59".
        for (int i = 0; i < 60; i++) {
            seconds.add(i < 10 ? "0" + i : "" + i);
        }

        minutePV.setTextSize(1.2f);
        minutePV.setData(seconds, 2);
        if (minute != -1) {
            // The move is counted from 30, since 31 - minute - 1 equals 30 - minute. Minute 10
            // moves down 20, minute 45 moves up 15, and minute 30 moves 0.
            if (minute < 31) {
                minutePV.setMoveCount(31 - minute - 1, MyEnums.PickerViewMoveDirect.MOVE_DOWN);
            } else {
                minutePV.setMoveCount(minute - 31 + 1, MyEnums.PickerViewMoveDirect.MOVE_UP);
            }
        }


        minutePV.setOnSelectListener(new PickerViewNew.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.e("czj", "textMin:" + text);
                minute = Integer.parseInt(text);
            }
        });

        // Four labels alternate between the two strings, starting with timer_pm_str.
        times.add(getResources().getString(R.string.timer_pm_str));
        times.add(getResources().getString(R.string.timer_am_str));
        times.add(getResources().getString(R.string.timer_pm_str));
        times.add(getResources().getString(R.string.timer_am_str));

        timePV.setTextSize(2f);
        timePV.setData(times, 0);
        // time 0 moves the column down one entry. time 1 leaves it where setData put it.
        if (time == 0) {
            timePV.setMoveCount(1, MyEnums.PickerViewMoveDirect.MOVE_DOWN);
        }

        timePV.setOnSelectListener(new PickerViewNew.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // A label equal to timer_am_str sets time to 1, and any other label sets it to 0.
                if (text.equals(getResources().getString(R.string.timer_am_str))) {
                    time = 1;
                    handler.sendEmptyMessage(1000002);
                } else {
                    time = 0;
                    handler.sendEmptyMessage(1000002);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Save works only when the host activity is a TimelineSetActivity. Otherwise nothing
        // happens.
        if (v.getId() == R.id.timeline_save_sence_btn_id) {
            if (getActivity() instanceof TimelineSetActivity) {
                // Only codes 1 to 20 are checked against the full list at code minus one. Codes 21
                // and 22 skip the check.
                if (sence_index >= 1 && sence_index <= 20 && !senceCellList.get(sence_index - 1).isDefined()) {

                    if (getActivity() instanceof TimelineSetActivity) {
                        ((TimeLinePreviewFragment) myinterface).timelineSenceNotDefineDialogShow();
                    }
                } else {
                    ((TimeLinePreviewFragment) myinterface).popupFragmentWithAnim();
                    Log.e("wjkline", ">>>>>>>>>exit>>>>>>>>>>>>>1");
                    myinterface.settimelineSenceFragmentShowFlag(false);
                    myinterface.disableOrEnableViews(false);

                    // With time 1, hour 3 becomes 15. With time 0, hour 15 becomes 3, and hour 12
                    // stays 12.
                    if (time == 1) {//PM
                        if (hour < 12) {
                            hour = hour + 12;
                        }
                    } else {//AM

                        if (hour > 12) {
                            hour = hour - 12;
                        }
                    }

                    AlinkApp.Log("点击场景" + sence_index);
                    // Hands over the code (scene 1 to 20, 21 or 22), light_status, the half-day
                    // flag, the adjusted hour and the minute.
                    myinterface.saveSetSenceData(sence_index, light_status, time, hour, minute);

                    myinterface.cleanNewPostion();
                }
            }

        } else if (v.getId() == R.id.timeline_set_close_btn_id || v.getId() == R.id.timeline_sence_set_slide_btn) {

            Log.e("wjkline", ">>>>>>>>>selectedSenceIndex>>>>>>>>>>>>>" + selectedSenceIndex);

            // Close and the slide button share this branch. A point with a stored scene is saved
            // again with its original scene but the pickers' current time. Only the PM step
            // applies here, so time 1 with hour 7 saves 19.
            if (selectedSenceIndex != -1 && selectedSenceIndex != 0) {
                ((TimeLinePreviewFragment) myinterface).popupFragmentWithAnim();

                Log.e("wjkline", ">>>>>>>>>exit>>>>>>>>>>>>>2");
                myinterface.settimelineSenceFragmentShowFlag(false);
                myinterface.disableOrEnableViews(false);

                if (time == 1) {
                    if (hour < 12) {
                        hour = hour + 12;
                    }
                }

                myinterface.saveSetSenceData(selectedSenceIndex, light_status, time, hour, minute);

                myinterface.cleanNewPostion();

            } else {
                ((TimeLinePreviewFragment) myinterface).popupFragmentWithAnim();
                myinterface.settimelineSenceFragmentShowFlag(false);
                myinterface.disableOrEnableViews(false);
                myinterface.removeCurrentPosition();
                myinterface.cleanNewPostion();
            }


        }
    }


    /**
     * Reached through TimeSenceStack, which received this fragment as its item-click listener in
     * the constructor.
     */
    @Override
    public void onItemClick(int position) {
        //场景选中后alloff/allon状态关闭. position is the tapped cell among those listed; its scene is its index + 1.
        if (alloffCheckBox.isChecked()) {
            alloffCheckBox.setChecked(false);
        }
        if (allonCheckBox.isChecked()) {
            allonCheckBox.setChecked(false);
        }
        // Must stay after the checkbox resets above. Unchecking either box fires onCheckedChanged,
        // which sets sence_index to 1, so assigning here last keeps the tapped scene.
        sence_index = sceneStack.getSceneData().get(position).getIndex() + 1;
    }

    /**
     * CheckBox的监听事件处理
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // setChecked notifies the listener only when the state changes, so unchecking the other
        // box re-enters this method. Example: checking all-off while all-on is checked first sets
        // sence_index to 1 in the nested call, then the block below sets it to 21.
        switch (buttonView.getId()) {

            case R.id.timeline_set_alloff_btn_id:
                if (buttonView.isChecked()) {
                    allonCheckBox.setChecked(false);
                } else {
                    sence_index = 1;
                }
                break;

            case R.id.timeline_set_allon_btn_id:
                if (buttonView.isChecked()) {
                    alloffCheckBox.setChecked(false);
                } else {
                    sence_index = 1;
                }
                break;
        }

        // Whichever box ends up checked clears the list selection and fixes the code. If the user
        // unchecks a box and neither is checked, the code stays 1 from the branch above.
        if (alloffCheckBox.isChecked()) {
            sceneStack.setAllUnSelect();
            sence_index = 21;
        } else if (allonCheckBox.isChecked()) {
            sceneStack.setAllUnSelect();
            sence_index = 22;
        }
    }

    /**
     * Callbacks the host implements. The save and close paths call
     * settimelineSenceFragmentShowFlag(false), disableOrEnableViews(false) and cleanNewPostion,
     * then either saveSetSenceData or removeCurrentPosition.
     */
    public interface ActivityInterface {
        //保存场景
        void saveSetSenceData(int sence_index, int light_status, int time, int hour, int minute);

        //控件是否可点击
        void disableOrEnableViews(boolean flag);

        void settimelineSenceFragmentShowFlag(boolean flag);

        //清除position信息
        void cleanNewPostion();

        //移除当前
        void removeCurrentPosition();
    }


}
