package com.example.alinkforoffice.timeline.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.TimeSenceBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.service.LongRunningService;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline preview with a main and a detail horizontal scroll view. Each list keeps a point and
 * its copy one loop distance away, and the remove helpers drop both so the two stay in step.
 */
public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, IView, MyHorizontalScrollView.OnScrollChanged,TimelineAddSenceFragment.ActivityInterface {

    /**
     * These are static, so every instance of this fragment shares them. While a value is still 0,
     * the mirror offset in the remove helpers is 0 and the second pass looks for the same x again.
     */
    private static int DETAIL_LOOP_DISTANCE;
    private static int LOOP_DISTANCE;

    private String type;
    private PhoneUtils phoneUtils;

    private List<TimeBean> timeBeanList = new ArrayList<>();
    private MyHorizontalScrollView scrollView;
    private MyHorizontalScrollView timeline_set_scroll_view_detail;

    private List<TimeLinePointBean> timeList;
    private List<TimeLineListObj> objList;
    private List<TimeLineListObj> lineList;
    /**
     * 0 makes onScroll clamp the main view and 1 makes it clamp the detail view. Any other value
     * leaves both views unclamped.
     */
    private int status = 0;
    private int hour = 0;
    private int minute = 0;
    private MyEnums.TimeLineSetActivityStartWay timeLineSetActivityStartWay=MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY;
    private List<Value> timeValueList;
    private boolean look_flag = false;

    private MyEnums.TimeLineSetActivityStartWay getTimeLineSetActivityStartWay(){
        return timeLineSetActivityStartWay;
    }


    /**
     * Scrolling right past the loop distance minus a margin snaps back to that limit. For example,
     * with LOOP_DISTANCE 3000 and get1920WScale(950) giving 950, any l above 2050 is reset to
     * 2050. The same l is checked against both views, with status deciding which one is clamped.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (scrollView==null){

        }else {
            if (status==0){
                if (!look_flag){
                    // When look_flag is set, smaller margins are used: 500 instead of 950 here,
                    // and 250 instead of 400 for the detail view, so the view can scroll further
                    // right before it snaps back.
                    if (l>LOOP_DISTANCE-phoneUtils.get1920WScale(950)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环>>>>>>>>>>>>"+l);
                        int scrollto=LOOP_DISTANCE-phoneUtils.get1920WScale(950);
                        scrollView.scrollTo(scrollto,0);
                    }
                }else {
                    if (l>LOOP_DISTANCE-phoneUtils.get1920WScale(500)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环>>>>>>>>>>>>"+l);
                        int scrollto=LOOP_DISTANCE-phoneUtils.get1920WScale(500);
                        scrollView.scrollTo(scrollto,0);
                    }
                }

            }
        }

        if (timeline_set_scroll_view_detail!=null){
            if (status==1){
                if (!look_flag){
                    if (l>DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(400)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环222>>>>>>>>>>>>"+l);
                        int scrollto=DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(400);
                        timeline_set_scroll_view_detail.scrollTo(scrollto,0);
                    }
                }else {
                    if (l>DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(250)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环111>>>>>>>>>>>>"+l);
                        int scrollto=DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(250);
                        timeline_set_scroll_view_detail.scrollTo(scrollto,0);
                    }
                }

            }
        }
    }

    private void finishWay() {
        // The host activity is finished only for the two detail types. Any other type leaves it
        // open.
        if ("TIMELINR_DETAIL_ADD".equals(type)||"TIMELINR_DETAIL_EDIT".equals(type)) {
            getActivity().finish();
        }
    }


    /**
     * The cancel is posted as message 100003, so it takes effect when the handler processes that
     * message, not during this call.
     */
    public void onCancelOperation() {
        handler.sendEmptyMessage(100003);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private List<Value> detailTimeValueList=new ArrayList<>();
    /**
     * leftPox limits how far right of the touch a point may lie and rightPox how far left, both
     * before scaling.
     */
    private int leftPox=40;
    private int rightPox=60;
    /**
     * Returns the x of the first point in list order inside the hit window, not the nearest one.
     * The window is leftPox to the right of the touch and rightPox to the left of it. With a scale
     * of 1, a touch at 500 matches points from 441 to 539. Returns 0 on an empty list or no match,
     * which looks the same as a point at x 0.
     */
    private int ClickTouchPoint(int pos_x){

        if (timeValueList.size()==0){
            return 0;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return timeValueList.get(i).getPos_x();
                }
            }
            return 0;
        }

    }
    private int DetailClickTouchPoint(int pos_x){

        if (detailTimeValueList.size()==0){
            return 0;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return detailTimeValueList.get(i).getPos_x();
                }
            }
            return 0;
        }

    }
    /**
     * Behaves exactly like the one-argument form.
     */
    private int ClickTouchPoint(int pos_x,int index){

        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                return timeValueList.get(i).getPos_x();
            }
        }
        return 0;


    }
    private int DetailClickTouchPoint(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                return detailTimeValueList.get(i).getPos_x();
            }
        }
        return 0;


    }
    /**
     * Same window as ClickTouchPoint, but returns the list index, or -1 when nothing matches.
     */
    private int ClickTouchIndex(int pos_x){
        AlinkApp.ELog("timeValueList>>>"+GsonUtils.toJson(timeValueList));
        if (timeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                AlinkApp.ELog("i>>>"+timeValueList.get(i).getPos_x());
                AlinkApp.ELog("pox>>>"+pos_x);
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }
    private int DetailClickTouchIndex(int pos_x){
        if (detailTimeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }
    private int ClickTouchIndex(int pos_x,int index){

        if (timeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }
    private int DetailClickTouchIndex(int pos_x,int index){

        if (detailTimeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }
    /**
     * Needs an exact x, such as one returned by ClickTouchPoint. Returns null when no point has
     * that x.
     */
    private Value GetTimeDatabyX(int pos_x){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i);
            }
        }
        return null;
    }

    private Value DetailGetTimeDatabyX(int pos_x){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i);
            }
        }
        return null;
    }
    private Value GetTimeDatabyX(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i);
            }
        }
        return null;
    }
    private Value DetailGetTimeDatabyX(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i);
            }
        }
        return null;
    }
    /**
     * Returns 0 when no point has this x, so a missing point looks the same as scene 0.
     */
    private int GetSence(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getSence_index();
            }
        }
        return 0;
    }

    private int DetailGetSence(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getSence_index();
            }
        }
        return 0;
    }
    /**
     * Returns 0 when no point has this x, so a missing point looks the same as hour 0.
     */
    private int GetHour(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getHour();
            }
        }
        return 0;
    }
    private int DetailGetHour(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getHour();
            }
        }
        return 0;
    }

    private int GetMinute(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getMinute();
            }
        }
        return 0;
    }

    private int DetailGetMinute(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getMinute();
            }
        }
        return 0;
    }

    /**
     * Only the first point at each x is removed, so duplicates at the same x survive.
     */
    private void RemoveData(int pos_x){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                timeValueList.remove(i);
                break;
            }
        }
        // also remove the mirrored point one loop distance away
        int pox=0;
        // An x below the loop distance pairs with x plus the distance, and any other x pairs with
        // x minus it. With 3000, x 200 also removes 3200, and x 3200 also removes 200.
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pox){
                timeValueList.remove(i);
                break;
            }
        }

    }
    private void RemoveDetailData(int pos_x){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                detailTimeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pox){
                detailTimeValueList.remove(i);
                break;
            }
        }

    }
    private void RemoveData(int pos_x,int inddex){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                timeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pox){
                timeValueList.remove(i);
                break;
            }
        }

    }
    private void RemoveDetailData(int pos_x,int inddex){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                detailTimeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pox){
                detailTimeValueList.remove(i);
                break;
            }
        }

    }
    /**
     * Works on a shallow copy, so the caller's list keeps its entries. The returned list still
     * holds the same Value objects.
     */
    private List<Value> RemoveData(List<Value> valueList, int pos_x){
        List<Value> values=new ArrayList<>();
        values.addAll(valueList);
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pos_x){
                values.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pox){
                values.remove(i);
                break;
            }
        }
        return values;

    }
    private List<Value> RemoveDetailData(List<Value> valueList, int pos_x) {
        List<Value> values=new ArrayList<>();
        values.addAll(valueList);
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pos_x){
                values.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pox){
                values.remove(i);
                break;
            }
        }
        return values;
    }
    /**
     * pos must be a valid index in both timeList and lineList. The service is asked to remove
     * every x of that timeline, with each scene 23 point replaced by the x values of its detail
     * points.
     */
    private void DelDealTime(int pos,List<TimeLinePointBean> timeList,List<TimeLineListObj> lineList){
        List<Integer> xs=new ArrayList<>();
        AlinkApp.BLog("timeList>>"+timeList.size());
        AlinkApp.BLog("lineList>>"+lineList.size());
        List<Value> valueList=timeList.get(pos).getValueList();
        for (int j=0;j<valueList.size();j++){
            // scene 23 holds a nested list of detail points
            if (valueList.get(j).getSence_index()!=23){
                xs.add(valueList.get(j).getPos_x());
            }else {
                List<Value> values=valueList.get(j).getDetailvalueList();
                for (int k=0;k<values.size();k++){
                    xs.add(values.get(k).getPos_x());
                }
            }

        }

        String mesh = SpUtil.getString(getActivity(), "meshId", "");
        LongRunningService.Remove(mesh,lineList.get(pos).getId(),xs,lineList.get(pos).getDayObj(),getContext());

        List<TimeSenceBean>senceBeanList=new ArrayList<>();
        String senceListJson = SpUtil.getString(getActivity(), "TIME_SENCE_LIST", "");
        try {
            if (!TextUtils.isEmpty(senceListJson)) {
                List<TimeSenceBean> lists = GsonUtils.loadAs(senceListJson, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (lists!=null&&lists.size()>0){
                    senceBeanList.addAll(lists);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every stored entry with the current mesh id and this item id is dropped, and the rest
        // are written back. If the stored JSON cannot be parsed, the exception is only printed and
        // an empty list is saved over it.
        List<TimeSenceBean>list=new ArrayList<>();
        for (int i=0;i<senceBeanList.size();i++){
            if (senceBeanList.get(i).getMeshId().equals(mesh)&&senceBeanList.get(i).getItemId()==lineList.get(pos).getId()){
                list.add(senceBeanList.get(i));

            }
        }
        senceBeanList.removeAll(list);
        AlinkApp.FLog(">>>>>>senceBeanList>>>>"+GsonUtils.toJson(senceBeanList));
        SpUtil.putString(getActivity(),"TIME_SENCE_LIST",GsonUtils.toJson(senceBeanList));
    }
    /**
     * Builds one TimeSenceBean per point of timeline pos for every TimeBean whose mesh id equals
     * the stored meshId. Each bean carries the item's name, id, day flags and loop flag. A scene
     * 23 point becomes one bean per detail point, each with its own x, time and scene.
     */
    private void addDealTime(int pos) {

        List<TimeSenceBean>senceBeanList=new ArrayList<>();
        String mesh = SpUtil.getString(getActivity(), "meshId", "");
        AlinkApp.BLog("timeBeanList"+GsonUtils.toJson(timeBeanList));
        AlinkApp.BLog("meshid"+ mesh);
        AlinkApp.BLog(">>>>"+timeBeanList.size());
        for (int i=0;i<timeBeanList.size();i++){
            if (timeBeanList.get(i).getMeshId().equals(mesh)){
                // pos must be in range for the point list and the item list of each matching
                // TimeBean.
                List<Value> valueList=timeBeanList.get(i).getTimeLinePointBeanList().get(pos).getValueList();
                List<TimeLineListObj> objList=timeBeanList.get(i).getTimeLineListObjList();
                String name=objList.get(pos).getItem_title();
                AlinkApp.BLog("name"+name);
                int itemId=objList.get(pos).getId();
                int sun=objList.get(pos).getDayObj().isSun();
                int mon=objList.get(pos).getDayObj().isMon();
                int tus=objList.get(pos).getDayObj().isTus();
                int wed=objList.get(pos).getDayObj().isWed();
                int thr=objList.get(pos).getDayObj().isThr();
                int fri=objList.get(pos).getDayObj().isFri();
                int sat=objList.get(pos).getDayObj().isSat();
                int loop=objList.get(pos).getDayObj().isLoop();
                for (int j=0;j<valueList.size();j++){
                    if (valueList.get(j).getSence_index()!=23){
                        // These locals shadow the hour and minute fields, which this method leaves
                        // unchanged.
                        int hour=valueList.get(j).getHour();
                        int minute=valueList.get(j).getMinute();
                        int pos_x=valueList.get(j).getPos_x();
                        int sence_index=valueList.get(j).getSence_index();
                        TimeSenceBean senceBean=new TimeSenceBean(mesh,itemId,name,sence_index,pos_x,hour,minute,sun,mon,tus,wed,thr,fri,sat,loop);
                        senceBeanList.add(senceBean);
                    }else {
                        List<Value> list=new ArrayList<>();
                        list.addAll(valueList.get(j).getDetailvalueList());
                        for (int k=0;k<list.size();k++){
                            int hour=list.get(k).getHour();
                            int minute=list.get(k).getMinute();
                            int pos_x=list.get(k).getPos_x();
                            int sence_index=list.get(k).getSence_index();
                            TimeSenceBean senceBean=new TimeSenceBean(mesh,itemId,name,sence_index,pos_x,hour,minute,sun,mon,tus,wed,thr,fri,sat,loop);
                            senceBeanList.add(senceBean);
                        }
                    }

                }
            }
        }
        // The stored entries are appended only after this call. The saved list therefore puts the
        // new beans first.
        LongRunningService.SendSever(senceBeanList,getContext());
        String senceListJson = SpUtil.getString(getActivity(), "TIME_SENCE_LIST", "");
        try {
            if (!TextUtils.isEmpty(senceListJson)) {
                List<TimeSenceBean> lists = GsonUtils.loadAs(senceListJson, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (lists!=null&&lists.size()>0){
                    // Entries already stored for the same item are not removed here. Calling this
                    // twice for one pos stores each point twice.
                    senceBeanList.addAll(lists);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AlinkApp.FLog(">>>>>>senceBeanList>>>>"+GsonUtils.toJson(senceBeanList));
        SpUtil.putString(getActivity(),"TIME_SENCE_LIST",GsonUtils.toJson(senceBeanList));
    }

}
