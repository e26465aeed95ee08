package com.example.alinkforoffice.timeline.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, IView, MyHorizontalScrollView.OnScrollChanged, TimelineAddSenceFragment.ActivityInterface {

    /**
     * The single button only closes the dialog, as AlertDialog dismisses itself on a button click.
     */
    public void timelineSenceNotDefineDialogShow() {
        final Dialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.time_sence_not_define_title_str)
                .setMessage(R.string.time_sence_not_define_tips_str)
                .setPositiveButton(R.string.timeline_alert_3_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();//创建对话框
        alertDialog.show();// 显示对话框
    }


    /**
     * Save action. The way the activity was started picks the path: new add, edit of the current
     * item, or switch from the list to the edit view. isSave blocks a second save while one runs;
     * the two net methods set it back to true.
     */
    private void saveHandle() {
        if (isSave) {
            isSave = false;
            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                AlinkApp.Log("6666666666666666666666666666");
                String str = infoText.getText().toString();
                // A timeline needs a non-empty title and at least one time point before anything
                // is stored.
                if (str.length() == 0) {
                    AlinkApp.showToast(getString(R.string.timeline_empty));
                } else if (timeValueList != null && timeValueList.size() > 0) {
                    Log.e("wjkline", ">>>>ADD>>>>>datas.size()>>>>>>>>>>>>>>" + (timeValueList.size()));

                    for (int i = 0; i < timeValueList.size(); i++) {
                        Log.e("wjkline", ">>>>ADD>>Position>>>>>" + i + ">>>>>>>>>>>" + GsonUtils.toJson(timeValueList));

                    }
                    Log.e("wjkzq", ">>>>>>>>add>>>>>>>>>" + GsonUtils.toJson(itemobj.getDayObj()));
                    // A day setting flagged by getNullDateLoopFlag is refused with timeline_set2
                    // and nothing is stored.
                    if (!getNullDateLoopFlag(itemobj.getDayObj())) {
                        // saveListData runs first because it puts itemobj into lineList, and
                        // lineList is written into TIME_LIST below.
                        saveListData();

                        // -1 means a new timeline, so a point bean is appended; any other value
                        // indexes timeList and must be in range.
                        if (timelineListSelectIndex == -1) {//新增
                            TimeLinePointBean timeLinePointBean = new TimeLinePointBean(timeValueList);
                            timeList.add(timeLinePointBean);
                        } else {//编辑
                            timeList.get(timelineListSelectIndex).setValueList(timeValueList);
                        }

                        SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList));

                        // The stored list replaces timeBeanList only when it parses to a non-empty
                        // list; a parse error is printed and the in-memory list is kept.
                        String str_time_Setlist = SpUtil.getString(getActivity(), "TIME_LIST", "");
                        if (!TextUtils.isEmpty(str_time_Setlist)) {
                            try {
                                List<TimeBean> listData = GsonUtils.loadAs(str_time_Setlist, new TypeToken<List<TimeBean>>() {
                                }.getType());
                                if (listData != null) {
                                    if (listData.size() > 0) {
                                        timeBeanList.clear();
                                        timeBeanList.addAll(listData);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A missing meshId reads as an empty string. The first bean with this mesh
                        // gets the current lists; a new bean is appended only when none matches.
                        String meshId = SpUtil.getString(getActivity(), "meshId", "");
                        boolean samemesh = false;

                        if (timeBeanList.size() > 0) {
                            for (int i = 0; i < timeBeanList.size(); i++) {
                                if (meshId.equals(timeBeanList.get(i).getMeshId())) {
                                    timeBeanList.get(i).setTimeLineListObjList(lineList);
                                    timeBeanList.get(i).setTimeLinePointBeanList(timeList);
                                    samemesh = true;//相同的存在
                                    break;
                                }
                            }
                        }
                        if (!samemesh) {//不存在相同的
                            TimeBean timeBean = new TimeBean(meshId, lineList, timeList);
                            timeBeanList.add(timeBean);
                        }

                        SpUtil.putString(getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));

                        // The loading dialog is dismissed inside CreateTimelineNet.
                        LoadingDialog.showLoadingDialog(getContext());
                        CreateTimelineNet(meshId);
                        AlinkApp.ELog("timeBeanList>>>>>>" + GsonUtils.toJson(timeBeanList));


                    } else {
                        AlinkApp.showToast(getString(R.string.timeline_set2));
                    }

                } else {
                    Log.e("wjkline", ">>>>ADD>>>>>>>>>>>>>>>>>>>为空");
                    AlinkApp.showToast(getString(R.string.timeline_set1));
                }

            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY) {

                AlinkApp.Log("77777777777777777777777777777777777");
                // The edit path stores only when an item is selected; with -1 it goes straight to
                // the update below.
                if (timelineListSelectIndex != -1) {
                    String str = infoText.getText().toString();
                    if (str.length() == 0) {
                        AlinkApp.showToast(getString(R.string.timeline_empty));
                        return;
                    } else if (timeValueList != null && timeValueList.size() > 0) {
                        Log.e("wjkline", ">>>>EDIT>>>>>datas.size()>>>>>>>>>>>>>>" + (timeValueList.size()));

                        // A null day object skips the date check instead of being refused.
                        MyDateTime mdt = itemobj.getDayObj();
                        Log.e("wjkzq", ">>>>>>>>EDIT>>0>>>>>>>" + GsonUtils.toJson(itemobj.getDayObj()));

                        Log.e("wjkzq", ">>>>>>>>EDIT>>1>>>>>>>" + GsonUtils.toJson(mdt));

                        if (mdt != null) {
                            if (getNullDateLoopFlag(mdt)) {
                                AlinkApp.showToast(getString(R.string.timeline_set2));

                                return;
                            }
                        }

                        saveListData();

                        if (timelineListSelectIndex == -1) {//新增
                            TimeLinePointBean timeLinePointBean = new TimeLinePointBean(timeValueList);
                            timeList.add(timeLinePointBean);
                        } else {//编辑
                            timeList.get(timelineListSelectIndex).setValueList(timeValueList);
                        }

                        SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList));

                        String str_time_Setlist = SpUtil.getString(getActivity(), "TIME_LIST", "");
                        if (!TextUtils.isEmpty(str_time_Setlist)) {
                            try {
                                List<TimeBean> listData = GsonUtils.loadAs(str_time_Setlist, new TypeToken<List<TimeBean>>() {
                                }.getType());
                                if (listData != null) {
                                    if (listData.size() > 0) {
                                        timeBeanList.clear();
                                        timeBeanList.addAll(listData);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String meshId = SpUtil.getString(getActivity(), "meshId", "");
                        boolean samemesh = false;
                        if (timeBeanList.size() > 0) {
                            for (int i = 0; i < timeBeanList.size(); i++) {
                                if (meshId.equals(timeBeanList.get(i).getMeshId())) {
                                    timeBeanList.get(i).setTimeLineListObjList(lineList);
                                    timeBeanList.get(i).setTimeLinePointBeanList(timeList);
                                    samemesh = true;//相同的存在
                                    break;
                                }
                            }
                        }

                        if (!samemesh) {//不存在相同的
                            TimeBean timeBean = new TimeBean(meshId, lineList, timeList);
                            timeBeanList.add(timeBean);
                        }

                        SpUtil.putString(getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));


                    } else {

                        Log.e("wjkline", ">>>>EDIT>>>>>>>>>>>>>>>>>>>为空");
                        AlinkApp.showToast(getString(R.string.timeline_set1));
                        return;
                    }
                }
                AlinkApp.BLog("timelineListSelectIndex" + timelineListSelectIndex);
                AlinkApp.BLog("itemobj" + itemobj.getItem_set());
                AlinkApp.BLog("tlList" + GsonUtils.toJson(tlList));


                // Runs only for an existing item with item_set 1; DelDealTime goes first, then
                // addDealTime, both for the selected index.
                if (itemobj.getItem_set() == 1 && timelineListSelectIndex != -1) {

                    DelDealTime(timelineListSelectIndex, tlList, objList);


                    addDealTime(timelineListSelectIndex);


                }


                // Reached on every edit path that did not return early, including when no item is
                // selected.
                String meshId = SpUtil.getString(getContext(), "meshId", "");
                LoadingDialog.showLoadingDialog(getContext());
                UpdateTimelineNet(meshId);


            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY) {
                //timeline list 变成添加视图
                AlinkApp.Log("8888888888888888888888888888888888888");
                changeToTimelineActAddNewView();
            }
        }
    }


    /**
     * Converts stored positions to hour units, then finishes. Positions carry a one-hour offset:
     * an entry at 9:30 with calculate_for_hour 80 sits at 840, giving 840/80 = 10.5.
     */
    private void CreateTimelineNet(String meshid) {
        String info = itemobj.getItem_title();
        String name = itemobj.getItem_title();
        int alarm_type = itemobj.getId();
        String title = "" + itemobj.getDayObj().isLoop();
        String des = itemobj.getItem_desc();


        String alert_tag = itemobj.getItem_desc();

        MyDateTime mydateTime = itemobj.getDayObj();


        for (int i = 0; i < timeValueList.size(); i++) {
            int position = timeValueList.get(i).getPos_x();

            float value = (float) position / calculate_for_hour;


            timeValueList.get(i).setPox(value);

            AlinkApp.FLog(">>>>>>>pox>>>>>>" + value);
            // Scene index 23 marks a group entry; its detail positions are converted with
            // detail_for_minute instead.
            if (timeValueList.get(i).getSence_index() == 23) {

                List<Value> valueList = timeValueList.get(i).getDetailvalueList();

                for (int j = 0; j < valueList.size(); j++) {
                    int position1 = valueList.get(j).getPos_x();

                    float value1 = (float) position1 / detail_for_minute;


                    valueList.get(j).setPox(value1);
                    AlinkApp.FLog(">>>>>>>depox>>>>>>" + value1);

                }
                timeValueList.get(i).setDetailvalueList(valueList);
            }

        }


        AlinkApp.showToast(getString(R.string.service_ok3));
        // Saving is enabled again before the screen closes.
        isSave = true;
        LoadingDialog.dismissLoadingDialog();

        finishWay();


    }

    /**
     * Edit counterpart of CreateTimelineNet: closes the screen, enables saving again and dismisses
     * the loading dialog; positions are left unconverted.
     */
    private void UpdateTimelineNet(String meshid) {
        String info = itemobj.getItem_title();
        String name = itemobj.getItem_title();
        int alarm_type = itemobj.getId();
        String title = "" + itemobj.getDayObj().isLoop();
        String des = itemobj.getItem_desc();
        String alert_tag = itemobj.getItem_desc();
        int trigger_switch = itemobj.getItem_set();
        MyDateTime mydateTime = itemobj.getDayObj();

        finishWay();
        isSave = true;
        LoadingDialog.dismissLoadingDialog();
        AlinkApp.showToast(getString(R.string.service_ok18));
    }

    /**
     * Copies the title and a day summary into itemobj, applies it to lineList by type, marks the
     * chosen entry and persists lineList under TIMELINR_LIST_DATA. Does nothing when lineList is
     * null.
     */
    private void saveListData() {
        if (lineList != null) {

            itemobj.setItem_title(infoText.getText().toString());
//            0：不重复；1：重复
            String loopText;
            // The summary is the repeat text followed by each set day from Sunday to Saturday,
            // joined by commas; repeat with Monday and Wednesday gives the repeat, Monday and
            // Wednesday texts.
            if (itemobj.getDayObj().isLoop() == 1) {
                loopText = getString(R.string.repeat);
            } else {
                loopText = getString(R.string.no_repeat);
            }
//            0：不做任务；1：执行任务
            if (itemobj.getDayObj().isSun() == 1) {
                loopText = loopText + "," + getString(R.string.sunday);
            }
            if (itemobj.getDayObj().isMon() == 1) {
                loopText = loopText + "," + getString(R.string.mondey);
            }
            if (itemobj.getDayObj().isTus() == 1) {
                loopText = loopText + "," + getString(R.string.tuesday);
            }
            if (itemobj.getDayObj().isWed() == 1) {
                loopText = loopText + "," + getString(R.string.wednesday);
            }
            if (itemobj.getDayObj().isThr() == 1) {
                loopText = loopText + "," + getString(R.string.thursday);
            }
            if (itemobj.getDayObj().isFri() == 1) {
                loopText = loopText + "," + getString(R.string.friday);
            }
            if (itemobj.getDayObj().isSat() == 1) {
                loopText = loopText + "," + getString(R.string.saturday);
            }
            itemobj.setItem_desc(loopText);

            // Exactly Monday to Friday is shortened to day_work, exactly Saturday and Sunday to
            // day_off; any other set keeps the day list.
            if (itemobj.getDayObj().isSun() == 0
                    && itemobj.getDayObj().isMon() == 1
                    && itemobj.getDayObj().isTus() == 1
                    && itemobj.getDayObj().isWed() == 1
                    && itemobj.getDayObj().isThr() == 1
                    && itemobj.getDayObj().isFri() == 1
                    && itemobj.getDayObj().isSat() == 0) {
                if (itemobj.getDayObj().isLoop() == 1) {
                    itemobj.setItem_desc(getString(R.string.repeat) + "," + getString(R.string.day_work));
                } else {
                    itemobj.setItem_desc(getString(R.string.no_repeat) + "," + getString(R.string.day_work));
                }
            } else if (itemobj.getDayObj().isSun() == 1
                    && itemobj.getDayObj().isMon() == 0
                    && itemobj.getDayObj().isTus() == 0
                    && itemobj.getDayObj().isWed() == 0
                    && itemobj.getDayObj().isThr() == 0
                    && itemobj.getDayObj().isFri() == 0
                    && itemobj.getDayObj().isSat() == 1) {
                if (itemobj.getDayObj().isLoop() == 1) {
                    itemobj.setItem_desc(getString(R.string.repeat) + "," + getString(R.string.day_off));
                } else {
                    itemobj.setItem_desc(getString(R.string.no_repeat) + "," + getString(R.string.day_off));
                }
            }


            if (type.equals("TIMELINR_DETAIL_ADD")) {
                AlinkApp.ALog(">>>>>>>>>>>>>ADD>>>>>>>>");

                // The itemobj object itself is added, so later changes to itemobj show in
                // lineList.
                lineList.add(itemobj);

            } else if (type.equals("TIMELINR_DETAIL_EDIT")) {
                // Edit copies title, description and day object into the existing entry, only when
                // the index is inside lineList.
                if (lineList.size() > timelineListSelectIndex) {
                    lineList.get(timelineListSelectIndex).setItem_title(itemobj.getItem_title());
                    lineList.get(timelineListSelectIndex).setItem_desc(itemobj.getItem_desc());
                    lineList.get(timelineListSelectIndex).setDayObj(itemobj.getDayObj());
                }
            }
            // New item: the last entry is marked chosen. Edit: the entry at the index is; if the
            // index is past the end, none is.
            if (timelineListSelectIndex == -1) {//新添加
                if (lineList.size() > 0) {
                    for (int i = 0; i < lineList.size(); i++) {
                        if (i == lineList.size() - 1) {
                            lineList.get(i).setIschoose(true);
                        } else {
                            lineList.get(i).setIschoose(false);
                        }
                    }
                }
            } else {

                if (lineList.size() > 0) {
                    for (int i = 0; i < lineList.size(); i++) {
                        if (i == timelineListSelectIndex) {
                            lineList.get(i).setIschoose(true);
                        } else {
                            lineList.get(i).setIschoose(false);
                        }
                    }
                }
            }
            SpUtil.putString(getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));

        }

    }

    /**
     * Opens TimelineSetActivity in edit mode for the selected index; for an existing item it then
     * reloads the point list and stores that item's values under TIME_LINE_POINT_VALUE_LIST before
     * closing this fragment.
     */
    private void changeToTimelineActAddNewView() {
        Intent intent = new Intent();
        intent.setClass(getActivity().getApplication(), TimelineSetActivity.class);
        intent.putExtra("timeline_start_way", "edit");
        intent.putExtra("timeline_pos", timelineListSelectIndex);
        startActivity(intent);

        if (timelineListSelectIndex != -1) {
            String str1 = SpUtil.getString(getActivity(), "TIME_LINE_POINT_LIST", "");
            AlinkApp.BLog("str1" + str1);
            try {
                if (!TextUtils.isEmpty(str1)) {
                    List<TimeLinePointBean> listData = GsonUtils.loadAs(str1, new TypeToken<List<TimeLinePointBean>>() {
                    }.getType());
                    if (listData != null) {
                        if (listData.size() > 0) {
                            timeList.clear();
                            timeList.addAll(listData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // clear() empties the current list object itself, so any other holder of it sees it
            // empty; the field then points at the stored item's list. The index must be inside the
            // reloaded timeList.
            timeValueList.clear();
            timeValueList = timeList.get(timelineListSelectIndex).getValueList();

            SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(timeValueList));


        }
        AlinkApp.Log("timeList" + GsonUtils.toJson(timeList));
        AlinkApp.Log("timeValueList" + GsonUtils.toJson(timeValueList));
        AlinkApp.Log("timelineListSelectIndex" + timelineListSelectIndex);
        finishWay();
    }

    private PhoneUtils phoneUtils;
    /**
     * Horizontal units per hour and per detail minute, used to turn hour and minute into positions
     * and back. Static, so every instance shares them.
     */
    private static float calculate_for_hour;
    private static float detail_for_minute;

    /**
     * Merges a new point (scene, light value, date, hour, minute) into timeValueList. It works on
     * a copy that leaves out the last entry and needs at least two entries; with fewer, nothing
     * changes. The copy holds the same Value objects, so in-place edits reach timeValueList at
     * once.
     */
    private void DetailData(int vindex, int lightvalue, int date, int hour, int minute) {

        List<Value> datas = new ArrayList<>();

        // Integer maths on the truncated unit: calculate_for_hour 80 at 9:45 gives 10*80 +
        // 80*45/60 = 800 + 60 = 860.
        float pox = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * minute / 60;


        datas.addAll(timeValueList);

        boolean flag = false;
        boolean dr = false;
        if (datas.size() > 1) {
            // the last entry is left out of the merge
            datas.remove(datas.size() - 1);

            // whether the hour already holds a detail list
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getHour() == hour && datas.get(i).getDetailvalueList() != null
                        && datas.get(i).getDetailvalueList().size() > 0) {
                    dr = true;
                }
            }

            // Entries are tried in list order and the first case that applies decides: same hour
            // and minute on a plain entry, the same minute inside this hour's group, an append to
            // a group of this hour, a new group when an entry of another hour is too close, or
            // turning this hour's plain entry into a group.
            loop:
            for (int i = 0; i < datas.size(); i++) {

                if (datas.get(i).getSence_index() != 23 && datas.get(i).getHour() == hour
                        && datas.get(i).getMinute() == minute) {
                    datas.get(i).setSence_index(vindex);
                    datas.get(i).setLight_status(lightvalue);
                    flag = true;
                    break loop;
                }

                if (datas.get(i).getHour() == hour && datas.get(i).getDetailvalueList() != null
                        && datas.get(i).getDetailvalueList().size() > 0) {
                    List<Value> list_detail = datas.get(i).getDetailvalueList();
                    for (int detail = 0; detail < list_detail.size(); detail++) {
                        if (list_detail.get(detail).getMinute() == minute) {
                            list_detail.get(detail).setSence_index(vindex);
                            list_detail.get(detail).setLight_status(lightvalue);

                            datas.get(i).setDetailvalueList(list_detail);
                            flag = true;
                            break loop;
                        }
                    }
                }


                // Once dr is set, every entry takes this branch and only an entry of this hour is
                // appended to. A detail position is (minute+1)*detail_for_minute, e.g. 5 units at
                // minute 20 give 105.
                if (datas.get(i).getDetailvalueList() != null && datas.get(i).getDetailvalueList().size() != 0 || dr) {
                    if (datas.get(i).getHour() == hour) {
                        List<Value> list_detail = datas.get(i).getDetailvalueList();
                        int mpox = (int) (detail_for_minute * (minute + 1));
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        list_detail.add(aa);
                        datas.get(i).setDetailvalueList(list_detail);
                        flag = true;
                        break loop;
                    }
                } else {
                    // Overlap distance from phoneUtils.get1920WScale(98).
                    int newpox = phoneUtils.get1920WScale(98);

                    // Too close to an entry of another hour: the first plain entry of this hour is
                    // moved out of the list and, with the new point, put into a new group.
                    if (Math.abs(datas.get(i).getPos_x() - pox) <= newpox && datas.get(i).getHour() != hour) {
                        //不是一个区域的间距超过就直接往下滑
                        AlinkApp.ELog(">>>>>>>>>重叠》》》》》》》");


                        List<Value> list = new ArrayList<>();

                        for (int j = 0; j < datas.size(); j++) {
                            if (hour == datas.get(j).getHour()) {
                                if (datas.get(j).getSence_index() != 23) {
                                    Value value1 = datas.get(j);
                                    int mdx = (int) (value1.getMinute() * detail_for_minute);
                                    Value aa = new Value(mdx, value1.getSence_index(), value1.getLight_status(), value1.getTime(), value1.getHour(), value1.getMinute());

                                    datas.remove(value1);
                                    list.add(aa);

                                    break;
                                }


                            }
                        }


                        int mpox = (int) (detail_for_minute * minute);
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        list.add(aa);
                        // Group entries sit at half past with minute 30 and scene 23: hour 9 with
                        // calculate_for_hour 80 gives 10*80 + 40 = 840.
                        int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;


                        Value a = new Value(pox1, 23, lightvalue, date, hour, 30, list);
                        datas.add(a);
                        flag = true;
                        break loop;
                    }

                    if (datas.get(i).getHour() == hour) {
                        // turn the single entry of this hour into a detail group
                        Value a1 = datas.get(i);

                        // The existing entry's values become the first detail, and the entry
                        // itself is reused as the group, moved to the half-hour position.
                        int mdx1 = (int) ((a1.getMinute() + 1) * detail_for_minute);
                        Value aa1 = new Value(mdx1, a1.getSence_index(), a1.getLight_status(), a1.getTime(), a1.getHour(), a1.getMinute());

                        int mpox = (int) ((minute + 1) * detail_for_minute);
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        List<Value> mList = new ArrayList<>();
                        mList.add(aa1);
                        mList.add(aa);
                        int pos = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;
                        datas.get(i).setPos_x(pos);
                        datas.get(i).setMinute(30);
                        datas.get(i).setSence_index(23);
                        datas.get(i).setDetailvalueList(mList);
                        flag = true;
                        break loop;
                    }
                }
            }
        }

        // Only a merge replaces timeValueList; the list then no longer holds the entry left out
        // above.
        if (flag) {
            timeValueList.clear();
            timeValueList.addAll(datas);
        }
        AlinkApp.ELog("timeValueList>>" + GsonUtils.toJson(timeValueList));
        AlinkApp.ELog("timeValueList>><<" + timeValueList.size());

    }

    private TimeLineListObj itemobj;
    private List<TimeLinePointBean> tlList;
    private List<TimeLineListObj> objList;
    private List<TimeLinePointBean> timeList;
    private List<TimeLineListObj> lineList;
    private TextView infoText;
    private String type;
    private List<TimeBean> timeBeanList = new ArrayList<>();


    private List<Value> timeValueList;   //将值用一个数组记录住

    /**
     * -1 means a new item; otherwise the index of the edited item in lineList and timeList.
     */
    private int timelineListSelectIndex = -1;
    private volatile int pos_x = -1;

    /**
     * Cleared while a save runs.
     */
    private boolean isSave = true;
}
