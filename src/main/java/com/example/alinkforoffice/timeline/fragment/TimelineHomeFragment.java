/*
 * Shows the timelines stored for the mesh id in preferences as a list on the left and a preview of
 * the selected timeline on the right, and lets the user add, rename, delete, batch-delete and
 * switch timelines on or off. Swipe actions and the add/edit bar appear only when
 * Constant_flag.user_indentity is 0. Each resume runs getSaveData, which reloads the TIME_LIST
 * JSON, takes this mesh's lists, sends every switched-on timeline again through addDealTime and
 * picks a row to preview. User actions change lineList in memory, then write TIME_LIST,
 * TIMELINR_LIST_DATA and, when points change, TIME_LINE_POINT_LIST back to preferences; switching
 * a timeline on or off also reaches LongRunningService and the TIME_SENCE_LIST store. UI changes
 * are posted as handler messages, so they run after the current callback returns, in the order
 * they were sent.
 */
package com.example.alinkforoffice.timeline.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.activity.TimeLineActivity;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.adapter.TimeLineListAdapter;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.TimeSenceBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.service.LongRunningService;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by TimeLineActivity, because isEdit casts getActivity() to it. Row state lives in
 * three fields of TimeLineListObj: item_tag (0 unselected in edit mode, 1 selected for deletion, 2
 * outside edit mode), item_set (1 when the timeline is switched on and sent to LongRunningService,
 * 0 when off) and ischoose (the row being previewed).
 */
public class TimelineHomeFragment extends Fragment implements IView {

    /**
     * Each code selects one case in handler.handleMessage. Because they go through
     * sendEmptyMessage, the work runs later on the handler's thread rather than inside the caller.
     */
    private static final int MSG_TIMELINE_HOME_LEFT_DATA = 100001;
    private static final int MSG_TIMELINE_HOME_NODATA_LEFT = 100002;
    private static final int MSG_TIMELINE_HOME_UPDATE_LIST = 100003;
    private static final int MSG_TIMELINE_HOME_UPDATE_TO_EDIT_BTN = 100004;
    private static final int MSG_TIMELINE_HOME_UPDATE_TO_NORMAL_BTN = 100005;
    private static final int MSG_TIMELINE_HOME_DEL = 100006;
    private static final int MSG_TIMELINE_HOME_RENAME = 100007;
    private static final int MSG_TIMELINE_HOME_UPDATE_BTN_ALL = 100008;
    private static final int MSG_TIMELINE_HOME_UPDATE_BTN_DEL = 100009;
    private static final int MSG_TIMELINE_HOME_UPDATE_PREVIEW = 100010;

