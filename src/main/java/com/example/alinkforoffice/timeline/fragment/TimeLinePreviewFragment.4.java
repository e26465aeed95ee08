package com.example.alinkforoffice.timeline.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment sizes every child from the screen width and loads the saved timeline list from
 * SharedPreferences. It then enters add, preview or edit mode according to its arguments.
 */
public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, IView, MyHorizontalScrollView.OnScrollChanged, TimelineAddSenceFragment.ActivityInterface{

    private View view;

    /**
     * The flag is flipped only by tm_btn7's click and decides whether the next click checks or
     * clears all seven boxes.
     */
    private boolean allseton = false;//全选标志

    private MyHorizontalScrollView scrollView;

    private LinearLayout layout;


    private MyHorizontalScrollView timeline_set_scroll_view_detail;
    private LinearLayout timeline_gallery_detail;



    private RelativeLayout timeline_bottom_btn_bg;
    private LinearLayout timeline_btnset_bg1;
    private TextView timeline_btnset_title1;
    private LinearLayout timeline_btnset_bg2;
    private TextView timeline_btnset_title2;

    private CheckBox tm_btn0;
    private CheckBox tm_btn1;
    private CheckBox tm_btn2;
    private CheckBox tm_btn3;
    private CheckBox tm_btn4;
    private CheckBox tm_btn5;
    private CheckBox tm_btn6;
    private TextView tm_btn7;
    private CheckBox tm_btn8;

    private RelativeLayout timeline_btnset_bg3;
    private TextView editCancelTextView;
    private TextView editSaveTextView;

    private List<Value> timeValueList;
    private List<TimeLinePointBean> timeList;
    private List<TimeLinePointBean> tlList;

    private String type;

    private int upPox;
    private int downPox;

    private int upDetailPox;
    private int downDetailPox;
    /**
     * These scale values are static, so every instance shares them. Each call to minitData
     * overwrites them from the current screen width.
     */
    private static float calculate_for_minute;
    private static float calculate_for_hour;
    private static float detail_for_minute;

    private static float semih;

    private RelativeLayout timeline_edit_btn_bg;
    private ImageView timeline_edit_btn;


    private ImageView timeline_detail_back;

    private RelativeLayout timeline_sence_framelayout_id;

    //data
    private List<TimeLineListObj> lineList;
    private List<TimeLineListObj> objList;

    private boolean look_flag = false;

    private PhoneUtils phoneUtils;


    private LinearLayout timeline_set_linearlayout_id;
    private LinearLayout timeline_info_bg;

    private TextView infoText;
    private ImageView modifiy_icon_id;



    /**
     * This must run after the view is inflated and before minitLayout and minitClick, which
     * dereference every field set here.
     */
    private void minitView() {
        timeline_set_linearlayout_id = view.findViewById(R.id.timeline_set_linearlayout_id);
        timeline_info_bg= view.findViewById(R.id.timeline_info_bg);
        infoText= view.findViewById(R.id.timeline_info_text_id);
        modifiy_icon_id= view.findViewById(R.id.modifiy_icon_id);
        timeline_detail_back=view.findViewById(R.id.timeline_detail_back);

        scrollView = (MyHorizontalScrollView) view.findViewById(R.id.timeline_set_scroll_view_id);
        layout = (LinearLayout) view.findViewById(R.id.timeline_gallery_id);

        timeline_set_scroll_view_detail=view.findViewById(R.id.timeline_set_scroll_view_detail);
        timeline_gallery_detail=view.findViewById(R.id.timeline_gallery_detail);
        timeline_bottom_btn_bg=view.findViewById(R.id.timeline_bottom_btn_bg);
        timeline_btnset_bg1=view.findViewById(R.id.timeline_btnset_bg1);
        timeline_btnset_title1 =view.findViewById(R.id.timeline_btnset_title1);

        timeline_btnset_bg2=view.findViewById(R.id.timeline_btnset_bg2);
        timeline_btnset_title2=view.findViewById(R.id.timeline_btnset_title2);

        //选择框
        tm_btn0 =  view.findViewById(R.id.timeline_btn0);
        tm_btn1 =  view.findViewById(R.id.timeline_btn1);
        tm_btn2 =  view.findViewById(R.id.timeline_btn2);
        tm_btn3 =  view.findViewById(R.id.timeline_btn3);
        tm_btn4 =  view.findViewById(R.id.timeline_btn4);
        tm_btn5 =  view.findViewById(R.id.timeline_btn5);
        tm_btn6 =  view.findViewById(R.id.timeline_btn6);
        tm_btn7 =  view.findViewById(R.id.timeline_btn7);
        tm_btn8 =  view.findViewById(R.id.timeline_btn8);
        timeline_btnset_bg3=view.findViewById(R.id.timeline_btnset_bg3);
        editCancelTextView =  view.findViewById(R.id.timeline_edit_set_cancel_btn_id);
        editSaveTextView = view.findViewById(R.id.timeline_edit_set_save_btn_id);

        timeline_sence_framelayout_id=view.findViewById(R.id.timeline_sence_framelayout_id);
        timeline_edit_btn_bg=view.findViewById(R.id.timeline_edit_btn_bg);
        timeline_edit_btn=view.findViewById(R.id.timeline_edit_btn);
    }

    /**
     * Every size goes through phoneUtils, so phoneUtils must be set before this runs.
     */
    private void minitLayout() {
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) timeline_set_linearlayout_id.getLayoutParams();

        LinearLayout.LayoutParams linearParams1 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(1000),phoneUtils.get1920WScale(90));
        linearParams1.leftMargin=phoneUtils.get1920WScale(45);
        timeline_info_bg.setLayoutParams(linearParams1);
        timeline_info_bg.setOrientation(LinearLayout.HORIZONTAL);
        timeline_info_bg.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams infoParams =new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoText.setLayoutParams(infoParams);
        infoText.setTextSize(phoneUtils.get1920ScaleTextSize(40));
        infoText.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams modifyParams =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(32),phoneUtils.get1920WScale(32));
        modifyParams.gravity=Gravity.CENTER_VERTICAL;
        modifyParams.leftMargin=phoneUtils.get1920WScale(10);
        modifiy_icon_id.setLayoutParams(modifyParams);

        RelativeLayout.LayoutParams params3 =new  RelativeLayout.LayoutParams(phoneUtils.get1920WScale(48),phoneUtils.get1920WScale(48));
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.topMargin=phoneUtils.get1920WScale(40);
        params3.rightMargin=phoneUtils.get1920WScale(80);
        timeline_detail_back.setLayoutParams(params3);
        // The back button starts hidden, and the click handler below hides it again on use.
        timeline_detail_back.setVisibility(View.GONE);

        // One params object is shared by both scroll views. Changing one view's size or margin
        // later changes the other's too.
        LinearLayout.LayoutParams lp =new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(600));
        lp.topMargin=phoneUtils.get1920WScale(50);
        scrollView.setLayoutParams(lp);
        timeline_set_scroll_view_detail.setLayoutParams(lp);

        // The same params object is used for both galleries.
        RelativeLayout.LayoutParams lp1 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp1);
        // INVISIBLE rather than GONE, so the gallery keeps its space in the layout while hidden.
        layout.setVisibility(View.INVISIBLE);
        timeline_gallery_detail.setLayoutParams(lp1);
        //底部按钮
        RelativeLayout.LayoutParams lp2 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(250));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeline_bottom_btn_bg.setLayoutParams(lp2);

        //区间设置
        RelativeLayout.LayoutParams lp3 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(80));
        lp3.topMargin=phoneUtils.get1920WScale(30);
        lp3.leftMargin=phoneUtils.get1920WScale(45);
        timeline_btnset_bg1.setLayoutParams(lp3);
        timeline_btnset_bg1.setOrientation(LinearLayout.HORIZONTAL);
        timeline_btnset_bg1.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp4 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(150),ViewGroup.LayoutParams.MATCH_PARENT);
        timeline_btnset_title1.setLayoutParams(lp4);
        timeline_btnset_title1.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_content));
        timeline_btnset_title1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        timeline_btnset_title1.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        timeline_btnset_title1.setText(getString(R.string.timecycle_set));

        // tm_btn0 to tm_btn7 share this one params object. A per-button change would have to build
        // its own params.
        LinearLayout.LayoutParams lp5 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(72),phoneUtils.get1920WScale(52));
        lp5.leftMargin=phoneUtils.get1920WScale(20);
        tm_btn0.setLayoutParams(lp5);
        tm_btn0.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn1.setLayoutParams(lp5);
        tm_btn1.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn2.setLayoutParams(lp5);
        tm_btn2.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn3.setLayoutParams(lp5);
        tm_btn3.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn4.setLayoutParams(lp5);
        tm_btn4.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn5.setLayoutParams(lp5);
        tm_btn5.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn6.setLayoutParams(lp5);
        tm_btn6.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn7.setLayoutParams(lp5);
        tm_btn7.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        //重复
        RelativeLayout.LayoutParams lp6 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(80));
        // The first row's top margin of 30 plus its height of 80 is 110, so this row starts 10
        // units below it.
        lp6.topMargin=phoneUtils.get1920WScale(120);
        lp6.leftMargin=phoneUtils.get1920WScale(45);
        timeline_btnset_bg2.setLayoutParams(lp6);
        timeline_btnset_bg2.setOrientation(LinearLayout.HORIZONTAL);
        timeline_btnset_bg2.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp7 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(150),ViewGroup.LayoutParams.MATCH_PARENT);
        timeline_btnset_title2.setLayoutParams(lp7);
        timeline_btnset_title2.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_content));
        timeline_btnset_title2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        timeline_btnset_title2.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        timeline_btnset_title2.setText(getString(R.string.timerepeat_set));


        LinearLayout.LayoutParams lp8 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(118),phoneUtils.get1920WScale(72));
        lp8.leftMargin=phoneUtils.get1920WScale(30);
        tm_btn8.setLayoutParams(lp8);

        RelativeLayout.LayoutParams lp9 =new  RelativeLayout.LayoutParams(phoneUtils.get1920WScale(480),phoneUtils.get1920WScale(100));
        lp9.addRule(RelativeLayout.CENTER_VERTICAL);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeline_btnset_bg3.setLayoutParams(lp9);

        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172),phoneUtils.get1920WScale(72));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        editCancelTextView.setLayoutParams(params);
        editCancelTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.cancel_btn));
        editCancelTextView.setBackgroundResource(R.drawable.timeline_cancel_btn_selector);
        editCancelTextView.setGravity(Gravity.CENTER);
        editCancelTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editCancelTextView.setText(getString(R.string.dialog_btn2));

        RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172),phoneUtils.get1920WScale(72));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left margin of 212 is the cancel button's width of 172 plus a 40-unit gap. Both
        // buttons are left-aligned in the same parent.
        params1.leftMargin=phoneUtils.get1920WScale(212);
        editSaveTextView.setLayoutParams(params1);
        editSaveTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.btn_click_color));
        editSaveTextView.setBackgroundResource(R.drawable.timeline_save_btn_selector);
        editSaveTextView.setGravity(Gravity.CENTER);
        editSaveTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editSaveTextView.setText(getString(R.string.dialog_btn9));

        RelativeLayout.LayoutParams params4 =(RelativeLayout.LayoutParams) timeline_sence_framelayout_id.getLayoutParams();
        // The width is changed in place on the view's existing params object.
        params4.width=phoneUtils.get1920WScale(792);

        RelativeLayout.LayoutParams paramsEditBtn =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100),phoneUtils.get1920WScale(90));
        paramsEditBtn.topMargin=phoneUtils.get1920WScale(0);
        paramsEditBtn.rightMargin=phoneUtils.get1920WScale(15);
        paramsEditBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeline_edit_btn_bg.setLayoutParams(paramsEditBtn);

        RelativeLayout.LayoutParams paramsEditBtnImg =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(43),phoneUtils.get1920WScale(43));
        paramsEditBtnImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeline_edit_btn.setLayoutParams(paramsEditBtnImg);
        timeline_edit_btn.setBackgroundResource(R.drawable.time_line_preview_edit);

        // The visibility is set here at layout time. The click handler in minitClick checks
        // user_indentity again.
        if (Constant_flag.user_indentity==1){
            timeline_edit_btn_bg.setVisibility(View.GONE);
            timeline_edit_btn.setVisibility(View.GONE);
        }
    }

    private void minitClick() {
        tm_btn0.setOnCheckedChangeListener(this);
        tm_btn1.setOnCheckedChangeListener(this);
        tm_btn2.setOnCheckedChangeListener(this);
        tm_btn3.setOnCheckedChangeListener(this);
        tm_btn4.setOnCheckedChangeListener(this);
        tm_btn5.setOnCheckedChangeListener(this);
        tm_btn6.setOnCheckedChangeListener(this);
        // tm_btn7 is a TextView rather than a CheckBox, so it gets a click listener below instead
        // of a checked-change listener.
        tm_btn8.setOnCheckedChangeListener(this);
        // Toggles all weekday boxes at once while adding or editing
        tm_btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle acts only in add or edit mode; clicks in any other mode are ignored.
                // allseton flips, and tm_btn0 to tm_btn6 all follow it. tm_btn8 is never touched
                // here.
                if (type=="TIMELINR_DETAIL_ADD"||type=="TIMELINR_DETAIL_EDIT"){
                    if (allseton){
                        allseton=false;
                        // These boxes already have this fragment as their checked-change listener.
                        // Each box whose state actually changes calls onCheckedChanged.
                        tm_btn0.setChecked(false);

                        tm_btn1.setChecked(false);
                        tm_btn2.setChecked(false);
                        tm_btn3.setChecked(false);
                        tm_btn4.setChecked(false);
                        tm_btn5.setChecked(false);
                        tm_btn6.setChecked(false);

                    }else {
                        allseton=true;
                        tm_btn0.setChecked(true);
                        tm_btn1.setChecked(true);
                        tm_btn2.setChecked(true);
                        tm_btn3.setChecked(true);
                        tm_btn4.setChecked(true);
                        tm_btn5.setChecked(true);
                        tm_btn6.setChecked(true);
                    }
                }
            }
        });

        timeline_edit_btn_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit entry opens only when user_indentity is 0. When it is 1, minitLayout
                // has already hidden the button.
                if (Constant_flag.user_indentity==0){
                    changeToTimelineActAddNewView();
                }
            }
        });

        timeline_info_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info bar posts 100001 only while adding or editing. In view mode the click
                // has no effect.
                if (type=="TIMELINR_DETAIL_ADD"||type=="TIMELINR_DETAIL_EDIT"){
                    handler.sendEmptyMessage(100001);
                }else if (type=="TIMELINR_DETAIL_VIEW"){

                }
            }
        });
        editCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel posts 100003 in every mode.
                handler.sendEmptyMessage(100003);
            }
        });
        editSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveHandle();
            }
        });
        timeline_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button hides itself and shows the edit button again, but only after a
                // preview start.
                if (look_flag==true){
                    timeline_edit_btn_bg.setVisibility(View.VISIBLE);
                }
                timeline_detail_back.setVisibility(View.GONE);
                IntentSence();
            }
        });
    }

    /**
     * phoneUtils must already be set, because the scale values at the end are computed from its
     * width.
     */
    private void minitData() {
        lineList = new ArrayList<>();

        // If the key is missing or empty, or the JSON fails to parse, lineList stays empty. A
        // parse failure is only logged.
        String shareString = SpUtil.getString(getActivity(), "TIMELINR_LIST_DATA", "");
        try {
            if (!TextUtils.isEmpty(shareString)){
                List<TimeLineListObj> list_p = (List<TimeLineListObj>) GsonUtils.loadAs(shareString, new TypeToken<List<TimeLineListObj>>(){}.getType());
                if (list_p!=null&&list_p.size()>0){
                    lineList.addAll(list_p);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("timeline_log", "\u5b58\u50a8\u5217\u8868\u6570\u636e>>>>>>>>>>Exception>>>>>>>>>>>"+e.toString());
        }

        Log.e("timeline_dbg", "lineList"+GsonUtils.toJson(lineList));
        objList = new ArrayList<>();
        // objList is its own ArrayList holding the same element references. Adding or removing
        // items in one list does not change the other.
        objList.addAll(lineList);
        timeValueList = new ArrayList<>();

        timeList = new ArrayList<>();
        tlList = new ArrayList<>();

        // Scale values derived from the screen width
        calculate_for_hour=(int)((float) phoneUtils.getWeidth() /9.37f);
        AlinkApp.FLog(">>>>>>>weidth>>>>>>>>"+phoneUtils.getWeidth());
        // This is minutes per pixel, the inverse of the hour scale. With 204 pixels per hour it is
        // 60 / 204 ≈ 0.294.
        calculate_for_minute=60.0f/calculate_for_hour;
        // This is also truncated. With a 1920 px width, 1920 / 18.422 = 104.2 gives 104.
        detail_for_minute=((int)((float) phoneUtils.getWeidth()/18.422f));
        //point offset
        semih =((int)(calculate_for_hour))*30/60;
        //Top and bottom point offsets
        downPox =  ((int)(calculate_for_hour))*0+((int)(calculate_for_hour))*59/60;
        // This is 24 hours plus the same 59-minute offset. With 204 it is 4896 + 200 = 5096.
        upPox =  ((int)(calculate_for_hour))*24+((int)(calculate_for_hour))*59/60;

        // This is one detail step plus one more. With 104 it is 208.
        downDetailPox=(int)((detail_for_minute*1)+(detail_for_minute));
        // This is sixty detail steps plus one. With 104 it is 6240 + 104 = 6344.
        upDetailPox=(int)((detail_for_minute*60)+(detail_for_minute));


    }

    private void getIntentHandle() {
        // The arguments must be present and carry "timeline_start_way", or the equals call below
        // throws. A missing "timeline_pos" reads as 0.
        String timeline_start_way = (String) getArguments().get("timeline_start_way");
        int pos = getArguments().getInt("timeline_pos");
        // Any value other than these three does nothing, and look_flag keeps its current value.
        if (timeline_start_way.equals("add_new")) {
            look_flag=false;
            // The stored point list is cleared before a new timeline is built, so values from an
            // earlier session do not carry over.
            SpUtil.putString(getContext(),"TIME_LINE_POINT_VALUE_LIST","");
            timeline_add();
        } else if (timeline_start_way.equals("preview")) {
            // Only preview mode sets look_flag. The back button relies on it to show the edit
            // button again.
            look_flag=true;
            timeline_preview(pos);

        } else if (timeline_start_way.equals("edit")) {
            look_flag=false;
            timeline_edit(pos);
        }
    }


}
