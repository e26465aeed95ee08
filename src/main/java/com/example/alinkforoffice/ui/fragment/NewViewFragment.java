/*
 * Runs a lighting control screen: it shows one of several control panels and sends on/off and
 * scene commands over a mesh link through BleUtil. onCreateView binds the views with ButterKnife,
 * registers for EventBus events and angle broadcasts, and reads the scene list from the arguments.
 * onActivityCreated then loads the feature flags from preferences before initLayout and initData
 * size and fill the panels, and onDestroyView undoes all three registrations. Two ints,
 * controlFlag (the tab) and lightFlag (the light type), together decide which panel is visible,
 * and every click path rewrites the highlight colours and panel visibilities to match them. Scene
 * saving goes through a Handler message that opens a SceneDialog, whose confirm button acts on the
 * scenePosition picked in the dialog's list.
 */
package com.example.alinkforoffice.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.timeline.activity.TimeLineActivity;
import com.example.alinkforoffice.ui.ConfigureInterface;
import com.example.alinkforoffice.ui.Constant_String;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.adapter.MySceneRcycAdapter;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.dialog.SceneDialog;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.obj.ViewSynDataEvent;
import com.example.alinkforoffice.ui.utils.ControlAdjustUtils;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.ui.utils.UpdateData;
import com.example.alinkforoffice.ui.view.ControlView;
import com.example.alinkforoffice.ui.view.CurtainView;
import com.example.alinkforoffice.ui.view.RGBView;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.views.ControlNumView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewViewFragment extends Fragment {

    @BindView(R.id.back_text)
    TextView backText;
    @BindView(R.id.num_text)
    TextView numText;
    @BindView(R.id.cct_text)
    TextView cctText;
    @BindView(R.id.curtain_text)
    TextView curtainText;
    @BindView(R.id.rgb_text)
    TextView rgbText;
    @BindView(R.id.view_control)
    ControlView viewControl;
    @BindView(R.id.view_rgb)
    RGBView viewRgb;
    @BindView(R.id.view_curtain)
    CurtainView viewCurtain;
    @BindView(R.id.cct_re)
    RelativeLayout cctRe;
    @BindView(R.id.rgb_re)
    RelativeLayout rgbRe;
    @BindView(R.id.cct_bg)
    RelativeLayout cctBg;
    @BindView(R.id.rgb_bg)
    RelativeLayout rgbBg;
    @BindView(R.id.curtain_bg)
    RelativeLayout curtainBg;
    @BindView(R.id.top_re)
    RelativeLayout topRe;
    @BindView(R.id.on_off_pic)
    ImageView onOffPic;
    @BindView(R.id.on_off_text)
    TextView onOffText;
    @BindView(R.id.on_off_re)
    RelativeLayout onOffRe;
    @BindView(R.id.save_sence_pic)
    ImageView saveSencePic;
    @BindView(R.id.save_sence_text)
    TextView saveSenceText;
    @BindView(R.id.save_sence_re)
    RelativeLayout saveSenceRe;
    @BindView(R.id.time_line_pic)
    ImageView timeLinePic;
    @BindView(R.id.time_line_text)
    TextView timeLineText;
    @BindView(R.id.time_line_re)
    RelativeLayout timeLineRe;
    @BindView(R.id.control_button_re)
    RelativeLayout controlButtonRe;

    @BindView(R.id.view_cct_x)
    ControlNumView viewCctX;
    @BindView(R.id.view_cct_y)
    ControlNumView viewCctY;
    
    @BindView(R.id.view_rgb_x)
    ControlNumView viewRgbX;
    @BindView(R.id.view_rgb_y)
    ControlNumView viewRgbY;

    @BindView(R.id.angle_text)
    TextView angleText;
    @BindView(R.id.view_blu_led)
    ImageView viewBluLed;
    
    private RelativeLayout control_center_bg;
    private RelativeLayout control_zwgc_bg;
    private TextView control_zwgc_title;
    private ImageView control_zwgc_desc;
    private ControlNumView view_zwgc_y;


    /**
     * Active top tab: 0 after back_text, 1 after num_text, 2 after angle_text. It is read together
     * with lightFlag to choose the visible panel.
     */
    private int controlFlag = 0;
    /**
     * 0 after cct_bg and 1 after rgb_bg. curtain_bg leaves it unchanged, so leaving the curtain
     * panel brings back whichever of these two was chosen last.
     */
    private int lightFlag = 0;
    /**
     * On/off state shown on the button. It starts true, matching the initial text colour set in
     * initLayout, and is flipped before any command is sent.
     */
    private boolean isOnOff = true;
    /**
     * Filled by setView. groupList holds the groups of the place whose id equals
     * HomeActivity.place_id, and lightList the lights of the group whose id equals
     * HomeActivity.group_id.
     */
    private List<AdjustPlace> placeList;
    private List<AdjustGroup> groupList;
    private List<AdjustLight> lightList;
    private List<SceneBean> sceneBeanList;
    private PhoneUtils phoneUtils;
    /**
     * Read from preferences, with a fixed default when nothing is stored. It prefixes the
     * preference keys for saved angles and identifies the mesh when scenes are saved.
     */
    private String meshId;
    private Unbinder unbinder;

    /**
     * 获取集合
     */
    public void setView(List<AdjustPlace> mplaceList) {

        // The input is copied into a new list, so a null or empty argument gives an empty
        // placeList rather than null.
        List<AdjustPlace> list = new ArrayList<>();
        if (mplaceList != null) {
            if (mplaceList.size() > 0) {
                list.addAll(mplaceList);
            }
        }
        placeList = list;
        // If several places match, the last one wins. If none matches, groupList keeps whatever an
        // earlier call set.
        for (int i = 0; i < placeList.size(); i++) {
            if (placeList.get(i).getPlaceId() == HomeActivity.place_id) {
                groupList = placeList.get(i).getGroupList();
            }
        }
        // Ensures the widgets below always receive a non-null list, even when no place matched on
        // the first call.
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        // Same last-match rule as for places. When no group matches, lightList keeps its earlier
        // value and can stay null.
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                lightList = groupList.get(i).getLightLists();
            }
        }
        // All seven group-aware widgets get the same list object. view_zwgc_y is looked up in
        // initView, so this method relies on onCreateView having run first.
        viewControl.setGroup(groupList);
        viewRgb.setGroup(groupList);
        viewCctX.setGroup(groupList);
        viewCctY.setGroup(groupList);
        viewRgbX.setGroup(groupList);
        viewRgbY.setGroup(groupList);
        view_zwgc_y.setGroup(groupList);
    }

    public void setSence(List<SceneBean> sceneBeanList) {
        // Only the reference is stored. The same list feeds the scene-save dialog and is
        // serialised when the timeline is opened.
        this.sceneBeanList = sceneBeanList;
    }

    /**
     * Shows sceneBeanList as a horizontal list in the save dialog. A tap stores the index in
     * scenePosition, which the dialog's confirm button reads.
     */
    private void initDialog(RecyclerView mRecyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter_scene = new com.example.alinkforoffice.adapter.MySceneRcycAdapter(getContext());
        adapter_scene.setDatas(sceneBeanList);
        mRecyclerView.setAdapter(adapter_scene);
        adapter_scene.setSceneOnItemClickListener(new MySceneItemClickListener() {
            @Override
            public void onSceneItemClick(View view, int postion) {
                // Only positions 0 to 19 can be chosen. A tap on position 20 or later changes
                // neither the highlight nor scenePosition.
                if (postion < 20) {
                    adapter_scene.setPosition(postion);
                    scenePosition = postion;
                }
            }
        });
    }

    /**
     * Works like initDialog but fills the list from angleSceneList in the adapter's mode 1.
     * angleSceneList must be non-null here because its size is logged before use.
     */
    private void initAngleDialog(RecyclerView mRecyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter_angle_scence = new MySceneRcycAdapter(getContext());
        AlinkApp.ILog(">>>>angleSceneList>>>" + angleSceneList.size());
        adapter_angle_scence.setDatas(angleSceneList, 1);
        mRecyclerView.setAdapter(adapter_angle_scence);
        adapter_angle_scence.setSceneOnItemClickListener(new MySceneItemClickListener() {
            @Override
            public void onSceneItemClick(View view, int postion) {
                // Uses the same 20-item limit. The handler later offsets the chosen index by 20
                // when it saves an angle scene.
                if (postion < 20) {
                    adapter_angle_scence.setPosition(postion);
                    scenePosition = postion;
                }
            }
        });
    }

    /**
     * One handler for all nine clickable views, chosen by view id. The colour #ffb268 marks the
     * active tab and #cccccc the inactive ones throughout this method.
     */
    @OnClick({R.id.num_text, R.id.back_text, R.id.angle_text, R.id.cct_bg, R.id.rgb_bg, R.id.curtain_bg, R.id.on_off_re,
            R.id.save_sence_re, R.id.time_line_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.num_text:
                // Number tab: shows the cct number panel (cctRe) when lightFlag is 0 and the rgb
                // number panel (rgbRe) otherwise; every other panel is hidden.
                controlFlag = 1;
                backText.setTextColor(Color.parseColor("#cccccc"));
                numText.setTextColor(Color.parseColor("#ffb268"));
                angleText.setTextColor(Color.parseColor("#cccccc"));
                if (lightFlag == 0) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.VISIBLE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);

                } else {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.VISIBLE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);
                }
                break;
            case R.id.back_text:
                adjustPanel();
                break;
            case R.id.angle_text:
                // Angle tab: both branches are identical, so viewBluLed is shown whatever
                // lightFlag holds.
                controlFlag = 2;
                backText.setTextColor(Color.parseColor("#cccccc"));
                numText.setTextColor(Color.parseColor("#cccccc"));
                angleText.setTextColor(Color.parseColor("#ffb268"));

                if (lightFlag == 0) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.VISIBLE);
                    viewCurtain.setVisibility(View.GONE);
                } else {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.VISIBLE);
                    viewCurtain.setVisibility(View.GONE);
                }
                break;
            case R.id.cct_bg:
                // Selecting cct hides the angle tab and shows the number tab only when NUM_FLAG is
                // set. It then shows the panel for the current controlFlag, including viewBluLed
                // when the angle tab is active.
                lightFlag = 0;
                angleText.setVisibility(View.GONE);
                numText.setVisibility(Constant_flag.NUM_FLAG ? View.VISIBLE : View.GONE);
                cctBg.setBackgroundResource(R.drawable.light_background_shape);
                rgbBg.setBackgroundResource(R.color.transparent);
                curtainBg.setBackgroundResource(R.color.transparent);
                if (controlFlag == 0) {
                    viewControl.setVisibility(View.VISIBLE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);
                } else if (controlFlag == 1) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.VISIBLE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);
                } else if (controlFlag == 2) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.VISIBLE);
                    viewCurtain.setVisibility(View.GONE);
                }
                break;
            case R.id.rgb_bg:
                // Mirrors cct_bg except for the angle tab. With controlFlag 2 it falls back to
                // viewRgb and resets the state to the back_text tab, recolouring all three tab
                // labels to match.
                lightFlag = 1;
                angleText.setVisibility(View.GONE);
                numText.setVisibility(Constant_flag.NUM_FLAG ? View.VISIBLE : View.GONE);
                cctBg.setBackgroundResource(R.color.transparent);
                curtainBg.setBackgroundResource(R.color.transparent);
                rgbBg.setBackgroundResource(R.drawable.light_background_shape);

                if (controlFlag == 0) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.VISIBLE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);
                } else if (controlFlag == 1) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.GONE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.VISIBLE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);
                } else if (controlFlag == 2) {
                    viewControl.setVisibility(View.GONE);
                    viewRgb.setVisibility(View.VISIBLE);

                    cctRe.setVisibility(View.GONE);
                    rgbRe.setVisibility(View.GONE);
                    viewBluLed.setVisibility(View.GONE);
                    viewCurtain.setVisibility(View.GONE);

                    controlFlag = 0;
                    backText.setTextColor(Color.parseColor("#ffb268"));
                    numText.setTextColor(Color.parseColor("#cccccc"));
                    angleText.setTextColor(Color.parseColor("#cccccc"));
                }
                break;
            case R.id.curtain_bg:
                // Curtain shows only viewCurtain and hides both extra tabs. controlFlag and
                // lightFlag keep their values, although back_text is recoloured as if active.
                numText.setVisibility(View.GONE);
                angleText.setVisibility(View.GONE);
                cctBg.setBackgroundResource(R.color.transparent);
                rgbBg.setBackgroundResource(R.color.transparent);
                curtainBg.setBackgroundResource(R.drawable.light_background_shape);

                backText.setTextColor(Color.parseColor("#ffb268"));

                viewControl.setVisibility(View.GONE);
                viewRgb.setVisibility(View.GONE);

                cctRe.setVisibility(View.GONE);
                rgbRe.setVisibility(View.GONE);
                viewBluLed.setVisibility(View.GONE);
                viewCurtain.setVisibility(View.VISIBLE);
                break;
            case R.id.on_off_re:
                // Clicks within 200 ms of the last stamped time are ignored; for example, a click
                // at 1,150 ms after one at 1,000 ms (a gap of 150) does nothing. save_sence_re
                // writes the same timestamp, so a save click just before also blocks this one.
                long ctime = System.currentTimeMillis();
                if (ctime - time < 200) {
                    break;
                }
                time = ctime;
                // Without a mesh connection, neither the state nor the button changes.
                if (MeshService.connection_st) {
                    // A single light that is not in the mesh list is left as it is.
                    if (!HomeActivity.group_all && !HomeActivity.home_flag && getvAddr(BleUtil.lmac) == null) {
                        break;
                    }
                    // Flipped first, so the event, the command and ShowOnOff all see the requested
                    // new state.
                    isOnOff = !isOnOff;
                    HomeActivity.is_saveXY = false;
                    // Subscribers receive the new state with status code 7 before any command is
                    // sent.
                    EventBus.getDefault().post(new PlaceAndGroupEvent(isOnOff, 7));
                    AlinkApp.HLog(">>>>>>>HomeActivity.isPlace>>>>>" + HomeActivity.isPlace);
                    AlinkApp.HLog(">>>>>>>HomeActivity.home_flag>>>>>" + HomeActivity.home_flag);
                    AlinkApp.HLog(">>>>>>>HomeActivity.group_all>>>>>" + HomeActivity.group_all);

                    // The target is chosen from HomeActivity flags. group_all sends to the
                    // broadcast address; home_flag without isPlace sends to group_id; home_flag
                    // with isPlace sends nothing; any other case sends to the single light whose
                    // MAC is BleUtil.lmac. Turning on sends 55,55 and turning off sends 50,50.
                    if (HomeActivity.group_all) {
                        if (isOnOff) {
                            BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 55, 55);
                        } else {
                            BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 50, 50);
                        }
                    } else if (HomeActivity.isPlace && HomeActivity.home_flag) {
                        // no command is sent for a place
                    } else if (!HomeActivity.isPlace && HomeActivity.home_flag) {
                        AlinkApp.HLog(">>>>>HomeActivity.group_id>>>>>>" + HomeActivity.group_id);
                        if (isOnOff) {
                            // The byte cast keeps only the low 8 bits, so a group_id of 300 would
                            // be sent as group 44.
                            BleUtil.API_CMD_set_group_light_xy((byte) HomeActivity.group_id, 55, 55);
                        } else {
                            BleUtil.API_CMD_set_group_light_xy((byte) HomeActivity.group_id, 50, 50);
                        }
                    } else {
                        // In this branch the earlier check already found a match, so null here
                        // means the device list changed in between. return then leaves the method
                        // without ShowOnOff, although isOnOff has already been flipped.
                        byte[] addr = getvAddr(BleUtil.lmac);
                        if (addr == null) {
                            return;
                        }
                        if (isOnOff) {
                            BleUtil.API_CMD_set_single_light_xy(addr, 55, 55);
                        } else {
                            BleUtil.API_CMD_set_single_light_xy(addr, 50, 50);
                        }
                    }
                    // Also runs for the place branch, which sends no command but still updates the
                    // button.
                    ShowOnOff();
                }
                break;
            case R.id.save_sence_re:
                // Stamps the shared debounce time, then lets the handler open the save dialog.
                time = System.currentTimeMillis();

                handler.sendEmptyMessage(10000001);

                break;
            case R.id.time_line_re:
                // The scene list reaches TimeLineActivity as JSON in preferences under this key,
                // not through the intent.
                SpUtil.putString(getContext(), "SCENE_SERVICE_SP_DATA", GsonUtils.toJson(sceneBeanList));
                startActivity(new Intent((Activity) getContext(), TimeLineActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before initView and before EventBus can deliver
        // events that touch them.
        View view = inflater.inflate(R.layout.fragment_new_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        fileSpUtils = FileSpUtils.getInstance(getContext());
        initBroadcastReceiver();
        // The arguments must carry a serialisable list under "sceneBeanList", since its size is
        // logged on the next line.
        sceneBeanList = (List<SceneBean>) getArguments().getSerializable("sceneBeanList");
        AlinkApp.JLog(">>>>>>sceneBeanList>>>>>>>" + sceneBeanList.size());
        phoneUtils = PhoneUtils.getInstance(getContext());
        meshId = SpUtil.getString(getContext(), "meshId", "11223344");
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Constant_flag.NUM_FLAG = SpUtil.getBoolean(getActivity(), "NUM_FLAG_STR", true);
        Constant_flag.RGB_FLAG = SpUtil.getBoolean(getActivity(), "RGB_FLAG_STR", true);
        Constant_flag.TIMELINE_FLAG = SpUtil.getBoolean(getActivity(), "TIMELINE_FLAG_STR", true);
        Constant_flag.CURTAIN_FLAG = SpUtil.getBoolean(getActivity(), "CURTAIN_FLAG_STR", false);
        initLayout();
        initData();
        initClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        getContext().unregisterReceiver(bluLedReceiver);
    }


    /**
     * Looks up the views that have no ButterKnife field. view_zwgc_y must be set here before
     * setView or onEventMainThread use it.
     */
    private void initView(View view) {
        control_center_bg = (RelativeLayout) view.findViewById(R.id.control_center_bg);
        control_zwgc_bg = (RelativeLayout) view.findViewById(R.id.control_zwgc_bg);
        control_zwgc_title = (TextView) view.findViewById(R.id.control_zwgc_title);
        control_zwgc_desc = (ImageView) view.findViewById(R.id.control_zwgc_desc);
        view_zwgc_y = (ControlNumView) view.findViewById(R.id.view_zwgc_y);
    }

    /**
     * Scales every size through PhoneUtils.get1920WScale and every text size through
     * get1920ScaleTextSize. It resets the tab state to back_text with viewControl shown and places
     * the light-type selectors according to RGB_FLAG and CURTAIN_FLAG.
     */
    private void initLayout() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        phoneUtils.get1920WScale(80)
                );
        topRe.setLayoutParams(param);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = phoneUtils.get1920WScale(40);
        backText.setLayoutParams(params);
        backText.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = phoneUtils.get1920WScale(150);
        // When Constant_String.LANGUAGE_CHINA is false, the number tab gets a scaled left margin
        // of 175 instead of 150.
        if(!Constant_String.LANGUAGE_CHINA) {
            params1.leftMargin = phoneUtils.get1920WScale(175);
        }
        numText.setLayoutParams(params1);
        numText.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        Log.e("wjkflag", "NUM_FLAG>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + Constant_flag.NUM_FLAG);
        if(Constant_flag.NUM_FLAG){
            numText.setVisibility(View.VISIBLE);
        } else {
            numText.setVisibility(View.GONE);
        }

        // Sets the same starting state that adjustPanel gives for lightFlag 0.
        controlFlag = 0;
        backText.setTextColor(Color.parseColor("#ffb268"));
        numText.setTextColor(Color.parseColor("#cccccc"));
        angleText.setTextColor(Color.parseColor("#cccccc"));
        viewControl.setVisibility(View.VISIBLE);
        viewRgb.setVisibility(View.GONE);

        cctRe.setVisibility(View.GONE);
        rgbRe.setVisibility(View.GONE);
        viewBluLed.setVisibility(View.GONE);
        viewCurtain.setVisibility(View.GONE);

        //灯光切换布局
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(80),
                phoneUtils.get1920WScale(50));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.rightMargin = phoneUtils.get1920WScale(220);
        cctBg.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(80),
                phoneUtils.get1920WScale(50));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = phoneUtils.get1920WScale(130);
        rgbBg.setLayoutParams(params3);

        RelativeLayout.LayoutParams paramsc = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(80),
                phoneUtils.get1920WScale(50));
        paramsc.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsc.rightMargin = phoneUtils.get1920WScale(40);
        curtainBg.setLayoutParams(paramsc);

        // The selectors start with right margins of 220, 130 and 40 for cct, rgb and curtain. When
        // only two are shown, they shift to 130 and 40 so no gap remains, and setLayoutParams is
        // called again to apply the changed margin. With both flags false no branch runs, and the
        // layout's own visibility stays in place.
        if(!Constant_flag.RGB_FLAG && Constant_flag.CURTAIN_FLAG){
            cctBg.setVisibility(View.VISIBLE);
            rgbBg.setVisibility(View.GONE);
            curtainBg.setVisibility(View.VISIBLE);
            params2.rightMargin = phoneUtils.get1920WScale(130);
            cctBg.setLayoutParams(params2);
        } else if (Constant_flag.RGB_FLAG && !Constant_flag.CURTAIN_FLAG){
            cctBg.setVisibility(View.VISIBLE);
            rgbBg.setVisibility(View.VISIBLE);
            curtainBg.setVisibility(View.GONE);
            params2.rightMargin = phoneUtils.get1920WScale(130);
            cctBg.setLayoutParams(params2);
            params3.rightMargin = phoneUtils.get1920WScale(40);
            rgbBg.setLayoutParams(params3);
        } else if(Constant_flag.RGB_FLAG && Constant_flag.CURTAIN_FLAG){
            cctBg.setVisibility(View.VISIBLE);
            rgbBg.setVisibility(View.VISIBLE);
            curtainBg.setVisibility(View.VISIBLE);
        }
        //灯光控制布局
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by five panels, so each of them centres in its parent and
        // any later change to it would affect all five.
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewControl.setLayoutParams(params4);
        cctRe.setLayoutParams(params4);
        rgbRe.setLayoutParams(params4);
        viewBluLed.setLayoutParams(params4);
        viewCurtain.setLayoutParams(params4);

        RelativeLayout.LayoutParams paramsRGB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRGB.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsRGB.leftMargin =phoneUtils.get1920WScale(35);
        viewRgb.setLayoutParams(paramsRGB);


        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(180));
        // p1 is shared by both X widgets; each Y widget below gets its own params, placed under
        // its X widget with a gap.
        viewCctX.setLayoutParams(p1);
        viewRgbX.setLayoutParams(p1);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(180));
        params5.addRule(RelativeLayout.BELOW, R.id.view_cct_x);
        params5.topMargin = phoneUtils.get1920WScale(80);
        viewCctY.setLayoutParams(params5);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get1920WScale(180));
        params6.addRule(RelativeLayout.BELOW, R.id.view_rgb_x);
        params6.topMargin = phoneUtils.get1920WScale(80);
        viewRgbY.setLayoutParams(params6);

        //NUM CCT CURTAIN RGB布局

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.addRule(RelativeLayout.CENTER_IN_PARENT);
        cctText.setLayoutParams(params7);
        rgbText.setLayoutParams(params7);
        curtainText.setLayoutParams(params7);

        cctText.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        rgbText.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        curtainText.setTextSize(phoneUtils.get1920ScaleTextSize(25));

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.topMargin = phoneUtils.get1920WScale(60);
        params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        controlButtonRe.setLayoutParams(params8);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The buttons form a row: save, then on/off to the right of save, then timeline to the
        // right of on/off.
        params9.addRule(RelativeLayout.RIGHT_OF, R.id.save_sence_re);
        params9.leftMargin = phoneUtils.get1920WScale(50);
        onOffRe.setLayoutParams(params9);

        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        saveSenceRe.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params11.addRule(RelativeLayout.RIGHT_OF, R.id.on_off_re);
        params11.leftMargin = phoneUtils.get1920WScale(50);
        timeLineRe.setLayoutParams(params11);

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.BELOW, R.id.on_off_pic);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params12.topMargin = phoneUtils.get1920WScale(30);
        onOffText.setLayoutParams(params12);

        onOffText.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        onOffText.setTextColor(Color.parseColor("#fce77c"));

        RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params13.addRule(RelativeLayout.BELOW, R.id.save_sence_pic);
        params13.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params13.topMargin = phoneUtils.get1920WScale(30);
        saveSenceText.setLayoutParams(params13);

        saveSenceText.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        saveSenceText.setTextColor(Color.parseColor("#ffffff"));

        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params14.addRule(RelativeLayout.BELOW, R.id.time_line_pic);
        params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params14.topMargin = phoneUtils.get1920WScale(30);
        timeLineText.setLayoutParams(params14);

        timeLineText.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        timeLineText.setTextColor(Color.parseColor("#ffffff"));

        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(136),
                phoneUtils.get1920WScale(135));
        onOffPic.setLayoutParams(params15);

        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(119),
                phoneUtils.get1920WScale(119));
        saveSencePic.setLayoutParams(params16);
        timeLinePic.setLayoutParams(params16);


        RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params17.addRule(RelativeLayout.CENTER_VERTICAL);
        params17.leftMargin = phoneUtils.get1920WScale(290);
        angleText.setLayoutParams(params17);
        angleText.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        // When user_indentity is 1, the scene-save button is hidden.
        if(Constant_flag.user_indentity == 1){
            saveSenceRe.setVisibility(View.GONE);
        }
    }

    /**
     * Back tab: resets controlFlag to 0, always hides the curtain panel and shows viewControl for
     * cct or viewRgb for rgb. It is called from the back_text click and from initData when the
     * number tab is disabled.
     */
    private void adjustPanel() {
        controlFlag = 0;
        backText.setTextColor(Color.parseColor("#ffb268"));
        numText.setTextColor(Color.parseColor("#cccccc"));
        angleText.setTextColor(Color.parseColor("#cccccc"));
        viewCurtain.setVisibility(View.GONE);
        if (lightFlag == 0) {
            viewControl.setVisibility(View.VISIBLE);
            viewRgb.setVisibility(View.GONE);

            cctRe.setVisibility(View.GONE);
            rgbRe.setVisibility(View.GONE);
            viewBluLed.setVisibility(View.GONE);
        } else {
            viewControl.setVisibility(View.GONE);
            viewRgb.setVisibility(View.VISIBLE);

            cctRe.setVisibility(View.GONE);
            rgbRe.setVisibility(View.GONE);
            viewBluLed.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Reapplies whatever placeList setView received earlier; a null or empty list here just
        // yields empty groups.
        setView(placeList);
        // Each number widget gets its axis label, background and a third argument: 8 and 9 for
        // cct, 100 and 10 for rgb.
        viewCctX.GetData("X", R.drawable.color_view, 8, false);
        viewCctY.GetData("Y", R.drawable.rgb_light_y_num, 9, false);
        viewRgbX.GetRGBData("X", R.drawable.rgb_light_x_num, 100);
        viewRgbY.GetRGBData("Y", R.drawable.rgb_light_y_num, 10);
        // Without the number tab, the back tab state is forced so no hidden tab stays selected.
        if(!Constant_flag.NUM_FLAG){
            adjustPanel();
        }
        if (!Constant_flag.TIMELINE_FLAG) {
            timeLineRe.setVisibility(View.GONE);
        }
    }

    private void initClick() {
    }

    /**
     * Applies isOnOff to the button. When on, it shows the on text and image in #fce77c, the
     * colour initLayout starts with; when off, the off text and image in white.
     */
    private void ShowOnOff() {
        if (isOnOff) {
            onOffText.setText(R.string.light_on);
            onOffPic.setBackgroundResource(R.drawable.light_on_1);
            onOffText.setTextColor(Color.parseColor("#fce77c"));
        } else {
            onOffText.setText(R.string.light_off);
            onOffPic.setBackgroundResource(R.drawable.light_off_1);
            onOffText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    // Mesh address of the device with the given MAC, or null if none matches
    private byte[] getvAddr(String mac) {
        // Scans every device, so if several share the MAC, the address of the last one is
        // returned. mac must be non-null because equals is called on it.
        byte[] addr = null;
        if (MeshService.getInstance().API_get_list() != null) {
            if (MeshService.getInstance().API_get_list().size() > 0) {
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (mac.equals(((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr())) {
                        addr = ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getvAddr();
                    }
                }
            }
        }
        return addr;
    }

    /**
     * Time in milliseconds of the last accepted on/off or save click. It starts at 0, so the first
     * click always passes.
     */
    private long time = 0;

    /**
     * Acts only on two message codes: 10000001 opens the plain scene-save dialog and 100000002
     * opens the angle-scene dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000001:
                    LoadingDialog.newdismissLoadingDialog();
                    // Without a mesh connection, only a toast is shown and no dialog opens.
                    if (!MeshService.connection_st) {
                        AlinkApp.showToast(getString(R.string.connect_first));
                        break;
                    }
                    SceneDialog savedialog = new SceneDialog(getContext(), getString(R.string.scene_save));
                    savedialog.show();
                    initDialog(savedialog.getmRecyclerView());
                    savedialog.getButton_confirm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // -1 means nothing is picked yet. scenePosition is reset to -1 after
                            // these listeners are set, so a pick from an earlier dialog does not
                            // carry over.
                            if (scenePosition == -1) {
                                AlinkApp.showToast(getString(R.string.dialog_desc17));
                            } else {
                                //场景ID
                                BleUtil.API_CMD_set_scene(BleUtil.broadcastAddr, (byte) (scenePosition + 1));
                                // Scene ids sent to the mesh are 1-based, so position 0 is sent as
                                // scene 1 and position 19 as scene 20, while the local store keeps
                                // the 0-based position.
                                fileSpUtils.updateSceneID(meshId, scenePosition, 0);
                                // Status 2 tells subscribers that the scenes changed.
                                EventBus.getDefault().post(new PlaceAndGroupEvent(2));
                                AlinkApp.showToast(getString(R.string.service_ok16));
                                savedialog.dismiss();
                            }
                        }
                    });
                    savedialog.getButton_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            savedialog.dismiss();
                        }
                    });
                    scenePosition = -1;
                    break;
                case 100000002:
                    LoadingDialog.newdismissLoadingDialog();
                    if (!MeshService.connection_st) {
                        AlinkApp.showToast(getString(R.string.connect_first));
                        break;
                    }
                    SceneDialog saveangledialog = new SceneDialog(getContext(), getString(R.string.scene_save));
                    saveangledialog.show();
                    initAngleDialog(saveangledialog.getmRecyclerView());
                    saveangledialog.getButton_confirm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (scenePosition == -1) {
                                AlinkApp.showToast(getString(R.string.dialog_desc17));
                            } else {
                                //场景ID
                                BleUtil.API_CMD_MOVE_ANGLE_IN(scenePosition + 1);
                                // Adds one JSON entry for each device whose ver contains "70" or
                                // "71". Its saved angles are read by mesh id plus MAC, with "-1"
                                // when none is stored.
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                                        if (((DeviceBean) MeshService.getInstance().API_get_list().get(i)).ver.contains("70") || ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).ver.contains("71")) {
                                            JSONObject paramMap = new JSONObject();
                                            paramMap.put("lmac", ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr());
                                            paramMap.put("productId", ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).ver);
                                            String anglex = SpUtil.getString(getContext(), meshId + "anglex" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), "-1");
                                            String angley = SpUtil.getString(getContext(), meshId + "angley" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), "-1");
                                            String beamAngle = SpUtil.getString(getContext(), meshId + "beamAngle" + ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr(), "-1");
                                            // The horizontal angle is mirrored: a stored anglex of
                                            // 90 is sent as 270, and a missing value (-1) becomes
                                            // 361.
                                            paramMap.put("horizontalAngle", "" + (360 - Integer.valueOf(anglex)));
                                            paramMap.put("verticalAngle", angley);
                                            paramMap.put("focus", beamAngle);
                                            paramMap.put("groupId", ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).groupId);
                                            paramMap.put("productId", ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).ver);
                                            jsonArray.put(paramMap);
                                        }
                                    }
                                } catch (Exception we) {

                                }
                                // Angle scenes are saved at scenePosition plus 20, so the
                                // selectable positions 0 to 19 map to 20 to 39, with "1" as the
                                // fixed type argument.
                                String sceneName = angleSceneList.get(scenePosition).getName();
                                ControlAdjustUtils.getAdjustSaveScene(getContext(), meshId, scenePosition + 20, sceneName, "1", jsonArray, null, new ConfigureInterface() {
                                    @Override
                                    public void onSuccess(String result) {
                                        AlinkApp.showToast(getString(R.string.service_ok16));
                                        EventBus.getDefault().post(new PlaceAndGroupEvent(2));
                                        LoadingDialog.dismissLoadingDialog();
                                        saveangledialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        AlinkApp.FLog(">>>errer>>>" + error);
                                        AlinkApp.showToast(getString(R.string.service_error15));
                                        LoadingDialog.dismissLoadingDialog();
                                        saveangledialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                    saveangledialog.getButton_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveangledialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Index picked in whichever scene dialog is open, or -1 when none is picked; both dialogs
     * share it.
     */
    private int scenePosition = -1;

    /**
     * When run, it starts a new thread that stores 55 for groupList if isOnOff is true and 50
     * otherwise, through UpdateData.SaveLightData. isOnOff is read at run time.
     */
    private Runnable allOnOffRun = new Runnable() {
        @Override
        public void run() {

            if (isOnOff) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 55, groupList);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 50, groupList);
                    }
                }).start();
            }
        }
    };
    /**
     * Behaves exactly like allOnOffRun.
     */
    private Runnable placeOnOffRun = new Runnable() {
        @Override
        public void run() {
            if (isOnOff) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 55, groupList);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 50, groupList);
                    }
                }).start();
            }
        }
    };
    /**
     * Behaves exactly like allOnOffRun.
     */
    private Runnable groupOnOffRun = new Runnable() {
        @Override
        public void run() {

            if (isOnOff) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 55, groupList);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 50, groupList);
                    }
                }).start();
            }
        }
    };
    /**
     * Behaves exactly like allOnOffRun.
     */
    private Runnable lightOnOffRun = new Runnable() {
        @Override
        public void run() {
            if (isOnOff) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 55, groupList);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateData.SaveLightData(getContext(), 0, 0, 50, groupList);
                    }
                }).start();
            }
        }
    };

    /**
     * Receives angle readings as float extras (default 0), stores them truncated to int in
     * HomeActivity statics and forwards them to the handler with codes 1000003, 1000004 and
     * 1000005.
     */
    private BroadcastReceiver bluLedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BLULED_ANGLE_Y_DATA")) {
                float data = intent.getFloatExtra("data", 0f);
                // Y readings are snapped near the top: 89.5 or more becomes 90 and 89 up to 89.5
                // becomes 89. Below 89 the int cast truncates, so 45.9 becomes 45.
                if (data >= 89.5) {
                    data = 90;
                } else if (data >= 89) {
                    data = 89;
                }
                HomeActivity.angle_y_num = (int) data;
                handler.sendMessage(handler.obtainMessage(1000003, (int) data));
            } else if (intent.getAction().equals("BLULED_ANGLE_X_DATA")) {
                float data = intent.getFloatExtra("data", 0f);
                // X and beam readings are only truncated, so 120.8 becomes 120.
                HomeActivity.angle_x_num = (int) data;
                handler.sendMessage(handler.obtainMessage(1000004, (int) data));
            } else if (intent.getAction().equals("BLULED_BEAM_ANGLE_DATA")) {
                float data = intent.getFloatExtra("data", 0f);
                HomeActivity.beam_num = (int) data;
                handler.sendMessage(handler.obtainMessage(1000005, (int) data));
            }
        }
    };

    /**
     * Registered in onCreateView and unregistered in onDestroyView with the same receiver
     * instance. The three actions match the checks in bluLedReceiver.
     */
    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLULED_ANGLE_Y_DATA");
        intentFilter.addAction("BLULED_ANGLE_X_DATA");
        intentFilter.addAction("BLULED_BEAM_ANGLE_DATA");
        getContext().registerReceiver(bluLedReceiver, intentFilter);
    }

    /**
     * Two adapter classes share the simple name MySceneRcycAdapter: the plain scene dialog uses
     * the one in the adapter package, and the angle dialog uses the imported ui.adapter one.
     */
    private com.example.alinkforoffice.adapter.MySceneRcycAdapter adapter_scene;
    private MySceneRcycAdapter adapter_angle_scence;
    private List<SceneBean> angleSceneList;
    private FileSpUtils fileSpUtils;

    /**
     * EventBus
     **/

    public void onEventMainThread(ViewSynDataEvent event) {
        // EventBus calls this on the main thread by its method name. Status 1 feeds the X and Y
        // number widgets and view_zwgc_y, status 2 feeds viewControl, and any other status is
        // ignored.
        AlinkApp.HLog(">>>>>>event>>>>>>" + event.getReal_x() + ">>>" + event.getReal_y());
        switch (event.getStatus()) {
            case 1:
                viewCctX.GetLightXy(event.getReal_x());
                viewCctY.GetLightXy(event.getReal_y());
                view_zwgc_y.GetLightXy(event.getReal_y());
                break;
            case 2:
                viewControl.setLightXy(event.getReal_x(), event.getReal_y());
                break;
        }
    }
}
