/*
 * Shows a stored list of timeline rows beside a preview panel, and lets the user create, rename,
 * delete, batch-select and apply rows; it also sends light commands for applied rows whose date
 * and time windows match the current clock. The rows live in dataLists, which is shared with the
 * list adapter, and the whole list is saved as JSON under one preference key each time message
 * 100003 is handled. Nearly every change posts a message to the handler, which redraws rows and
 * preview, switches between the empty, toolbar and edit-bar panels, and opens dialogs. currPositon
 * is the selected row that delete, rename, preview and replacement act on. timerControl is public
 * and runs only when something outside this class calls it.
 */
package com.example.alinkforoffice.zwgc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.zwgc.adapter.ZwgcTimeListAdapter;
import com.example.alinkforoffice.zwgc.dialog.TimeLineCreateDialog;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;
import com.example.alinkforoffice.zwgc.view.TimePreviewView;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZwgcListDataFragment extends Fragment {
    private View view;
    private PhoneUtils phoneUtils;

    //时间线
    private RelativeLayout timeline_home_whole_bg;
    private RelativeLayout timeline_home_left_bg;
    private RelativeLayout home_nodata_left_bg;
    private ImageView home_nodata_left_img;
    private TextView home_nodata_left_desc;
    private RelativeLayout home_set_left_bg;
    private RelativeLayout left_edit_bg;
    private ImageView home_set_left_edit;
    private RelativeLayout left_add_bg;
    private ImageView home_set_left_add;
    private RelativeLayout home_btn_bg;
    private TextView home_btn_done;
    private TextView home_btn_all;
    private TextView home_btn_del;
    private TextView home_btn_cancel;
    private SwipeMenuListView home_data_lv;
    private ZwgcTimeListAdapter listAdapter;
    private RelativeLayout timeline_home_right_bg;
    private RelativeLayout home_nodata_right_bg;
    private TextView home_nodata_right_desc;

    /**
     * Backing list passed to the adapter constructor in initData; later changes go through clear
     * and addAll on this same object rather than assigning a new list.
     */
    private List<TimeLineDataObj> dataLists;

    /**
     * Index of the selected row, set by item clicks, swipe-menu clicks and setClick. It is reset
     * to 0 after a batch delete, after deleting the last row, and after applying a row. Most
     * readers first check dataLists.size() > currPositon, so an out-of-range index is skipped
     * rather than used.
     */
    private int currPositon = 0;
    /**
     * True only while every row has tag 2; it picks the select-all button colour in 100008 and
     * decides which way the next select-all click flips the tags.
     */
    private boolean isAllSelect = false;
    private RelativeLayout preview_view_bg;
    private TimePreviewView preview_view;

    //删除的提示
    private ProjectDialog selectDelDialog;
    /**
     * Time of the last accepted swipe-delete request; 100006 ignores requests within 2000 ms of
     * it, so a double tap opens one dialog.
     */
    private long mClicktime1 = 0;
    //重命名
    private ProjectDialog renameLightDialog;
    /**
     * Same 2000 ms debounce as mClicktime1, applied to the rename dialog in 100007.
     */
    private long mClicktime2 = 0;

    /**
     * Debounce time for the batch delete button, checked in its click listener before posting
     * 100009.
     */
    private long mClicktime3 = 0;

    /**
     * Clock snapshot filled by timerControl and read by lightsControl; mMonth is stored 1-based
     * because Calendar.MONTH counts from 0.
     */
    private Calendar c;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Handler built with the no-argument constructor, so it runs on the looper of the thread that
     * creates the fragment. sendEmptyMessage only queues work, so a message posted from a click or
     * from initData runs after the posting method returns, and messages posted without delay run
     * in the order they were posted.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Initial-load path for a non-empty list: refresh rows and preview, show toolbar
                // and list, hide both empty panels. Unlike 100003, it does not save.
                case 100001:
                    listAdapter.notifyDataSetChanged();
                    updataPreview();
                    Log.e("wjkdata","显示>>>>>>>>"+ dataLists.size());
                    home_set_left_bg.setVisibility(View.VISIBLE);
                    home_btn_bg.setVisibility(View.GONE);
                    home_data_lv.setVisibility(View.VISIBLE);
                    home_nodata_left_bg.setVisibility(View.GONE);
                    home_nodata_right_bg.setVisibility(View.GONE);
                    preview_view_bg.setVisibility(View.VISIBLE);
                    break;
                // Empty state: hide toolbar, edit bar, list and preview, and show both empty
                // panels; the left panel opens the create dialog.
                case 100002:
                    Log.e("wjkdata","隐藏>>>>>>>>>>>>>>>>>>>>>");
                    home_set_left_bg.setVisibility(View.GONE);
                    home_btn_bg.setVisibility(View.GONE);
                    home_data_lv.setVisibility(View.GONE);
                    home_nodata_left_bg.setVisibility(View.VISIBLE);
                    home_nodata_right_bg.setVisibility(View.VISIBLE);
                    preview_view_bg.setVisibility(View.GONE);
                    break;
                // Main refresh after any change. It first saves the whole list, then either
                // redraws the visible list or falls through to the empty state.
                case 100003:
                    SpUtil.putString(getActivity(),"ZWGC_LIST_DATA", GsonUtils.toJson(dataLists));
                    if(dataLists.size()>0){
                        listAdapter.notifyDataSetChanged();
                        updataPreview();
                        Log.e("wjkdata","显示>>>>>>>>"+ dataLists.size());
                        home_data_lv.setVisibility(View.VISIBLE);
                        home_nodata_left_bg.setVisibility(View.GONE);
                        home_nodata_right_bg.setVisibility(View.GONE);
                        preview_view_bg.setVisibility(View.VISIBLE);

                        // The toolbar is restored only when both bars are hidden, as after leaving
                        // the empty state, so a refresh during edit mode keeps the edit bar in
                        // place.
                        if(home_set_left_bg.getVisibility()==View.GONE&&home_btn_bg.getVisibility()==View.GONE){
                            home_set_left_bg.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A list emptied by a delete switches to the empty state; the empty list
                        // has already been saved above.
                        handler.sendEmptyMessage(100002);
                    }
                    break;
                // Enter edit mode by swapping the toolbar for the Done/All/Delete/Cancel bar.
                case 100004:
                    home_set_left_bg.setVisibility(View.GONE);
                    home_btn_bg.setVisibility(View.VISIBLE);
                    break;
                // Leave edit mode by swapping the edit bar back for the toolbar.
                case 100005:
                    home_set_left_bg.setVisibility(View.VISIBLE);
                    home_btn_bg.setVisibility(View.GONE);
                    break;
                // Single-row delete from the swipe menu, debounced and confirmed through a dialog
                // that names the row.
                case 100006:
                    if(System.currentTimeMillis() - mClicktime1 > 2000) {
                        mClicktime1 = System.currentTimeMillis();
                        // Guards against an index that no longer fits, for example when the list
                        // shrank before this queued message ran.
                        if (dataLists.size()>currPositon) {
                            selectDelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc18) + "\t\"" + dataLists.get(currPositon).getProName() + "\"?");
                            selectDelDialog.show();
                            selectDelDialog.setTitle(getString(R.string.del_timer));
                            selectDelDialog.setConfirmText(getString(R.string.dialog_btn10));
                            selectDelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    selectDelDialog.dismiss();

                                    // Rebuilds the list without index currPositon by copying it;
                                    // for rows A,B,C and currPositon 1 the result is A,C.
                                    List<TimeLineDataObj> tempLists = new ArrayList<>();
                                    tempLists.addAll(dataLists);
                                    dataLists.clear();
                                    for (int i = 0; i < tempLists.size(); i++) {
                                        if (i != currPositon) {
                                            dataLists.add(tempLists.get(i));
                                        }
                                    }
                                    // When the removed row was the last one, the old index would
                                    // point past the end, so the selection moves to 0. Otherwise
                                    // the same index now holds the row that followed. Example:
                                    // with 3 rows, deleting index 2 gives currPositon 0, and
                                    // deleting index 1 keeps 1, which is now the old row 2.
                                    if(currPositon==tempLists.size()-1){
                                        currPositon = 0;
                                    }
                                    // Marks the new selection and posts 100003, which saves and
                                    // redraws, or shows the empty state when no rows remain.
                                    itemChoose(true);
                                }

                                @Override
                                public void onCancel() {
                                    selectDelDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
                // Rename from the swipe menu, debounced like delete; the dialog opens pre-filled
                // with the current name.
                case 100007:
                    if(System.currentTimeMillis() - mClicktime2 > 2000) {
                        mClicktime2 = System.currentTimeMillis();
                        if (dataLists.size()>currPositon) {
                            renameLightDialog = new ProjectDialog(getActivity(), 0, dataLists.get(currPositon).getProName());
                            renameLightDialog.show();

                            renameLightDialog.setHint("请输入周期名称");
                            // Caps typed names at 8 characters.
                            renameLightDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                            renameLightDialog.setTitle("周期重命名");
                            renameLightDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The text is trimmed, so a name of only spaces is rejected as
                                    // empty.
                                    String str = renameLightDialog.getEdit().trim();
                                    if(!TextUtils.isEmpty(str)) {
                                        // Names must be unique among the other rows. The row's own
                                        // current name is skipped, so confirming an unchanged name
                                        // succeeds. On a clash the method returns before dismiss,
                                        // so the dialog stays open for another try.
                                        for(int i=0;i<dataLists.size();i++){
                                            if(i!=currPositon) {
                                                if (str.equals(dataLists.get(i).getProName())) {
                                                    AlinkApp.showToast("该名称已经存在");
                                                    return;
                                                }
                                            }
                                        }
                                        dataLists.get(currPositon).setProName(str);
                                        // Saves and redraws before the dialog is closed.
                                        handler.sendEmptyMessage(100003);
                                        renameLightDialog.dismiss();
                                    }else{
                                        AlinkApp.showToast("名称不能为空");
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
                // Colours the select-all button from isAllSelect; callers set the flag before
                // posting this message.
                case 100008:
                    if(isAllSelect){
                        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_click_color));
                    }else{
                        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));
                    }
                    break;
                // Splits rows into keepers (tag 0 or 1) and rows to remove (any other tag, which
                // the select actions set to 2). For example, tags 1,2,2,1 keep two rows and give
                // countNum 2 for the prompt.
                case 100009:
                    List<TimeLineDataObj> lists = new ArrayList<>();
                    int countNum = 0;
                    for(int i=0;i<dataLists.size();i++){
                        if(dataLists.get(i).getItemTag()==0||dataLists.get(i).getItemTag()==1){
                            lists.add(dataLists.get(i));
                        }else{
                            countNum = countNum + 1;
                        }
                    }
                    // With nothing marked, only a toast is shown and no dialog opens.
                    if(countNum > 0) {
                        selectDelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.deltimer_sub1) + "\t" + countNum + "\t" + getString(R.string.deltimer_sub2));
                        selectDelDialog.show();
                        selectDelDialog.setTitle(getString(R.string.del_timer));
                        selectDelDialog.setConfirmText(getString(R.string.dialog_btn10));
                        selectDelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                selectDelDialog.dismiss();

                                dataLists.clear();
                                // lists is captured by the listener, so dataLists takes only the
                                // keepers, and only if the user confirms.
                                dataLists.addAll(lists);
                                // The selection resets to 0 because the old index may no longer
                                // exist after removal.
                                currPositon = 0;
                                handler.sendEmptyMessage(100003);
                            }

                            @Override
                            public void onCancel() {
                                selectDelDialog.dismiss();
                            }
                        });
                    }else{
                        AlinkApp.showToast(getString(R.string.select_timer));
                    }
                    break;
                // Preview-only refresh, posted after an item click has already run 100003.
                case 100010:
                    updataPreview();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout and runs setup in a fixed order. initView binds the fields that the
     * other steps use, and initLayout sizes them. initData then creates the list and adapter and
     * loads saved rows. initClick comes last because it registers a listener on listAdapter, which
     * initData creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zwgc_list_data, container, false);
        phoneUtils = PhoneUtils.getInstance(getActivity());

        initView();
        initLayout();
        initData();
        initClick();

        return view;
    }

    /**
     * Binds every view field from the inflated layout; nothing else in setup works before this
     * runs.
     */
    private void initView() {
        timeline_home_whole_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_whole_bg);
        timeline_home_left_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_left_bg);
        home_nodata_left_bg = (RelativeLayout) view.findViewById(R.id.home_nodata_left_bg);
        home_nodata_left_img = (ImageView) view.findViewById(R.id.home_nodata_left_img);
        home_nodata_left_desc = (TextView) view.findViewById(R.id.home_nodata_left_desc);
        home_set_left_bg = (RelativeLayout) view.findViewById(R.id.home_set_left_bg);
        left_edit_bg = (RelativeLayout) view.findViewById(R.id.left_edit_bg);
        home_set_left_edit = (ImageView) view.findViewById(R.id.home_set_left_edit);
        left_add_bg = (RelativeLayout) view.findViewById(R.id.left_add_bg);
        home_set_left_add = (ImageView) view.findViewById(R.id.home_set_left_add);
        home_btn_bg = (RelativeLayout) view.findViewById(R.id.home_btn_bg);
        home_btn_done = (TextView) view.findViewById(R.id.home_btn_done);
        home_btn_all = (TextView) view.findViewById(R.id.home_btn_all);
        home_btn_del = (TextView) view.findViewById(R.id.home_btn_del);
        home_btn_cancel = (TextView) view.findViewById(R.id.home_btn_cancel);
        home_data_lv = (SwipeMenuListView) view.findViewById(R.id.home_data_lv);
        timeline_home_right_bg = (RelativeLayout) view.findViewById(R.id.timeline_home_right_bg);
        home_nodata_right_bg = (RelativeLayout) view.findViewById(R.id.home_nodata_right_bg);
        home_nodata_right_desc = (TextView) view.findViewById(R.id.home_nodata_right_desc);
        preview_view_bg = (RelativeLayout) view.findViewById(R.id.preview_view_bg);
    }

    /**
     * Sizes all panels from 1920-based design values through phoneUtils. A LayoutParams size of -1
     * is MATCH_PARENT. The left column is 635 units wide, and the right column's left margin is
     * the same 635, so the two sit side by side.
     */
    private void initLayout() {
        //定时
        RelativeLayout.LayoutParams home_left_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(635),-1);
        timeline_home_left_bg.setLayoutParams(home_left_bg);

        RelativeLayout.LayoutParams nodata_left_bg = new RelativeLayout.LayoutParams(-1,-1);
        home_nodata_left_bg.setLayoutParams(nodata_left_bg);
        RelativeLayout.LayoutParams nodata_left_img = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(132),phoneUtils.get1920WScale(132));
        nodata_left_img.topMargin = phoneUtils.get1920WScale(270);
        nodata_left_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        home_nodata_left_img.setLayoutParams(nodata_left_img);
        home_nodata_left_img.setBackgroundResource(R.drawable.nodata_add_img);
        RelativeLayout.LayoutParams nodata_left_desc = new RelativeLayout.LayoutParams(-1, phoneUtils.get1920WScale(50));
        nodata_left_desc.topMargin = phoneUtils.get1920WScale(415);
        home_nodata_left_desc.setLayoutParams(nodata_left_desc);
        home_nodata_left_desc.setGravity(Gravity.CENTER);
        home_nodata_left_desc.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_nodata_left_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_content));

        // The toolbar and the edit bar share the same 100-unit slot at the top of the left column;
        // the handler cases show one and hide the other.
        RelativeLayout.LayoutParams set_left_bg = new RelativeLayout.LayoutParams(-1, phoneUtils.get1920WScale(100));
        home_set_left_bg.setLayoutParams(set_left_bg);

        RelativeLayout.LayoutParams edit_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(100));
        edit_bg.leftMargin = phoneUtils.get1920WScale(10);
        left_edit_bg.setLayoutParams(edit_bg);
        RelativeLayout.LayoutParams set_left_edit = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(35), phoneUtils.get1920WScale(37));
        set_left_edit.addRule(RelativeLayout.CENTER_IN_PARENT);
        home_set_left_edit.setLayoutParams(set_left_edit);
        home_set_left_edit.setBackgroundResource(R.drawable.set_left_edit);

        RelativeLayout.LayoutParams add_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(130), phoneUtils.get1920WScale(100));
        add_bg.rightMargin = phoneUtils.get1920WScale(0);
        add_bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        left_add_bg.setLayoutParams(add_bg);
        RelativeLayout.LayoutParams set_left_add = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(38), phoneUtils.get1920WScale(47));
        set_left_add.addRule(RelativeLayout.CENTER_IN_PARENT);
        home_set_left_add.setLayoutParams(set_left_add);
        home_set_left_add.setBackgroundResource(R.drawable.set_left_add);

        RelativeLayout.LayoutParams btn_bg = new RelativeLayout.LayoutParams(-1,phoneUtils.get1920WScale(100));
        home_btn_bg.setLayoutParams(btn_bg);
        RelativeLayout.LayoutParams btn_done = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(150),-1);
        btn_done.leftMargin = phoneUtils.get1920WScale(30);
        home_btn_done.setLayoutParams(btn_done);
        home_btn_done.setText(getString(R.string.timer_done));
        home_btn_done.setGravity(Gravity.CENTER);
        home_btn_done.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_done.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));

        // The edit-bar buttons are right-aligned and placed by right margin: Cancel at 30, Delete
        // at 160, All at 260, with Done on the left at 30.
        RelativeLayout.LayoutParams btn_all = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(150),-1);
        btn_all.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_all.rightMargin = phoneUtils.get1920WScale(260);
        home_btn_all.setLayoutParams(btn_all);
        home_btn_all.setText(getString(R.string.timer_all));
        home_btn_all.setGravity(Gravity.CENTER);
        home_btn_all.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));

        RelativeLayout.LayoutParams btn_del = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(150),-1);
        btn_del.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_del.rightMargin = phoneUtils.get1920WScale(160);
        home_btn_del.setLayoutParams(btn_del);
        home_btn_del.setText(getString(R.string.timer_del));
        home_btn_del.setGravity(Gravity.CENTER);
        home_btn_del.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_del.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));

        RelativeLayout.LayoutParams btn_cancel = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(150),-1);
        btn_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_cancel.rightMargin = phoneUtils.get1920WScale(30);
        home_btn_cancel.setLayoutParams(btn_cancel);
        home_btn_cancel.setText(getString(R.string.timer_cancel));
        home_btn_cancel.setGravity(Gravity.CENTER);
        home_btn_cancel.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_btn_cancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.cancel_btn));

        RelativeLayout.LayoutParams data_bg = new RelativeLayout.LayoutParams(-1,-1);
        // The list starts below the 100-unit bar slot.
        data_bg.topMargin = phoneUtils.get1920WScale(100);
        home_data_lv.setLayoutParams(data_bg);

        //定时右边
        RelativeLayout.LayoutParams home_right_bg = new RelativeLayout.LayoutParams(-1,-1);
        // Matches the left column width so the right panel starts where the left one ends.
        home_right_bg.leftMargin = phoneUtils.get1920WScale(635);
        timeline_home_right_bg.setLayoutParams(home_right_bg);
        timeline_home_right_bg.setBackgroundResource(R.drawable.timeline_right_fragment);

        RelativeLayout.LayoutParams nodata_right_bg = new RelativeLayout.LayoutParams(-1,-1);
        home_nodata_right_bg.setLayoutParams(nodata_right_bg);
        RelativeLayout.LayoutParams nodata_right_desc = new RelativeLayout.LayoutParams(-1, phoneUtils.get1920WScale(60));
        nodata_right_desc.topMargin = phoneUtils.get1920WScale(370);
        home_nodata_right_desc.setLayoutParams(nodata_right_desc);
        home_nodata_right_desc.setGravity(Gravity.CENTER);
        home_nodata_right_desc.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        home_nodata_right_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.timeline_content));
    }

    /**
     * Hides the edit button and moves the add button to a left-aligned 100-unit slot, replacing
     * the right-aligned params from initLayout. It then creates the list and adapter, loads saved
     * rows and attaches the preview view.
     */
    private void initData() {
        left_edit_bg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams add_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100), phoneUtils.get1920WScale(100));
        add_bg.leftMargin = phoneUtils.get1920WScale(10);
        left_add_bg.setLayoutParams(add_bg);

        dataLists = new ArrayList<>();
        listAdapter = new ZwgcTimeListAdapter(getActivity(),dataLists);
        home_data_lv.setAdapter(listAdapter);
        initSwipeListView();

        // This posts 100001 or 100002 rather than touching views directly. Those messages run
        // after this method returns, so preview_view, created just below, exists by the time
        // updataPreview uses it.
        updateListData();

        preview_view = new TimePreviewView(getActivity());
        preview_view_bg.addView(preview_view);
    }

    //如果有值显示，没值隐藏
    private void updateListData() {
        // A missing or empty saved string and an empty parsed list both lead to the empty state.
        String data = SpUtil.getString(getActivity(), "ZWGC_LIST_DATA", "");
        if(!TextUtils.isEmpty(data)){
            try {
                // On a parse failure the exception is only printed and no message is posted, so
                // this call does not switch the panels at all.
                List<TimeLineDataObj> localList = GsonUtils.loadAs(data, new TypeToken<List<TimeLineDataObj>>(){}.getType());
                if(localList.size()>0){
                    dataLists.addAll(localList);
                    // Only row currPositon, which is 0 at load time, is marked chosen, so the
                    // first stored row starts selected.
                    for(int i = 0;i<dataLists.size();i++){
                        if(i==currPositon){
                            dataLists.get(i).setChoose(true);
                        }else{
                            dataLists.get(i).setChoose(false);
                        }
                    }
                    handler.sendEmptyMessage(100001);
                }else{
                    handler.sendEmptyMessage(100002);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            handler.sendEmptyMessage(100002);
        }
    }

    /**
     * Public entry point for a new or edited row. When isAddnew is set, the row is appended.
     * Otherwise it replaces the row at currPositon and the others keep their order: rows A,B,C
     * with currPositon 1 become A,new,C. If currPositon is not a valid index, nothing is replaced.
     * Either way, 100003 then saves and redraws.
     */
    public void updateDataList(TimeLineDataObj dataObj){
        if(dataObj.isAddnew()){
            dataLists.add(dataObj);
        }else{
            List<TimeLineDataObj> tempLists = new ArrayList<>();
            tempLists.addAll(dataLists);
            dataLists.clear();
            for(int i=0;i<tempLists.size();i++){
                if(i==currPositon){
                    dataLists.add(dataObj);
                }else{
                    dataLists.add(tempLists.get(i));
                }
            }
        }
        Log.e("wjkdata","主界面更新>>>>>>>>>>>>>>>>>>>>>");
        handler.sendEmptyMessage(100003);
    }

    private void initSwipeListView() {
        home_data_lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);//设置滑动删除的方向为向左滑动删除

        // Builds three menu entries per row: delete at index 0, a zero-width white spacer at index
        // 1, and rename at index 2. The menu click listener below relies on these indices.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.swipemenu_left);
                deleteItem.setWidth(140);
                deleteItem.setIcon(R.drawable.swipemenu_del);
                menu.addMenuItem(deleteItem);

                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(R.color.tv_white);
                item.setWidth(0);
                menu.addMenuItem(item);

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(R.color.swipemenu_right);
                openItem.setWidth(140);
                openItem.setIcon(R.drawable.swipemenu_rename);
                menu.addMenuItem(openItem);
            }
        };

        // The menu creator is set only when Constant_flag.user_indentity is 0; otherwise rows get
        // no swipe menu.
        if(Constant_flag.user_indentity==0) {
            home_data_lv.setMenuCreator(creator);
        }

        // Selects the tapped row. itemChoose(true) saves and redraws, and 100010 then refreshes
        // the preview for the new index.
        home_data_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("wjkline",">>>>>>>>>>ItemClick>>>>>>>>>>>"+position);
                currPositon = position;
                itemChoose(true);
                handler.sendEmptyMessage(100010);
            }
        });

        // 点击菜单获取菜单Item的监听器
        home_data_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Indices follow the creator's order; index 1 is the spacer and is ignored.
                switch (index) {
                    case 0:
                        currPositon = position;
                        handler.sendEmptyMessage(100006);
                        break;
                    case 2:
                        currPositon = position;
                        handler.sendEmptyMessage(100007);
                        break;
                    default:
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });
    }

    private void initClick() {
        // The empty panel and the add button open the same creation dialog. It is made
        // non-cancelable, so the back key or a tap outside does not close it.
        home_nodata_left_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeLineCreateDialog createDialog = new TimeLineCreateDialog(getActivity());
                createDialog.setCanceledOnTouchOutside(false);
                createDialog.setCancelable(false);
                createDialog.show();
            }
        });
        left_add_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeLineCreateDialog createDialog = new TimeLineCreateDialog(getActivity());
                createDialog.setCanceledOnTouchOutside(false);
                createDialog.setCancelable(false);
                createDialog.show();
            }
        });
        // Enter edit mode: every row gets tag 1 and is saved and redrawn, and the edit bar is
        // shown 100 ms later, after the queued 100003. isAllSelect is reset so the select-all
        // button starts unhighlighted.
        left_edit_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataLists.size()>0) {
                    for (int i = 0; i < dataLists.size(); i++) {
                        dataLists.get(i).setItemTag(1);
                    }
                    handler.sendEmptyMessage(100003);

                    handler.sendEmptyMessageDelayed(100004,100);
                    isAllSelect = false;
                    handler.sendEmptyMessage(100008);
                }
            }
        });
        // Done sets every tag back to 0, saves, and restores the toolbar without removing any row.
        home_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataLists.size()>0) {
                    for (int i = 0; i < dataLists.size(); i++) {
                        dataLists.get(i).setItemTag(0);
                    }
                    handler.sendEmptyMessage(100003);

                    handler.sendEmptyMessage(100005);
                }
            }
        });
        // Flips all rows between tag 2 and tag 1. For example, with isAllSelect false, one click
        // marks every row 2 and turns the button to the highlight colour. 100008 is posted before
        // 100003, so the colour changes first.
        home_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataLists.size()>0) {
                    if(isAllSelect){
                        isAllSelect = false;
                        for (int i = 0; i < dataLists.size(); i++) {
                            dataLists.get(i).setItemTag(1);
                        }
                    }else{
                        isAllSelect = true;
                        for (int i = 0; i < dataLists.size(); i++) {
                            dataLists.get(i).setItemTag(2);
                        }
                    }
                    handler.sendEmptyMessage(100008);

                    handler.sendEmptyMessage(100003);
                }
            }
        });
        // Debounced at 2000 ms; 100009 then counts the marked rows and asks for confirmation.
        home_btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataLists.size()>0&&System.currentTimeMillis() - mClicktime3 > 2000){
                    mClicktime3 = System.currentTimeMillis();
                    handler.sendEmptyMessage(100009);
                }
            }
        });
        // Cancel has the same effect as Done: all tags go back to 0 and no row is removed.
        home_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataLists.size()>0) {
                    for (int i = 0; i < dataLists.size(); i++) {
                        dataLists.get(i).setItemTag(0);
                    }
                    handler.sendEmptyMessage(100003);

                    handler.sendEmptyMessage(100005);
                }
            }
        });
       listAdapter.setListenInterface(new ZwgcTimeListAdapter.TimeListenInterface() {
            @Override
            public void tagClick(int pos) {

                itemChoose(false);

                for(int i=0;i<dataLists.size();i++){
                    if(i==pos){
                        if(dataLists.get(i).getItemTag()==1){
                            dataLists.get(i).setItemTag(2);
                        }else if(dataLists.get(i).getItemTag()==2){
                            dataLists.get(i).setItemTag(1);
                        }
                    }
                }
                handler.sendEmptyMessage(100003);

                // isAllSelect ends true only if no row has tag 0 or 1; for example, tags 2,2,1
                // give false.
                isAllSelect = true;
                for(int i=0;i<dataLists.size();i++){
                    if(dataLists.get(i).getItemTag()==1||dataLists.get(i).getItemTag()==0){
                        isAllSelect = false;
                    }
                }
                handler.sendEmptyMessage(100008);
            }
            @Override
            public void setClick(int pos) {
                currPositon = pos;
                itemChoose(false);

               boolean isapply = false;
                for(int i=0;i<dataLists.size();i++){
                    if(i==pos){
                        if(dataLists.get(i).getItemSet()==0){
                            dataLists.get(i).setItemSet(1);
                            isapply = true;
                        }else{
                            dataLists.get(i).setItemSet(0);
                            isapply = false;
                        }
                    }
                }

                // Turning a row on clears itemSet on all other rows and moves the row to the
                // front, keeping the others in order, and the selection becomes row 0, the moved
                // row. For example, rows A,B,C with pos 2 turned on become C,A,B, with only C set.
                // Turning a row off changes neither order nor other rows.
                if(isapply){
                    List<TimeLineDataObj> tempLists = new ArrayList<>();
                    tempLists.add(dataLists.get(pos));
                    for(int i=0;i<dataLists.size();i++){
                        if(i!=pos){
                            dataLists.get(i).setItemSet(0);
                            tempLists.add(dataLists.get(i));
                        }
                    }
                    currPositon = 0;
                    dataLists.clear();
                    dataLists.addAll(tempLists);
                }

                handler.sendEmptyMessage(100003);
            }
        });
    }

    /**
     * Sends the selected row to the preview view; skipped when currPositon is out of range, for
     * example on an empty list.
     */
    private void updataPreview() {
        if(dataLists.size()>currPositon) {
            preview_view.updatePreviewData(dataLists.get(currPositon));
        }
        AlinkApp.HLog(">>>>>>>>>>>>>>>刷新布局>>>>>>>>>>>>>>>");
    }

    /**
     * Sets choose true on row currPositon and false on every other row, and leaves the flags
     * untouched when the index is out of range. With update true it also posts 100003 to save and
     * redraw; callers that post 100003 themselves pass false.
     */
    private void itemChoose(boolean update) {
        if(dataLists.size()>currPositon) {
            for (int i = 0; i < dataLists.size(); i++) {
                if (i == currPositon) {
                    dataLists.get(i).setChoose(true);
                } else {
                    dataLists.get(i).setChoose(false);
                }
            }
        }

        if(update){
            handler.sendEmptyMessage(100003);
        }
    }

    /**
     * For each row whose itemSet is 1, finds the first of up to seven date windows that contains
     * today and passes that window's index to lightsControl. Today is taken at day resolution and
     * each window is start inclusive and end exclusive, so a window whose end date is today does
     * not match.
     */
    public void timerControl() {
        Log.e("wjk",">>>>>timerControl>>>");
        if (dataLists.size() > 0) {
            // The clock fields are stored on the fragment so lightsControl can compare hour and
            // minute with the chosen window.
            c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH) + 1;
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            try {
                for(int i=0;i<dataLists.size();i++) {
                    if (dataLists.get(i).getItemSet()==1) {
                        SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy/MM/dd");
                        // Building the date string from the fields and parsing it with the same
                        // pattern as the stored dates yields the start of today, in the same form
                        // as the window bounds.
                        long now = nowFormat.parse(mYear + "/" + mMonth + "/" + mDay).getTime();

                        // itemCount limits how many of the first seven detail entries are read;
                        // entries after the seventh are never considered. A parse failure on any
                        // row jumps to the catch below and skips all later rows in this pass.
                        if (dataLists.get(i).getItemCount()>0) {
                            long item1 = 0, item2 = 0, item3 = 0,item4 = 0, item5 = 0,item6 = 0, item7 = 0;
                            long end1Day = 0, end2Day = 0, end3Day = 0, end4Day = 0, end5Day = 0, end6Day = 0, end7Day = 0;

                                if (dataLists.get(i).getItemCount() > 0) {
                                    SimpleDateFormat	format = new SimpleDateFormat("yyyy/MM/dd");
                                    item1 = format.parse(dataLists.get(i).getItemDetail().get(0).getStartDate()).getTime();
                                    end1Day =  format.parse(dataLists.get(i).getItemDetail().get(0).getEndDate()).getTime();

                                    if (dataLists.get(i).getItemCount() > 1) {
                                        SimpleDateFormat	format2 = new SimpleDateFormat("yyyy/MM/dd");
                                        item2 = format2.parse(dataLists.get(i).getItemDetail().get(1).getStartDate()).getTime();
                                        end2Day =  format2.parse(dataLists.get(i).getItemDetail().get(1).getEndDate()).getTime();

                                        if (dataLists.get(i).getItemCount() > 2) {
                                            SimpleDateFormat	format3 = new SimpleDateFormat("yyyy/MM/dd");
                                            item3 = format3.parse(dataLists.get(i).getItemDetail().get(2).getStartDate()).getTime();
                                            end3Day =  format3.parse(dataLists.get(i).getItemDetail().get(2).getEndDate()).getTime();

                                            if (dataLists.get(i).getItemCount() > 3) {
                                                SimpleDateFormat	format4 = new SimpleDateFormat("yyyy/MM/dd");
                                                item4 = format4.parse(dataLists.get(i).getItemDetail().get(3).getStartDate()).getTime();
                                                end4Day =  format4.parse(dataLists.get(i).getItemDetail().get(3).getEndDate()).getTime();

                                                if (dataLists.get(i).getItemCount() > 4) {
                                                    SimpleDateFormat	format5 = new SimpleDateFormat("yyyy/MM/dd");
                                                    item5 = format5.parse(dataLists.get(i).getItemDetail().get(4).getStartDate()).getTime();
                                                    end5Day =  format5.parse(dataLists.get(i).getItemDetail().get(4).getEndDate()).getTime();

                                                    if (dataLists.get(i).getItemCount() > 5) {
                                                        SimpleDateFormat	format6 = new SimpleDateFormat("yyyy/MM/dd");
                                                        item6 = format6.parse(dataLists.get(i).getItemDetail().get(5).getStartDate()).getTime();
                                                        end6Day =  format6.parse(dataLists.get(i).getItemDetail().get(5).getEndDate()).getTime();

                                                        if (dataLists.get(i).getItemCount() > 6) {
                                                            SimpleDateFormat	format7 = new SimpleDateFormat("yyyy/MM/dd");
                                                            item7 = format7.parse(dataLists.get(i).getItemDetail().get(6).getStartDate()).getTime();
                                                            end7Day =  format7.parse(dataLists.get(i).getItemDetail().get(6).getEndDate()).getTime();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            // Windows past itemCount keep start and end at 0, and now >= 0 with
                            // now < 0 can never hold, so they never match. The first matching
                            // window wins: if windows 1 and 2 both cover today, only window 1
                            // runs.
                            if(now >= item1 && now < end1Day){
                                lightsControl(dataLists.get(i), 0);
                            }else if (now >= item2 && now < end2Day) {
                                lightsControl(dataLists.get(i), 1);
                            }else if (now >= item3 && now < end3Day) {
                                lightsControl(dataLists.get(i), 2);
                            }else if (now >= item4 && now < end4Day) {
                                lightsControl(dataLists.get(i), 3);
                            }else if (now >= item5 && now < end5Day) {
                                lightsControl(dataLists.get(i), 4);
                            }else if (now >= item6 && now < end6Day) {
                                lightsControl(dataLists.get(i), 5);
                            }else if (now >= item7 && now < end7Day) {
                                lightsControl(dataLists.get(i), 6);
                            }
                        }
                    }
                }

            }catch (Exception e){
                Log.e("wjk","Exception>>>>>>>timerControl>>>>>"+e.toString());
            }
        }
    }

    //定时控制
    private void lightsControl(TimeLineDataObj dataObj, int pos) {
        try{
            int sceneNum = dataObj.getItemDetail().get(pos).getLightSet();
            String[] info_start = dataObj.getItemDetail().get(pos).getStartTime().split("\\:");

            int startNum = Integer.parseInt(info_start[0])*60 + Integer.parseInt(info_start[1]);

            String[] info_end = dataObj.getItemDetail().get(pos).getEndTime().split("\\:");

            int endNum = Integer.parseInt(info_end[0])*60 + Integer.parseInt(info_end[1]);
            int nowNum = mHour*60 + mMinute;

            Log.e("wjk",">>>>>"+mHour+">>>>"+mMinute+">>>"+nowNum);
            Log.e("wjk",">>>>>"+info_start[0]+">>>>"+info_start[1]+">>>"+startNum);

            if(nowNum == startNum){
                Log.e("wjk",">>>>>sceneNum>>>"+sceneNum);
                // Sends sceneNum plus one as the scene byte to the broadcast address, so a stored
                // scene of 0 is sent as 1.
                BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr,(byte)(sceneNum+1));
            }else if(nowNum == endNum){
                BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr,55,55);
            }
        }catch(Exception e){
            Log.e("wjk","Exception>>>>>>>lightsControl>>>>>"+e.toString());
        }
    }
}