    /**
     * Rows for the current mesh. getSaveData replaces this reference with the list held by the
     * mesh's TimeBean, so the adapter is handed the new list through SetList each time the
     * reference changes.
     */
    private List<TimeLineListObj> lineList = new ArrayList<>();
    /**
     * Index-aligned with lineList: entry i holds the time points of row i, and DelDealTime reads
     * it by the same position it uses for lineList.
     */
    private List<TimeLinePointBean> pointBeanList = new ArrayList<>();
    private View view;
    private RelativeLayout timeline_home_whole_bg,
            timeline_home_left_bg, home_nodata_left_bg, home_set_left_bg,
            left_edit_bg, left_add_bg, home_btn_bg, timeline_home_right_bg,
            home_nodata_right_bg;
    private ImageView home_nodata_left_img, home_set_left_edit,
            home_set_left_add, home_data_line, home_right_dark;
    private TextView home_nodata_left_desc, home_btn_done, home_btn_cancel,
            home_btn_all, home_btn_del, home_nodata_right_desc,left_edit_text;
    private SwipeMenuListView home_data_lv;
    private FrameLayout fl_timeLine_preview;
    private TimeLineListAdapter timeLineListAdapter;
    private PhoneUtils phoneUtils;
    /**
     * Position of the selected, previewed row. It becomes -1 when the last row is deleted, which
     * makes updataPreview skip its preference write and itemChoose clear every row.
     */
    private int currPositon = 0;
    /**
     * Changed by the select-all button and recomputed in tagClick; here it only decides the colour
     * of the select-all text in MSG_TIMELINE_HOME_UPDATE_BTN_ALL.
     */
    private boolean isAllSelect = false;// 是否全选  false 否  true 是
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment timeLinePreviewFragment;
    /**
     * Each delete or rename message builds a new dialog and stores it here, so the listeners
     * always dismiss the dialog that opened them.
     */
    private ProjectDialog selectDelDialog, renameLightDialog;
    /**
     * Last accepted time in milliseconds for the swipe delete, the swipe rename and the batch
     * delete. A later tap is acted on only when more than 2000 ms have passed since the last
     * accepted one.
     */
    private long mClicktime1 = 0L, mClicktime2 = 0L, mClicktime3 = 0L;
    /**
     * Static, so shared by every instance of this fragment; getSaveData sets both on each resume.
     */
    private static float calculate_for_hour, detail_for_minute;
    /**
     * Per-mesh records parsed from TIME_LIST. After getSaveData it holds only one TimeBean for the
     * current mesh until a later handler or callback reloads it from TIME_LIST.
     */
    private List<TimeBean> timeBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建View
        view = inflater.inflate(R.layout.fragment_timeline_home, container, false);
        phoneUtils = PhoneUtils.getInstance(getActivity());
        // The order matters: initView must fill the view fields before initLayout and initData use
        // them, and initData creates timeLineListAdapter before initClick registers its callbacks
        // on it.
        initView();
        initLayout();
        initData();
        initClick();
        return view;
    }

    private void initView() {
        timeline_home_whole_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_whole_bg);
        timeline_home_left_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_left_bg);
        home_nodata_left_bg = (RelativeLayout) view.findViewById(R.id.home_nodata_left_bg);
        home_nodata_left_img = (ImageView) view.findViewById(R.id.home_nodata_left_img);
        home_nodata_left_desc = (TextView) view.findViewById(R.id.home_nodata_left_desc);
        home_set_left_bg = (RelativeLayout) view.findViewById(R.id.home_set_left_bg);
        left_edit_text = (TextView)view.findViewById(R.id.left_edit_text);
        left_edit_bg = (RelativeLayout) view.findViewById(R.id.left_edit_bg);
        home_set_left_edit = (ImageView) view.findViewById(R.id.home_set_left_edit);
        left_add_bg = (RelativeLayout) view.findViewById(R.id.left_add_bg);
        home_set_left_add = (ImageView) view.findViewById(R.id.home_set_left_add);
        home_btn_bg = (RelativeLayout) view.findViewById(R.id.home_btn_bg);
        home_btn_done = (TextView) view.findViewById(R.id.home_btn_done);
        home_btn_all = (TextView) view.findViewById(R.id.home_btn_all);
        home_btn_del = (TextView) view.findViewById(R.id.home_btn_del);
        home_btn_cancel = (TextView) view.findViewById(R.id.home_btn_cancel);
        home_data_line = (ImageView) view.findViewById(R.id.home_data_line);
        home_data_lv = (SwipeMenuListView) view.findViewById(R.id.home_data_lv);
        timeline_home_right_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_right_bg);
        home_nodata_right_bg = (RelativeLayout) view.findViewById(R.id.home_nodata_right_bg);
        home_nodata_right_desc = (TextView) view.findViewById(R.id.home_nodata_right_desc);
        fl_timeLine_preview = (FrameLayout)view.findViewById(R.id.fl_timeLine_preview);
        home_right_dark = (ImageView)view.findViewById(R.id.home_right_dark);
    }

    // 设定布局尺寸
    private void initLayout() {
        // The left pane is get1920WScale(635) wide and the right pane gets the same value as its
        // left margin, so the two panes sit side by side without overlapping.
        RelativeLayout.LayoutParams home_left_bg = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(635), RelativeLayout.LayoutParams.MATCH_PARENT);
        timeline_home_left_bg.setLayoutParams(home_left_bg);
        RelativeLayout.LayoutParams nodata_left_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        home_nodata_left_bg.setLayoutParams(nodata_left_bg);
        RelativeLayout.LayoutParams nodata_left_img = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(132), phoneUtils.get1920WScale(132));
        // The empty-state image starts at 270 and is 132 high, ending at 402, so the description
        // placed at 415 sits just below it.
        nodata_left_img.topMargin = phoneUtils.get1920WScale(270);
        nodata_left_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        home_nodata_left_img.setLayoutParams(nodata_left_img);
        home_nodata_left_img.setBackgroundResource(R.drawable.nodata_add_img);
        RelativeLayout.LayoutParams nodata_left_desc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(50));
        nodata_left_desc.topMargin = phoneUtils.get1920WScale(415);
        home_nodata_left_desc.setLayoutParams(nodata_left_desc);
        home_nodata_left_desc.setText(getString(R.string.timer_create));
        home_nodata_left_desc.setGravity(Gravity.CENTER);
        home_nodata_left_desc.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_nodata_left_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_content));
        // The top bar, the edit-mode button bar, the header line and the list top margin all use
        // the value 100, so the list begins directly under whichever bar is shown.
        RelativeLayout.LayoutParams set_left_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(100));
        home_set_left_bg.setLayoutParams(set_left_bg);
        RelativeLayout.LayoutParams edit_text = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(100));
        edit_text.leftMargin = phoneUtils.get1920WScale(45);
        left_edit_text.setLayoutParams(edit_text);
        RelativeLayout.LayoutParams edit_bg = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(100));
        edit_bg.leftMargin = phoneUtils.get1920WScale(10);
        left_edit_bg.setLayoutParams(edit_bg);
        RelativeLayout.LayoutParams set_left_edit = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(35), phoneUtils.get1920WScale(37));
        set_left_edit.addRule(RelativeLayout.CENTER_IN_PARENT);
        home_set_left_edit.setLayoutParams(set_left_edit);
        home_set_left_edit.setBackgroundResource(R.drawable.set_left_edit);
        // The add button is pinned to the right edge of the top bar while the edit text and edit
        // icon are placed from the left.
        RelativeLayout.LayoutParams add_bg = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(130), phoneUtils.get1920WScale(100));
        add_bg.rightMargin = phoneUtils.get1920WScale(0);
        add_bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        left_add_bg.setLayoutParams(add_bg);
        RelativeLayout.LayoutParams set_left_add = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(38), phoneUtils.get1920WScale(47));
        set_left_add.addRule(RelativeLayout.CENTER_IN_PARENT);
        home_set_left_add.setLayoutParams(set_left_add);
        home_set_left_add.setBackgroundResource(R.drawable.set_left_add);
        RelativeLayout.LayoutParams btn_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(100));
        home_btn_bg.setLayoutParams(btn_bg);
        // In the edit-mode bar the done button is placed from the left; cancel, delete and
        // select-all are placed from the right with right margins of 30, 160 and 260.
        RelativeLayout.LayoutParams btn_done = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(150), RelativeLayout.LayoutParams.MATCH_PARENT);
        btn_done.leftMargin = phoneUtils.get1920WScale(30);
        home_btn_done.setLayoutParams(btn_done);
        home_btn_done.setText(getString(R.string.timer_done));
        home_btn_done.setGravity(Gravity.CENTER);
        home_btn_done.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_done.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        RelativeLayout.LayoutParams btn_all = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(150), RelativeLayout.LayoutParams.MATCH_PARENT);
        btn_all.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_all.rightMargin = phoneUtils.get1920WScale(260);
        home_btn_all.setLayoutParams(btn_all);
        home_btn_all.setText(getString(R.string.timer_all));
        home_btn_all.setGravity(Gravity.CENTER);
        home_btn_all.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        RelativeLayout.LayoutParams btn_del = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(150), RelativeLayout.LayoutParams.MATCH_PARENT);
        btn_del.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_del.rightMargin = phoneUtils.get1920WScale(160);
        home_btn_del.setLayoutParams(btn_del);
        home_btn_del.setText(getString(R.string.timer_del));
        home_btn_del.setGravity(Gravity.CENTER);
        home_btn_del.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_del.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        RelativeLayout.LayoutParams btn_cancel = new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(150), RelativeLayout.LayoutParams.MATCH_PARENT);
        btn_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_cancel.rightMargin = phoneUtils.get1920WScale(30);
        home_btn_cancel.setLayoutParams(btn_cancel);
        home_btn_cancel.setText(getString(R.string.timer_cancel));
        home_btn_cancel.setGravity(Gravity.CENTER);
        home_btn_cancel.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_cancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
        RelativeLayout.LayoutParams data_line = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(1));
        // A one-unit line with top margin 99 sits on the last row of the 100-high bar above the
        // list.
        data_line.topMargin = phoneUtils.get1920WScale(99);
        home_data_line.setLayoutParams(data_line);
        RelativeLayout.LayoutParams data_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        data_bg.topMargin = phoneUtils.get1920WScale(100);
        home_data_lv.setLayoutParams(data_bg);
        RelativeLayout.LayoutParams home_right_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Uses the same 635 as the left pane width so the right pane begins where the left one
        // ends.
        home_right_bg.leftMargin = phoneUtils.get1920WScale(635);
        timeline_home_right_bg.setLayoutParams(home_right_bg);
        timeline_home_right_bg.setBackgroundResource(R.drawable.timeline_right_fragment);
        RelativeLayout.LayoutParams nodata_right_bg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        home_nodata_right_bg.setLayoutParams(nodata_right_bg);
        RelativeLayout.LayoutParams nodata_right_desc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(60));
        nodata_right_desc.topMargin = phoneUtils.get1920WScale(370);
        home_nodata_right_desc.setLayoutParams(nodata_right_desc);
        home_nodata_right_desc.setText(getString(R.string.timer_no_data));
        home_nodata_right_desc.setGravity(Gravity.CENTER);
        home_nodata_right_desc.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_nodata_right_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_content));
        // For identity 1 both empty-state panels are hidden from the start; the NODATA_LEFT case
        // hides them again for that identity.
        if (Constant_flag.user_indentity == 1) {// 1是用户  0是管理员
            home_nodata_left_bg.setVisibility(View.GONE);
            home_nodata_right_bg.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams timeLine_preview = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The dark overlay reuses the preview's LayoutParams object, so both fill the right pane
        // with the same size.
        fl_timeLine_preview.setLayoutParams(timeLine_preview);
        home_right_dark.setLayoutParams(timeLine_preview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NODATA_LEFT is queued before getSaveData runs. When rows exist, getSaveData queues
        // LEFT_DATA and UPDATE_LIST after it, and because they are handled in order the list view
        // wins; with no rows only the empty state remains.
        handler.sendEmptyMessage(MSG_TIMELINE_HOME_NODATA_LEFT);
        getSaveData();
    }


    private void initData() {
        // This list is only a start value for the adapter; getSaveData later points lineList at
        // the stored list and calls SetList.
        lineList = new ArrayList<>();
        timeLineListAdapter = new TimeLineListAdapter(getActivity(), lineList);
        home_data_lv.setAdapter(timeLineListAdapter);
        initSwipeListView();
        // Identity 1 never sees the add and edit bar; LEFT_DATA only shows it again for identity
        // 0.
        if (Constant_flag.user_indentity == 1) {// 1是用户  0是管理员
            home_set_left_bg.setVisibility(View.GONE);
        }
    }

    // 初始化swipeListView
    private void initSwipeListView() {
        // The swipe menu opens by swiping a row to the left.
        home_data_lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Items are added in the order delete, rename, so the menu index 0 means delete and 1
        // means rename in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.color.exitnet);
                deleteItem.setWidth(phoneUtils.get1920WScale(180));
                deleteItem.setTitle(R.string.light_delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                menu.addMenuItem(deleteItem);
                SwipeMenuItem openItem = new SwipeMenuItem(getContext());
                openItem.setBackground(R.color.rename_text);
                openItem.setWidth(phoneUtils.get1920WScale(180));
                openItem.setTitle(R.string.light_rename);
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                menu.addMenuItem(openItem);
            }
        };
        // Without a creator the list has no swipe menu, so only identity 0 can reach the delete
        // and rename messages from a swipe.
        if (Constant_flag.user_indentity == 0) {// 1是用户  0是管理员
            home_data_lv.setMenuCreator(creator);
        }
        home_data_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("timeline_item", ">>>>>>>>>>ItemClick>>>>>>>>>>>" + position);
                // A tap makes the row the selected one, marks it chosen and refreshes the list at
                // once, then rebuilds the preview through the queued message.
                currPositon = position;
                itemChoose(true);
                handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_PREVIEW);
            }
        });
        home_data_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The position is stored in currPositon before the message is sent, because the
                // DEL and RENAME cases read currPositon rather than a message argument.
                switch (index) {
                    case 0:
                        currPositon = position;
                        handler.sendEmptyMessage(MSG_TIMELINE_HOME_DEL);
                        break;
                    case 1:
                        currPositon = position;
                        handler.sendEmptyMessage(MSG_TIMELINE_HOME_RENAME);
                        break;
                }
                return false;
            }
        });
    }

    private void initClick() {
        home_nodata_left_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in add mode with position -1, and clears
                // TIME_LINE_POINT_VALUE_LIST, which updataPreview otherwise fills with the
                // selected timeline's points.
                Intent intent = new Intent();
                intent.setClass(getContext(), TimelineSetActivity.class);
                intent.putExtra("timeline_start_way", "add_new");
                intent.putExtra("timeline_pos", -1);
                startActivity(intent);
                // 初始化方案list
                SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST","");
            }
        });
        left_add_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TimelineSetActivity.class);
                intent.putExtra("timeline_start_way", "add_new");
                intent.putExtra("timeline_pos", -1);
                startActivity(intent);
                // 初始化方案list
                SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST","");
            }
        });
        left_edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode needs at least one row: every row becomes unselected (tag 0),
                // the preview is darkened, the top bar is swapped for the button bar, and
                // select-all starts off.
                if (lineList.size() > 0) {
                    for (int i=0;i<lineList.size();i++) {
                        lineList.get(i).setItem_tag(0);
                    }
                    isEdit(true);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_TO_EDIT_BTN);
                    isAllSelect = false;
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_ALL);
                }
            }
        });
        left_edit_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineList.size() > 0) {
                    for (int i=0;i<lineList.size();i++) {
                        lineList.get(i).setItem_tag(0);
                    }
                    isEdit(true);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_TO_EDIT_BTN);
                    isAllSelect = false;
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_ALL);
                }
            }
        });
        home_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode resets every row to tag 2, which takes it out of the selection
                // that the batch delete counts, and restores the normal top bar and title.
                if (lineList.size() > 0) {
                    for (int i=0;i<lineList.size();i++) {
                        lineList.get(i).setItem_tag(2);
                    }
                    isEdit(false);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_TO_NORMAL_BTN);
                }
            }
        });
        home_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineList.size() > 0) {
                    // Select-all toggles: when all rows are selected it sets every tag back to 0,
                    // otherwise it sets every tag to 1. Example: tags [1,0] with isAllSelect false
                    // become [1,1] and the flag becomes true.
                    if (isAllSelect) {
                        isAllSelect = false;
                        for (int i=0;i<lineList.size();i++) {
                            lineList.get(i).setItem_tag(0);
                        }
                    }else {
                        isAllSelect = true;
                        for (int i=0;i<lineList.size();i++) {
                            lineList.get(i).setItem_tag(1);
                        }
                    }
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_ALL);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                }
            }
        });
        home_btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineList.size() > 0) {
                    // Debounced by mClicktime3. Example: an accepted tap at 10000 ms stores 10000;
                    // a tap at 11500 is ignored because 1500 is not more than 2000; a tap at 12500
                    // is accepted.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mClicktime3 > 2 * 1000) {
                        mClicktime3 = currentTime;
                        handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_DEL);
                    }
                }
            }
        });
        home_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does the same as done: tags go back to 2 and edit mode ends, but the
                // selection is not applied.
                if (lineList.size() > 0) {
                    for (int i=0;i<lineList.size();i++) {
                        lineList.get(i).setItem_tag(2);
                    }
                    isEdit(false);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_TO_NORMAL_BTN);
                }
            }
        });
        // The empty listener makes the dark overlay clickable, so taps that land on it are taken
        // by the overlay while edit mode shows it.
        home_right_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        timeLineListAdapter.setTimeLineListInterface(new TimeLineListAdapter.TimeLineListInterface() {
            @Override
            public void tagClick(int pos) {
                itemChoose(false);
                for (int i=0;i<lineList.size();i++){
                    if (i == pos){
                        if (lineList.get(i).getItem_tag() == 0){
                            lineList.get(i).setItem_tag(1);
                        }else if (lineList.get(i).getItem_tag() == 1){
                            lineList.get(i).setItem_tag(0);
                        }
                    }
                }
                // Reloads TIME_LIST so records of other meshes are kept when this mesh's entry is
                // written back. If the text is empty or fails to parse, the in-memory timeBeanList
                // is used as it is.
                String data_timeBeanList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LIST", "");
                try {
                    if (!TextUtils.isEmpty(data_timeBeanList)) {
                        List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                        }.getType());
                        if (recordList != null && recordList.size() > 0) {
                            timeBeanList.clear();
                            timeBeanList.addAll(recordList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the entry whose meshId equals mesh gets the current lineList; its point
                // list is left as stored.
                for (int i=0;i<timeBeanList.size();i++){
                    if (timeBeanList.get(i).getMeshId().equals(mesh)){
                        timeBeanList.get(i).setTimeLineListObjList(lineList);
                    }
                }
                SpUtil.putString(TimelineHomeFragment.this.getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));
                SpUtil.putString(TimelineHomeFragment.this.getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
                handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                // isAllSelect ends true only if no row has tag 0 or 2. Example: tags [1,1,0] give
                // false and [1,1] give true; an empty list also gives true.
                isAllSelect = true;
                for (int i=0;i<lineList.size();i++) {
                    if ((lineList.get(i).getItem_tag() == 0) || (lineList.get(i).getItem_tag() == 2)) {
                        isAllSelect = false;
                    }
                }
                handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_ALL);
            }

            @Override
            public void setClick(int pos) {
                currPositon = pos;
                itemChoose(false);
                for (int i=0;i<lineList.size();i++){
                    if (i == pos){
                        if (lineList.get(i).getItem_set() == 0){
                            AlinkApp.BLog(">>>>>>>>发送add>>>>>>>>>>");
                            lineList.get(i).setItem_set(1);
                            addDealTime(i);
                        }else if (lineList.get(i).getItem_set() == 1){
                            AlinkApp.BLog(">>>>>>>>发送del>>>>>>>>>>");
                            lineList.get(i).setItem_set(0);
                            DelDealTime(i);
                        }
                    }
                }
                // OnOrOff reads the row at currPositon, which setClick has just set to pos, and
                // writes the changed lineList back to TIME_LIST and TIMELINR_LIST_DATA.
                OnOrOff(lineList.get(currPositon).getId(),lineList.get(currPositon).getItem_set(),currPositon);
            }
        });
    }

    /**
     * Shows or hides the dark overlay over the preview and switches the host activity's title
     * between the edit and manager strings.
     */
    private void isEdit(boolean flag){
        if (flag){
            home_right_dark.setVisibility(View.VISIBLE);
            ((TimeLineActivity) getActivity()).setTopTitle(R.string.timelist_edit);
        }else {
            home_right_dark.setVisibility(View.GONE);
            ((TimeLineActivity) getActivity()).setTopTitle(R.string.timeline_manager);
        }
    }

    /**
     * Writes the selected timeline's point values to TIME_LINE_POINT_VALUE_LIST, then puts a new
     * TimeLinePreviewFragment for the same position in fl_timeLine_preview, replacing the previous one. The mesh's point list
     * must have an entry at currPositon; -1 skips the write.
     */
    private void updataPreview(){
        Log.e("timeline_count", ">>>>>>>updataPreview>>>>>>>>>>>>>" +currPositon);
        if (currPositon>=0){
            for (int i=0;i<timeBeanList.size();i++){
                if (mesh.equals(timeBeanList.get(i).getMeshId())){
                    List<TimeLinePointBean> valueList = timeBeanList.get(i).getTimeLinePointBeanList();
                    // Reads the point list by the same index as the list row, relying on the two
                    // lists being index-aligned for this mesh.
                    List<Value> list = valueList.get(currPositon).getValueList();
                    SpUtil.putString(getContext(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(list));
                }
            }
        }
        // commit() schedules the transaction, so the new preview fragment is attached later, after
        // this method returns. replace() removes whatever preview fragment was in
        // fl_timeLine_preview.
        manager = getActivity().getSupportFragmentManager();
        transaction = manager.beginTransaction();
        timeLinePreviewFragment = new TimeLinePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("timeline_start_way", "preview");
        bundle.putInt("timeline_pos", currPositon);
        timeLinePreviewFragment.setArguments(bundle);
        transaction.replace(R.id.fl_timeLine_preview, timeLinePreviewFragment);
        transaction.commit();
        // With currPositon at -1 every row is marked as not chosen, because the size check in
        // itemChoose passes for any list size.
        itemChoose(false);
        handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
        handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_BTN_ALL);
        AlinkApp.HLog(">>>>>>>>>>>>>>>刷新布局>>>>>>>>>>>>>>>");
    }

    /**
     * Marks only row currPositon as chosen and clears the flag on all others. Nothing is changed
     * when currPositon is past the end; with update true the list is refreshed through
     * UPDATE_LIST.
     */
    private void itemChoose(boolean update){
        if (lineList.size() > currPositon) {
            for (int i=0;i<lineList.size();i++){
                if (i == currPositon) {
                    lineList.get(i).setIschoose(true);
                }else {
                    lineList.get(i).setIschoose(false);
                }
            }
            if (update) {
                handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
            }
        }
    }

    /**
     * Reloads TIME_LIST, puts lineList into this mesh's entry and writes both TIMELINR_LIST_DATA
     * and TIME_LIST. When TIME_LIST is empty or fails to parse, the in-memory timeBeanList is
     * written instead.
     */
    private void OnOrOff(int tid,int state,int pos){
        String data_timeBeanList = SpUtil.getString(getActivity(), "TIME_LIST", "");
        try {
            if (!TextUtils.isEmpty(data_timeBeanList)) {
                List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                }.getType());
                if (recordList != null && recordList.size() > 0) {
                    timeBeanList.clear();
                    timeBeanList.addAll(recordList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i=0;i<timeBeanList.size();i++){
            if (timeBeanList.get(i).getMeshId().equals(mesh)){
                timeBeanList.get(i).setTimeLineListObjList(lineList);
            }
        }
        SpUtil.putString(getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
        SpUtil.putString(getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));
        handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
    }

    /**
     * Builds one TimeSenceBean per time point of row pos and passes the list to
     * LongRunningService.SendSever. The name, id and day flags come from the TimeBean row at pos,
     * not from lineList.
     */
    private void addDealTime(int pos){
        List<TimeSenceBean> senceBeanList = new ArrayList<>();
        AlinkApp.BLog("timeBeanList"+GsonUtils.toJson(timeBeanList));
        AlinkApp.BLog("meshid"+mesh);
        AlinkApp.BLog(">>>>"+timeBeanList.size());
        for (int i=0;i<timeBeanList.size();i++){
            AlinkApp.BLog(">>>>>>meshid>>>"+timeBeanList.get(i).getMeshId());
            // Only the TimeBean of the current mesh is used; if none matches, an empty list is
            // sent and only the stored entries are kept.
            if (timeBeanList.get(i).getMeshId().equals(mesh)){
                List<Value> valueList = timeBeanList.get(i).getTimeLinePointBeanList().get(pos).getValueList();
                List<TimeLineListObj> objList = timeBeanList.get(i).getTimeLineListObjList();
                String name = objList.get(pos).getItem_title();
                AlinkApp.BLog("name"+name);
                int id = objList.get(pos).getId();
                int sun = objList.get(pos).getDayObj().isSun();
                int mon = objList.get(pos).getDayObj().isMon();
                int tus = objList.get(pos).getDayObj().isTus();
                int wed = objList.get(pos).getDayObj().isWed();
                int thr = objList.get(pos).getDayObj().isThr();
                int fri = objList.get(pos).getDayObj().isFri();
                int sat = objList.get(pos).getDayObj().isSat();
                int loop = objList.get(pos).getDayObj().isLoop();
                // Example: values [scene 3 at 8:00, scene 23 holding 9:00 and 9:30] give three
                // beans, all sharing the mesh, id, name and day flags; the scene 23 value itself
                // adds no bean.
                for (int j=0;j<valueList.size();j++) {
                    if (valueList.get(j).getSence_index() != 23) {
                        int hour = valueList.get(j).getHour();
                        int minute = valueList.get(j).getMinute();
                        int pox = valueList.get(j).getPos_x();
                        int sence = valueList.get(j).getSence_index();
                        TimeSenceBean bean = new TimeSenceBean(mesh, id, name, sence, pox, hour, minute, sun, mon, tus, wed, thr, fri, sat, loop);
                        senceBeanList.add(bean);
                    }else {// 场景23带有子时间点列表
                        List<Value> list = new ArrayList<>();
                        list.addAll(valueList.get(j).getDetailvalueList());
                        for (int k=0;k<list.size();k++){
                            int hour = list.get(k).getHour();
                            int minute = list.get(k).getMinute();
                            int pox = list.get(k).getPos_x();
                            int sence = list.get(k).getSence_index();
                            TimeSenceBean bean = new TimeSenceBean(mesh, id, name, sence, pox, hour, minute, sun, mon, tus, wed, thr, fri, sat, loop);
                            senceBeanList.add(bean);
                        }
                    }
                }
            }
        }
        AlinkApp.BLog(">>>>>senceBeanList"+GsonUtils.toJson(senceBeanList));
        Log.e("timeline_sence", GsonUtils.toJson(senceBeanList));
        LongRunningService.SendSever(senceBeanList,getContext());
        // New beans go ahead of the stored ones. Stored entries with the same mesh and item id are
        // replaced by the new ones, so sending a timeline again does not add its entries again. If
        // the stored text fails to parse, it is dropped and only the new beans are written.
        String sence_list = SpUtil.getString(getActivity(), "TIME_SENCE_LIST","");
        try {
            if (!TextUtils.isEmpty(sence_list)) {
                List<TimeSenceBean> senceList = (List<TimeSenceBean>) GsonUtils.loadAs(sence_list, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (senceList != null && senceList.size() > 0) {
                    // The item id is read from lineList at the same position. Example: stored
                    // [A(mesh m, id 5), B(mesh m, id 7)] with new beans [N1, N2] for id 5 gives
                    // [N1, N2, B].
                    int itemId = lineList.get(pos).getId();
                    for (int i=0;i<senceList.size();i++){
                        if (!((senceList.get(i).getMeshId().equals(mesh))&&(senceList.get(i).getItemId() == itemId))){
                            senceBeanList.add(senceList.get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpUtil.putString(getActivity(), "TIME_SENCE_LIST", GsonUtils.toJson(senceBeanList));
    }

    /**
     * Collects the minute of the day of every point of the timeline at pos, with scene 23
     * contributing its detail points. These go to LongRunningService.Remove together with the item
     * id and day flags.
     * Stored scene entries with this mesh and item id are then dropped from TIME_SENCE_LIST. pos
     * must be valid for both pointBeanList and lineList.
     */
    private void DelDealTime(int pos){
        List<Integer> xs = new ArrayList<>();
        List<Value> valueList = pointBeanList.get(pos).getValueList();
        for (int j=0;j<valueList.size();j++){
            if (valueList.get(j).getSence_index() != 23) {
                // Each point becomes its minute of the day. Example: 7:30 gives 7*60+30 = 450, and
                // a scene 23 point with details 12:05 and 18:00 adds 725 and 1080.
                xs.add(valueList.get(j).getHour() * 60 + valueList.get(j).getMinute());
            }else {
                List<Value> values = valueList.get(j).getDetailvalueList();
                for (int k=0;k<values.size();k++){
                    xs.add(values.get(k).getHour() * 60 + values.get(k).getMinute());
                }
            }
        }
        // The point list comes from pointBeanList but the item id and day flags come from
        // lineList, so both must still hold row pos at this call.
        LongRunningService.Remove(mesh,lineList.get(pos).getId(),xs,lineList.get(pos).getDayObj(),getContext());
        List<TimeSenceBean> timeSenceBeanList  = new ArrayList<>();
        String sence_list = SpUtil.getString(getActivity(), "TIME_SENCE_LIST","");
        try {
            if (!TextUtils.isEmpty(sence_list)) {
                List<TimeSenceBean> senceList = (List<TimeSenceBean>) GsonUtils.loadAs(sence_list, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (senceList != null && senceList.size() > 0) {
                    timeSenceBeanList.addAll(senceList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches are collected first and removed afterwards with removeAll, so the list is not
        // changed while it is being walked.
        List<TimeSenceBean> list = new ArrayList<>();
        for (int i=0;i<timeSenceBeanList.size();i++){
            if ((timeSenceBeanList.get(i).getMeshId().equals(mesh))&&(timeSenceBeanList.get(i).getItemId() ==  lineList.get(pos).getId())){
                list.add(timeSenceBeanList.get(i));
            }
        }
        timeSenceBeanList.removeAll(list);
        SpUtil.putString(getActivity(), "TIME_SENCE_LIST", GsonUtils.toJson(timeSenceBeanList));
    }

    private String mesh = "";
    /**
     * Reloads this mesh's data and rebuilds the selection on each resume. The first assignments
     * below derive two whole numbers from the screen width.
     */
    private void getSaveData(){
        // The int cast truncates before the result is stored as float. Example: if getWeidth()
        // returns 1920, the values are 1920/9.370 = 204.9 truncated to 204, and 1920/18.422 =
        // 104.2 truncated to 104.
        calculate_for_hour = (int) (phoneUtils.getWeidth() / 9.370f);
        detail_for_minute = (int) (phoneUtils.getWeidth() / 18.422f);
        // An absent meshId gives "", which then matches only records stored with an empty mesh id.
        mesh = SpUtil.getString(getActivity(), "meshId", "");
        String data_timeBeanList = SpUtil.getString(getActivity(), "TIME_LIST", "");
        Log.e("timeline_data",data_timeBeanList);
        try {
            // On an empty or unparsable TIME_LIST, timeBeanList keeps what it held before, which
            // after an earlier resume is the single bean of the mesh then current.
            if (!TextUtils.isEmpty(data_timeBeanList)) {
                List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                }.getType());
                if ((recordList != null) && (recordList.size() > 0)) {
                    timeBeanList.clear();
                    timeBeanList.addAll(recordList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no record matches the mesh, both lists stay empty. On a match the fields are
        // pointed at the bean's own list objects, so later edits act on those lists.
        lineList.clear();
        pointBeanList.clear();
        for (int i=0;i<timeBeanList.size();i++) {
            if (mesh.equals(timeBeanList.get(i).getMeshId())) {
                lineList.clear();
                lineList = timeBeanList.get(i).getTimeLineListObjList();
                pointBeanList.clear();
                pointBeanList = timeBeanList.get(i).getTimeLinePointBeanList();
            }
        }
        // timeBeanList is reduced to one TimeBean for the current mesh; the handlers reload the
        // full TIME_LIST before they write it back.
        timeBeanList.clear();
        TimeBean bean = new TimeBean(mesh,lineList,pointBeanList);
        timeBeanList.add(bean);
        // Every timeline that is switched on is sent to LongRunningService again on each resume,
        // and addDealTime also replaces its entries in TIME_SENCE_LIST.
        for (int i=0;i<lineList.size();i++) {
            if (lineList.get(i).getItem_set() == 1){
                addDealTime(i);
            }
        }
        // Stores the mesh's rows and points under separate keys; the delete paths read
        // TIME_LINE_POINT_LIST as their source of points.
        SpUtil.putString(getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
        SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(pointBeanList));

        if (lineList.size() > 0) {
            // Selects the first switched-on row, or row 0 when none is on. Example: item_set
            // [0,1,1] selects row 1, and [0,0] selects row 0.
            int firstcount = 0;
            for (int i=0;i<lineList.size();i++) {
                if (lineList.get(i).getItem_set() == 1){
                    firstcount = i;
                    break;
                }
            }
            if (firstcount > 0){
                currPositon = firstcount;
            }else {
                currPositon = 0;
            }
            // Every row leaves edit mode (tag 2), and only the selected row is marked chosen.
            for (int i=0;i<lineList.size();i++) {
                lineList.get(i).setItem_tag(2);
                if (currPositon == i) {
                    lineList.get(i).setIschoose(true);
                }else {
                    lineList.get(i).setIschoose(false);
                }
            }
            // Needed because lineList now refers to a different list object than the one given to
            // the adapter in initData.
            timeLineListAdapter.SetList(lineList);
            handler.sendEmptyMessage(MSG_TIMELINE_HOME_LEFT_DATA);
            handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
            updataPreview();
            Log.e("timeline_count", ">>>>>>>currPositon>>>>>>>>>>>>>" + currPositon);
        }
    }

    /**
     * Runs every UI change posted by this fragment; messages are handled one at a time in the
     * order they were sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the list view. For identity 0 the add/edit bar and the header line are
                // shown too, and the edit-mode buttons are hidden.
                case MSG_TIMELINE_HOME_LEFT_DATA:
                    if (Constant_flag.user_indentity == 0) {// 1是用户  0是管理员
                        home_set_left_bg.setVisibility(View.VISIBLE);
                        home_data_lv.setVisibility(View.VISIBLE);
                        home_btn_bg.setVisibility(View.GONE);
                        home_nodata_left_bg.setVisibility(View.GONE);
                        home_data_line.setVisibility(View.VISIBLE);
                    } else if (Constant_flag.user_indentity == 1) {// 1是用户  0是管理员
                        home_data_lv.setVisibility(View.VISIBLE);
                        home_btn_bg.setVisibility(View.GONE);
                        home_nodata_left_bg.setVisibility(View.GONE);
                    }
                    break;
                // Shows the empty state. Identity 0 gets the add prompt on the left and the
                // no-data text on the right; identity 1 gets neither panel, only the list and
                // preview hidden.
                case MSG_TIMELINE_HOME_NODATA_LEFT:
                    if (Constant_flag.user_indentity == 0) {
                        home_set_left_bg.setVisibility(View.GONE);
                        home_data_lv.setVisibility(View.GONE);
                        home_btn_bg.setVisibility(View.GONE);
                        home_nodata_left_bg.setVisibility(View.VISIBLE);
                        home_data_line.setVisibility(View.GONE);
                        fl_timeLine_preview.setVisibility(View.GONE);
                        home_nodata_right_bg.setVisibility(View.VISIBLE);
                    } else if (Constant_flag.user_indentity == 1) {
                        home_data_lv.setVisibility(View.GONE);
                        home_btn_bg.setVisibility(View.GONE);
                        home_nodata_left_bg.setVisibility(View.GONE);
                        fl_timeLine_preview.setVisibility(View.GONE);
                        home_nodata_right_bg.setVisibility(View.GONE);
                    }
                    break;
                // Refreshes the rows from the adapter's list and switches the right pane between
                // the preview and the no-data text; an empty list also queues the left empty
                // state.
                case MSG_TIMELINE_HOME_UPDATE_LIST:
                    timeLineListAdapter.notifyDataSetChanged();
                    if (lineList.size() > 0){
                        fl_timeLine_preview.setVisibility(View.VISIBLE);
                        home_nodata_right_bg.setVisibility(View.GONE);
                    }else {
                        fl_timeLine_preview.setVisibility(View.GONE);
                        home_nodata_right_bg.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(MSG_TIMELINE_HOME_NODATA_LEFT);
                    }
                    break;
                // Replaces the add/edit bar with the edit-mode buttons.
                case MSG_TIMELINE_HOME_UPDATE_TO_EDIT_BTN:
                    home_set_left_bg.setVisibility(View.GONE);
                    home_btn_bg.setVisibility(View.VISIBLE);
                    break;
                case MSG_TIMELINE_HOME_UPDATE_TO_NORMAL_BTN:
                    home_set_left_bg.setVisibility(View.VISIBLE);
                    home_btn_bg.setVisibility(View.GONE);
                    break;
                // Deletes the single row at currPositon after confirmation, debounced by
                // mClicktime1 in the same way as the batch delete.
                case MSG_TIMELINE_HOME_DEL:
                    long currentTime1 = System.currentTimeMillis();
                    if (currentTime1 - mClicktime1 > 2 * 1000) {
                        mClicktime1 = currentTime1;
                        // The points are read from TIME_LINE_POINT_LIST when the message arrives
                        // and captured by the dialog, so the confirm step removes from that
                        // snapshot.
                        List<TimeLinePointBean> timeList = new ArrayList<>();
                        String data_valueList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LINE_POINT_LIST", "");
                        try {
                            if (!TextUtils.isEmpty(data_valueList)) {
                                List<TimeLinePointBean> valueList = (List<TimeLinePointBean>) GsonUtils.loadAs(data_valueList, new TypeToken<List<TimeLinePointBean>>() {
                                }.getType());
                                if (valueList != null && valueList.size() > 0) {
                                    timeList.addAll(valueList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No dialog opens when currPositon is -1 or past the end of the list.
                        if (lineList.size() > currPositon) {
                            selectDelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc18) + "\t\"" + lineList.get(currPositon).getItem_title() + "\"?");
                            selectDelDialog.show();
                            selectDelDialog.setTitle(getString(R.string.del_timer));
                            selectDelDialog.setConfirmText(getString(R.string.dialog_btn10));
                            selectDelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    selectDelDialog.dismiss();
                                    List<TimeLineListObj> timeLineLists = new ArrayList<>();
                                    TimeLineListObj obj = new TimeLineListObj(lineList.get(currPositon).getTid());
                                    timeLineLists.add(obj);
                                    AlinkApp.ELog("timeLineLists>>" + GsonUtils.toJson(timeLineLists));
                                    // DelDealTime has to run before the row is removed, because it
                                    // reads the row's id and points by position.
                                    if (lineList.get(currPositon).getItem_set() == 1) {
                                        DelDealTime(currPositon);
                                    }
                                    lineList.remove(currPositon);
                                    List<TimeLinePointBean> timeList1 = new ArrayList<>();
                                    timeList1.addAll(timeList);
                                    // Removes the same position from the point copy so the point
                                    // list stays aligned with lineList.
                                    timeList1.remove(currPositon);
                                    pointBeanList = timeList1;
                                    // Moves the selection after deletion. Example: deleting row 2
                                    // of four selects row 1; deleting row 0 of [A, B, C] selects B
                                    // at row 0; deleting the only row sets -1.
                                    if (currPositon == 0) {
                                        if (lineList.size() == 0) {
                                            currPositon = -1;
                                        } else if (lineList.size() > 0){
                                            lineList.get(0).setIschoose(true);
                                        }
                                    } else {
                                        currPositon = currPositon - 1;
                                        if (currPositon>=0) {
                                            lineList.get(currPositon).setIschoose(true);
                                        }
                                    }
                                    // Reloads TIME_LIST so other meshes' records survive, then
                                    // puts the shortened rows and points into this mesh's entry.
                                    String data_timeBeanList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LIST", "");
                                    try {
                                        if (!TextUtils.isEmpty(data_timeBeanList)) {
                                            List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                                            }.getType());
                                            if (recordList != null && recordList.size() > 0) {
                                                timeBeanList.clear();
                                                timeBeanList.addAll(recordList);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    for (int i=0;i<timeBeanList.size();i++){
                                        if (mesh.equals(timeBeanList.get(i).getMeshId())){
                                            timeBeanList.get(i).setTimeLineListObjList(lineList);
                                            timeBeanList.get(i).setTimeLinePointBeanList(timeList1);
                                        }
                                    }
                                    // All three stores are rewritten, so TIME_LIST,
                                    // TIMELINR_LIST_DATA and TIME_LINE_POINT_LIST agree after the
                                    // delete.
                                    SpUtil.putString(TimelineHomeFragment.this.getContext(), "TIME_LIST", GsonUtils.toJson(timeBeanList));
                                    SpUtil.putString(TimelineHomeFragment.this.getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
                                    SpUtil.putString(TimelineHomeFragment.this.getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList1));
                                    timeLineListAdapter.SetList(lineList);
                                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_LEFT_DATA);
                                    handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                                    updataPreview();
                                    AlinkApp.showToast(getString(R.string.service_ok13));
                                }

                                @Override
                                public void onCancel() {
                                    selectDelDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
                // Opens the rename dialog for row currPositon, prefilled with its title and
                // debounced by mClicktime2.
                case MSG_TIMELINE_HOME_RENAME:
                    long currentTime2 = System.currentTimeMillis();
                    if (currentTime2 - mClicktime2 > 2 * 1000) {
                        mClicktime2 = currentTime2;
                        if (lineList.size() > currPositon) {
                            renameLightDialog = new ProjectDialog(getActivity(), 0, lineList.get(currPositon).getItem_title());
                            renameLightDialog.show();
                            renameLightDialog.setHint(getString(R.string.dialog_desc19));
                            // Limits the typed name to 24 characters.
                            renameLightDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                            renameLightDialog.setTitle(getString(R.string.rename_timer));
                            renameLightDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The name is trimmed before the check, and every row is
                                    // compared, including the one being renamed; typing the row's
                                    // current name therefore counts as existing and the dialog
                                    // stays open.
                                    boolean isexit = false;
                                    String lightName = renameLightDialog.getEdit().trim();
                                    for(int i=0;i<lineList.size();i++){
                                        Log.e("timeline_item", ">>>>>>>>>>重命名>>>>>>>>>>>" + lineList.get(i).getItem_title() + "<<<<<" + lightName);
                                        if (lineList.get(i).getItem_title().equals(lightName)){
                                            AlinkApp.showToast(getString(R.string.timer_exit));
                                            isexit = true;
                                        }
                                    }
                                    int tid = lineList.get(currPositon).getId();
                                    if (!isexit) {
                                        // A name that is empty after trimming keeps the dialog
                                        // open and shows a tip; a valid name is written to the
                                        // row, stored and previewed again.
                                        if (!"".equals(lightName) && lightName.length() >= 1) {
                                            lineList.get(currPositon).setItem_title(lightName);
                                            renameLightDialog.dismiss();
                                            AlinkApp.showToast(getString(R.string.service_ok12));

                                            String data_timeBeanList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LIST", "");
                                            try {
                                                if (!TextUtils.isEmpty(data_timeBeanList)) {
                                                    List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                                                    }.getType());
                                                    if (recordList != null && recordList.size() > 0) {
                                                        timeBeanList.clear();
                                                        timeBeanList.addAll(recordList);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            for (int i = 0; i < timeBeanList.size(); i++) {
                                                if (mesh.equals(timeBeanList.get(i).getMeshId())) {
                                                    timeBeanList.get(i).setTimeLineListObjList(lineList);
                                                }
                                            }
                                            SpUtil.putString(TimelineHomeFragment.this.getContext(), "TIME_LIST", GsonUtils.toJson(timeBeanList));
                                            SpUtil.putString(TimelineHomeFragment.this.getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
                                            handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                                            updataPreview();
                                        } else {
                                            AlinkApp.showToast(getString(R.string.edittext_tip3));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    renameLightDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
                // Only the select-all text colour depends on isAllSelect.
                case MSG_TIMELINE_HOME_UPDATE_BTN_ALL:
                    if (isAllSelect){
                        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(),R.color.btn_click_color));
                    }else {
                        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(),R.color.cancel_btn));
                    }
                    break;
                // Counts rows with tag 1 and collects every other row into all_list when the
                // message is handled; the dialog's confirm step uses both as they were then.
                case MSG_TIMELINE_HOME_UPDATE_BTN_DEL:
                    List<TimeLineListObj> all_list = new ArrayList<>();
                    int count = 0;
                    for (int i=0;i<lineList.size();i++){
                        if ((lineList.get(i).getItem_tag() != 0)&&(lineList.get(i).getItem_tag() != 2)){
                            count = count + 1;
                        }else {
                            all_list.add(lineList.get(i));
                        }
                    }
                    List<TimeLinePointBean> timeList = new ArrayList<>();
                    String data_valueList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LINE_POINT_LIST", "");
                    try {
                        if (!TextUtils.isEmpty(data_valueList)) {
                            List<TimeLinePointBean> valueList = (List<TimeLinePointBean>) GsonUtils.loadAs(data_valueList, new TypeToken<List<TimeLinePointBean>>() {
                            }.getType());
                            if (valueList != null && valueList.size() > 0) {
                                timeList.clear();
                                timeList.addAll(valueList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With nothing selected no dialog opens and a toast asks the user to select a
                    // timeline.
                    if (count > 0) {
                        selectDelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.deltimer_sub1) + "\t" + count + "\t" + getString(R.string.deltimer_sub2));
                        selectDelDialog.show();
                        selectDelDialog.setTitle(getString(R.string.del_timer));
                        selectDelDialog.setConfirmText(getString(R.string.dialog_btn10));
                        selectDelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                selectDelDialog.dismiss();
                                List<TimeLinePointBean> timeList1 = new ArrayList<>();
                                timeList1.addAll(timeList);
                                // Walks from the end so removing index i from timeList1 does not
                                // shift the indices still to be removed. Example: tags [1,0,1]
                                // remove index 2, then index 0.
                                for (int i = lineList.size() - 1; i > -1; i--) {
                                    if (lineList.get(i).getItem_tag() == 1) {
                                        timeList1.remove(i);
                                        if (lineList.get(i).getItem_set() == 1) {
                                            // DelDealTime runs while lineList still holds every
                                            // row, so the position it receives still points at the
                                            // row being deleted.
                                            DelDealTime(i);
                                        }
                                    }
                                }
                                SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList1));
                                lineList.clear();
                                lineList.addAll(all_list);
                                // Keeps the selection in range. Example: currPositon 3 with two
                                // rows left becomes 1; with no rows left it becomes -1.
                                currPositon = Math.min(currPositon, lineList.size() - 1);
                                String data_timeBeanList = SpUtil.getString(TimelineHomeFragment.this.getActivity(), "TIME_LIST", "");
                                try {
                                    if (!TextUtils.isEmpty(data_timeBeanList)) {
                                        List<TimeBean> recordList = (List<TimeBean>) GsonUtils.loadAs(data_timeBeanList, new TypeToken<List<TimeBean>>() {
                                        }.getType());
                                        if (recordList != null && recordList.size() > 0) {
                                            timeBeanList.clear();
                                            timeBeanList.addAll(recordList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The remaining rows leave edit mode before they are stored and
                                // shown again.
                                for (int i = 0; i < lineList.size(); i++) {
                                    lineList.get(i).setItem_tag(2);
                                }
                                isEdit(false);
                                SpUtil.putString(getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));
                                for (int i=0;i<timeBeanList.size();i++){
                                    if (timeBeanList.get(i).getMeshId().equals(mesh)){
                                        timeBeanList.get(i).setTimeLineListObjList(lineList);
                                        timeBeanList.get(i).setTimeLinePointBeanList(timeList1);
                                    }
                                }
                                SpUtil.putString(TimelineHomeFragment.this.getContext(), "TIME_LIST", GsonUtils.toJson(timeBeanList));
                                timeLineListAdapter.SetList(lineList);
                                handler.sendEmptyMessage(MSG_TIMELINE_HOME_LEFT_DATA);
                                handler.sendEmptyMessage(MSG_TIMELINE_HOME_UPDATE_LIST);
                                updataPreview();
                                AlinkApp.showToast(getString(R.string.service_ok13));
                            }

                            @Override
                            public void onCancel() {
                                selectDelDialog.dismiss();
                            }
                        });
                    }else {
                        AlinkApp.showToast(getString(R.string.select_timer));
                    }
                    break;
                // Rebuilds the preview for the row selected by the item click.
                case MSG_TIMELINE_HOME_UPDATE_PREVIEW:
                    updataPreview();
                    break;
            }
        }
    };
}
