package com.example.alinkforoffice.timeline.fragment;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.interfaces.MyScrollViewInterface;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one timeline entry in add, view or edit mode on a horizontally scrolling main track and a
 * detail track, and hosts TimelineAddSenceFragment for editing scene points.
 */
public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, IView,
        MyHorizontalScrollView.OnScrollChanged , TimelineAddSenceFragment.ActivityInterface {
    private Fragment mFragment;
    private List<TimeLineListObj> lineList;
    private MyTimeLineLinearLayout mMyTimeLineLinearLayout;
    private MyTimeLineLinearLayout mDetailLineLinearLayout;

    private TimeLineListObj itemobj = null;

    View sence_view = null;

    private TextView editSaveTextView;

    private MyScrollViewInterface scrollViewInterface;
    private PhoneUtils phoneUtils;
    private LinearLayout layout;

    private TextView infoText;
    private ImageView timeline_detail_back;

    private MyHorizontalScrollView scrollView, timeline_set_scroll_view_detail;

    private LinearLayout timeline_gallery_detail;

    private String type;
    /**
     * -1 means no list entry is selected, which is the add mode.
     */
    private int timelineListSelectIndex = -1;
    private boolean timelineSenceFragmentShowFlag = false;
    /**
     * 0 while the main track is shown, 1 while the detail track is shown.
     */
    private int status = 0;
    private volatile int pos_x = -1;
    private int timePeriod = 0;
    private int hour = 0;
    private int minute = 0;
    private int selectedSence = -1;
    private int nowHour = -1;
    private RelativeLayout  timeline_edit_btn_bg;
    private  boolean isShowDetail = false;
    /**
     * Selected point in timeValueList; -1 means none.
     */
    private int index = -1;

    private FragmentManager manager;
    private boolean aflag= false;
    private List<Value> timeValueList;
    private List<TimeLinePointBean> tlList;
    /**
     * Starts empty; IntentDetail replaces it with the selected point's detail values.
     */
    private List<Value> detailTimeValueList = new ArrayList<>();
    private int detailIndex = -1;
    private boolean detailAfalg = false;

    private void timeline_add(){
        Log.e("czj", ">>>>>>>>>>添加>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.GONE);
        getListData(-1);
        type = "TIMELINR_DETAIL_ADD";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY);
        boolean isTimeline = false;
        for(int i = lineList.size() - 1;i >= 0;i--){
            // Only the last list entry whose title is "Timeline_" plus two characters is used; the
            // scan runs from the end and stops at the first match.
            if(lineList.get(i).getItem_title().substring(0,lineList.get(i).getItem_title().length()-2).equals("Timeline_")){
                    String title = lineList.get(i).getItem_title();
                    AlinkApp.ALog("title" + title);
                    try{
                       // The last two characters are read as a number and the next one is
                       // zero-padded to two digits. For example, "Timeline_07" gives
                       // "Timeline_08", and "Timeline_09" gives "Timeline_10".
                       Integer max = Integer.valueOf(title.substring(title.length()-2,title.length()));
                       max++;
                       if(max<10){
                            itemobj.setItem_title("Timeline_0"+max);
                            infoText.setText(itemobj.getItem_title());
                        }else {
                            itemobj.setItem_title("Timeline_"+max);
                            infoText.setText(itemobj.getItem_title());
                        }
                    } catch (Exception e){

                    }

                    isTimeline = true;
                    break;
            }
        }
        AlinkApp.ELog("isTimeline>>" + isTimeline);
        // When no entry follows the "Timeline_NN" pattern, numbering starts again at
        // "Timeline_00".
        if(isTimeline == false){
            itemobj.setItem_title("Timeline_00");
            infoText.setText("Timeline_00");
        }
        // The new id is one more than the largest stored id, so it is unique even if ids have
        // gaps. Ids 3, 7, 5 give 8; an empty list gives 1.
        int id = 0;
        if(lineList.size() > 0) {
            for (int i = 0; i < lineList.size();i++){
                int newId = lineList.get(i).getId();
                if(newId>id){
                    id = newId;
                }
            }
        }
        id++;
        itemobj.setId(id);
        groupCheckBoxChanged();
    }
    private void timeline_preview(int position){
        timelineListSelectIndex = position;
        Log.e("wjkline", ">>>>>>>>>>预览>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.VISIBLE);
        if(getListData(position)){
            infoText.setText(itemobj.getItem_title());
        } else {
            // If the entry could not be loaded, the header shows the list position instead of a
            // title.
            infoText.setText(""+position);
        }
        type = "TIMELINR_DETAIL_VIEW";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY);
        groupCheckBoxChanged();
        disableGroupCheckBox();
    }
    /**
     * Opens a stored entry for editing. When an entry is selected, tlList is refreshed from
     * "TIME_LINE_POINT_LIST", but only if that JSON is non-empty and parses to a non-empty list;
     * otherwise the current points are kept.
     */
    private void timeline_edit(int position){
        timelineListSelectIndex = position;
        if(timelineListSelectIndex != -1){
            String str1 = SpUtil.getString(getActivity(),"TIME_LINE_POINT_LIST","");
            AlinkApp.BLog("str1" + str1);
            try {
                if(!TextUtils.isEmpty(str1)){
                    List<TimeLinePointBean> lists = GsonUtils.loadAs(str1, new TypeToken<List<TimeLinePointBean>>(){}.getType());
                    if(null != lists && lists.size() > 0){
                        tlList.clear();
                        tlList.addAll(lists);
                    }
                }
             } catch (Exception e) {
                e.printStackTrace();
             }
        }
        Log.e("wjkline", ">>>>>>>>>>编辑>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.GONE);
        if(getListData(position)){
            infoText.setText(itemobj.getItem_title());
        } else {
            infoText.setText(""+position);
        }
        type = "TIMELINR_DETAIL_EDIT";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY);
        groupCheckBoxChanged();
    }
    /**
     * Loads the entry at pos from the stored "TIMELINR_LIST_DATA" JSON into itemobj. Returns true
     * only when that entry exists. For pos -1 or empty storage, itemobj is a fresh object with a
     * placeholder date and the result is false. When pos is past the end of the list or parsing
     * fails, itemobj is left as it was and the result is false.
     */
    private boolean getListData(int pos) {
        String str="";
        boolean falg = true;
        if(pos == -1){
            itemobj = new TimeLineListObj();
            itemobj.setDayObj(new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
            falg = false;
        } else {
            str = SpUtil.getString(getActivity(), "TIMELINR_LIST_DATA", "");
            try {
                if(TextUtils.isEmpty(str)){
                    itemobj = new TimeLineListObj();
                    itemobj.setDayObj(new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
                    return false;
                }
                List<TimeLineListObj> lists = GsonUtils.loadAs(str, new TypeToken<List<TimeLineListObj>>(){}.getType());
                if (null!=lists && lists.size()>pos){
                    AlinkApp.BLog("lists>>>" + GsonUtils.toJson(lists));
                    itemobj = lists.get(pos);
                    falg = true;
                }else{
                    falg = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wjkline", "getListData>>>>>>>>>>Exception>>>>>>>>>>>" + e.toString());
                falg = false;
            }
        }
        return falg;
    }

    /**
     * Returns the navigation bar height in pixels, or 0 when the platform defines no navigation
     * bar flag.
     */
    public static int getNavigationHeight(Context context) {
        int result = 0;

        // Only checks that the system defines the navigation bar flag, not its value
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }


    /**
     * Builds the main track: an image strip followed by the inflated point row. The row becomes
     * the active scroll interface, so any later selection or start-way call goes to it.
     */
    private void initSetView(){
        LinearLayout myViewGroup = new LinearLayout(getActivity());

        ImageView iv1 = new ImageView(getActivity());
        ImageView iv3 = new ImageView(getActivity());

        Glide.with(getContext()).load(R.drawable.timeline_view_1).into(iv1);
        Glide.with(getContext()).load(R.drawable.timeline_view_2).into(iv3);

        LinearLayout.LayoutParams firstview = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(2676),
                phoneUtils.get1920WScale(100));
        firstview.topMargin = phoneUtils.get1920WScale(31);
        iv1.setLayoutParams(firstview);
        iv3.setLayoutParams(firstview);

        myViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myViewGroup.setLayoutParams(params);
        myViewGroup.addView(iv1);
        myViewGroup.addView(iv3);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        View myView = inflater.inflate(R.layout.time_line_view_group,null);

        mMyTimeLineLinearLayout = myView.findViewById(R.id.underline_layout);
        scrollViewInterface = mMyTimeLineLinearLayout;
        scrollViewInterface.setTimeLineSetActivityStartWay(getTimeLineSetActivityStartWay());

        layout.addView(myViewGroup);
        layout.addView(myView);
        layout.setOnTouchListener(this);
        layout.setOnClickListener(scrollViewOnClickHandle);

        // With a list entry selected, the row is told which entry it is. A blank placeholder item
        // is then appended.
        if(timelineListSelectIndex != -1){
            scrollViewInterface.onTimelineListItemClick(timelineListSelectIndex);
            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                    mMyTimeLineLinearLayout,false);
            ((TextView)sence_view.findViewById(R.id.tx_action)).setText("");
            ((TextView)sence_view.findViewById(R.id.tx_action_time)).setText("");
            // Once the row holds more than 10 children it is emptied before the placeholder is
            // added, so repeated calls do not keep growing it.
            if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                mMyTimeLineLinearLayout.removeAllViews();
            }
            mMyTimeLineLinearLayout.addView(sence_view);
        }
        scrollView.setOnScrollChanged(this);
        scrollToFirstTimerPoint();
    }

    /**
     * Switches to the detail track for the point at index; index must be a valid position in
     * timeValueList. status becomes 1 here and returns to 0 in IntentSence.
     */
    private void IntentDetail(){
        status = 1;
        AlinkApp.ELog("222222222222");
        AlinkApp.ELog("timeValueList" + GsonUtils.toJson(timeValueList));
        AlinkApp.ELog("index" + index);
        detailTimeValueList = timeValueList.get(index).getDetailvalueList();
        AlinkApp.ELog("33333333333");
        mDetailLineLinearLayout.setValueData(detailTimeValueList);
        AlinkApp.ELog("44444444444");
        // Point x positions are passed in the same order as detailTimeValueList, so the two lists
        // stay index-aligned.
        List<Integer> xs = new ArrayList<>();
        for (int i = 0; i < detailTimeValueList.size(); i++) {
            xs.add(detailTimeValueList.get(i).getPos_x());
        }
        mDetailLineLinearLayout.setList(xs);
        AlinkApp.ELog("555555555555");

        View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                mDetailLineLinearLayout, false);
        ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
        ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
        if (mDetailLineLinearLayout.getChildCount() > 10) {
            mDetailLineLinearLayout.removeAllViews();
        }
        mDetailLineLinearLayout.addView(sence_view);
        // Only one track is visible at a time: the main scroll view is hidden while the detail one
        // is shown.
        scrollView.setVisibility(View.GONE);
        timeline_set_scroll_view_detail.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the detail track the same way as initSetView, but with three scaled images and an
     * extra view appended last. The detail row becomes the active scroll interface, replacing the
     * main row.
     */
    private void initDetailView(){
        LinearLayout myViewGroup = new LinearLayout(getActivity());

        ImageView iv1 = new ImageView(getActivity());
        ImageView iv2 = new ImageView(getActivity());
        ImageView iv3 = new ImageView(getActivity());
        ImageView iv4 = new ImageView(getActivity());

        Glide.with(getContext()).load(R.drawable.timeline_detail_1).into(iv1);
        Glide.with(getContext()).load(R.drawable.timeline_detail_2).into(iv3);
        Glide.with(getContext()).load(R.drawable.timeline_detail_3).into(iv4);

        LinearLayout.LayoutParams firstview = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(2114),
                phoneUtils.get1920WScale(77));
        firstview.topMargin = phoneUtils.get1920WScale(31);
        iv1.setLayoutParams(firstview);
        iv3.setLayoutParams(firstview);
        iv4.setLayoutParams(firstview);

        LinearLayout.LayoutParams view = new LinearLayout.LayoutParams(
                phoneUtils.get1080HScale(0),
                phoneUtils.get1920WScale(77));
        iv2.setLayoutParams(view);
        myViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        myViewGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        myViewGroup.addView(iv1);
        myViewGroup.addView(iv3);
        myViewGroup.addView(iv4);
        myViewGroup.addView(iv2);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        View myView = inflater.inflate(R.layout.time_line_view_group,null);
        mDetailLineLinearLayout = myView.findViewById(R.id.underline_layout);
        scrollViewInterface = mDetailLineLinearLayout;
        scrollViewInterface.setTimeLineSetActivityStartWay(getTimeLineSetActivityStartWay());
        timeline_gallery_detail.addView(myViewGroup);
        timeline_gallery_detail.addView(myView);

        if (timelineListSelectIndex != -1) {
            scrollViewInterface.onTimelineListItemClick(timelineListSelectIndex);
            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                    mDetailLineLinearLayout, false);
            ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
            ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
            if (mDetailLineLinearLayout.getChildCount() > 10) {
                mDetailLineLinearLayout.removeAllViews();
            }
            mDetailLineLinearLayout.addView(sence_view);
        }

        timeline_set_scroll_view_detail.setOnScrollChanged(this);
        timeline_gallery_detail.setOnTouchListener(this);
        timeline_gallery_detail.setOnClickListener(DetailScrollViewOnClickHandle);
        DetailScrollToFirstTimerPoint();
    }

    /**
     * Returns from the detail track to the main track. When "TIME_LINE_POINT_VALUE_LIST" is
     * non-empty, timeValueList is replaced with its stored contents and the main row is refreshed
     * from it.
     */
    private void IntentSence(){
        AlinkApp.ELog("走？111111111");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < timeValueList.size(); i++) {
            list.add(timeValueList.get(i).getPos_x());
        }
        AlinkApp.ELog("走？22222222");
        mMyTimeLineLinearLayout.setList(list);
        String str = SpUtil.getString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", "");
        AlinkApp.ELog("backout" + str);
        try {
            if(!TextUtils.isEmpty(str)){
                List<Value> lists = GsonUtils.loadAs(str, new TypeToken<List<Value>>(){}.getType());
                timeValueList.clear();
                timeValueList.addAll(lists);
                AlinkApp.ELog("走？33333333");
                mMyTimeLineLinearLayout.Refresh(timeValueList);
            }
        } catch (Exception e) {

        }
        View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                mMyTimeLineLinearLayout,false);
        ((TextView)sence_view.findViewById(R.id.tx_action)).setText("");
        ((TextView)sence_view.findViewById(R.id.tx_action_time)).setText("");
        if (mMyTimeLineLinearLayout.getChildCount() > 10) {
            mMyTimeLineLinearLayout.removeAllViews();
        }
        mMyTimeLineLinearLayout.addView(sence_view);
        // Resetting status and isShowDetail here pairs with IntentDetail setting status to 1.
        status = 0;
        isShowDetail = false;
        scrollView.setVisibility(View.VISIBLE);
        timeline_set_scroll_view_detail.setVisibility(View.GONE);
        AlinkApp.ELog("timeValueList"+GsonUtils.toJson(timeValueList));
    }

    /**
     * Opens the scene editor at most once until timelineSenceFragmentShowFlag is cleared, so
     * repeated taps do not stack fragments.
     */
    private void initFragment(){
        if (!timelineSenceFragmentShowFlag) {
            timelineSenceFragmentShowFlag = true;
            mFragment = new TimelineAddSenceFragment(getContext(),this);
            // A pos_x from 3840 to 3844 forces the time to period 0, hour 12, minute 1 before the
            // editor opens.
            if(pos_x == 3840 || pos_x == 3841 || pos_x == 3842 || pos_x == 3843 || pos_x == 3844){
              timePeriod = 0;
              hour = 12;
              minute = 1;
            }
            Log.e("czj",
                    "TimelineAddSenceFragment>>timePeriod:" + timePeriod + "<hour:"
                            + hour + "<minute:" + minute
                            + "<selectedSence:" + selectedSence);

            // With aflag set, the editor edits the point at index, and nothing is passed when
            // index is -1. Otherwise it gets the last index of timeValueList.
            if(aflag){
                if(index!=-1){
                    ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(timeValueList,index,timelineListSelectIndex,status);
                    ((TimelineAddSenceFragment) mFragment).VisibleHour(0);
                }
            }else {
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(timeValueList,timeValueList.size()-1,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).VisibleHour(0);
            }
            // The save button and the other views stay disabled while the editor is on screen.
            editSaveTextView.setClickable(false);
            addFragmentWithAnim(R.anim.fragment_slide_in_from_right,
                    R.id.timeline_sence_framelayout_id, mFragment, TimelineAddSenceFragment.class.getSimpleName());
            disableOrEnableViews(true);
        }
    }
    /**
     * Detail-track counterpart of initFragment. It uses detailTimeValueList and detailIndex,
     * passes nowHour to the editor, and hides the detail back button while the editor is open.
     */
    private void initDetailFragment(){
        if (!timelineSenceFragmentShowFlag) {
            timelineSenceFragmentShowFlag = true;
            mFragment = new TimelineAddSenceFragment(getContext(),this);
            Log.e("czj",
                    "TimelineAddSenceFragment>>timePeriod:" + timePeriod + "<hour:"
                            + hour + "<minute:" + minute
                            + "<selectedSence:" + selectedSence);

            if(detailAfalg){
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(detailTimeValueList,detailIndex,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).GoneHour(1,nowHour);
                timeline_detail_back.setVisibility(View.GONE);

            }else {
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(detailTimeValueList,detailTimeValueList.size()-1,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).GoneHour(1,nowHour);
                timeline_detail_back.setVisibility(View.GONE);
            }
            editSaveTextView.setClickable(false);
            addFragmentWithAnim(R.anim.fragment_slide_in_from_right,
                    R.id.timeline_sence_framelayout_id, mFragment, TimelineAddSenceFragment.class.getSimpleName());
            disableOrEnableViews(true);
        }
    }

    /**
     * Replaces the container content with the fragment and records it in the back stack, so
     * popupFragmentWithAnim can restore the previous content. The four slide animations are always
     * applied to enter, exit and pop.
     */
    public void addFragmentWithAnim(int animIn, int containerViewId, Fragment fragment,
                                    String tag){
        mFragment = fragment;
        manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction =  manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_in_from_right,
                R.anim.fragment_slide_out_from_right, R.anim.fragment_slide_in_from_right,
                R.anim.fragment_slide_out_from_right);
        transaction.replace(containerViewId, mFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Does nothing when the back stack is empty. The pop itself runs asynchronously in the support
     * FragmentManager.
     */
    public void popupFragmentWithAnim(){
        Log.e("wjkline", ">>>>>>>>>exit>>>>>>>>>>>>>");
        manager = getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
