/*
 * Lets the user tick ungrouped lights and move them into one group. The lights are copied from
 * UngroupedFragment.mList_show_ungroup into the static mList and shown through MyAdapter, one
 * checkbox row per light. groupLight records the target group position and the Context that rows
 * are inflated with, so it has to run before rows are drawn and before confirming. On confirm,
 * each ticked light gets a BLE set-group command, its group id is updated in the database, and its
 * DeviceBean in MeshService's list is changed to match. Events are then posted, and this fragment
 * (tag "add") is hidden while the grouped view (tag "yes") is shown.
 */
package com.example.alinkforoffice.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.ConfigureActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.GroupAddEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpdataEvent;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself is the click listener for all four buttons, and onClick tells them apart by
 * view id.
 */
public class AddLightFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by all instances. initView, groupLight and update_add_list refill it from the
     * ungrouped lights, and adapter row positions index into it.
     */
    private static List<LightInfo> mList = new ArrayList<>();
    private ListView lv;
    /**
     * Static so that update_add_list can reach it. As an inner-class object it keeps a reference
     * to the fragment that created it, which owner() exposes.
     */
    private static MyAdapter adapter;
    /**
     * Group position set by groupLight. Confirm uses it to look up the group id, passes it to
     * GroupedFragment, and sends it in UpdataEvent.
     */
    private int addPosition;
    /**
     * Set only in groupLight. getView inflates rows with it, and confirm writes the database
     * through it.
     */
    private Context context;
    private FragmentManager manager;
    /**
     * Fragment tagged "yes". Confirm casts it to GroupedFragment and shows it again when leaving
     * this screen.
     */
    private Fragment gFragment;
    private Button bt_sure, bt_cancle, bt_all, bt_none;
    private PhoneUtils phoneUtils;
    /**
     * Read from the "mesh" preference; it is also passed wherever FileSpUtils asks for a table
     * name.
     */
    private String meshName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phoneUtils = PhoneUtils.getInstance(getActivity());
        // This is an empty string when no mesh has been stored yet.
        meshName = FileSpUtils.getInstance(getActivity()).getStrRecordFromSP(
                "mesh", "");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        manager = getFragmentManager();
        gFragment = manager.findFragmentByTag("yes");
        View v = inflater.inflate(R.layout.fragment_addlight, container, false);
        Log.e("add", "onCreateView");
        initView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static adapter only when this fragment created it. This stops the static
        // field from holding a destroyed fragment, while an adapter made by a newer instance is
        // left untouched.
        if (adapter != null && adapter.owner() == this)
            adapter = null;
    }

    private void initView(View v) {
        lv = (ListView) v.findViewById(R.id.lv_grouping);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.botton_select);
        bt_sure = (Button) v.findViewById(R.id.bt_sure);
        bt_cancle = (Button) v.findViewById(R.id.bt_cancle);
        bt_all = (Button) v.findViewById(R.id.bt_all);
        bt_none = (Button) v.findViewById(R.id.bt_none);
        bt_sure.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        bt_all.setOnClickListener(this);
        bt_none.setOnClickListener(this);
        Log.d("ADD LIGHT","---");
        // Reload the shared list from the current ungrouped lights each time the view is built.
        mList.clear();
        mList.addAll(UngroupedFragment.mList_show_ungroup);
        // Reuse the adapter only if this fragment made it. An adapter left by another instance
        // would bind rows with that instance's context and phoneUtils.
        if(adapter==null || adapter.owner() != this)
            adapter = new MyAdapter();
        Log.e("addlightfragment ",mList.size()+"");
        adapter.setData(mList);
        lv.setAdapter(adapter);
    }

    /**
     * Refreshes the list from outside the fragment. mList is refilled even when no adapter exists
     * yet; when one does exist, setData also resets every checkbox to unchecked.
     */
    public static void update_add_list(){
        mList.clear();

        mList.addAll(UngroupedFragment.mList_show_ungroup);
        if(adapter!=null)adapter.setData(mList);
    }


    /**
     * Empty handlers, so events of these types cause no action here, including the ones this
     * fragment posts itself.
     */
    public void onEventMainThread(UnGroupedEvent event) {
    }

    public void onEventMainThread(GroupAddEvent event) {
    }

    /**
     * Records the target group position and the Context used for inflating rows and writing the
     * database. It then reloads the list with every box unchecked, so it must be called before the
     * rows are drawn or confirmed.
     */
    public void groupLight(int position, Context context) {
        addPosition = position;
        this.context = context;
        mList.clear();
        mList.addAll(UngroupedFragment.mList_show_ungroup);
        if(adapter == null || adapter.owner() != this)
            adapter = new MyAdapter();
        adapter.setData(mList);
        Log.e("groupLight","position: "+addPosition+"list size:"+mList.size());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_all:
                adapter.allSelect();
                break;
            case R.id.bt_none:
                adapter.noneSelect();
                break;
            case R.id.bt_sure:
                // Keys are row positions in mList; a true value means that row's box is ticked.
                HashMap<Integer, Boolean> isSelected;
                isSelected = adapter.getIsSelected();

                // Looks up the group id by position, for example position 2 as "2", in the table
                // named by meshName. The value must be numeric text, because the parseInt calls
                // below throw on anything else, null included, once any light is ticked.
                String groupid = FileSpUtils.getInstance(getActivity())
                        .getLightGroupID(meshName,addPosition+"");

                Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
                Log.e("czj", ">>>>>>>>adapter>>>>>>>>" + adapter.getIsSelected().size());
                while (iter.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    if ((boolean) val) {
                        Log.e("add light", mList.get((int) key).getMacid()+"to group: "+groupid);
                        // The id is cast to a byte for the command, so only its low eight bits are
                        // sent: 3 stays 3, 200 becomes -56 and 300 becomes 44.
                        BleUtil.API_CMD_set_group(mList.get((int) key).getvAddr(),(byte) Integer.parseInt(groupid));
                        // The database receives the parsed id turned back into text, so a stored
                        // id such as "03" is written back as "3".
                        FileSpUtils.getInstance(context).upDateLightGroupid(
                                meshName, mList.get((int) key).getMacid(),
                                Integer.parseInt(groupid) + "");
                        // Finds the device in MeshService's list whose Bluetooth address string
                        // equals this light's MAC and gives it the same group id, so the in-memory
                        // device agrees with the command just sent.
                        for(int i=0;i<MeshService.getInstance().API_get_list().size();i++){

                            if (mList.get((int) key).getMacid().equals(((DeviceBean) MeshService.getInstance().API_get_list().get(i)).getBtAddrStr())){
                                ((DeviceBean) MeshService.getInstance().API_get_list().get(i)).groupId =(byte) Integer.parseInt(groupid);

                            }
                        }
                        // One GroupAddEvent is posted for each ticked light, not one per confirm.
                        EventBus.getDefault().post(new GroupAddEvent());
                    }
                }
                // Every row returns to unchecked before the fragment is hidden.
                adapter.setData(mList);

                // GroupedFragment reloads the chosen group before it becomes visible again.
                Fragment aFragment = manager.findFragmentByTag("add");
                ((GroupedFragment) gFragment).upDataFrg(addPosition,
                        getActivity(), meshName);
                EventBus.getDefault().post(new UpdataEvent(addPosition));
                EventBus.getDefault().post(new UnGroupedEvent());
                // Hiding this fragment and showing the grouped one happen in two separate
                // transactions.
                manager.beginTransaction().hide(aFragment).commit();
                manager.beginTransaction().show(gFragment).commit();
                // The flag is cleared on both confirm and cancel, once this screen is left.
                ConfigureActivity.ISADD=false;

                break;
            // Cancel only swaps which fragment is visible: no command is sent and the checkbox
            // states stay as they are.
            case R.id.bt_cancle:
                Fragment aFragment2 = manager.findFragmentByTag("add");
                Fragment gFragment2 = manager.findFragmentByTag("yes");
                manager.beginTransaction().show(gFragment2).commit();
                manager.beginTransaction().hide(aFragment2).commit();
                ConfigureActivity.ISADD=false;

                break;
            default:
                break;
        }
    }

    /**
     * Binds the copied light list to checkbox rows. The checked state is kept per position in
     * isSelected instead of in the recycled views.
     */
    public class MyAdapter extends BaseAdapter {
        // 保存选中或者没选中的Map
        private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
        private List<LightInfo> list = new ArrayList<LightInfo>();

        /**
         * Copies the lights into its own list and then marks positions 0 to size-1 unchecked. For
         * four lights, keys 0, 1, 2 and 3 are set to false.
         */
        public void setData(List<LightInfo> mlist) {
            list.clear();
            list.addAll(mlist);
            initMap();
            notifyDataSetChanged();
        }

        /**
         * Overwrites the state of every current row, then redraws.
         */
        public void allSelect() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, true);
            }
            notifyDataSetChanged();
        }

        public void noneSelect() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
            notifyDataSetChanged();
        }

        private void initMap() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
                //将setSelected The hashMap，注意这里i就是上文中标记位置的position
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated and its children looked up once; a recycled row takes its
            // holder from the view tag instead.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_grouping_light, null);
                holder.grouping_add_whole_bg = (RelativeLayout) convertView
                        .findViewById(R.id.grouping_add_whole_bg);
                holder.grouping_add_bg = (LinearLayout) convertView
                        .findViewById(R.id.grouping_add_bg);
                holder.grouping_light_bg = (RelativeLayout) convertView
                        .findViewById(R.id.grouping_light_bg);
                holder.cb_grouping = (CheckBox) convertView
                        .findViewById(R.id.cb_grouping);
                holder.iv_grouping_light = (ImageView) convertView
                        .findViewById(R.id.iv_grouping_light);
                holder.tv_grouping_lignt = (TextView) convertView
                        .findViewById(R.id.tv_grouping_lignt);
                holder.item_line2 = (ImageView) convertView
                        .findViewById(R.id.item_line2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Layout parameters are applied on every bind, so a recycled row always gets the same
            // scaled sizes.
            initAdapterLayout(holder);

            holder.tv_grouping_lignt.setText(list.get(position).getLightName());
            Log.e("addlightfragment",list.get(position).getLighttype()+" "+list.get(position).getMacid());
            // The icon comes from the first type code found in the light's type string, checked in
            // this order; a type containing none of them gets the plain light icon.
            if (list.get(position).getLighttype().contains("16387")) {
                holder.iv_grouping_light
                        .setBackgroundResource(R.drawable.rotate_btn_add);
            } else if (list.get(position).getLighttype().contains("16388")) {
                holder.iv_grouping_light
                        .setBackgroundResource(R.drawable.scene_btn_add);
            } else if (mList.get(position).getLighttype().contains("6001")) {
                holder.iv_grouping_light.setBackgroundResource(R.drawable.alink_sence_2);
            } else {
                holder.iv_grouping_light
                        .setBackgroundResource(R.drawable.light_light);
            }
            // A new listener is attached on every bind, so the position it captures is always the
            // row currently shown.
            holder.cb_grouping.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("add","position: "+position+", checked: "+String.valueOf(isSelected));
                    // The stored state flips to follow the box's own toggle, and the light
                    // receives a single-light command whose two arguments differ between ticking
                    // and unticking.
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                        BleUtil.API_CMD_set_single_light_xy(mList.get(position).getvAddr(),55,55);
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);
                        BleUtil.API_CMD_set_single_light_xy(mList.get(position).getvAddr(),50,50);
                    }
                }
            });
            // The box is set from the map, so a recycled row never shows the previous row's state.
            holder.cb_grouping.setChecked(getIsSelected().get(position));
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Lets the fragment check whether the static adapter was created by this instance.
         */
        private AddLightFragment owner() {
            return AddLightFragment.this;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Sizes are computed with phoneUtils.get1920WScale and the text size with
         * get1920ScaleTextSize. Most parts get new LayoutParams, but grouping_add_bg only has the
         * height of its existing params changed in place.
         */
        private void initAdapterLayout(ViewHolder holder) {
            RelativeLayout.LayoutParams add_whole_bg = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    phoneUtils.get1920WScale(170));
            holder.grouping_add_whole_bg.setLayoutParams(add_whole_bg);

            RelativeLayout.LayoutParams add_bg = (RelativeLayout.LayoutParams) holder.grouping_add_bg
                    .getLayoutParams();
            add_bg.height = phoneUtils.get1920WScale(170);

            LinearLayout.LayoutParams light_bg = new LinearLayout.LayoutParams(
                    phoneUtils.get1920WScale(170),
                    phoneUtils.get1920WScale(170));
            light_bg.leftMargin = phoneUtils.get1920WScale(50);
            holder.grouping_light_bg.setLayoutParams(light_bg);

            RelativeLayout.LayoutParams grouping_light = new RelativeLayout.LayoutParams(
                    phoneUtils.get1920WScale(151),
                    phoneUtils.get1920WScale(151));
            grouping_light.addRule(RelativeLayout.CENTER_VERTICAL);
            grouping_light.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.iv_grouping_light.setLayoutParams(grouping_light);

            RelativeLayout.LayoutParams b_grouping = new RelativeLayout.LayoutParams(
                    phoneUtils.get1920WScale(148),
                    phoneUtils.get1920WScale(148));
            b_grouping.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            b_grouping.topMargin = phoneUtils.get1920WScale(10);
            holder.cb_grouping.setLayoutParams(b_grouping);

            LinearLayout.LayoutParams type_name = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            type_name.leftMargin = phoneUtils.get1920WScale(50);
            type_name.rightMargin = phoneUtils.get1920WScale(60);
            holder.tv_grouping_lignt.setLayoutParams(type_name);
            holder.tv_grouping_lignt.setGravity(Gravity.RIGHT | Gravity.CENTER);
            holder.tv_grouping_lignt.setTextSize(phoneUtils
                    .get1920ScaleTextSize(35));

            RelativeLayout.LayoutParams line2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    phoneUtils.get1920WScale(1));
            line2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.item_line2.setLayoutParams(line2);

        }

    }

    /**
     * Holds one row's child views and is stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public RelativeLayout grouping_add_whole_bg; // item的总背景
        public LinearLayout grouping_add_bg; // item的背景
        public RelativeLayout grouping_light_bg; // 灯头的bg
        public ImageView iv_grouping_light; // 灯头
        public CheckBox cb_grouping; // check的灯
        public TextView tv_grouping_lignt; // 灯名字
        public ImageView item_line2; // 分割线
    }

}
