/*
 * Shows the control screen's strip of lighting scenes and strip of light groups, fills them from
 * per-mesh storage, and turns taps into mesh commands and shared selection state. onCreateView
 * binds the views and reads the scene list and meshId, then onActivityCreated runs initLayout,
 * initData and initClick in that order, because initClick attaches listeners to adapters that
 * initData builds. List refreshes always go through the handler's message codes, so setPlaceList
 * and setSceneBeanList only change data and post a code. Group and all-select choices are written
 * to static HomeActivity fields and published on EventBus.
 */
package com.example.alinkforoffice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.activity.NewControlActivity;
import com.example.alinkforoffice.ui.adapter.PlaceGroupAdapter;
import com.example.alinkforoffice.ui.adapter.ScenceAdapter;
import com.example.alinkforoffice.ui.dialog.ControlDialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewControlFragment extends Fragment {


    @BindView(R.id.scene_title_line)
    ImageView senceTitleLine;
    @BindView(R.id.sence_title_pic)
    ImageView senceTitlePic;
    @BindView(R.id.sence_title_text)
    TextView senceTitleText;
    @BindView(R.id.sence_title_re)
    RelativeLayout senceTitleRe;
    @BindView(R.id.sence_recycler)
    RecyclerView senceRecycler;
    @BindView(R.id.group_title_pic)
    ImageView groupTitlePic;
    @BindView(R.id.group_title_text)
    TextView groupTitleText;
    @BindView(R.id.group_title_re)
    RelativeLayout groupTitleRe;
    @BindView(R.id.place_group_recycler)
    RecyclerView placeGroupRecycler;
    @BindView(R.id.up_button)
    ImageView upButton;
    @BindView(R.id.all_selector_re)
    RelativeLayout allSelectorRe;
    @BindView(R.id.all_selector_box)
    ImageView allSelectorBox;
    @BindView(R.id.all_selector)
    TextView allSelector;
    @BindView(R.id.switch_angle_text)
    TextView switchAngleText;
    @BindView(R.id.switch_light_text)
    TextView switchLightText;
    @BindView(R.id.angle_scence_recycler)
    RecyclerView angleScenceRecycler;

    private Unbinder unbinder;
    private int senceType = 0;
    private List<SceneBean> sceneBeanList;
    private List<SceneBean> angleSceneList;
    private List<AdjustPlace> placeList;
    private List<AdjustGroup> groupList;
    private List<AdjustLight> lightList;
    private ScenceAdapter scenceAdapter;
    private ScenceAdapter angleScenceAdapter;
    private PlaceGroupAdapter placeGroupAdapter;
    private PhoneUtils phoneUtils;
    /**
     * Because this is static, every instance shares it and it survives view recreation. It starts
     * true, is toggled by the all-select row, and is set to false when a single group is tapped.
     */
    public static boolean isAllSelector = true;
    private FileSpUtils fileSpUtils;
    /**
     * Key for every storage lookup in this fragment. It is read once, in onCreateView.
     */
    private String meshId;

    /**
     * Invoked by the up button. It must be set through setIntentAdajust before that button can be
     * tapped, because onViewClicked calls it without a null check.
     */
    private IntentAdajust intentAdajust;

    public void setIntentAdajust(IntentAdajust intentAdajust) {
        this.intentAdajust = intentAdajust;
    }

    public interface IntentAdajust {
        public void intentAdajust();
    }

    /**
     * Takes groups, not places. It copies them into the existing groupList, so initData must
     * already have run. When HomeActivity.group_all is set, every group gets click flag 2.
     * Otherwise only the group whose id equals HomeActivity.group_id gets 2 and the rest get 0.
     * Example: ids [1,2,3], group_id 2, group_all false gives flags [0,2,0]. A null argument
     * leaves the list empty.
     */
    public void setPlaceList(List<AdjustGroup> mGroupList) {
        // The field list is cleared and refilled rather than replaced, so any code still holding
        // this list sees the new contents.
        groupList.clear();
        if(mGroupList != null){
            for (int i = 0; i < mGroupList.size(); i++) {
                groupList.add(mGroupList.get(i));
            }
        }
        //设置之前组点击状态
        if (HomeActivity.group_all) {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setClick_flag(2);
            }
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                    groupList.get(i).setClick_flag(2);
                } else {
                    groupList.get(i).setClick_flag(0);
                }
            }
        }
        // Posting 100002 recomputes the online counts and redraws the strip on the handler's
        // thread.
        handler.sendEmptyMessage(100002);
    }

    /**
     * Recomputes online counts for the current groups without changing their selection flags.
     */
    public void RefreshPlaceList(){
        handler.sendEmptyMessage(100002);
    }

    /**
     * Replaces the field that the click listeners in initClick read, so they act on the new list.
     * scenceAdapter must already exist, which means initData has run.
     */
    public void setSceneBeanList(List<SceneBean> sceneBeanList){
        this.sceneBeanList = sceneBeanList;
        scenceAdapter.setSceneBeanList(sceneBeanList);
        handler.sendEmptyMessage(100001);
    }

    private long time = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so every adapter
     * update below runs there, one message at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:   //刷新灯光场景列表
                    scenceAdapter.notifyDataSetChanged();
                    break;
                case 100002:   //刷新组列表及在线数
                    // For each group, counts the devices in the mesh service's current list whose
                    // groupId matches, then stores that count over the group's stored light count.
                    for (int i = 0; i < groupList.size(); i++) {
                        int k = 0;
                        for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                            if (groupList.get(i).getGroupId() == MeshService.getInstance().API_get_list().get(j).groupId) {
                                k += 1;
                            }
                        }
                        // Example: a group with 4 stored lights, 2 of which appear in the device
                        // list with its groupId, shows "2/4".
                        groupList.get(i).setLink_count(k + "/" + groupList.get(i).getLightLists().size());
                    }
                    // This switches the adapter to its group view every time, even if it was last
                    // showing places.
                    placeGroupAdapter.setGroupList(groupList);
                    placeGroupAdapter.notifyDataSetChanged();
                    break;
                case 100003:
                    Log.e("wjkmesh", "setPlaceList>>>>>1>>>>>>>>>" + GsonUtils.toJson(placeList));
                    //只有一个区域时，则只显示组
                    if (placeList.size() == 1) {
                        // With a single place, that place's groups are shown directly, each with
                        // click flag 1.
                        List<AdjustGroup> adjustGroups = placeList.get(0).getGroupList();
                        for (int i = 0; i < adjustGroups.size(); i++) {
                            adjustGroups.get(i).setClick_flag(1);
                        }
                        Log.e("wjkgroup", ">>>>>>>>>0>>>>>>>>");
                        placeGroupAdapter.setGroupList(adjustGroups);
                    } else {
                        //显示区域
                        for (int i = 0; i < placeList.size(); i++) {
                            // With several places, each place is marked state 1 and the adapter is
                            // switched to its place view.
                            placeList.get(i).setState(1);
                        }
                        placeGroupAdapter.setPlaceList();
                    }
                    placeGroupAdapter.notifyDataSetChanged();
                    break;
                case 100004:
                    // Refreshes only the second scene strip, which initLayout hides.
                    angleScenceAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.fragment_new_control, container, false);
        AlinkApp.ILog(">>>>>onCreateView>>>>>");
        phoneUtils = PhoneUtils.getInstance(getContext());
        fileSpUtils = FileSpUtils.getInstance(getContext());
        // Binding has to happen before onActivityCreated, because initLayout uses the bound fields
        // immediately. The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The fragment's arguments must carry a serializable "sceneBeanList". Without arguments,
        // getArguments() returns null and this line throws.
        sceneBeanList = (List<SceneBean>) getArguments().getSerializable("sceneBeanList");
        // Falls back to a fixed default meshId when none has been saved.
        meshId = (String) SpUtil.getString(getContext(), "meshId", "11223344");
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AlinkApp.ILog(">>>>>onActivityCreated>>>>>");
        // initLayout needs the bound views. initData creates the lists and adapters. initClick
        // needs those adapters.
        initLayout();
        initData();
        initClick();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, and calling unbind again would throw.
        unbinder.unbind();
    }


    //初始化布局
    private void initLayout() {
        // One params object is shared by both title rows, so any later change to it affects both
        // rows.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(80));
        senceTitleRe.setLayoutParams(params);
        groupTitleRe.setLayoutParams(params);
        // This params object is likewise shared by both title markers: it sets a fixed size,
        // centres them vertically and indents them from the left.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(8), phoneUtils.get1920WScale(36));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = phoneUtils.get1920WScale(40);
        senceTitlePic.setLayoutParams(params1);
        groupTitlePic.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the scene title text to the right of its marker, with a gap.
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.sence_title_pic);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = phoneUtils.get1920WScale(20);
        senceTitleText.setLayoutParams(params2);
        senceTitleText.setText(getString(R.string.ble_scene));
        senceTitleText.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.leftMargin = phoneUtils.get1920WScale(60);
        params3.rightMargin = phoneUtils.get1920WScale(60);
        senceRecycler.setLayoutParams(params3);
        // Both scene strips get the same params and slot. The second strip starts hidden, so only
        // senceRecycler shows at first.
        angleScenceRecycler.setLayoutParams(params3);
        angleScenceRecycler.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(190), RelativeLayout.LayoutParams.MATCH_PARENT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.rightMargin = phoneUtils.get1920WScale(50);
        allSelectorRe.setLayoutParams(params4);

        RelativeLayout.LayoutParams box = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(76), phoneUtils.get1920WScale(56));
        // The check box sits to the left of the all-select label, which is aligned to the parent's
        // right edge.
        box.addRule(RelativeLayout.LEFT_OF, R.id.all_selector);
        box.addRule(RelativeLayout.CENTER_VERTICAL);
        allSelectorBox.setLayoutParams(box);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        allSelector.setLayoutParams(p1);
        allSelector.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.leftMargin = phoneUtils.get1920WScale(60);
        params5.rightMargin = phoneUtils.get1920WScale(60);
        placeGroupRecycler.setLayoutParams(params5);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.RIGHT_OF, R.id.group_title_pic);
        params6.addRule(RelativeLayout.CENTER_VERTICAL);
        params6.leftMargin = phoneUtils.get1920WScale(20);
        groupTitleText.setLayoutParams(params6);
        groupTitleText.setText(getString(R.string.ble_lightgroup));
        groupTitleText.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(104), phoneUtils.get1920WScale(52));
        params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        upButton.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params8.addRule(RelativeLayout.CENTER_VERTICAL);
        params8.rightMargin = phoneUtils.get1920WScale(120);
        switchAngleText.setLayoutParams(params8);
        switchAngleText.setTextSize(phoneUtils.get1920ScaleTextSize(28));
        switchAngleText.setTextColor(Color.parseColor("#cccccc"));
        // The angle switch text starts hidden, while the light switch text stays visible in white.
        switchAngleText.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params9.addRule(RelativeLayout.CENTER_VERTICAL);
        params9.rightMargin = phoneUtils.get1920WScale(40);
        switchLightText.setLayoutParams(params9);
        switchLightText.setTextSize(phoneUtils.get1920ScaleTextSize(28));
        switchLightText.setTextColor(Color.parseColor("#ffffff"));

        // For user identity 1, the up button is hidden. The long-press editing in initClick is
        // also skipped for that identity.
        if(Constant_flag.user_indentity == 1){
            upButton.setVisibility(View.GONE);
        }
    }

    //初始化数据
    private void initData() {
        placeList = new ArrayList<>();
        groupList = new ArrayList<>();
        lightList = new ArrayList<>();
        // A span count of 1 with HORIZONTAL orientation makes the strip a single row that scrolls
        // sideways.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        senceRecycler.setLayoutManager(mStaggeredLayoutManager);
        // The last constructor argument is 0 here and 1 for the angle strip below.
        scenceAdapter = new ScenceAdapter(getContext(), sceneBeanList,0);
        senceRecycler.setAdapter(scenceAdapter);

        StaggeredGridLayoutManager placeLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        placeGroupRecycler.setLayoutManager(placeLayoutManager);
        placeGroupAdapter = new PlaceGroupAdapter(getContext(), placeList);
        placeGroupRecycler.setAdapter(placeGroupAdapter);

        StaggeredGridLayoutManager angleLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        angleScenceRecycler.setLayoutManager(angleLayoutManager);
        angleScenceAdapter = new ScenceAdapter(getContext(), angleSceneList,1);
        angleScenceRecycler.setAdapter(angleScenceAdapter);

        // initGroup runs last because it ends by posting 100002, which needs groupList and
        // placeGroupAdapter to exist.
        initGroup();
    }

    //初始化组
    private void initGroup() {
        // Each stored group becomes an AdjustGroup with flag 2 and an empty light list.
        // Integer.valueOf throws if a stored group id is not numeric.
        List<GroupBean> beanList = fileSpUtils.getGroupNameInfo(meshId);
        // This local list shadows the field. setPlaceList copies its items into the field at the
        // end.
        List<AdjustGroup> groupList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            List<AdjustLight> lightList = new ArrayList<>();
            groupList.add(new AdjustGroup(Integer.valueOf(beanList.get(i).getGroupid()), beanList.get(i).getGroupName(), meshId, 2, lightList));
        }
        List<LightInfo> infoList = new ArrayList<>();
        // A null result from storage is treated as no lights.
        if (null != fileSpUtils.getAllLightInfo(meshId)) {
            infoList.addAll(fileSpUtils.getAllLightInfo(meshId));
        }
        for (LightInfo info : infoList) {
            for (int i = 0; i < groupList.size(); i++) {
                // The comparison is on strings: a light whose group id is "5" matches group 5, but
                // "05" would match nothing.
                if (info.getGroupid().equals("" + groupList.get(i).getGroupId())) {
                    groupList.get(i).getLightLists().add(new AdjustLight(info.getLightName(), info.getMacid(), info.getLighttype(), true));
                }
            }
        }
        AlinkApp.JLog(">>>>cfdb>>>groupList>>>>>>>" + GsonUtils.toJson(groupList));
        // setPlaceList then overwrites the initial flag 2 according to HomeActivity's selection
        // state and triggers the refresh.
        setPlaceList(groupList);
    }

    //设置点击事件
    private void initClick() {
        scenceAdapter.setClickScenceItem(new ScenceAdapter.ClickScenceItem() {
            @Override
            public void clickItem(int position) {
                // Only scenes with scentid 1 run, and scentid 2 marks the one chosen last.
                // Example: scentids [1,2,1,0] with a tap on position 2 become [1,1,2,0]. Tapping
                // the scene that is already 2, or one at 0, does nothing.
                if (sceneBeanList.get(position).getScentid() == 1) {   //执行场景
                    // Records the chosen index in a static field of NewControlActivity, so other
                    // screens can read it.
                    NewControlActivity.scencePosition = position;
                    for (int i = 0; i < sceneBeanList.size(); i++) {
                        if (i == position && sceneBeanList.get(i).getScentid() == 1) {
                            try {
                                sceneBeanList.get(i).setScentid(2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sceneBeanList.get(i).getScentid() == 2) {
                            sceneBeanList.get(i).setScentid(1);
                        }
                    }
                    scenceAdapter.setSceneBeanList(sceneBeanList);
                    handler.sendEmptyMessage(100001);
                    // The scene number sent is the bean's own getPosition() plus 1, broadcast to
                    // every device.
                    BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr, (byte) (sceneBeanList.get(position).getPosition() + 1));
                }
            }

            @Override
            public void longClickItem(int position) {
                // Long-press editing is blocked for identity 1 and for scenes with scentid 0. The
                // pressed scene becomes the only one with scentid 2.
                if (Constant_flag.user_indentity != 1) {
                    if (sceneBeanList.get(position).getScentid() == 1 || sceneBeanList.get(position).getScentid() == 2) {
                        for (int i = 0; i < sceneBeanList.size(); i++) {
                            if (i == position) {
                                sceneBeanList.get(i).setScentid(2);
                            } else if (sceneBeanList.get(i).getScentid() == 2) {
                                sceneBeanList.get(i).setScentid(1);
                            }
                        }
                        scenceAdapter.setSceneBeanList(sceneBeanList);
                        handler.sendEmptyMessage(100001);
                        final ControlDialog dialog = new ControlDialog(getContext());
                        dialog.show();
                        // Only the rename and delete buttons stay visible, so the three empty
                        // callbacks below are never reachable from this dialog.
                        dialog.getMove().setVisibility(View.GONE);
                        dialog.getAdd().setVisibility(View.GONE);
                        dialog.getScan().setVisibility(View.GONE);
                        dialog.setOnButtonListener(new ControlDialog.onButtonClickListener() {
                            @Override
                            public void onScan() {

                            }

                            @Override
                            public void onAdd() {

                            }

                            @Override
                            public void onRename() { //更改场景
                                dialog.dismiss();
                                // Rename and delete both require a live mesh connection. Without
                                // one, the user only sees a toast.
                                if (!MeshService.connection_st) {
                                    AlinkApp.showToast(getString(R.string.connect_first));
                                } else {
                                    String name = sceneBeanList.get(position).getName();
                                    // A name containing one of the three built-in scene words has
                                    // that word replaced by R.string.serverdata4 before it is
                                    // shown. Only the first word that matches, in the order
                                    // checked, is replaced.
                                    if (name.contains("场景")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("场景", str);
                                    } else if (name.contains("Scene")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("Scene", str);
                                    } else if (name.contains("場景")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("場景", str);
                                    }
                                    Log.e("wjkscene", "reneme>>>>>>name>>>>>>>>" + name);
                                    final ProjectDialog renameDialog = new ProjectDialog(getContext(), 0, name);
                                    renameDialog.show();
                                    renameDialog.setHint(getString(R.string.dialog_desc9));
                                    // Input is limited to 12 characters.
                                    renameDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                                    renameDialog.setTitle(getString(R.string.rename_scene));
                                    renameDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The trimmed input must be non-empty and must not
                                            // equal any existing scene name, including this
                                            // scene's own name, so renaming a scene to its current
                                            // name is rejected.
                                            if (renameDialog.getEdit().trim().length() >= 1) {
                                                for (int i = 0; i < sceneBeanList.size(); i++) {
                                                    if (sceneBeanList.get(i).getName().equals(renameDialog.getEdit().trim())) {
                                                        AlinkApp.showToast(getString(R.string.scene_exist));
                                                        return;
                                                    }
                                                }
                                                // Storage is updated by looking up the old name, so
                                                // this has to happen before the in-memory name
                                                // changes. The scene id is then stored as 1.
                                                fileSpUtils.updateSceneName(meshId, renameDialog.getEdit(), sceneBeanList.get(position).getName());
                                                FileSpUtils.getInstance(getContext()).updateSceneID(meshId, position, 1);
                                                sceneBeanList.get(position).setName(renameDialog.getEdit().trim());
                                                scenceAdapter.setSceneBeanList(sceneBeanList);
                                                handler.sendEmptyMessage(100001);
                                                AlinkApp.showToast(getString(R.string.service_ok4));
                                                renameDialog.dismiss();
                                            } else {
                                                AlinkApp.showToast(getString(R.string.edittext_tip2));
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            renameDialog.dismiss();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onMove() {

                            }

                            @Override
                            public void onDelete() {
                                dialog.dismiss();   //删除场景
                                if (!MeshService.connection_st) {
                                    AlinkApp.showToast(getString(R.string.connect_first));
                                } else {
                                    String name = sceneBeanList.get(position).getName();
                                    AlinkApp.ILog(">>>>>name>>>" + name);
                                    if (name.contains("场景")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("场景", str);
                                    } else if (name.contains("Scene")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("Scene", str);
                                    } else if (name.contains("場景")) {
                                        String str = getActivity().getString(R.string.serverdata4);
                                        name = name.replace("場景", str);
                                    }
                                    Log.e("wjkscene", "del>>>>>name>>>>>>>>>" + name);
                                    // Mode 1 turns the dialog into a confirmation that quotes the
                                    // displayed name.
                                    final ProjectDialog deleteDialog = new ProjectDialog(getContext(), 1, getString(R.string.dialog_desc10) + "\t\"" + name + "\"?");
                                    deleteDialog.show();
                                    deleteDialog.setTitle(getString(R.string.del_scene));
                                    deleteDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // In storage, the name is reset to "场景" plus the
                                            // one-based number (position 2 gives "场景3"). In
                                            // memory, it is reset to the localised
                                            // R.string.ble_scene plus the same number.
                                            fileSpUtils.updateSceneName(meshId, "场景" + (position + 1), sceneBeanList.get(position).getName());
                                            // Clears the scene with number position + 1 on every
                                            // device.
                                            BleUtil.API_CMD_unset_scene(BleUtil.broadcastAddr, (byte) (position + 1));
                                            // Positions 0 to 3 keep their scentid. Later positions
                                            // become 0, and -1 in storage, so a deleted later
                                            // scene ignores both taps and long presses until it is
                                            // set up again.
                                            if (position > 3) {
                                                fileSpUtils.updateSceneID(meshId, position, -1);
                                                sceneBeanList.get(position).setScentid(0);
                                            }
                                            sceneBeanList.get(position).setName(getString(R.string.ble_scene) + (position + 1));
                                            handler.sendEmptyMessage(100001);
                                            AlinkApp.showToast(getString(R.string.service_ok5));
                                            deleteDialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                            deleteDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });


        // The angle strip's taps and long presses have no effect.
        angleScenceAdapter.setClickScenceItem(new ScenceAdapter.ClickScenceItem() {
            @Override
            public void clickItem(int position) {
            }

            @Override
            public void longClickItem(int position) {

            }
        });

        placeGroupAdapter.setClickGroupAndPlace(new PlaceGroupAdapter.ClickGroupAndPlace() {
            @Override
            public void clickItem(int position, int flag) {

                // Tapping one group leaves all-select mode and points HomeActivity at that group.
                isAllSelector = false;
                AlinkApp.HLog(">>>>>>>>控制界面组>>>>>>>>>>");
                HomeActivity.group_all = false;
                HomeActivity.isPlace = false;
                HomeActivity.home_flag = true;
                HomeActivity.group_id = groupList.get(position).getGroupId();
                for (int i = 0; i < groupList.size(); i++) {
                    if (i == position) {
                        // The tapped group gets flag 1 and all others get 0. This differs from
                        // setPlaceList's flag 2 for the selected group.
                        groupList.get(i).setClick_flag(1);
                        HomeActivity.group_id = groupList.get(position).getGroupId();
                        HomeActivity.group_all = false;
                        HomeActivity.home_flag = true;
                    } else {
                        groupList.get(i).setClick_flag(0);
                    }
                }
                // Publishes the whole list, with its new flags, as event type 1 so subscribers can
                // follow the selection.
                EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
                allSelectorBox.setBackgroundResource(R.drawable.control_all_unselect);
                // Redraws the flags and recomputes the online counts.
                handler.sendEmptyMessage(100002);
            }
        });
    }

    /**
     * The binder also routes switch_angle_text and switch_light_text taps here, but only the two
     * ids handled below cause any action.
     */
    @OnClick({R.id.all_selector_re, R.id.up_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selector_re:
                // Each tap flips the shared flag. Turning it on selects all groups, and turning it
                // off switches HomeActivity to place mode.
                isAllSelector = !isAllSelector;
                placeGroupAdapter.allSelector(isAllSelector);
                handler.sendEmptyMessage(100002);
                HomeActivity.home_flag = true;
                if (isAllSelector) {
                    // place_id is set to 1 only when exactly two places are loaded. Otherwise it
                    // keeps its previous value.
                    if(placeList.size() == 2){
                        HomeActivity.place_id = 1;
                    }
                    HomeActivity.group_all = true;
                    HomeActivity.isPlace = false;
                    allSelectorBox.setBackgroundResource(R.drawable.control_all_select);
                } else {
                    HomeActivity.group_all = false;
                    HomeActivity.isPlace = true;
                    allSelectorBox.setBackgroundResource(R.drawable.control_all_unselect);
                }
                break;
            case R.id.up_button:
                intentAdajust.intentAdajust();
                break;
        }
    }

    /**
     * Changes only the check icon. isAllSelector and the HomeActivity fields stay as they are, so
     * the caller must keep them in step.
     */
    public void IsAllselector(boolean status){
        if(status){
            allSelectorBox.setBackgroundResource(R.drawable.control_all_select);
        }else{
            allSelectorBox.setBackgroundResource(R.drawable.control_all_unselect);
        }
    }
}
