/*
 * Lists ungrouped lights that are also present in the current mesh so the user can tick the ones
 * to add to a group. setData filters the lights, initMap resets the selection state, and getView
 * draws each row with a checkbox. Ticking or unticking a row sends a single-light XY command over
 * BLE, stores matching offset strings in shared preferences keyed by mesh name and MAC, and posts
 * a PlaceAndGroupEvent. Selection is tracked by row position in isSelected, so the map has to be
 * rebuilt whenever lightList changes.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddLightAdapter extends BaseAdapter {

    private Context context;
    private List<AdjustLight> lightList;
    private PhoneUtils phoneUtils;
    /**
     * Maps each row position to its checked state; getView unboxes the value for every position,
     * so each index below lightList.size() needs an entry.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Prefix for the per-light offset keys written on checkbox clicks; it is read once in the
     * constructor, with a fixed default when no meshId is stored.
     */
    private String meshName;

    /**
     * Only the first group's lights are taken as candidates, and each is kept only if its MAC
     * matches a device in the mesh service list.
     */
    public void setData(List<AdjustGroup> mDatas) {
        lightList.clear();
        List<AdjustLight> ungroupLights = new ArrayList<>();
        // With no groups, the candidate list stays empty and the adapter ends up with no rows.
        if (mDatas.size() > 0) {
            ungroupLights = mDatas.get(0).getLightLists();
        }

        List<DeviceBean> data = MeshService.getInstance().API_get_list();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < ungroupLights.size(); j++) {
                    // Outer loop over mesh devices, inner loop over candidates; each match is
                    // inserted at index 0, so rows come out in reverse mesh order (mesh [A,B]
                    // gives [B,A]), and a MAC that appears twice in the mesh list is added twice.
                    if (ungroupLights.get(j).getLmac().equals(data.get(i).getBtAddrStr())) {
                        lightList.add(0, ungroupLights.get(j));
                    }
                }
            }
        }
        // Resets every row to unchecked; this must follow the list rebuild so the map covers
        // exactly the new positions.
        initMap();
        notifyDataSetChanged();
    }

    /**
     * Marks every current row as checked in the map and redraws, without sending the BLE commands
     * or writing the preferences that a checkbox click does.
     */
    public void allSelect() {
        for (int i = 0; i < lightList.size(); i++) {
            isSelected.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void noneSelect() {
        for (int i = 0; i < lightList.size(); i++) {
            isSelected.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears stale positions first, so rows left over from a longer previous list don't stay in
     * the map.
     */
    private void initMap() {
        isSelected.clear();
        for (int i = 0; i < lightList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public AddLightAdapter(Context mContext) {
        this.context = mContext;
        lightList = new ArrayList<>();
        phoneUtils = PhoneUtils.getInstance(context);
        isSelected = new HashMap<>();
        meshName = SpUtil.getString(context, "meshId", "11223344");
    }

    @Override
    public int getCount() {
        return lightList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlinkApp.GLog(">>>>>????>>>>>>" + lightList.get(position).getLname());
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grouping_light, null);

            holder.grouping_add_whole_bg=convertView.findViewById(R.id.grouping_add_whole_bg);
            holder.grouping_add_bg=convertView.findViewById(R.id.grouping_add_bg);
            holder.grouping_light_bg=convertView.findViewById(R.id.grouping_light_bg);
            holder.cb_grouping =  convertView.findViewById(R.id.cb_grouping);
            holder.iv_grouping_light = convertView.findViewById(R.id.iv_grouping_light);
            holder.tv_grouping_lightmac = convertView.findViewById(R.id.tv_grouping_lightmac);
            holder.tv_grouping_lignt = convertView.findViewById(R.id.tv_grouping_lignt);
            holder.item_line2 = convertView.findViewById(R.id.item_line2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initAdapterLayout(holder);
        // The name line is left blank when the name is just the MAC or is exactly "Mouselet"; the
        // MAC itself is always shown on the other text view.
        if (lightList.get(position).getLmac().equals(lightList.get(position).getLname())||"Mouselet".equals(lightList.get(position).getLname())) {
            holder.tv_grouping_lightmac.setText("");
        } else {
            holder.tv_grouping_lightmac.setText(lightList.get(position).getLname());

        }

        holder.tv_grouping_lignt.setText(lightList.get(position).getLmac());

        // The icon is picked by substring matching on the product ID, tested in order, so the
        // first matching branch wins; for example, an ID containing both "16388" and "70" gets the
        // scene icon, and an ID matching none gets the default light icon.
        if (lightList.get(position).getProductId().contains("20308")||lightList.get(position).getProductId().contains("21183")) {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.rgb_light_light_2);
        } else if (lightList.get(position).getProductId().contains("16388")) {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.scene_btn_add);
        } else if (lightList.get(position).getProductId().contains("6001")) {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.new_rota_light);
        } else if (lightList.get(position).getProductId().contains("16387")) {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.rotate_btn_add);
        } else if (lightList.get(position).getProductId().contains("70")|lightList.get(position).getProductId().contains("71")) {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.track_light_1);
        } else {
            holder.iv_grouping_light.setBackgroundResource(R.drawable.light_light);
        }


        // A new listener replaces the old one on every bind, and it captures this call's position,
        // so a click acts on the row currently shown.
        holder.cb_grouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Looks up the light's mesh virtual address by MAC; when the light is no longer in
                // the mesh list this is null, and the BLE command is skipped while preferences and
                // the event are still written.
                byte[] vAddr = getvAddr(lightList.get(position).getLmac());

                // Toggle rule: a checked row becomes unchecked, gets XY 0x37 (55) and stored
                // offsets "55", and posts the event with true; an unchecked row becomes checked,
                // gets 0x32 (50) and "50", and posts false. The byte and string values always
                // match.
                if (isSelected.get(position))  {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);

                    if(vAddr!=null) {
                        BleUtil.API_CMD_set_single_light_xy(vAddr, 0x37, 0x37);
                    }
                    SpUtil.putString(context, meshName + "xoff" + lightList.get(position).getLmac(),"55");
                    SpUtil.putString(context, meshName + "yoff" + lightList.get(position).getLmac(),"55");
                    EventBus.getDefault().post(new PlaceAndGroupEvent(true,3));
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);

                    if(vAddr!=null) {
                        BleUtil.API_CMD_set_single_light_xy(vAddr, 0x32, 0x32);
                    }
                    SpUtil.putString(context, meshName + "xoff" + lightList.get(position).getLmac(),"50");
                    SpUtil.putString(context, meshName + "yoff" + lightList.get(position).getLmac(),"50");
                    EventBus.getDefault().post(new PlaceAndGroupEvent(false,3));
                }
            }
        });

        // Set after the listener is attached; the click handler reads and flips the map itself, so
        // the map and the checkbox state stay in step.
        holder.cb_grouping.setChecked(getIsSelected().get(position));
        return convertView;
    }



    /**
     * Rebuilds every child's LayoutParams from PhoneUtils scaling helpers: a 170-unit row, a
     * 151-unit icon, a 148-unit checkbox and a 2-unit bottom divider. It runs on each bind, so
     * size changes belong here and not in the row XML.
     */
    private void initAdapterLayout(ViewHolder holder) {
        RelativeLayout.LayoutParams grouping_add_whole_bg= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(170));
        holder.grouping_add_whole_bg.setLayoutParams(grouping_add_whole_bg);

        // Unlike the other views, this one changes the height on its existing params in place
        // rather than replacing them, so its other XML attributes are kept.
        RelativeLayout.LayoutParams grouping_add_bg = (RelativeLayout.LayoutParams)holder.grouping_add_bg.getLayoutParams();
        grouping_add_bg.height = phoneUtils.get1920WScale(170);

        LinearLayout.LayoutParams grouping_light_bg= new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(170), phoneUtils.get1920WScale(170));
        grouping_light_bg.leftMargin = phoneUtils.get1920WScale(50);
        holder.grouping_light_bg.setLayoutParams(grouping_light_bg);

        RelativeLayout.LayoutParams grouping_light= new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(151), phoneUtils.get1920WScale(151));
        grouping_light.addRule(RelativeLayout.CENTER_VERTICAL);
        grouping_light.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.iv_grouping_light.setLayoutParams(grouping_light);

        RelativeLayout.LayoutParams b_grouping= new RelativeLayout.LayoutParams(
                phoneUtils.get1920WScale(148), phoneUtils.get1920WScale(148));
        b_grouping.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        b_grouping.topMargin = phoneUtils.get1920WScale(10);
        holder.cb_grouping.setLayoutParams(b_grouping);


        LinearLayout.LayoutParams light_name= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        light_name.leftMargin = phoneUtils.get1920WScale(30);
        holder.tv_grouping_lightmac.setLayoutParams(light_name);
        holder.tv_grouping_lightmac.setGravity(Gravity.CENTER_VERTICAL);
        holder.tv_grouping_lightmac.setTextSize(phoneUtils.get1920ScaleTextSize(30));


        LinearLayout.LayoutParams type_name= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        type_name.leftMargin = phoneUtils.get1920WScale(50);
        type_name.rightMargin = phoneUtils.get1920WScale(30);
        holder.tv_grouping_lignt.setLayoutParams(type_name);
        holder.tv_grouping_lignt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        holder.tv_grouping_lignt.setTextSize(phoneUtils.get1920ScaleTextSize(30));

        RelativeLayout.LayoutParams item_line2= new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(2));
        item_line2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.item_line2.setLayoutParams(item_line2);

    }


    /**
     * Caches the row's views in the convertView tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        RelativeLayout grouping_add_whole_bg;
        LinearLayout grouping_add_bg;
        RelativeLayout grouping_light_bg;
        CheckBox cb_grouping;
        ImageView iv_grouping_light;
        TextView tv_grouping_lightmac;
        TextView tv_grouping_lignt;
        ImageView item_line2;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map reference outright; a map passed in needs an entry for every current
     * position, or getView fails when unboxing a missing value.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public List<AdjustLight> getLightList() {
        return lightList;
    }

    /**
     * Scans the mesh device list by MAC string and returns that device's virtual address, or null
     * when the list is null, empty or has no match.
     */
    private byte[] getvAddr(String btAdder){
        byte[] vAddr = null;
        if (MeshService.getInstance().API_get_list() != null && MeshService.getInstance().API_get_list().size() > 0) {
            for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                if (btAdder.equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                    // The loop doesn't stop at a match, so with duplicate MACs the last matching
                    // device wins.
                    vAddr=MeshService.getInstance().API_get_list().get(i).getvAddr();
                }
            }
        }
        return vAddr;
    }



}
