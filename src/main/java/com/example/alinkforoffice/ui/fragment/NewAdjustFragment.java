/*
 * Shows the groups of the current place and the lights of the selected group, and lets the user
 * create, rename, delete and move groups and places and put lights into groups through MeshService
 * and BleUtil commands. Click handlers and dialog callbacks change shared state: groupList,
 * lightList, the index fields and static HomeActivity flags such as group_id, group_all and
 * place_id. RefreshGroupAndLight then queues work on one handler, whose numbered messages
 * recompute link status, redraw the two swipe lists and broadcast the lists over EventBus. Groups
 * and light links are saved through FileSpUtils and SpUtil, while place changes go through
 * NetLogic first.
 */
package com.example.alinkforoffice.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.ConfigureInterface;
import com.example.alinkforoffice.ui.adapter.AddLightAdapter;
import com.example.alinkforoffice.ui.adapter.GroupAdapter;
import com.example.alinkforoffice.ui.adapter.LightAdapter;
import com.example.alinkforoffice.ui.adapter.MovePlaceAdapter;
import com.example.alinkforoffice.ui.dialog.ControlDialog;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.dialog.OTADialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.obj.AdjustFragmentEvent;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.utils.ControlAdjustUtils;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.ui.utils.NetLogic;
import com.example.alinkforoffice.ui.utils.NetRequest;
import com.example.alinkforoffice.ui.view.PlaceView;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.utils.Utils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAdjustFragment extends Fragment {


    /**
     * Supplies the scaled pixel sizes and text sizes used by initLayout, the swipe menus and
     * initChangeView. It is obtained in onCreateView, so none of those may run earlier.
     */
    private PhoneUtils phoneUtils;
    /**
     * Host callback set from outside through setAdjustFrament. It is invoked by the down button,
     * both scan buttons and the ControlDialog scan action, with no null check.
     */
    private AdjustFrament adjustFrament;
    /**
     * Groups of the place currently shown. Choosing a place assigns that place's own list object
     * here rather than a copy, so edits to groupList also change the place's list.
     */
    private List<AdjustGroup> groupList;
    /**
     * Lights of the selected group, normally the same list object as
     * groupList.get(groupPosition).getLightLists(), so adding or removing here also changes the
     * group. Lights whose group is cleared are appended to groupList.get(0).
     */
    private List<AdjustLight> lightList;
    //选中组列表下标
    private int pos = 0;
    //组列表下标
    private int groupPosition = 0;
    //场景列表下标
    private int placePosition = 0;
    //设备列表下标
    private int lightPosition = 0;
    //去抖动
    private long time;
    /**
     * Adapter for the horizontal group strip. Message 10000009 resets its contents after
     * recomputing each group's link count.
     */
    private GroupAdapter groupAdapter;
    /**
     * Adapter for the list shown when the first group (pos 0) is selected. Message 10000011
     * refreshes it.
     */
    private LightAdapter unLightAdapter;
    /**
     * Adapter for the list shown for any other group. Message 10000008 refreshes it. Both light
     * adapters receive adjustLights, not lightList.
     */
    private LightAdapter lightAdapter;
    /**
     * Backs the add-light list. setData fills it from groupList, and its selection map is read
     * when the confirm button is pressed.
     */
    private AddLightAdapter addLightAdater;
    private Unbinder unbinder;
    /**
     * All places known to this screen. It starts empty and grows only through CreateDefault. The
     * place handlers index into it with placePosition or a clicked position.
     */
    private List<AdjustPlace> placeList = new ArrayList<>();
    //底部扫描按钮
    private RelativeLayout scan_add_botton_re;
    /**
     * Looked up by findViewById in initView, not by annotation. Their container is shown by
     * message 10000012 only while adjustLights has rows, and hidden by 10000013.
     */
    private ImageView scan_add_botton_view;
    private TextView scan_add_botton_text;

    /**
     * MAC string of the light picked through swipe menu item 1. Message 10000014 shows it, and
     * sendPwm and sendData resolve it to a mesh address when the dialog is confirmed.
     */
    private String change_addr;

    /**
     * Swipe menu builders. The item ids 0, 1 and 2 set in them are the values switched on in the
     * matching onMenuItemClick listeners.
     */
    private SwipeMenuCreator GroupCreator;
    private SwipeMenuCreator unGroupCreator;
    /**
     * Read from SpUtil in onCreateView. It is the prefix or first argument of most stored group,
     * light, offset and coordinate records, so records of different meshes stay apart.
     */
    private String meshId;
    /**
     * Scratch state for SameGroudName. groupflag is reset at each call and cleared when a clash is
     * found. n is never reset, so suffix numbers keep rising across calls for the fragment's
     * lifetime.
     */
    boolean groupflag = true;
    int n = 1;

    /**
     * Must be called before the down button, either scan button or the ControlDialog scan action
     * is used, because those call adjustFrament directly.
     */
    public void setAdjustFrament(AdjustFrament adjustFrament) {
        this.adjustFrament = adjustFrament;
    }

    /**
     * Implemented by the host. intentControl is triggered by the down button, and scanMesh by the
     * scan views and the ControlDialog scan action.
     */
    public interface AdjustFrament {
        void intentControl();

        void scanMesh();
    }
    /**
     * Copies the given groups into the existing groupList, so the caller's list is not kept;
     * groupList must already exist, which initData ensures. With group_all set, every group gets
     * highlight flag 2; otherwise only the group whose id equals HomeActivity.group_id does.
     * Example: ids 0, 1 and 2 with group_id 1 and group_all false give flags 0, 2, 0. lightList
     * follows the matching group and keeps its previous value when none matches.
     */
    public void setPlaceList(List<AdjustGroup> mGroupList) {
        groupList.clear();
        // A null argument leaves groupList empty.
        if(mGroupList!=null) {
            for (int i = 0; i < mGroupList.size(); i++) {
                groupList.add(mGroupList.get(i));
            }
        }
        // group_all is the static select-all state. While it is set, the highlight flags ignore
        // group_id.
        if (HomeActivity.group_all) {
            for (int k = 0; k < groupList.size(); k++) {
                groupList.get(k).setClick_flag(2);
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
        // The break keeps the first match when two groups share an id.
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                lightList = groupList.get(i).getLightLists();
                break;
            }
        }
        // RefreshGroupAndLight only queues the list rebuild. The add-light views are hidden right
        // away afterwards.
        RefreshGroupAndLight();
        AddlightRecycler.setVisibility(View.GONE);
        addlightBottomBg.setVisibility(View.GONE);
    }


    /**
     * Public way to rebuild the shown light rows: clears the snapshot, cancels a pending pageRun
     * and posts a new one. Unlike RefreshGroupAndLight, it does not recount group links or update
     * the scan and add views.
     */
    public void RefreshLightItem() {
        lightAdapter.setOnOff(false);
        adjustLights.clear();
        handler.removeCallbacks(pageRun);
        page = 1;
        handler.post(pageRun);
    }

    /**
     * Centre scan image. ShowSacnAndAdd shows it only when group 0 is current and its light list
     * is empty.
     */
    @BindView(R.id.scan_center_view)
    ImageView scanCenterView;

    @BindView(R.id.add_group_pic)
    ImageView addGroupPic;
    @BindView(R.id.add_group_text)
    TextView addGroupText;
    @BindView(R.id.add_group_re)
    RelativeLayout addGroupRe;

    @BindView(R.id.group_light_re)
    RelativeLayout groupLightRe;

    @BindView(R.id.all_group_selector_pic)
    ImageView allGroupSelectorPic;
    @BindView(R.id.all_group_selector_text)
    TextView allGroupSelectorText;

    @BindView(R.id.all_group_selector_re)
    RelativeLayout allGroupSelectorRe;

    @BindView(R.id.adjust_all_selector)
    TextView adjustAllSelector;

    @BindView(R.id.adjust_all_selector_box)
    ImageView adjustAllSelectorBox;

    @BindView(R.id.adjust_all_selector_re)
    RelativeLayout adjustAllSelectorRe;

    @BindView(R.id.down_button)
    ImageView downButton;

    @BindView(R.id.adjust_ota)
    TextView adjustOta;

    @BindView(R.id.group_recycler)
    RecyclerView groupRecycler;

    /**
     * Add-light image. ShowSacnAndAdd shows it when a group other than 0 has no lights.
     */
    @BindView(R.id.light_add)
    ImageView lightAdd;


    @BindView(R.id.group_line)
    ImageView groupLine;

    @BindView(R.id.group_list_re)
    RelativeLayout groupListRe;

    @BindView(R.id.group_light_top_re)
    RelativeLayout groupLightTopRe;

    /**
     * Bottom scan button. ShowSacnAndAdd shows it instead of the centre image once group 0 has
     * lights.
     */
    @BindView(R.id.scan_botton_re)
    RelativeLayout scanBottonRe;

    @BindView(R.id.scan_botton_view)
    ImageView scanBottonView;

    @BindView(R.id.scan_botton_text)
    TextView scanBottonText;

    @BindView(R.id.place_list_bottom_pic)
    ImageView placeBotton;

    /**
     * Place selector. initClick wires its callbacks, while initLayout sets it to GONE.
     */
    @BindView(R.id.place_view)
    PlaceView placeView;

    @BindView(R.id.unlight_re)
    RelativeLayout unlightRe;

    @BindView(R.id.unlight_list_re)
    RelativeLayout unlightListRe;

    @BindView(R.id.light_list_re)
    RelativeLayout lightListRe;

    /**
     * List of the first group's lights (pos 0). Its first swipe item issues the remove-device
     * command and deletes the stored light.
     */
    @BindView(R.id.unlight_list_view)
    SwipeMenuListView unlightListView;

    /**
     * List of lights in any other group. Its first swipe item clears the light's group and moves
     * it to groupList.get(0).
     */
    @BindView(R.id.light_list_view)
    SwipeMenuListView lightListView;

    /**
     * Picks the lights to add into the current group. ShowAddLightList(true) shows it together
     * with addlightBottomBg.
     */
    @BindView(R.id.Addlight_recycler)
    ListView AddlightRecycler;
    @BindView(R.id.addlight_bottom_bg)
    LinearLayout addlightBottomBg;
    @BindView(R.id.addlight_bt_all)
    TextView addlightBtAll;
    @BindView(R.id.addlight_bt_none)
    TextView addlightBtNone;
    @BindView(R.id.addlight_bt_sure)
    TextView addlightBtSure;
    @BindView(R.id.addlight_bt_cancle)
    TextView addlightBtCancle;
    /**
     * Three-byte payload reused by sendPwm. Only the middle byte changes between sends.
     */
    public byte[] pwm_byte = new byte[3];
    private long newtime;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment. Its messages and posted runnables run there one at a time, in the order queued. A
     * message code with no case here is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //添加组
                case 1000001:
                    // Opens the create-group dialog at most once per 2000 ms. The time field is
                    // shared with the other debounced actions, so a recent rename or light confirm
                    // also blocks this.
                    if (System.currentTimeMillis() - time > 2000) {
                        time = System.currentTimeMillis();
                        ShowAddLightList(false);
                        // Mode 0 dialog with empty text. The edit field is limited to 12
                        // characters just below.
                        final ProjectDialog groupAddDialog = new ProjectDialog(getContext(), 0, "");
                        groupAddDialog.show();
                        groupAddDialog.setHint(getString(R.string.dialog_desc11));
                        groupAddDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        groupAddDialog.setTitle(getString(R.string.group_create));
                        groupAddDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                String groupName = groupAddDialog.getEdit().trim();
                                // The Utils.stringFilter result is compared with the trimmed name
                                // further down. Any difference means the filter changed or removed
                                // characters, and the name is rejected.
                                String ss = Utils.stringFilter(groupName.toString());
                                if ("".equals(groupName) || groupName.length() < 1) {
                                    AlinkApp.showToast(getString(R.string.edittext_tip2));
                                } else {
                                    // initGroupName returns false on an exact, case-sensitive
                                    // match, and only within the current place's groups.
                                    if (!initGroupName(groupName)) {
                                        AlinkApp.showToast(getString(R.string.group_exist));
                                    } else {
                                        if (!groupName.equals(ss)) {
                                            AlinkApp.showToast(getString(R.string.error_input));
                                        } else {
                                            // The new id is one more than the largest id in
                                            // groupList. For example, ids 0, 2 and 5 give 6, and
                                            // an empty list gives 1.
                                            int groupid = MaxGroupId() + 1;
                                            Log.e("wjkgroupid", "" + groupid);
                                            // Second check against the same time field. Opening
                                            // the dialog already stamped time, so a confirm within
                                            // 2000 ms of opening does nothing and the dialog stays
                                            // open. For example, a dialog opened at t and
                                            // confirmed at t+1500 is ignored; at t+2500 the group
                                            // is created.
                                            if (System.currentTimeMillis() - time > 2000) {
                                                time = System.currentTimeMillis();
                                                // Every highlight is cleared so that only the new
                                                // group, added with flag 2, appears selected.
                                                for (int i = 0; i < groupList.size(); i++) {
                                                    groupList.get(i).setClick_flag(0);
                                                }
                                                HomeActivity.isPlace = false;
                                                HomeActivity.group_id = groupid;
                                                // One fresh list serves as both the new group's
                                                // light list and lightList, so later additions go
                                                // straight into the group.
                                                lightList = new ArrayList<>();
                                                groupList.add(new AdjustGroup(groupid, groupName, meshId, 2, lightList));
                                                groupPosition = groupList.size() - 1;
                                                pos = groupPosition;
                                                AlinkApp.JLog(">>>>>>>>>添加组>>>>>>>>>");
                                                // Stored with the group's list index as its key
                                                // string. Group deletion in 10000003 renumbers these
                                                // keys.
                                                fileSpUtils.addGroupNameInfo(meshId, "" + groupPosition, "" + groupid, groupName);
                                                RefreshGroupAndLight();
                                                ShowAllSelect(false);
                                                HomeActivity.group_all = false;
                                                // Notifies other screens with code 1 and the whole
                                                // group list.
                                                EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
                                                AlinkApp.showToast(getString(R.string.service_ok6));
                                                groupAddDialog.dismiss();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                groupAddDialog.dismiss();
                            }
                        });
                    }
                    break;
                //修改组名
                case 10000002:
                    // Rename is debounced like creation. The dialog is prefilled with the current
                    // name of groupList.get(groupPosition).
                    if (System.currentTimeMillis() - time >= 2000) {
                        time = System.currentTimeMillis();
                        final ProjectDialog groupRenameDialog = new ProjectDialog(getContext(), 0, groupList.get(groupPosition).getGname());
                        groupRenameDialog.show();

                        groupRenameDialog.setHint(getString(R.string.dialog_desc11));
                        groupRenameDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        groupRenameDialog.setTitle(getString(R.string.rename_group));
                        groupRenameDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                // A live mesh connection is required before the new name is
                                // accepted.
                                boolean flag = MeshService.getInstance().API_get_connection_status();
                                if (flag) {
                                    String groupName = groupRenameDialog.getEdit().trim();
                                    if (!groupName.equals("") && groupName.length() >= 1) {
                                        //检测组名是否已经存在，不存在才可以修改
                                        if (!initGroupName(groupName)) {
                                            Toast.makeText(getContext(), getString(R.string.group_exist), Toast.LENGTH_LONG).show();
                                        } else {
                                            int groupid = groupList.get(groupPosition).getGroupId();
                                            // The stored record is found by its old name, so
                                            // storage is updated before setGname overwrites the
                                            // name in memory.
                                            fileSpUtils.upDataGroupName(meshId, groupList.get(groupPosition).getGname(), groupName);
                                            groupList.get(groupPosition).setGname(groupName);
                                            // 10000009 redraws the group strip with the new name,
                                            // and 10000006 broadcasts the changed lists.
                                            handler.sendEmptyMessage(10000009);
                                            handler.sendEmptyMessage(10000006);
                                            AlinkApp.showToast(getString(R.string.service_ok7));
                                            groupRenameDialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.edittext_tip2), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    AlinkApp.showToast(getString(R.string.connect_first));
                                }
                            }

                            @Override
                            public void onCancel() {
                                groupRenameDialog.dismiss();
                            }
                        });
                    }
                    break;
                //删除组
                case 10000003:

                    if (System.currentTimeMillis() - time >= 2000) {
                        time = System.currentTimeMillis();
                        // Mode 1 dialog showing a confirmation text that quotes the group name.
                        final ProjectDialog clearGroupDialog = new ProjectDialog(getContext(), 1, getString(R.string.dialog_desc12) + "\t\"" + groupList.get(groupPosition).getGname() + "\"?");
                        clearGroupDialog.show();
                        clearGroupDialog.setTitle(getString(R.string.del_group));
                        clearGroupDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                int groupid = groupList.get(groupPosition).getGroupId();
                                // The stored entry is removed by index. Each remaining entry is
                                // then rewritten with its new position as key, so keys keep
                                // matching list order. For example, deleting index 1 of entries 0,
                                // 1 and 2 stores the old entry 2 under 1.
                                fileSpUtils.deleteGroupName(meshId, "" + groupPosition);
                                List<GroupBean> myGroup = fileSpUtils.getGroupNameInfo(meshId);
                                for (int i = 0; i < myGroup.size(); i++) {
                                    FileSpUtils.getInstance(getContext()).upDataGroupID(meshId, "" + i, myGroup.get(i).getGroupName());
                                }
                                // Every mesh device in this group is sent BleUtil set_group 0, and
                                // its cached groupId becomes 0. Ids are compared after a byte
                                // cast, so a group id of 130 matches a device holding (byte)130,
                                // which is -126.
                                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                                    if (MeshService.getInstance().API_get_list().get(i).groupId == (byte) groupid) {
                                        BleUtil.API_CMD_set_group(MeshService.getInstance().API_get_list().get(i).getvAddr(), (byte) 0);
                                        MeshService.getInstance().API_get_list().get(i).groupId = 0;
                                    }
                                }
                                // The removed group's lights get group id 0 in memory and in
                                // storage. They are appended to groupList.get(0) as long as any
                                // group exists.
                                List<AdjustLight> lists = groupList.get(groupPosition).getLightLists();
                                for (int i = 0; i < lists.size(); i++) {
                                    lists.get(i).setGroupId(0);
                                }
                                //将删除组的设备放到scan区
                                for (int i = 0; i < lists.size(); i++) {
                                    if (groupList.size() > 0) {
                                        groupList.get(0).getLightLists().add(lists.get(i));
                                        fileSpUtils.upDateLightGroupid(meshId, lists.get(i).getLmac(), "" + 0);
                                    }
                                }
                                // After removal the selection moves back one index or stays at 0.
                                // For example, deleting index 2 selects index 1.
                                groupList.remove(groupPosition);
                                if (groupPosition > 0) {
                                    groupPosition = groupPosition - 1;
                                } else {
                                    groupPosition = 0;
                                }
                                // If groups remain, the newly selected group becomes current.
                                // Otherwise group_id, pos and lightList keep their old values.
                                if (groupList.size() > 0) {
                                    HomeActivity.group_id = groupList.get(groupPosition).getGroupId();
                                    pos = groupPosition;
                                    lightList = groupList.get(groupPosition).getLightLists();
                                }
                                // Highlights the current group with flag 2 before the lists are
                                // rebuilt and broadcast.
                                ShowAllGroup(2);
                                RefreshGroupAndLight();
                                HomeActivity.group_all = false;
                                EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
                                AlinkApp.showToast(getString(R.string.service_ok8));
                                clearGroupDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                clearGroupDialog.dismiss();

                            }
                        });

                    }
                    break;
                //移动组
                case 10000004:
                    // Move dialog listing placeList through MovePlaceAdapter. Until a place is
                    // tapped, confirm only shows a select-place toast. Tapping a place replaces
                    // the confirm listener with one bound to that place's position.
                    final ProjectDialog dialog = new ProjectDialog(getContext(), 1, "");
                    dialog.show();
                    dialog.setTitle(getString(R.string.move_group));
                    MovePlaceAdapter adapter = new MovePlaceAdapter(getContext(), placeList);
                    dialog.getAdapter(adapter);
                    adapter.setItemClick(new MovePlaceAdapter.ItemClick() {
                        @Override
                        public void clickItem(final int position, final List<AdjustPlace> adjustPlaces) {
                            dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    String gname = groupList.get(groupPosition).getGname();
                                    AlinkApp.HLog(">>>>>>gname>>>>>>>" + gname);
                                    // The request carries a JSON array with a single AdjustGroup
                                    // built from the id only. It also sends the group's name and
                                    // the target place's pid and placeId.
                                    AdjustGroup group = new AdjustGroup(groupList.get(groupPosition).getGroupId());
                                    List<AdjustGroup> list = new ArrayList<>();
                                    list.add(group);
                                    AlinkApp.HLog(">>>>>>group>>>>>>>" + GsonUtils.toJson(group));
                                    LoadingDialog.showLoadingDialog(getContext());
                                    NetLogic.MoveGroup(getContext(), gname, GsonUtils.toJson(list), adjustPlaces.get(position).getPid(), adjustPlaces.get(position).getPlaceId(), new NetRequest.DataCallBack() {
                                        @Override
                                        public void rqSuccess(String result) {
                                            AlinkApp.HLog(">>>>>>>result>>>>>>>" + result);
                                            AlinkApp.showToast(getString(R.string.service_ok9));
                                            // On success the group object is appended to the
                                            // target place's group list. That list is then set on
                                            // every placeList entry with the same placeId.
                                            List<AdjustGroup> list = adjustPlaces.get(position).getGroupList();
                                            list.add(groupList.get(groupPosition));
                                            for (int i = 0; i < placeList.size(); i++) {
                                                if (placeList.get(i).getPlaceId() == adjustPlaces.get(position).getPlaceId()) {
                                                    placeList.get(i).setGroupList(list);
                                                }
                                            }
                                            // The group leaves the current place's list. The
                                            // following branch runs when place_id is not -1 or
                                            // groups remain.
                                            groupList.remove(groupPosition);

                                            if (HomeActivity.place_id != -1 || groupList.size() != 0) {
                                                // The current place gets groupList back, and the
                                                // selection moves back one index. When no group
                                                // remains, group_id becomes -1 and lightList an
                                                // empty list.
                                                placeList.get(placePosition).setGroupList(groupList);
                                                if (groupPosition > 0) {
                                                    groupPosition = groupPosition - 1;
                                                } else {
                                                    groupPosition = 0;
                                                }
                                                if (groupList.size() > 0) {
                                                    HomeActivity.group_id = groupList.get(groupPosition).getGroupId();
                                                    lightList = groupList.get(groupPosition).getLightLists();
                                                } else {
                                                    HomeActivity.group_id = -1;
                                                    lightList = new ArrayList<>();
                                                }
                                                ShowAllGroup(2);
                                                RefreshGroupAndLight();
                                                handler.sendEmptyMessage(10000006);
                                                LoadingDialog.dismissLoadingDialog();
                                                dialog.dismiss();
                                            } else {
                                                //无组可转移且区域为恢复区，请求删除区域接口
                                                NetLogic.DeletePlace(getContext(), placeList.get(placePosition).getPid(), new NetRequest.DataCallBack() {
                                                    @Override
                                                    public void rqSuccess(String result) {
                                                        placeList.remove(placePosition);
                                                        DealPlaceData();
                                                        RefreshGroupAndLight();
                                                        dialog.dismiss();
                                                        LoadingDialog.dismissLoadingDialog();
                                                        AlinkApp.HLog(">>>>>>恢复区删除成功>>>>>>>>");
                                                    }

                                                    @Override
                                                    public void rqFailure(String e) {
                                                        LoadingDialog.dismissLoadingDialog();
                                                        AlinkApp.HLog(">>>>>>恢复区删除失败>>>>>>>>");
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void rqFailure(String e) {
                                            AlinkApp.HLog(">>>>>>>result>e>>>>>>>" + e);
                                            LoadingDialog.dismissLoadingDialog();
                                            AlinkApp.showToast(getString(R.string.service_error13));
                                        }
                                    });


                                }

                                @Override
                                public void onCancel() {

                                    dialog.dismiss();
                                }
                            });

                        }
                    });
                    // Default confirm listener, set after the adapter click hook. A later tap on a
                    // place replaces it.
                    dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            AlinkApp.showToast(getString(R.string.select_place));

                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });

                    break;
                //修改设备名
                case 10000005:
                    // Debounced like the group dialogs. It reads lightPosition, which the swipe
                    // menu listener sets just before sending this message.
                    if (System.currentTimeMillis() - time >= 2000) {
                        time = System.currentTimeMillis();
                        final ProjectDialog renameLightDialog = new ProjectDialog(getContext(), 0, "");
                        renameLightDialog.show();
                        String lmac = lightList.get(lightPosition).getLmac().trim();
                        String lname = lightList.get(lightPosition).getLname().trim();
                        // If the name still equals the MAC, the hint shows a generic text. A
                        // renamed light shows its current name as the hint.
                        if (lmac.equals(lname)) {
                            renameLightDialog.setHint(getString(R.string.dialog_desc13));
                        } else {
                            renameLightDialog.setHint(lightList.get(lightPosition).getLname());
                        }

                        renameLightDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        renameLightDialog.setTitle(getString(R.string.rename_device));
                        renameLightDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                String lightName = renameLightDialog.getEdit().trim();
                                if ("".equals(lightName) || lightName.length() < 1) {
                                    AlinkApp.showToast(getString(R.string.edittext_tip2));
                                } else {
                                    // Uses the static MeshService.connection_st flag, while group
                                    // rename calls API_get_connection_status instead.
                                    if (!MeshService.connection_st) {
                                        AlinkApp.showToast(getString(R.string.connect_first));
                                    } else {
                                        String macid = lightList.get(lightPosition).getLmac();
                                        lightList.get(lightPosition).getProductId();
                                        int groupId = groupList.get(groupPosition).getGroupId();
                                        // The name is saved by MAC, then changed in memory, and
                                        // the shown rows are rebuilt from lightList through
                                        // pageRun.
                                        fileSpUtils.upDataLightName(meshId, macid, lightName);
                                        lightList.get(lightPosition).setLname(lightName);
                                        adjustLights.clear();
                                        handler.removeCallbacks(pageRun);
                                        page = 1;
                                        handler.post(pageRun);
                                        lightAdapter.setOnOff(false);
                                        groupList.get(groupPosition).setLightLists(lightList);
                                        AlinkApp.showToast(getString(R.string.service_ok10));

                                        handler.sendEmptyMessage(10000006);
                                        renameLightDialog.dismiss();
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
                //发送信息
                case 10000006:
                    // Broadcasts places, groups and lights with code 5. Most edits on this screen
                    // end by sending this message.
                    EventBus.getDefault().post(new PlaceAndGroupEvent(placeList, groupList, lightList, 5));
                    break;
                //比较组内设备的偏移和坐标，通知调节界面
                case 10000007:
                    // Compares each light's stored offset (meshId + "xoff" + MAC) with the next
                    // light's; a missing value reads as -1. If all match, code 3 is posted with
                    // false when the last parsed offset is 50 and with true otherwise. Stored x
                    // values are then compared the same way, and if they also match, x and y are
                    // posted. With fewer than two lights neither loop runs: off stays 0, so true
                    // is posted, and x and y stay 10.
                    String xoff1;
                    String xoff2;
                    boolean isSame = true;
                    int off = 0;
                    for (int i = 0; i < lightList.size() - 1; i++) {
                        xoff1 = SpUtil.getString(getContext(), meshId + "xoff" + lightList.get(i).getLmac(), "-1");
                        xoff2 = SpUtil.getString(getContext(), meshId + "xoff" + lightList.get(i + 1).getLmac(), "-1");
                        // Integer.valueOf throws on stored text that is not an integer, so every
                        // stored offset must be an integer string.
                        off = Integer.valueOf(xoff1);
                        if (!xoff1.equals(xoff2)) {
                            isSame = false;
                        }
                    }
                    if (isSame) {

                        if (off == 50) {
                            EventBus.getDefault().post(new PlaceAndGroupEvent(false, 3));
                        } else {
                            EventBus.getDefault().post(new PlaceAndGroupEvent(true, 3));
                        }
                        int x = 10, y = 10;
                        //判断xy
                        for (int i = 0; i < lightList.size() - 1; i++) {
                            xoff1 = SpUtil.getString(getContext(), meshId + "x" + lightList.get(i).getLmac(), "-1");
                            xoff2 = SpUtil.getString(getContext(), meshId + "x" + lightList.get(i + 1).getLmac(), "-1");
                            x = Integer.valueOf(xoff1);
                            // y is read only from the first light of each pair and is never
                            // compared. For lights A, B and C, the posted x and y come from B.
                            y = Integer.valueOf(SpUtil.getString(getContext(), meshId + "y" + lightList.get(i).getLmac(), "-1"));
                            if (!xoff1.equals(xoff2)) {
                                isSame = false;
                            }
                        }

                        if (isSame) {
                            EventBus.getDefault().post(new PlaceAndGroupEvent(x, y, 3));
                        }

                    }
                    break;
                //更新组内设备在线状态
                case 10000008:
                    // Marks every light in lightList offline ("0"), then online ("1") when its MAC
                    // appears in the mesh list. 10000011 does the same recomputation.
                    for (int i = 0; i < lightList.size(); i++) {
                        lightList.get(i).setIsLink("0");
                    }

                    for (int i = 0; i < lightList.size(); i++) {

                        for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                            if (lightList.get(i).getLmac().equals(MeshService.getInstance().API_get_list().get(j).getBtAddrStr())) {
                                lightList.get(i).setIsLink("1");
                            }
                        }
                    }
                    //设备列表在线状态
                    if (pos != 0) {
                        // Only the other-group list is redrawn here. It is given adjustLights,
                        // whose entries are the same objects as lightList's, so the new link
                        // states appear.
                        lightAdapter.setLightList(adjustLights);
                        lightAdapter.notifyDataSetChanged();
                        // Closes any open swipe menu, so no row keeps its buttons open over
                        // refreshed data.
                        if (lightListView != null)
                            lightListView.smoothCloseMenu();
                    }
                    break;
                //更新组列表
                case 10000009:
                    // For each group, counts the mesh entries whose address matches one of its
                    // lights and stores the text link/service. For example, 3 lights with 2
                    // present in the mesh give "2/3". An address listed twice in the mesh counts
                    // twice.
                    for (int i = 0; i < groupList.size(); i++) {
                        int service = groupList.get(i).getLightLists().size();
                        int link = 0;
                        // This local lightList shadows the field inside the loop only.
                        List<AdjustLight> lightList = groupList.get(i).getLightLists();
                        for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                            for (int k = 0; k < lightList.size(); k++) {
                                if (MeshService.getInstance().API_get_list().get(j).getBtAddrStr().equals(lightList.get(k).getLmac())) {
                                    link++;
                                }
                            }
                        }
                        groupList.get(i).setLink_count(link + "/" + service);
                        AlinkApp.JLog(">>>>>>>count>>>>>>" + link + "/" + service);
                    }
                    groupAdapter.setGroupList(groupList);
                    groupAdapter.notifyDataSetChanged();
                    break;
                //更新设备列表
                case 10000011:
                    for (int i = 0; i < lightList.size(); i++) {
                        lightList.get(i).setIsLink("0");
                    }

                    for (int i = 0; i < lightList.size(); i++) {

                        for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                            if (lightList.get(i).getLmac().equals(MeshService.getInstance().API_get_list().get(j).getBtAddrStr())) {
                                lightList.get(i).setIsLink("1");
                            }
                        }
                    }

                    //设备列表在线状态
                    if (pos == 0) {
                        // With pos 0 the first group's list is redrawn from adjustLights. For
                        // other groups, 10000008 redraws the visible list.
                        unLightAdapter.setLightList(adjustLights);
                        unLightAdapter.notifyDataSetChanged();
                        if (unlightListView != null)
                            unlightListView.smoothCloseMenu();

                    }
                    break;
                case 10000012:
                    // The bottom scan button shows only while the snapshot has rows. pageRun sends
                    // this message only when pos is 0.
                    if (adjustLights.size() > 0) {
                        scan_add_botton_re.setVisibility(View.VISIBLE);
                    } else {
                        scan_add_botton_re.setVisibility(View.GONE);
                    }
                    break;
                // Hides the bottom scan button. pageRun and group long presses send this for
                // groups other than index 0.
                case 10000013:
                    scan_add_botton_re.setVisibility(View.GONE);
                    break;
                case 10000014:
                    // Builds the change dialog from dialog_change_light and shows change_addr. A
                    // blank field just closes it. Otherwise the number is parsed and sent by
                    // sendPwm, followed by the timed sendData sequence.
                    final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_light, null);
                    final EditText change_num_num = (EditText) view.findViewById(R.id.change_num_num);
                    final TextView change_mac_mac = (TextView) view.findViewById(R.id.change_mac_mac);
                    initChangeView(view);
                    change_mac_mac.setText(change_addr);
                    // Holo light theme. The negative button needs no listener because AlertDialog
                    // closes itself on a button press.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT);
                    builder.setView(view);
                    builder.setNegativeButton(R.string.ble_cancel, null);
                    builder.setPositiveButton(R.string.addlight_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String value = change_num_num.getText().toString();
                            if ("".equals(value)) {
                                dialog.dismiss();
                            } else {
                                // Integer.parseInt throws NumberFormatException for text that is
                                // not a whole number. It is not caught here.
                                int pwm = Integer.parseInt(change_num_num.getText().toString());
                                sendPwm(pwm);
                                sendData();
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                    break;
            }
        }
    };
    /**
     * Snapshot of lightList that both swipe adapters display. Each refresh clears it immediately,
     * and pageRun refills it.
     */
    private List<AdjustLight> adjustLights = new ArrayList<>();
    private int page = 1;
    /**
     * Copies lightList into adjustLights, then queues 10000011 and 10000008 to recompute link
     * states and redraw. It also queues 10000012 or 10000013 for the bottom scan button, depending
     * on pos. Callers clear adjustLights and remove any pending run before posting; otherwise two
     * queued runs would each append lightList.
     */
    private Runnable pageRun = new Runnable() {
        @Override
        public void run() {
            newtime = System.currentTimeMillis();
            for (int i = 0; i < lightList.size(); i++) {
                adjustLights.add(lightList.get(i));
            }
            AlinkApp.HLog(">>>>>>>>adjustLights>>>>>>>>" + adjustLights.size());
            handler.sendEmptyMessage(10000011);
            handler.sendEmptyMessage(10000008);
            if (pos == 0) {
                handler.sendEmptyMessage(10000012);
            } else {
                handler.sendEmptyMessage(10000013);
            }
        }
    };
    /**
     * Storage helper for groups and lights, obtained in onCreateView. Every call here passes
     * meshId.
     */
    private FileSpUtils fileSpUtils;
    /**
     * Gate for both swipe menus. The remove action of lightListView sets it false for 2000 ms, and
     * during that time both listeners return false.
     */
    private boolean islight = true;


    /**
     * Handles the annotated buttons, dispatching on the clicked view's id.
     */
    @OnClick({R.id.down_button, R.id.adjust_ota, R.id.adjust_all_selector_re, R.id.add_group_re, R.id.light_add,
            R.id.scan_center_view, R.id.addlight_bt_all, R.id.addlight_bt_none, R.id.addlight_bt_sure,
            R.id.addlight_bt_cancle, R.id.scan_botton_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //跳转调节简洁界面
            case R.id.down_button:
                adjustFrament.intentControl();
                break;
            //ota
            case R.id.adjust_ota:
                OTADialog otaDialog = new OTADialog(getContext());
                otaDialog.show();
                break;
            //组列表全选
            case R.id.adjust_all_selector_re:
                // The link recount is queued first. The toggle then flips HomeActivity.group_all,
                // switching between highlighting every group (ShowAllGroup 0) and only the current
                // one (ShowAllGroup 2).
                handler.sendEmptyMessage(10000009);
                HomeActivity.home_flag = true;
                if (HomeActivity.group_all) {
                    ShowAllSelect(false);
                    ShowAllGroup(2);
                    HomeActivity.group_all = false;
                } else {
                    ShowAllSelect(true);
                    ShowAllGroup(0);

                    HomeActivity.group_all = true;
                }
                break;
            //添加组
            case R.id.add_group_re:
                handler.sendEmptyMessage(1000001);
                break;
            //添加设备
            case R.id.light_add:
                // Gives the adapter every group of the place before the list is shown.
                addLightAdater.setData(groupList);
                ShowAddLightList(true);
                break;
            //扫描
            case R.id.scan_center_view:
                adjustFrament.scanMesh();
                break;
            case R.id.addlight_bt_all:
                addLightAdater.allSelect();
                break;
            case R.id.addlight_bt_none:
                addLightAdater.noneSelect();
                break;
            case R.id.addlight_bt_sure:
                // Debounced to 2000 ms and requires MeshService.connection_st. With an empty
                // candidate list, only a toast is shown.
                if (System.currentTimeMillis() - time > 2000) {
                    time = System.currentTimeMillis();
                    if (MeshService.connection_st) {
                        // isSelected maps a row index in lights to its checked flag, so each key
                        // is an index into lights.
                        HashMap<Integer, Boolean> isSelected = addLightAdater.getIsSelected();
                        List<AdjustLight> lights = addLightAdater.getLightList();
                        if (lights.size() == 0) {
                            AlinkApp.showToast(getString(R.string.nogroup_devide));
                        } else {
                            //记录选中灯所属的组
                            Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
                            // Current group's id. Selected lights found in the mesh list are
                            // collected in list, described as JSON objects, and given a stored
                            // entry under meshId + "gid" + address.
                            int mdGroupId = groupList.get(groupPosition).getGroupId();
                            List<AdjustLight> list = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray();
                            JSONObject paramMap;
                            try {
                                while (iter.hasNext()) {
                                    Map.Entry<Integer, Boolean> entry = iter.next();
                                    int key = entry.getKey();
                                    boolean val = entry.getValue();
                                    if (val) {
                                        for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                                            if (lights.get(key).getLmac().equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                                                list.add(new AdjustLight(lights.get(key).getLmac()));
                                                paramMap = new JSONObject();
                                                paramMap.put("lmac", MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                                                paramMap.put("lname", MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                                                paramMap.put("productId", MeshService.getInstance().API_get_list().get(i).ver);
                                                SpUtil.putInt(getContext(), meshId + "gid" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), mdGroupId);
                                                jsonArray.put(paramMap);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // JSON errors are only logged. Lights handled before the error
                                // stay collected.
                                AlinkApp.HLog(">>>>>>e(添加灯)>>>>>>" + e);
                            }

                            // Second pass over the same selection. Each selected light that has a
                            // mesh address is sent set_group with the current id. The new group id
                            // is saved even for lights not in the mesh list, and the cached
                            // groupId is updated. The byte cast wraps ids above 127; for example,
                            // 200 becomes -56.
                            HashMap<Integer, Boolean> isSelected2 = addLightAdater.getIsSelected();
                            int id = groupList.get(groupPosition).getGroupId();
                            Iterator<Map.Entry<Integer, Boolean>> iter1 = isSelected2.entrySet().iterator();
                            byte[] addr;
                            while (iter1.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = iter1.next();
                                int key = entry.getKey();
                                boolean val = entry.getValue();
                                if (val) {
                                    addr = getvAddr(lights.get(key).getLmac());
                                    if (addr != null) {
                                        BleUtil.API_CMD_set_group(addr, (byte) id);
                                    }
                                    fileSpUtils.upDateLightGroupid(meshId, lights.get(key).getLmac(), mdGroupId + "");

                                    for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                                        if (lights.get(key).getLmac().equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                                            MeshService.getInstance().API_get_list().get(i).groupId = (byte) id;
                                        }
                                    }
                                }
                            }
                            // When groups exist, the loop leaves lightLists as groupList.get(0)'s
                            // own list, so removeAll below edits group 0 directly. With no groups,
                            // it stays a new empty list.
                            List<AdjustLight> lightLists = new ArrayList<>();
                            for (int i = 0; i < groupList.size(); i++) {
                                lightLists = groupList.get(0).getLightLists();
                            }
                            // Collects the group-0 lights whose MAC is in list. Only selected
                            // lights that were also found in the mesh list move in memory.
                            List<AdjustLight> lightList1 = new ArrayList<>();

                            //找出零区中被选中的灯
                            for (int i = 0; i < lightLists.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (lightLists.get(i).getLmac().equals(list.get(j).getLmac())) {
                                        lightList1.add(lightLists.get(i));
                                    }
                                }
                            }

                            //删除在零区的指定灯
                            lightLists.removeAll(lightList1);
                            groupList.get(0).setLightLists(lightLists);
                            //将删除后的灯添放到当前组中
                            for (int i = 0; i < lightList1.size(); i++) {
                                // Moved lights take the current group id from
                                // HomeActivity.group_id.
                                lightList1.get(i).setGroupId(HomeActivity.group_id);
                            }
                            // lightList and the current group share one list, so appending here
                            // also changes the group. The view then leaves the add list and
                            // returns to the group list.
                            lightList.addAll(lightList1);
                            groupList.get(groupPosition).setLightLists(lightList);
                            RefreshGroupAndLight();
                            ShowAddLightList(false);
                            ShowSacnAndAdd();
                            AlinkApp.showToast(getString(R.string.service_ok11));
                        }
                    }
                }
                break;
            case R.id.addlight_bt_cancle:
                ShowAddLightList(false);
                break;
            case R.id.scan_botton_re:
                adjustFrament.scanMesh();
                break;
        }
    }

    /**
     * Inflates the layout, gets the helpers, binds the views and registers with EventBus before
     * initView looks up the views not bound by annotation. meshId falls back to a fixed default
     * when nothing is stored. The registration is paired with the unregister in onDestroyView.
     */
    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_adjust, container, false);
        phoneUtils = PhoneUtils.getInstance(getContext());
        fileSpUtils = FileSpUtils.getInstance(getContext());
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        meshId = SpUtil.getString(getContext(), "meshId", "11223344");
        initView(view);
        return view;
    }

    /**
     * initClick attaches listeners to adapters that initData creates, so initData must run first;
     * otherwise those adapters would be null. initLayout runs before both so views are sized
     * before the first refresh.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
        initData();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Undoes the EventBus registration and the ButterKnife binding made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    /**
     * Finds the bottom scan-and-add views that have no annotation. They must exist before
     * initLayout and initData use them.
     */
    private void initView(View view) {
        scan_add_botton_re = (RelativeLayout) view.findViewById(R.id.scan_add_botton_re);
        scan_add_botton_view = (ImageView) view.findViewById(R.id.scan_add_botton_view);
        scan_add_botton_text = (TextView) view.findViewById(R.id.scan_add_botton_text);
    }

    /**
     * Sizes and positions the views in code, replacing the layout params from the XML. Sizes come
     * from get1920WScale and text sizes from get1920ScaleTextSize. The place selector and its
     * button are hidden here.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(150), RelativeLayout.LayoutParams.MATCH_PARENT);
        placeView.setLayoutParams(params);
        placeView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(48), phoneUtils.get1920WScale(96));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.place_view);
        placeBotton.setLayoutParams(params1);
        placeBotton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.place_view);
        params2.addRule(RelativeLayout.BELOW, R.id.group_light_top_re);
        params2.topMargin = phoneUtils.get1920WScale(30);
        groupLightRe.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(80));
        params3.addRule(RelativeLayout.RIGHT_OF, R.id.place_view);
        groupLightTopRe.setLayoutParams(params3);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p1.leftMargin = phoneUtils.get1920WScale(30);
        allGroupSelectorRe.setLayoutParams(p1);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(7), phoneUtils.get1920WScale(30));
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        allGroupSelectorPic.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.RIGHT_OF, R.id.all_group_selector_pic);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.leftMargin = phoneUtils.get1920WScale(15);
        allGroupSelectorText.setLayoutParams(params5);
        allGroupSelectorText.setTextSize(phoneUtils.get1920ScaleTextSize(27));

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(104), phoneUtils.get1920WScale(52));
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        downButton.setLayoutParams(params6);

        RelativeLayout.LayoutParams ota = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ota.addRule(RelativeLayout.CENTER_VERTICAL);
        ota.addRule(RelativeLayout.LEFT_OF, R.id.adjust_all_selector_re);
        ota.rightMargin = phoneUtils.get1920WScale(10);

        adjustOta.setLayoutParams(ota);
        adjustOta.setTextSize(phoneUtils.get1920ScaleTextSize(26));

        RelativeLayout.LayoutParams allRe = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(160), ViewGroup.LayoutParams.WRAP_CONTENT);
        allRe.addRule(RelativeLayout.CENTER_VERTICAL);
        allRe.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        allRe.rightMargin = phoneUtils.get1920WScale(30);
        adjustAllSelectorRe.setLayoutParams(allRe);

        RelativeLayout.LayoutParams box = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(70), phoneUtils.get1920WScale(50));
        box.addRule(RelativeLayout.LEFT_OF, R.id.adjust_all_selector);
        box.addRule(RelativeLayout.CENTER_VERTICAL);
        adjustAllSelectorBox.setLayoutParams(box);

        RelativeLayout.LayoutParams allText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        allText.addRule(RelativeLayout.CENTER_VERTICAL);
        adjustAllSelector.setLayoutParams(allText);
        adjustAllSelector.setTextSize(phoneUtils.get1920ScaleTextSize(26));

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(240));
        groupListRe.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.CENTER_VERTICAL);
        params8.leftMargin = phoneUtils.get1920WScale(20);
        params8.rightMargin = phoneUtils.get1920WScale(240);
        groupRecycler.setLayoutParams(params8);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params9.addRule(RelativeLayout.CENTER_VERTICAL);
        params9.rightMargin = phoneUtils.get1920WScale(40);
        addGroupRe.setLayoutParams(params9);

        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(146));
        params10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addGroupPic.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params11.addRule(RelativeLayout.BELOW, R.id.add_group_pic);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params11.topMargin = phoneUtils.get1920WScale(20);
        addGroupText.setLayoutParams(params11);
        addGroupText.setTextSize(phoneUtils.get1920ScaleTextSize(25));

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(146));
        params12.topMargin = phoneUtils.get1920WScale(200);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lightAdd.setLayoutParams(params12);

        RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120), phoneUtils.get1920WScale(120));
        params13.topMargin = phoneUtils.get1920WScale(200);
        params13.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scanCenterView.setLayoutParams(params13);

        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(100));
        params14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scanBottonRe.setLayoutParams(params14);

        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(58), phoneUtils.get1920WScale(62));
        params15.addRule(RelativeLayout.CENTER_VERTICAL);
        scanBottonView.setLayoutParams(params15);

        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params16.addRule(RelativeLayout.RIGHT_OF, R.id.scan_botton_view);
        params16.addRule(RelativeLayout.CENTER_VERTICAL);
        params16.leftMargin = phoneUtils.get1920WScale(30);
        scanBottonText.setLayoutParams(params16);

        RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params17.topMargin = phoneUtils.get1920WScale(100);
        params17.addRule(RelativeLayout.RIGHT_OF, R.id.place_view);
        unlightRe.setLayoutParams(params17);


        RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params19.addRule(RelativeLayout.BELOW, R.id.group_line);
        params19.addRule(RelativeLayout.ABOVE, R.id.addlight_bottom_bg);
        AddlightRecycler.setLayoutParams(params19);
        RelativeLayout.LayoutParams l_groupset = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(100));
        l_groupset.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addlightBottomBg.setLayoutParams(l_groupset);
        addlightBottomBg.setOrientation(LinearLayout.HORIZONTAL);
        addlightBottomBg.setGravity(Gravity.CENTER);
        addlightBottomBg.setBackgroundResource(R.color.black);

        LinearLayout.LayoutParams group_add = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(180), ViewGroup.LayoutParams.MATCH_PARENT);
        group_add.rightMargin = phoneUtils.get1920WScale(30);
        addlightBtAll.setLayoutParams(group_add);
        addlightBtAll.setGravity(Gravity.CENTER);
        addlightBtAll.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
        addlightBtAll.setBackgroundResource(R.color.transparent);
        addlightBtAll.setText(getString(R.string.addlight_all));
        addlightBtAll.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        LinearLayout.LayoutParams group_name = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(180), ViewGroup.LayoutParams.MATCH_PARENT);
        group_name.rightMargin = phoneUtils.get1920WScale(30);
        addlightBtNone.setLayoutParams(group_name);
        addlightBtNone.setGravity(Gravity.CENTER);
        addlightBtNone.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
        addlightBtNone.setBackgroundResource(R.color.transparent);
        addlightBtNone.setText(getString(R.string.addlight_none));
        addlightBtNone.setTextSize(phoneUtils.get1920ScaleTextSize(30));


        LinearLayout.LayoutParams group_delete = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(180), ViewGroup.LayoutParams.MATCH_PARENT);
        group_delete.rightMargin = phoneUtils.get1920WScale(30);
        addlightBtSure.setLayoutParams(group_delete);
        addlightBtSure.setGravity(Gravity.CENTER);
        addlightBtSure.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
        addlightBtSure.setBackgroundResource(R.color.transparent);
        addlightBtSure.setText(getString(R.string.addlight_sure));
        addlightBtSure.setTextSize(phoneUtils.get1920ScaleTextSize(30));


        LinearLayout.LayoutParams group_cancle = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(180), ViewGroup.LayoutParams.MATCH_PARENT);
        addlightBtCancle.setLayoutParams(group_cancle);
        addlightBtCancle.setGravity(Gravity.CENTER);
        addlightBtCancle.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_white));
        addlightBtCancle.setBackgroundResource(R.color.transparent);
        addlightBtCancle.setText(getString(R.string.addlight_cancle));
        addlightBtCancle.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        // The first group's list starts hidden. ShowSacnAndAdd and the group click handlers switch
        // between it and lightListRe.
        unlightListRe.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param00 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param00.bottomMargin = phoneUtils.get1920WScale(0);
        lightListView.setLayoutParams(param00);
        RelativeLayout.LayoutParams param10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The first group's list keeps a bottom margin equal to the scaled 100-unit height given
        // to the bottom scan button.
        param10.bottomMargin = phoneUtils.get1920WScale(100);
        unlightListView.setLayoutParams(param10);

        //设置滑动阻力
        lightListView.setFriction(ViewConfiguration.getScrollFriction() * 10);
        unlightListView.setFriction(ViewConfiguration.getScrollFriction() * 10);

        //设置底部按钮
        RelativeLayout.LayoutParams botton_re = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(100));
        botton_re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        botton_re.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scan_add_botton_re.setLayoutParams(botton_re);

        RelativeLayout.LayoutParams botton_view = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(58), phoneUtils.get1920WScale(62));
        botton_view.addRule(RelativeLayout.CENTER_VERTICAL);
        scan_add_botton_view.setLayoutParams(botton_view);

        RelativeLayout.LayoutParams botton_text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        botton_text.addRule(RelativeLayout.RIGHT_OF, R.id.scan_add_botton_view);
        botton_text.addRule(RelativeLayout.CENTER_VERTICAL);
        botton_text.leftMargin = phoneUtils.get1920WScale(30);
        scan_add_botton_text.setLayoutParams(botton_text);
    }

    /**
     * Creates the empty lists first, because initGroup's setPlaceList clears groupList. It then
     * sets a one-row horizontal grid for the groups and the two left-swipe lists with their menus,
     * loads the groups from storage and queues the bottom-scan check.
     */
    private void initData() {
        groupList = new ArrayList<>();
        lightList = new ArrayList<>();

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        groupRecycler.setLayoutManager(manager);
        groupAdapter = new GroupAdapter(getContext());
        groupRecycler.setAdapter(groupAdapter);

        unLightAdapter = new LightAdapter(getContext());
        unlightListView.setAdapter(unLightAdapter);
        unlightListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Menu for the first group's rows. Id 0 removes the device and its stored record, 1 opens
        // the change dialog and 2 renames. The ids must match the switch in unlightListView's
        // listener.
        unGroupCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.color.exitnet);
                deleteItem.setWidth(phoneUtils.get1920WScale(180));
                deleteItem.setTitle(R.string.light_exit);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                deleteItem.setId(0);
                // add to menu
                menu.addMenuItem(deleteItem);
                SwipeMenuItem changeItem = new SwipeMenuItem(getContext());
                changeItem.setBackground(R.color.change_cur);
                changeItem.setWidth(phoneUtils.get1920WScale(180));
                changeItem.setTitle(R.string.change_current);
                changeItem.setTitleColor(Color.WHITE);
                changeItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                changeItem.setId(1);
                menu.addMenuItem(changeItem);
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getContext());
                openItem.setBackground(R.color.rename_text);
                openItem.setWidth(phoneUtils.get1920WScale(180));
                openItem.setTitle(R.string.light_rename);
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                openItem.setId(2);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };


        unlightListView.setMenuCreator(unGroupCreator);
        lightAdapter = new LightAdapter(getContext());
        lightListView.setAdapter(lightAdapter);
        lightListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Menu for other groups' rows, with the same ids. Here id 0 moves the light back to
        // groupList.get(0).
        GroupCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.color.exitnet);
                deleteItem.setWidth(phoneUtils.get1920WScale(180));
                deleteItem.setTitle(R.string.light_remove);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                deleteItem.setId(0);
                // add to menu
                menu.addMenuItem(deleteItem);
                SwipeMenuItem changeItem = new SwipeMenuItem(getContext());
                changeItem.setBackground(R.color.change_cur);
                changeItem.setWidth(phoneUtils.get1920WScale(180));
                changeItem.setTitle(R.string.change_current);
                changeItem.setTitleColor(Color.WHITE);
                changeItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                changeItem.setId(1);
                menu.addMenuItem(changeItem);
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getContext());
                openItem.setBackground(R.color.rename_text);
                openItem.setWidth(phoneUtils.get1920WScale(180));
                openItem.setTitle(R.string.light_rename);
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(phoneUtils.get1920ScaleTextSize(30));
                openItem.setId(2);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        lightListView.setMenuCreator(GroupCreator);
        addLightAdater = new AddLightAdapter(getContext());
        AddlightRecycler.setAdapter(addLightAdater);
        //从缓存中得到组数据
        initGroup();
        //显示扫描
        handler.sendEmptyMessage(10000012);
        // The bottom scan container also gets a plain click listener that asks the host to scan.
        scan_add_botton_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustFrament.scanMesh();
            }
        });
    }

    /**
     * Rebuilds the groups from stored GroupBeans, each with a new empty light list and flag 2.
     * Each stored light is attached to every group whose id, as text, equals the light's stored
     * group id; lights with no matching group are left out. Integer.valueOf requires each stored
     * group id to be numeric. The result goes to setPlaceList, which copies it into groupList.
     */
    private void initGroup() {
        List<GroupBean> beanList = fileSpUtils.getGroupNameInfo(meshId);
        List<AdjustGroup> groupList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            List<AdjustLight> lightList = new ArrayList<>();
            groupList.add(new AdjustGroup(Integer.valueOf(beanList.get(i).getGroupid()), beanList.get(i).getGroupName(), meshId, 2, lightList));
        }
        List<LightInfo> infoList = new ArrayList<>();
        if (fileSpUtils.getAllLightInfo(meshId) != null) {
            infoList.addAll(fileSpUtils.getAllLightInfo(meshId));
        }
        for (LightInfo info : infoList) {
            for (int i = 0; i < groupList.size(); i++) {
                if (info.getGroupid().equals("" + groupList.get(i).getGroupId())) {
                    groupList.get(i).getLightLists().add(new AdjustLight(info.getLightName(), info.getMacid(), info.getLighttype(), true));
                }
            }
        }
        AlinkApp.JLog(">>>>cfdb>>>groupList>>>>>>>" + GsonUtils.toJson(groupList));
        setPlaceList(groupList);
    }

    /**
     * Wires the callbacks for the place view, the group strip, both light adapters and both swipe
     * menus. It depends on adapters that initData creates.
     */
    private void initClick() {
        placeView.setPlayClick(new PlaceView.PlayClick() {


            // Selecting a place makes it current in HomeActivity and shows its name, replaced by a
            // string resource for three fixed names. The place's group list becomes the working
            // groupList by reference. Its first group becomes current, or group_id becomes -1 with
            // an empty lightList when it has none. All groups are then highlighted and posted with
            // code 1.
            @Override
            public void clickPlay(View view, final int position) {
                AlinkApp.HLog(">>>>>>>切换区域>>>>>>>>>");
                HomeActivity.home_flag = true;
                HomeActivity.isPlace = true;
                HomeActivity.group_all = false;
                placePosition = position;
                HomeActivity.place_id = placeList.get(position).getPlaceId();
                allGroupSelectorText.setText(placeList.get(position).getPname());
                if (placeList.get(position).getPname().equals("扫描区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata1));
                } else if (placeList.get(position).getPname().equals("区域1")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata2));
                } else if (placeList.get(position).getPname().equals("恢复区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata0));
                }
                ClickStatue(1);
                ShowGroup();
                AlinkApp.HLog(">>>>>placeList>>>>>>" + GsonUtils.toJson(placeList.get(position).getGroupList()));
                groupList = placeList.get(position).getGroupList();
                if (groupList.size() > 0) {
                    lightList = groupList.get(0).getLightLists();
                    HomeActivity.group_id = groupList.get(0).getGroupId();
                    groupPosition = 0;
                } else {
                    lightList = new ArrayList<>();
                    HomeActivity.group_id = -1;
                }
                AlinkApp.HLog(">>>>>>>>>group_id>>>>>>>" + HomeActivity.group_id);
                AlinkApp.HLog(">>>>>placeList>>>>>>" + GsonUtils.toJson(placeList.get(position).getGroupList()));
                ShowAllGroup(0);
                AlinkApp.HLog(">>>>>placeList>>>>>>" + GsonUtils.toJson(placeList.get(position).getGroupList()));
                RefreshGroupAndLight();
                EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
            }

            @Override
            public void clickLongPlace(final int position) {

                HomeActivity.home_flag = true;
                HomeActivity.isPlace = true;
                HomeActivity.group_all = false;
                placePosition = position;
                HomeActivity.place_id = placeList.get(position).getPlaceId();
                allGroupSelectorText.setText(placeList.get(position).getPname());
                if (placeList.get(position).getPname().equals("扫描区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata1));
                } else if (placeList.get(position).getPname().equals("区域1")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata2));
                } else if (placeList.get(position).getPname().equals("恢复区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata0));
                }
                ClickStatue(1);
                ShowGroup();
                groupList = placeList.get(position).getGroupList();
                if (groupList.size() > 0) {
                    lightList = groupList.get(0).getLightLists();
                }
                ShowAllGroup(0);
                RefreshGroupAndLight();
                handler.sendEmptyMessage(10000006);
            }

            @Override
            public void addPlace() {
                final ProjectDialog dialog = new ProjectDialog(getContext(), 0, "");
                dialog.show();
                dialog.setHint(getString(R.string.dialog_desc14));
                dialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                dialog.setTitle(getString(R.string.place_create));
                dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Length is checked after trimming, so input made only of spaces is
                        // rejected.
                        if (dialog.getEdit().trim().length() < 1) {
                            AlinkApp.showToast(getString(R.string.edittext_tip2));
                        } else {
                            LoadingDialog.showLoadingDialog(getContext());
                            NetLogic.CreatePlace(getContext(), dialog.getEdit().trim(), new NetRequest.DataCallBack() {
                                @Override
                                public void rqSuccess(String result) {
                                    Log.e("wjkplace", "创建区域>>>>>>>>>>>>>>>>>>>>>" + result);
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(result);
                                        // The reply must contain a "place" string holding JSON
                                        // with "pid" and "placeId"; a parse failure is logged
                                        // and closes the loading dialog.
                                        JSONObject place = new JSONObject(object.getString("place"));
                                        SpUtil.putInt(getActivity(), "MESH_PLACE_ID", place.getInt("pid"));
                                        CreateDefault(place.getInt("pid"), place.getInt("placeId"), dialog.getEdit().trim());
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        AlinkApp.GLog(">>>>>>e>>>>>" + e);
                                        LoadingDialog.dismissLoadingDialog();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void rqFailure(String e) {
                                    AlinkApp.GLog(">>>>>>>e>>>>>>" + e);
                                    AlinkApp.GetMessage(e);
                                    LoadingDialog.dismissLoadingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void renamePlace(final int position) {
                final ProjectDialog dialog = new ProjectDialog(getContext(), 0, placeList.get(position).getPname());
                dialog.show();
                dialog.setHint(getString(R.string.dialog_desc14));
                dialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                dialog.setTitle(getString(R.string.rename_place));
                dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if (dialog.getEdit().trim().length() < 1) {
                            AlinkApp.showToast(getString(R.string.edittext_tip2));
                        } else {
                            LoadingDialog.showLoadingDialog(getContext());
                            NetLogic.RenamePlace(getContext(), placeList.get(position).getPid(), dialog.getEdit().trim(), new NetRequest.DataCallBack() {
                                @Override
                                public void rqSuccess(String result) {
                                    AlinkApp.showToast(getString(R.string.service_ok12));
                                    placeList.get(position).setPname(dialog.getEdit().trim());
                                    handler.sendEmptyMessage(10000006);
                                    dialog.dismiss();
                                    LoadingDialog.dismissLoadingDialog();
                                }

                                @Override
                                public void rqFailure(String e) {
                                    LoadingDialog.dismissLoadingDialog();
                                    AlinkApp.GetMessage(e);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void deletePlace(final int position) {

                //判断区域中的组是否还有设备
                for (int i = 0; i < placeList.get(position).getGroupList().size(); i++) {
                    List<AdjustLight> List1 = placeList.get(position).getGroupList().get(i).getLightLists();
                    if (List1.size() > 0) {
                        final ProjectDialog dialog = new ProjectDialog(getContext(), 1, getString(R.string.dialog_desc15));
                        dialog.show();
                        dialog.hideCancel();
                        dialog.setTitle(getString(R.string.dialog_title4));
                        dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    }
                }

                final ProjectDialog dialog = new ProjectDialog(getContext(), 1, getString(R.string.dialog_desc16) + "\t\"" + placeList.get(position).getPname() + "\"?");
                dialog.show();
                dialog.setTitle(getString(R.string.del_place));
                dialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        //如果删除默认区域取消操作
                        if (placeList.get(position).getPlaceId() == 1) {
                            AlinkApp.showToast(getString(R.string.default_place_del_cancel));
                            dialog.dismiss();
                        } else {
                            LoadingDialog.showLoadingDialog(getContext());
                            NetLogic.DeletePlace(getContext(), placeList.get(position).getPid(), new NetRequest.DataCallBack() {
                                @Override
                                public void rqSuccess(String result) {
                                    LoadingDialog.dismissLoadingDialog();
                                    AlinkApp.showToast(getString(R.string.service_ok13));
                                    // Group ids are matched after a byte cast, as in group
                                    // deletion.
                                    for (int i = 0; i < placeList.get(position).getGroupList().size(); i++) {
                                        int groupId = placeList.get(position).getGroupList().get(i).getGroupId();
                                        for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                                            if (MeshService.getInstance().API_get_list().get(j).groupId == (byte) groupId) {
                                                BleUtil.API_CMD_set_group(MeshService.getInstance().API_get_list().get(j).getvAddr(), (byte) 0);
                                                MeshService.getInstance().API_get_list().get(j).groupId = 0;
                                            }
                                        }
                                    }
                                    // After removal, placePosition moves back one from the current
                                    // selection, not from the deleted index. For example, with
                                    // places 0 to 3, placePosition 2 and place 3 deleted, place 1
                                    // becomes selected. placeList must still hold a place here.
                                    placeList.remove(position);
                                    if (placePosition > 0) {
                                        placePosition = placePosition - 1;
                                    } else {
                                        placePosition = 0;
                                    }
                                    // The new current place's pid is stored, and its group list
                                    // becomes groupList. Its first group is selected, or group_id
                                    // becomes -1 when it has none.
                                    SpUtil.putInt(getActivity(), "MESH_PLACE_ID", placeList.get(placePosition).getPid());
                                    groupList = placeList.get(placePosition).getGroupList();
                                    HomeActivity.place_id = placeList.get(placePosition).getPlaceId();
                                    HomeActivity.isPlace = true;
                                    HomeActivity.home_flag = true;
                                    HomeActivity.group_all = false;
                                    ShowPlceStatus(1);
                                    if (groupList.size() > 0) {
                                        groupPosition = 0;
                                        lightList = groupList.get(0).getLightLists();
                                        HomeActivity.group_id = groupList.get(0).getGroupId();
                                        ShowAllGroup(0);
                                    } else {
                                        lightList = new ArrayList<>();
                                        HomeActivity.group_id = -1;
                                    }

                                    RefreshGroupAndLight();
                                    allGroupSelectorText.setText(placeList.get(placePosition).getPname());
                                    if (placeList.get(placePosition).getPname().equals("扫描区")) {
                                        allGroupSelectorText.setText(getActivity().getString(R.string.serverdata1));
                                    } else if (placeList.get(placePosition).getPname().equals("区域1")) {
                                        allGroupSelectorText.setText(getActivity().getString(R.string.serverdata2));
                                    } else if (placeList.get(placePosition).getPname().equals("恢复区")) {
                                        allGroupSelectorText.setText(getActivity().getString(R.string.serverdata0));
                                    }
                                    EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
                                    handler.sendEmptyMessage(10000006);
                                    dialog.dismiss();
                                }

                                @Override
                                public void rqFailure(String e) {
                                    LoadingDialog.dismissLoadingDialog();
                                    AlinkApp.showToast(getString(R.string.service_error9));
                                }
                            });
                        }

                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

            }
        });


        // A tap sets pos and groupPosition and shows the first-group list for index 0 or the other
        // list otherwise. It highlights only that group, makes its lights current, then broadcasts
        // (10000006) and runs the offset comparison (10000007).
        groupAdapter.setClickItem(new GroupAdapter.ClickItem() {
            @Override
            public void clickItem(int position) {
                AlinkApp.HLog(">>>>>>>>点击组>>>>>>>>>>" + HomeActivity.place_id);
                pos = position;
                AddlightRecycler.setVisibility(View.GONE);
                addlightBottomBg.setVisibility(View.GONE);
                // Index 0 is the place's first group. Its lights use the unlight list and its
                // swipe menu.
                if (position == 0) {
                    unlightListRe.setVisibility(View.VISIBLE);
                    lightListRe.setVisibility(View.GONE);

                } else {
                    lightListRe.setVisibility(View.VISIBLE);
                    unlightListRe.setVisibility(View.GONE);

                }
                HomeActivity.isPlace = false;
                HomeActivity.group_all = false;
                HomeActivity.home_flag = true;
                groupPosition = position;
                HomeActivity.group_id = groupList.get(position).getGroupId();
                ShowAllSelect(false);
                ShowAllGroup(2);
                lightList = groupList.get(position).getLightLists();
                RefreshGroupAndLight();
                handler.sendEmptyMessage(10000006);
                handler.sendEmptyMessage(10000007);

            }

            @Override
            public void clickLongItem(final int position) {
                //按选中的组显示扫描按钮
                pos = position;
                if (pos == 0) {
                    handler.sendEmptyMessage(10000012);
                } else {
                    handler.sendEmptyMessage(10000013);
                }
                AddlightRecycler.setVisibility(View.GONE);
                addlightBottomBg.setVisibility(View.GONE);
                if (position == 0) {
                    unlightListRe.setVisibility(View.VISIBLE);
                    lightListRe.setVisibility(View.GONE);
                } else {
                    unlightListRe.setVisibility(View.GONE);
                    lightListRe.setVisibility(View.VISIBLE);
                }
                HomeActivity.isPlace = false;
                HomeActivity.group_all = false;
                HomeActivity.home_flag = true;
                groupPosition = position;
                HomeActivity.group_id = groupList.get(position).getGroupId();
                ShowAllSelect(false);
                ShowAllGroup(2);
                lightList = groupList.get(position).getLightLists();
                RefreshGroupAndLight();
                handler.sendEmptyMessage(10000006);
                handler.sendEmptyMessage(10000007);
                //控制页面
                final ControlDialog dialog = new ControlDialog(getContext());
                dialog.show();
                //第一个组只保留扫描按钮
                if (position == 0) {
                    dialog.getMove().setVisibility(View.GONE);
                    dialog.getDelete().setVisibility(View.GONE);
                    dialog.getRename().setVisibility(View.GONE);
                    dialog.getAdd().setVisibility(View.GONE);
                } else {
                    dialog.getScan().setVisibility(View.GONE);
                    dialog.getMove().setVisibility(View.GONE);
                }
                dialog.setOnButtonListener(new ControlDialog.onButtonClickListener() {
                    @Override
                    public void onScan() {
                        adjustFrament.scanMesh();
                        dialog.dismiss();
                    }

                    // Shows the add-light list. The groups are given to the adapter only when any
                    // exist.
                    @Override
                    public void onAdd() {
                        ShowAddLightList(true);
                        if (groupList.size() > 0) {
                            addLightAdater.setData(groupList);
                            handler.sendEmptyMessage(10000010);
                        }
                        dialog.dismiss();

                    }

                    @Override
                    public void onRename() {
                        // Rename needs the static connection flag. When disconnected, the dialog
                        // stays open.
                        if (!MeshService.connection_st) {
                            AlinkApp.showToast(getString(R.string.connect_first));
                        } else {
                            handler.sendEmptyMessage(10000002);
                            dialog.dismiss();
                        }


                    }

                    @Override
                    public void onMove() {
                        handler.sendEmptyMessage(10000004);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        for (int i = 0; i < lightList.size(); i++) {
                            if (lightList.get(i).getIsLink().equals("0")) {
                                AlinkApp.showToast(getString(R.string.connect_first));
                                return;
                            }
                        }
                        // Hands over to the debounced delete message, which shows its own
                        // confirmation.
                        handler.sendEmptyMessage(10000003);
                        dialog.dismiss();

                    }
                });


            }
        });
        // Tapping a light row highlights the current group with flag 1 instead of 2 and clears the
        // select-all box.
        lightAdapter.setItemClick(new LightAdapter.ItemClick() {
            @Override
            public void itemClick(View view, int position) {
                ShowAllGroup(1);
                RefreshGroupAndLight();
                ShowAllSelect(false);
            }
        });
        unLightAdapter.setItemClick(new LightAdapter.ItemClick() {
            @Override
            public void itemClick(View view, int position) {
                ShowAllGroup(1);
                RefreshGroupAndLight();
                ShowAllSelect(false);
            }
        });
        // Row indices refer to lightList, because the adapter shows adjustLights, a copy of
        // lightList in the same order.
        unlightListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Blocked for 2000 ms after a remove in the other list.
                if (!islight) {
                    return false;
                }
                lightPosition = position;
                String lmac = lightList.get(position).getLmac();
                String lname = lightList.get(position).getLname();
                lightList.get(position).getProductId();
                byte[] addr = getvAddr(lmac);
                // The ids are those set in unGroupCreator.
                switch (menu.getMenuItem(index).getId()) {
                    case 0:

                        // From here a local islight shadows the field. It tells whether the light
                        // is present in the mesh list.
                        boolean islight = false;
                        for (int k = 0; k < MeshService.getInstance().API_get_list().size(); k++) {
                            if (MeshService.getInstance().API_get_list().get(k).getBtAddrStr().equals(lightList.get(position).getLmac())) {
                                islight = true;
                                break;
                            }
                        }
                        if (islight) {
                            if (addr != null) {

                                MeshService.getInstance().API_CMD_remove_device(addr);
                            }

                        }

                        // The stored light record is deleted whether or not the light is in the
                        // mesh. The row is then dropped from lightList and its group, and the
                        // views are rebuilt.
                        fileSpUtils.deleteLightInfo2(meshId, lmac);
                        if (islight) {
                            MeshService.getInstance().API_CMD_remove_device(addr);
                        }
                        lightList.remove(position);
                        groupList.get(groupPosition).setLightLists(lightList);
                        // unLightAdapter gets lightList directly here. When pos is 0, the refresh
                        // below switches it back to the rebuilt snapshot.
                        unLightAdapter.setLightList(lightList);


                        RefreshGroupAndLight();
                        AlinkApp.showToast(getString(R.string.service_ok14));

                        break;
                    case 1:
                        // The change dialog opens only for a light that is in the mesh list and
                        // has a resolved address.
                        boolean islight2 = false;
                        for (int k = 0; k < MeshService.getInstance().API_get_list().size(); k++) {
                            if (MeshService.getInstance().API_get_list().get(k).getBtAddrStr().equals(lightList.get(position).getLmac())) {
                                islight2 = true;
                                break;
                            }
                        }
                        if (islight2 && addr != null) {
                            change_addr = lightList.get(position).getLmac();
                            handler.sendEmptyMessage(10000014);
                        }
                        break;
                    case 2:
                        handler.sendEmptyMessage(10000005);//修改设备名
                        break;
                }
                return true;
            }
        });
        // Uses the same index mapping as the first list.
        lightListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (!islight) {
                    return false;
                }
                AlinkApp.JLog(">>>>>>First>>>>>>" + lightListView.getFirstVisiblePosition());
                AlinkApp.JLog(">>>>>>Last>>>>>>" + lightListView.getLastVisiblePosition());
                lightPosition = position;
                String lmac = lightList.get(position).getLmac();
                String lname = lightList.get(position).getLname();
                lightList.get(position).getProductId();
                byte[] addr = getvAddr(lmac);

                //设置连续点击时间
                switch (menu.getMenuItem(index).getId()) {
                    case 0:
                        // Closes the gate field for 2000 ms, blocking both menus. The posted
                        // runnable reopens it on the handler thread.
                        islight = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //让这个消息在2000毫秒 之后执行,设置连续点击时间
                                islight = true;
                            }
                        }, 2000);
                        // Local flag for mesh presence. It does not affect the gate field.
                        boolean islight = false;
                        for (int k = 0; k < MeshService.getInstance().API_get_list().size(); k++) {
                            if (MeshService.getInstance().API_get_list().get(k).getBtAddrStr().equals(lightList.get(position).getLmac())) {
                                islight = true;
                                break;
                            }
                        }
                        if (islight) {
                            if (addr != null) {
                                BleUtil.API_CMD_set_group(addr, (byte) 0);
                            }
                        }

                        // Group id 0 is stored, the cached mesh groupId is cleared, and the light
                        // is appended to groupList.get(0) before it leaves lightList. groupList
                        // must therefore hold at least one group.
                        fileSpUtils.upDateLightGroupid(meshId, lmac, "0");
                        if (islight) {
                            BleUtil.API_CMD_set_group(addr, (byte) 0);
                        }

                        for (int k = 0; k < MeshService.getInstance().API_get_list().size(); k++) {
                            if (lmac.equals(MeshService.getInstance().API_get_list().get(k).getBtAddrStr())) {
                                MeshService.getInstance().API_get_list().get(k).groupId = 0;
                            }
                        }
                        lightList.get(position).setGroupId(0);
                        //将设备移动到零区
                        groupList.get(0).getLightLists().add(lightList.get(position));
                        //从当前组删除设备
                        lightList.remove(position);
                        groupList.get(groupPosition).setLightLists(lightList);
                        RefreshGroupAndLight();
                        AlinkApp.showToast(getString(R.string.service_ok15));

                        break;
                    // Unlike the first list, this opens the change dialog without checking the
                    // mesh list, so sendPwm and sendData may receive a null address from getvAddr.
                    case 1:
                        change_addr = lightList.get(position).getLmac();
                        handler.sendEmptyMessage(10000014);

                        break;
                    case 2:
                        handler.sendEmptyMessage(10000005);
                        break;
                }
                return true;
            }
        });

    }

    //创建默认分组
    private void CreateDefault(final int pid, final int placeId, final String name) {
        // The default group id is one above the largest in the current groupList. Its name is the
        // ble_group string plus that id, made unique across all places by SameGroudName.
        final int newgroupid = MaxGroupId() + 1;
        final String groupname = getString(R.string.ble_group) + newgroupid;
        final String newgroupname = SameGroudName(groupname);
        // On success the new place becomes current, with a fresh groupList holding only the new
        // group. placePosition then points at the appended place, and both the list broadcast and
        // a code 1 event are sent.
        ControlAdjustUtils.getAdjustSetGroup(getContext(), "", newgroupname, newgroupid, "0", "1", new ConfigureInterface() {
            @Override
            public void onSuccess(String data) {
                HomeActivity.isPlace = true;
                HomeActivity.home_flag = true;
                HomeActivity.group_all = false;

                HomeActivity.place_id = placeId;
                HomeActivity.group_id = newgroupid;
                AlinkApp.HLog(">>>>>>>> HomeActivity.place_id>>>>>>>>>>>" + HomeActivity.place_id);
                groupPosition = 0;
                ShowGroup();
                AlinkApp.HLog(">>>>>>>> HomeActivity.place_id>>>>>>>>>>>" + HomeActivity.place_id);
                lightList = new ArrayList<>();
                AdjustGroup group = new AdjustGroup(newgroupid, newgroupname, meshId, 2, lightList);
                groupList = new ArrayList<>();
                groupList.add(group);
                AdjustPlace place = new AdjustPlace(pid, placeId, name, true, groupList);
                placeList.add(place);
                AlinkApp.HLog(">>>>>>>> HomeActivity.place_id>>>>>>>>>>>" + HomeActivity.place_id);
                RefreshGroupAndLight();
                ShowPlceStatus(1);
                ShowAllSelect(true);
                ShowAllGroup(0);
                AlinkApp.HLog(">>>>>>placeList>>>>>>" + GsonUtils.toJson(placeList));
                // Set after the list grows, so it indexes the new place.
                placePosition = placeList.size() - 1;
                handler.sendEmptyMessage(10000006);
                EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
                AlinkApp.HLog(">>>>>>>> HomeActivity.place_id>>>>>>>>>>>" + HomeActivity.place_id);
                LoadingDialog.dismissLoadingDialog();
                AlinkApp.showToast(getString(R.string.service_ok3));
                AlinkApp.GLog(">>>>>>>创建默认组成功>>>>>>>>");
            }

            @Override
            public void onFail(String error) {
                LoadingDialog.dismissLoadingDialog();
                AlinkApp.GLog(">>>>>>>创建默认组失败>>>>>>>>");

            }
        });
    }

    //得到最大ID
    private int MaxGroupId() {
        // Scans only the current place's groups and starts from 0. An empty list, or one with only
        // non-positive ids, yields 0.
        int maxgroupid = 0;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupId() > maxgroupid) {
                maxgroupid = groupList.get(i).getGroupId();
            }
        }
        return maxgroupid;
    }

    // 同名添加（名称）
    private String SameGroudName(String name) {
        // Appends (n) on each clash while scanning every group of every place, then rescans
        // recursively until a pass finds no clash. For example, with an existing "G5" and n at 1,
        // the result is "G5(1)"; if "G5(1)" turns up later in the same pass, it becomes
        // "G5(1)(2)". Because n is a field, the next call continues from its last value.
        groupflag = true;
        String groupName = name;
        for (int i = 0; i < placeList.size(); i++) {
            List<AdjustGroup> list = placeList.get(i).getGroupList();
            for (int j = 0; j < list.size(); j++) {
                if (groupName.equals(list.get(j).getGname())) {
                    groupName = groupName + "(" + n + ")";
                    n++;
                    groupflag = false;
                }
            }
        }

        if (!groupflag) {
            groupName = SameGroudName(groupName);
        }
        return groupName;
    }

    //删除区域后，更新各种值
    private void DealPlaceData() {
        // Marks the first place with state 2, then makes the place with placeId 1 current: stores
        // its pid, takes its group list and shows its name. If several places have placeId 1, the
        // last one wins.
        if (placeList.size() > 0) {
            placeList.get(0).setState(2);
        }
        for (int i = 0; i < placeList.size(); i++) {
            if (placeList.get(i).getPlaceId() == 1) {
                HomeActivity.place_id = placeList.get(i).getPlaceId();
                SpUtil.putInt(getActivity(), "MESH_PLACE_ID", placeList.get(i).getPid());
                placePosition = i;
                groupList = placeList.get(i).getGroupList();
                allGroupSelectorText.setText(placeList.get(i).getPname());
                if (placeList.get(i).getPname().equals("扫描区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata1));
                } else if (placeList.get(i).getPname().equals("区域1")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata2));
                } else if (placeList.get(i).getPname().equals("恢复区")) {
                    allGroupSelectorText.setText(getActivity().getString(R.string.serverdata0));
                }
            }
        }
        // A place_id of 0 selects group 0 and the lights of the first place's first group.
        // Otherwise the first group of groupList becomes current. With no groups, group_id and
        // lightList keep their values.
        if (HomeActivity.place_id == 0) {
            if (placeList.size() > 0) {
                if (placeList.get(0).getGroupList().size() > 0) {
                    HomeActivity.group_id = 0;
                    lightList = placeList.get(0).getGroupList().get(0).getLightLists();
                }
            }
        } else {
            if (groupList.size() > 0) {
                HomeActivity.group_id = groupList.get(0).getGroupId();
                lightList = groupList.get(0).getLightLists();
            }
        }
        // ClickStatue(1) sets every place's state, so it overwrites the state 2 given to the first
        // place above with 0 or 1.
        ClickStatue(1);
        ShowAllGroup(0);
        ShowGroup();
        ShowSacnAndAdd();
    }

    //区域状态改变
    private void ClickStatue(int statue) {
        // Gives the current place the requested state and every other place 0. ShowPlceStatus
        // applies the same rule.
        for (int i = 0; i < placeList.size(); i++) {
            if (placeList.get(i).getPlaceId() == HomeActivity.place_id) {
                placeList.get(i).setState(statue);
            } else {
                placeList.get(i).setState(0);
            }
        }
    }

    //判断是全部选中还是选中当前组
    private void ShowAllGroup(int allGroup) {
        // 0 highlights every group with flag 2. Any other value goes to groups whose id equals
        // HomeActivity.group_id, and the rest get 0; for example, ShowAllGroup(1) with group_id 3
        // gives group 3 flag 1.
        if (allGroup == 0) {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).setClick_flag(2);
            }
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                    groupList.get(i).setClick_flag(allGroup);
                } else {
                    groupList.get(i).setClick_flag(0);
                }
            }
        }
    }

    //显示区域
    private void ShowPlceStatus(int status) {
        for (int i = 0; i < placeList.size(); i++) {
            if (placeList.get(i).getPlaceId() == HomeActivity.place_id) {
                placeList.get(i).setState(status);
            } else {
                placeList.get(i).setState(0);
            }
        }
    }

    /**
     * Shows the group and light area, hides unlightRe and ticks the select-all box.
     */
    private void ShowGroup() {
        groupLightRe.setVisibility(View.VISIBLE);
        unlightRe.setVisibility(View.GONE);
        ShowAllSelect(true);
    }

    /**
     * Only swaps the select-all box image. Callers set HomeActivity.group_all themselves.
     */
    private void ShowAllSelect(boolean flag) {
        if (flag) {
            adjustAllSelectorBox.setBackgroundResource(R.drawable.adjust_all_select);
        } else {
            adjustAllSelectorBox.setBackgroundResource(R.drawable.adjust_all_unselect);
        }
    }

    /**
     * Resets the light adapter's on/off state, queues the group recount, clears the snapshot right
     * away and restarts pageRun, then updates the scan and add views immediately. The recount runs
     * before pageRun because it was queued first.
     */
    private void RefreshGroupAndLight() {
        lightAdapter.setOnOff(false);
        handler.sendEmptyMessage(10000009);

        adjustLights.clear();

        handler.removeCallbacks(pageRun);
        page = 1;
        handler.post(pageRun);
        ShowSacnAndAdd();
    }

    //显示添加和扫描
    private void ShowSacnAndAdd() {
        // Group 0 shows the first-group list, with the centre scan image while empty and the
        // bottom scan button once it has lights. Any other group shows its own list, with the add
        // image only while empty.
        if (HomeActivity.group_id == 0) {
            unlightListRe.setVisibility(View.VISIBLE);
            lightListRe.setVisibility(View.GONE);
            if (lightList.size() > 0) {
                scanCenterView.setVisibility(View.GONE);
                scanBottonRe.setVisibility(View.VISIBLE);
            } else {
                scanCenterView.setVisibility(View.VISIBLE);
                scanBottonRe.setVisibility(View.GONE);
            }
        } else {
            unlightListRe.setVisibility(View.GONE);
            lightListRe.setVisibility(View.VISIBLE);
            if (lightList.size() > 0) {
                lightAdd.setVisibility(View.GONE);
            } else {
                lightAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    //添加设备页面(true 显示添加设备)
    private void ShowAddLightList(boolean isFlag) {
        // Showing the add list hides lightListRe, and closing it shows lightListRe again, even
        // when the first group's list is the one in use.
        if (isFlag) {
            AddlightRecycler.setVisibility(View.VISIBLE);
            addlightBottomBg.setVisibility(View.VISIBLE);
            lightListRe.setVisibility(View.GONE);
        } else {
            AddlightRecycler.setVisibility(View.GONE);
            addlightBottomBg.setVisibility(View.GONE);
            lightListRe.setVisibility(View.VISIBLE);
        }
    }

    //检测组名是否重复
    private boolean initGroupName(String groupName) {
        // Returns true when no group of the current place has exactly this name. A null or empty
        // groupList counts as free.
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupName.equals(groupList.get(i).getGname())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the vAddr bytes for a MAC string. It returns the last match, or null when the mesh
     * list is null, empty or has no match. mac must not be null.
     */
    private byte[] getvAddr(String mac) {
        byte[] addr = null;
        if (MeshService.getInstance().API_get_list() != null && MeshService.getInstance().API_get_list().size() > 0) {
            for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                if (mac.equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                    addr = MeshService.getInstance().API_get_list().get(i).getvAddr();
                }
            }
        }
        return addr;
    }

    //接收页面点击后的全选（true为全选状态，false为单一选择状态）
    public void IsAllSelector(boolean status) {
        // Public hook that only swaps the box image. Group highlights and group_all are left
        // unchanged.
        ShowAllSelect(status);
    }


    /**
     * Called by EventBus on the main thread when a light changes group. The light with the event's
     * lmac leaves lightList and joins the group whose id equals event.getmGroupId(). The light
     * must be in lightList, because it is used after the search. If no group has the target id,
     * the light drops out of every list. Ends with the same refresh steps as RefreshGroupAndLight.
     */
    public void onEventMainThread(AdjustFragmentEvent event) {
        AlinkApp.JLog(">>>>>>>>>>333>>>>>>>>>>>");

        AdjustLight adjustLight = null;
        for (int i = 0; i < lightList.size(); i++) {
            if (lightList.get(i).getLmac().equals(event.getLmac())) {
                adjustLight = lightList.get(i);
                break;
            }
        }
        AlinkApp.HLog(">>>>>lightList>>>>" + lightList.size());
        lightList.remove(adjustLight);
        // Keeps both lists in step only while groupList.get(groupPosition) is the group that
        // lightList belongs to.
        groupList.get(groupPosition).setLightLists(lightList);
        adjustLight.setGroupId(event.getmGroupId());
        AlinkApp.HLog(">>>>>lightList>>>>" + lightList.size());
        for (int j = 0; j < groupList.size(); j++) {
            if (groupList.get(j).getGroupId() == event.getmGroupId()) {
                AlinkApp.HLog(">>>>>adjustGroups>>>>" + event.getmGroupId());
                AlinkApp.HLog(">>>>>adjustGroups>>>>" + GsonUtils.toJson(groupList));
                List<AdjustLight> list = groupList.get(j).getLightLists();
                list.add(adjustLight);
                groupList.get(j).setLightLists(list);
                break;
            }
        }
        handler.sendEmptyMessage(10000009);
        AlinkApp.JLog(">>>>>groupList>>>>" + groupList.size());
        adjustLights.clear();
        handler.removeCallbacks(pageRun);
        page = 1;
        lightAdapter.setOnOff(false);
        handler.post(pageRun);
        ShowSacnAndAdd();
    }

    /**
     * Sends only when pwm is at most 100; negative values also pass this check. The value's low
     * byte fills the middle slot, so 75 gives 0x4B. The payload goes with command byte 0xa2 to the
     * address of change_addr.
     */
    private void sendPwm(int pwm) {
        if (pwm <= 100) {
            pwm_byte[0] = (byte) 100;
            pwm_byte[1] = (byte) (pwm & 0xff);
            pwm_byte[2] = (byte) 1;
            MeshService.getInstance().API_send_user_defined_data_without_vaddr(getvAddr(change_addr), (byte) 0xa2, pwm_byte);
        }
    }

    /**
     * Resolves the address once, then sends five single-light xy commands 400 ms apart on the
     * handler: (20,0), (0,19), (0,0), (20,0) and (10,10). The last one goes about 2000 ms after
     * the call. The address is not looked up again between steps.
     */
    private void sendData() {
        final byte[] vddr = getvAddr(change_addr);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtil.API_CMD_set_single_light_xy(vddr, 20, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleUtil.API_CMD_set_single_light_xy(vddr, 0, 19);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleUtil.API_CMD_set_single_light_xy(vddr, 0, 0);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BleUtil.API_CMD_set_single_light_xy(vddr, 20, 0);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BleUtil.API_CMD_set_single_light_xy(vddr, 10, 10);
                                            }
                                        }, 400);


                                    }
                                }, 400);

                            }
                        }, 400);

                    }
                }, 400);

            }
        }, 400);


    }


    /**
     * Sizes the change dialog's views with the phoneUtils scaling helpers. The ids come from
     * dialog_change_light, and this runs before the view is set on the dialog builder.
     */
    private void initChangeView(View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.change_whole_bg);
        TextView change_top_text = (TextView) view.findViewById(R.id.change_top_text);
        ImageView change_top_line = (ImageView) view.findViewById(R.id.change_top_line);
        LinearLayout change_mac_bg = (LinearLayout) view.findViewById(R.id.change_mac_bg);
        TextView change_mac_text = (TextView) view.findViewById(R.id.change_mac_text);
        TextView change_mac_mac = (TextView) view.findViewById(R.id.change_mac_mac);
        LinearLayout change_num_bg = (LinearLayout) view.findViewById(R.id.change_num_bg);
        TextView change_num_text = (TextView) view.findViewById(R.id.change_num_text);
        EditText change_num_num = (EditText) view.findViewById(R.id.change_num_num);

        LinearLayout.LayoutParams top_text = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(1012), phoneUtils.get1920WScale(100));
        change_top_text.setLayoutParams(top_text);
        change_top_text.setTextSize(phoneUtils.get1920ScaleTextSize(38));

        LinearLayout.LayoutParams top_line = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(1012), phoneUtils.get1920WScale(1));
        change_top_line.setLayoutParams(top_line);

        LinearLayout.LayoutParams mac_bg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(60));
        mac_bg.gravity = Gravity.CENTER;
        mac_bg.topMargin = phoneUtils.get1920WScale(50);
        change_mac_bg.setLayoutParams(mac_bg);

        LinearLayout.LayoutParams mac_text = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(140), LinearLayout.LayoutParams.MATCH_PARENT);
        mac_text.gravity = Gravity.CENTER_VERTICAL;
        mac_text.rightMargin = phoneUtils.get1920WScale(50);
        change_mac_text.setLayoutParams(mac_text);
        change_mac_text.setTextSize(phoneUtils.get1920ScaleTextSize(34));

        LinearLayout.LayoutParams mac_mac = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(350), LinearLayout.LayoutParams.MATCH_PARENT);
        change_mac_mac.setLayoutParams(mac_mac);
        change_mac_mac.setTextSize(phoneUtils.get1920ScaleTextSize(34));

        LinearLayout.LayoutParams num_bg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(60));
        num_bg.gravity = Gravity.CENTER;
        num_bg.bottomMargin = phoneUtils.get1920WScale(50);
        num_bg.topMargin = phoneUtils.get1920WScale(30);
        change_num_bg.setLayoutParams(num_bg);

        LinearLayout.LayoutParams num_text = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(140), LinearLayout.LayoutParams.MATCH_PARENT);
        num_text.gravity = Gravity.CENTER_VERTICAL;
        num_text.rightMargin = phoneUtils.get1920WScale(50);
        change_num_text.setLayoutParams(num_text);
        change_num_text.setTextSize(phoneUtils.get1920ScaleTextSize(34));

        LinearLayout.LayoutParams num_num = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(350), LinearLayout.LayoutParams.MATCH_PARENT);
        change_num_num.setLayoutParams(num_num);
        change_num_num.setTextSize(phoneUtils.get1920ScaleTextSize(34));
        change_num_num.setPadding(phoneUtils.get1920WScale(10), 0, phoneUtils.get1920WScale(10), 0);
    }


}
