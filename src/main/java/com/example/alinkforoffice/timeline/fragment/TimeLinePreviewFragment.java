package com.example.alinkforoffice.timeline.fragment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.interfaces.MyScrollViewInterface;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener
        , CompoundButton.OnCheckedChangeListener, IView , MyHorizontalScrollView.OnScrollChanged, TimelineAddSenceFragment.ActivityInterface
{

    private LinearLayout timeline_set_linearlayout_id;

    private LinearLayout timeline_gallery_detail;

    private View view;

    View sence_view;

    View sence_detail_view;

    private TimeLineListObj itemobj;

    private List<TimeLineListObj> objList;

    private  List<TimeLinePointBean> timeList;

    private List<Value> timeValueList;

    /**
     * This list starts empty rather than unset, so the 100006 lookup finds nothing before any
     * detail points are added.
     */
    private List<Value> detailTimeValueList = new ArrayList<>();

    private List<TimeLineListObj> lineList;

    private List<TimeLinePointBean> tlList;

    private List<TimeBean> timeBeanList = new ArrayList<>();

    private RelativeLayout timeline_sence_framelayout_id;

    private  static  int PAD_WIDTH_PX = 1920;

    private static int CHECK_BUTTON_CLICK_AREA_WIDTH = 60;

    private FragmentManager manager;

    /**
     * These fields are static, so a value set by one instance of this fragment is seen by every
     * other instance.
     */
    private static int DETAIL_LOOP_DISTANCE;

    private static int LOOP_DISTANCE;

    private static float calculate_for_hour;

    private static float calculate_for_minute;

    private static float detail_for_minute;

    private static float semih;

    private Fragment mFragment;

    private int timelineListSelectIndex = -1;

    private boolean allseton = false;

    private RelativeLayout timeline_bottom_btn_bg;

    private boolean timelineSenceFragmentShowFlag = false;

    private String type;

    private RelativeLayout timeline_btnset_bg3;

    private LinearLayout timeline_btnset_bg1,timeline_btnset_bg2;

    private TextView timeline_btnset_title1,timeline_btnset_title2;

    private MyHorizontalScrollView timeline_set_scroll_view_detail;

    /**
     * Logs from this fragment appear under the activity's class name.
     */
    private static final String TAG = TimelineSetActivity.class.getSimpleName();
    private int status = 0;

    private CheckBox tm_btn0;//一次性
    private CheckBox tm_btn1;//时间点
    private CheckBox tm_btn2;//日落
    private CheckBox tm_btn3;//日出
    private CheckBox tm_btn4;
    private CheckBox tm_btn5;
    private CheckBox tm_btn6;

    private ProjectDialog renameLightDialog;// 重命名的提示框
    private ProjectDialog setCycleDialog;//设置循环提示框
    private ProjectDialog cancelDialog;//放弃保存提示框
    private ProjectDialog delLineOnPointDialog;//删除点的时间长度
    private long mClicktime1 = 0, mClicktime2 = 0, mClicktime3 = 0,mClicktime4 = 0;
    private volatile int pos_x = -1, pos_y = -1;//实时的坐标点
    private int downPox, downDetailPox;//原始坐标点
    private int upPox, upDetailPox;
    private int index = -1;
    private PhoneUtils phoneUtils;
    private int timePeriod = 0;
    private int hour = 0;
    private int minute = 0;
    private int nowHour = -1;
    private int nowMinute = -1;
    private boolean isShowDetail = false;
    private int time_pos_x = -1;
    private boolean aflag = false;
    private boolean look_flag = false;


    private TextView infoText;//时光轴名字
    private TextView editSaveTextView;//编辑or保存按钮
    private TextView editCancelTextView;
    private ImageView modifiy_icon_id;//重命名图片
    private ImageView timeline_detail_back;
    private LinearLayout timeline_info_bg;

    private TextView tm_btn7;
    private CheckBox tm_btn8;

    private MyTimeLineLinearLayout mMyTimeLineLinearLayout,mDetailLineLinearLayout;//时光轴的布局
    private MyEnums.TimeLineSetActivityStartWay timeLineSetActivityStartWay = MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY;

    private LinearLayout layout;//底部控制按钮的布局

    private MyHorizontalScrollView scrollView;
    private MyScrollViewInterface scrollViewInterface;
    private RelativeLayout timeline_edit_btn_bg;//底部编辑按钮布局
    private ImageView timeline_edit_btn;//重命名
    private int selectedSence = -1;

    /**
     * The handler is built with the no-argument constructor, so messages are handled on the thread
     * whose Looper was current when the fragment was created. Messages are dispatched by the what
     * codes below, and codes not listed are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100001:
                    //重命名
                    if (System.currentTimeMillis() - mClicktime1 > 2000) {
                        mClicktime1 = System.currentTimeMillis();
                        renameLightDialog = new ProjectDialog(getActivity(), 0, infoText.getText().toString());
                        renameLightDialog.show();
                        renameLightDialog.setHint(getString(R.string.dialog_desc20));
                        // The new name is capped at 24 characters as it is typed.
                        renameLightDialog.getProject_edit().setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) }); //最大输入长度
                        renameLightDialog.setTitle(getString(R.string.rename_timer));
                        renameLightDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                boolean isexit = false;
                                String lightName = renameLightDialog.getEdit();
                                if (lineList.size() > 0) {
                                    for (int i = 0; i < lineList.size(); i++) {
                                        Log.e("wjkline",">>>>>>>>>>重命名>>>>>>>>>>>"+lineList.get(i).getItem_title()+"<<<<<"+lightName);
                                        // A name equal to any title in lineList is rejected and
                                        // the dialog stays open. The loop does not stop at the
                                        // first match.
                                        if (lineList.get(i).getItem_title().equals(lightName)) {
                                            AlinkApp.showToast(getString(R.string.timer_exit));
                                            isexit = true;
                                        }
                                    }
                                }
                                // The dialog is dismissed only for a non-empty name that no list
                                // entry already uses. On failure it stays open for another try.
                                if (!isexit) {
                                    if (!"".equals(lightName) && lightName.length() >= 1) {
                                        renameLightDialog.dismiss();
                                        infoText.setText(lightName);

                                        AlinkApp.showToast(getString(R.string.service_ok12));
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
                    break;
                case 100002:
                    //设置循环
                    if (System.currentTimeMillis() - mClicktime2 > 2000) {
                        mClicktime2 = System.currentTimeMillis();
                        setCycleDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc21));
                        setCycleDialog.show();
                        setCycleDialog.setTitle(getString(R.string.set_cycle));
                        setCycleDialog.setConfirmText(getString(R.string.dialog_btn10));
                        setCycleDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                setCycleDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                setCycleDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100003:
                    //取消循环
                    if (System.currentTimeMillis() - mClicktime3 > 2000) {
                        mClicktime3 = System.currentTimeMillis();
                        cancelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc22));
                        cancelDialog.show();
                        cancelDialog.setTitle(getString(R.string.cycle_cancle));
                        cancelDialog.setConfirmText(getString(R.string.dialog_btn11));
                        cancelDialog.setCancelText(getString(R.string.dialog_btn12));
                        cancelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm saves before leaving and cancel leaves without saving.
                                // In both paths finishWay runs before the dialog is dismissed.
                                saveHandle();
                                finishWay();
                                cancelDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                finishWay();
                                cancelDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100004:
                    // 删除时光轴上的时间点
                    if (System.currentTimeMillis() - mClicktime4 > 2000) {
                        mClicktime4 = System.currentTimeMillis();
                        // These locals shadow the hour and minute fields, so this lookup never
                        // changes the fields.
                        int hour = -1;
                        int minute = -1;
                        // Points are matched by exact pos_x equality. If several match, the last
                        // one's time is shown. If none match, hour and minute stay -1 and the
                        // label reads "-1:-1".
                        for (int i = 0; i < timeValueList.size(); i++) {
                            if (timeValueList.get(i).getPos_x() == pos_x) {
                                hour = timeValueList.get(i).getHour();
                                minute = timeValueList.get(i).getMinute();
                            }
                        }
                        String timeStr = String.format("%02d:%02d",hour,minute);
                        delLineOnPointDialog = new ProjectDialog(getActivity(), 1,getString(R.string.dialog_desc23)+"\t\""+timeStr+"\"");
                        delLineOnPointDialog.show();
                        delLineOnPointDialog.setTitle(getString(R.string.timer_point_del));
                        delLineOnPointDialog.setConfirmText(getString(R.string.dialog_btn10));
                        delLineOnPointDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                delLineOnPointDialog.dismiss();
                                delPoint();
                            }

                            @Override
                            public void onCancel() {
                                delLineOnPointDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100006:
                    // 删除详细时光轴上的时间点
                    if (System.currentTimeMillis() - mClicktime4 > 2000) {
                        mClicktime4 = System.currentTimeMillis();
                        int hour = -1;
                        int minute = -1;
                        // This is the same exact pos_x lookup as the main timeline, but over
                        // detailTimeValueList. An unmatched position leaves both values at -1.
                        for (int i = 0; i < detailTimeValueList.size(); i++) {
                            if (detailTimeValueList.get(i).getPos_x() == pos_x) {
                                hour = detailTimeValueList.get(i).getHour();
                                minute = detailTimeValueList.get(i).getMinute();
                            }
                        }
                        String timeStr = String.format("%02d:%02d",hour,minute);
                        delLineOnPointDialog = new ProjectDialog(getActivity(), 1,getString(R.string.dialog_desc23)+"\t\""+timeStr+"\"");
                        delLineOnPointDialog.show();
                        delLineOnPointDialog.setTitle(getString(R.string.timer_point_del));
                        delLineOnPointDialog.setConfirmText(getString(R.string.dialog_btn10));
                        delLineOnPointDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                delLineOnPointDialog.dismiss();
                                delDetailPoint();
                            }

                            @Override
                            public void onCancel() {
                                delLineOnPointDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100005:
                    // 显示底部控制按钮
                    layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
