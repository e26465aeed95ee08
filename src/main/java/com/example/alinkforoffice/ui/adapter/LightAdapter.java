/*
 * Binds a list of mesh lights to rows that show each light's icon, link dot, name and MAC, and
 * turns row taps into mesh commands and EventBus events. getView inflates and scales a row once,
 * then LightState picks its icons from the link flag, the on/off mode and per-light preferences
 * stored under meshId + key + MAC. Each handler checks first that the light's MAC is in
 * MeshService's current list. It then writes the shared BleUtil.vAddr and BleUtil.lmac, updates
 * static HomeActivity flags and reports back through ItemClick. The selector icon opens a popup of
 * the mesh's groups, and choosing one reassigns the light's group on the device, in the database
 * and in memory.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.obj.AdjustFragmentEvent;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the light rows, so the adapter's list changes only through setLightList or
 * the click handlers.
 */
public class LightAdapter extends BaseAdapter {

    /**
     * Used for preference reads and writes, string resources and inflating the popup.
     */
    private Context context;

    /**
     * Time of the last popup opened by a selector tap. It is one field for the whole adapter, so
     * the one-second gate covers every row together.
     */
    private long time = 0;
    private PhoneUtils phoneUtils;//分辨率适配工具类
    /**
     * Rows are read straight from this list by index, because getItem returns null for every
     * position.
     */
    private List<AdjustLight> lightList;
    /**
     * Group list loaded when the popup opens. The popup's item handler indexes it with the tapped
     * popup position.
     */
    private List<GroupBean> beanList;
    /**
     * When true, LightState draws linked lights from their isOpen flag instead of the stored
     * preference value.
     */
    private boolean isOnOff = false;
    private Handler handler = new Handler();
    /**
     * Set in the popup handler only when the light's MAC matches a mesh entry, and then carried in
     * AdjustFragmentEvent.
     */
    private String lmac;
    private ListView lv;


    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Called without a null check from both row handlers, so setItemClick must run before any row
     * or logo is tapped.
     */
    private ItemClick itemClick;
    /**
     * Prefix of every per-light preference key, for example meshId + "xoff" + MAC. The prefix is
     * read once here, so a later change to the stored value does not reach this adapter.
     */
    private String meshId;


    public LightAdapter(Context context) {
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        lightList = new ArrayList<>();
        // The adapter starts empty; rows appear only after setLightList and a data-set refresh.
        meshId = SpUtil.getString(context, "meshId", "11223344");
    }

    /**
     * Clears and refills the internal list, and null just empties it. It does not call
     * notifyDataSetChanged, so the caller must refresh the view afterwards.
     */
    public void setLightList(List<AdjustLight> mlightList) {
        if (mlightList == null) {
            lightList.clear();
        } else {
            lightList.clear();
            lightList.addAll(mlightList);
        }
        AlinkApp.ILog(">>>>>>>lightList.size>>>>>>>" + lightList.size());
    }

    /**
     * Only sets the drawing mode used by LightState; the change shows on the next bind.
     */
    public void setOnOff(boolean b) {
        isOnOff = b;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views and scaled layout params are set up only when a row is first inflated. Recycled
        // rows keep those params and only have their content and listeners rebound.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_light, null);
            holder = new ViewHolder();
            holder.lightLogo = (ImageView) convertView.findViewById(R.id.light_logo);
            holder.linkPoint = (ImageView) convertView.findViewById(R.id.link_point);
            holder.linkName = (TextView) convertView.findViewById(R.id.link_name);
            holder.lightMac = (TextView) convertView.findViewById(R.id.light_mac);
            holder.lightItem = (RelativeLayout) convertView.findViewById(R.id.light_item);
            holder.lightSelector = (ImageView) convertView.findViewById(R.id.light_selector);
            holder.cbGrouping = (CheckBox) convertView.findViewById(R.id.cb_grouping);
            holder.lightLine = (ImageView) convertView.findViewById(R.id.light_line);
            // Sizes come from PhoneUtils scaled against a 1920 reference, so the row height and
            // icon sizes follow the device's screen width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(177));
            holder.lightItem.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(151), phoneUtils.get1920WScale(151));
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.leftMargin = phoneUtils.get1920WScale(61);
            holder.lightLogo.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams3.rightMargin = phoneUtils.get1920WScale(126);
            holder.lightMac.setLayoutParams(layoutParams3);
            holder.lightMac.setTextSize(phoneUtils.get1920ScaleTextSize(30));
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(20), phoneUtils.get1920WScale(20));
            layoutParams4.addRule(RelativeLayout.RIGHT_OF, R.id.light_logo);
            layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams4.leftMargin = phoneUtils.get1920WScale(40);
            holder.linkPoint.setLayoutParams(layoutParams4);
            // The name's width uses the 1080-based scale, while every other measure in this row
            // uses the 1920-based one.
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(phoneUtils.get1080WScale(150), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.addRule(RelativeLayout.RIGHT_OF, R.id.link_point);
            layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams5.leftMargin = phoneUtils.get1920WScale(30);
            holder.linkName.setLayoutParams(layoutParams5);
            holder.linkName.setTextSize(phoneUtils.get1920ScaleTextSize(30));
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(38), phoneUtils.get1920WScale(28));
            layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams6.rightMargin = phoneUtils.get1920WScale(30);
            holder.lightSelector.setLayoutParams(layoutParams6);
            // The holder is stored on the view so the else branch can reuse its findViewById
            // results.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icons must be chosen before the text is set. Depending on the mode, LightState can also
        // rewrite the row's isOpen flag, and the logo handler reads that flag.
        LightState(holder, position);
        String lname = lightList.get(position).getLname();
        String lmac = lightList.get(position).getLmac();
        // The name is left blank when it equals the MAC, or is "Mouselet", so that the MAC is not
        // shown twice.
        if (lname.equals(lmac) || "Mouselet".equals(lname)) {
            holder.linkName.setText("");
        } else {
            holder.linkName.setText(lname);//lightName
        }

        holder.lightMac.setText(lightList.get(position).getLmac());
//        是否选中该灯具
        if (lightList.get(position).isClick()) {
            holder.lightItem.setBackgroundResource(R.color.light_click);
        } else {
            holder.lightItem.setBackgroundResource(R.color.transparent);
        }

//        选择灯具
        View finalConvertView = convertView;
        holder.lightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on lights not present in MeshService's current list are silently ignored.
                boolean islight = false;
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (MeshService.getInstance().API_get_list().get(i).getBtAddrStr().equals(lightList.get(position).getLmac())) {
                        islight = true;
                        break;
                    }

                }
                if (!islight) {
                    return;
                }
                // Selecting a single light clears the app-wide group, place and home modes kept as
                // static fields on HomeActivity.
                HomeActivity.group_all = false;
                HomeActivity.isPlace = false;
                HomeActivity.home_flag = false;
                for (int i = 0; i < lightList.size(); i++) {
                    if (i == position) {
                        lightList.get(i).setClick(true);
                    } else {
                        lightList.get(i).setClick(false);
                    }
                }
                // getvAddr can return null. In that case BleUtil.vAddr keeps the previous light's
                // address, while BleUtil.lmac below still switches to this light.
                byte[] vAddr = getvAddr(lightList.get(position).getLmac());
                if (vAddr != null) {
                    // arraycopy copies exactly four bytes, so the address returned by getvAddr
                    // must be at least four bytes long.
                    System.arraycopy(vAddr, 0, BleUtil.vAddr, 0, 4);
                }
                BleUtil.lmac = lightList.get(position).getLmac();
                itemClick.itemClick(finalConvertView, position);
                // Each lookup defaults to "-1", so a light with no stored position posts x = -1
                // and y = -1. A non-numeric stored value would make Integer.valueOf throw.
                String xoff1 = SpUtil.getString(context, meshId + "xoff" + lightList.get(position).getLmac(), "-1");
                String x = SpUtil.getString(context, meshId + "x" + lightList.get(position).getLmac(), "-1");
                String y = SpUtil.getString(context, meshId + "y" + lightList.get(position).getLmac(), "-1");
                // A stored xoff of "50" posts false in the event. Any other value, including the
                // default "-1", posts true.
                if ("50".equals(xoff1)) {
                    EventBus.getDefault().post(new PlaceAndGroupEvent(Integer.valueOf(x), Integer.valueOf(y), false, 3));
                } else {
                    EventBus.getDefault().post(new PlaceAndGroupEvent(Integer.valueOf(x), Integer.valueOf(y), true, 3));
                }
                notifyDataSetChanged();
            }
        });

        holder.lightLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same membership check as the row tap. Only lights in the mesh list can be
                // toggled.
                boolean islight = false;
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (MeshService.getInstance().API_get_list().get(i).getBtAddrStr().equals(lightList.get(position).getLmac())) {
                        islight = true;
                        break;
                    }

                }
                if (!islight) {
                    return;
                }
                HomeActivity.group_all = false;
                HomeActivity.isPlace = false;
                HomeActivity.home_flag = false;

                byte[] vAddr = getvAddr(lightList.get(position).getLmac());
                if (vAddr != null) {
                    System.arraycopy(vAddr, 0, BleUtil.vAddr, 0, 4);
                }
                BleUtil.lmac = lightList.get(position).getLmac();
                // The command is chosen from the current isOpen flag. If it is true, the light is
                // sent 50/50 and "50" is stored; otherwise 55/55 and "55". LightState later reads
                // "50" as the dark icon.
                if (lightList.get(position).isOpen()) {

                    // When no address is found, no command is sent and nothing is stored, yet
                    // isOpen is still flipped below and the event is still posted.
                    if (vAddr != null) {
                        BleUtil.API_CMD_set_single_light_xy(vAddr, 50, 50);
                        SpUtil.putString(context, meshId + "xoff" + lightList.get(position).getLmac(), "50");
                        SpUtil.putString(context, meshId + "yoff" + lightList.get(position).getLmac(), "50");
                    }
                } else {
                    if (vAddr != null) {
                        BleUtil.API_CMD_set_single_light_xy(vAddr, 55, 55);
                        SpUtil.putString(context, meshId + "xoff" + lightList.get(position).getLmac(), "55");
                        SpUtil.putString(context, meshId + "yoff" + lightList.get(position).getLmac(), "55");
                    }
                }
                // The flag is flipped after the command, so the event below carries the new state.
                // For example, a light showing open sends 50/50 and posts false.
                lightList.get(position).setOpen(!lightList.get(position).isOpen());
                EventBus.getDefault().post(new PlaceAndGroupEvent(lightList.get(position).isOpen(), 3));
                // Tapping the logo also selects the row, with the same single-selection rule as a
                // row tap.
                for (int i = 0; i < lightList.size(); i++) {
                    if (i == position) {
                        lightList.get(i).setClick(true);
                    } else {
                        lightList.get(i).setClick(false);
                    }
                }

                itemClick.itemClick(finalConvertView, position);
                notifyDataSetChanged();
            }
        });

        holder.lightSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                防止一秒内重复弹出
                if (System.currentTimeMillis() - time >= 1000) {
                    time = System.currentTimeMillis();
                    showPop(v, lightList.get(position).getLmac(), lightList.get(position).getLname(), position);
                }

            }
        });

        return convertView;
    }

    //    获取vAddr
    private byte[] getvAddr(String lmac) {
        // Walks the whole mesh list without stopping at a match, so if a MAC appears twice the
        // last entry's address is returned. If the list is null, empty or has no match, the result
        // is null.
        byte[] vAddr = null;
        if (MeshService.getInstance().API_get_list() != null) {
            if (MeshService.getInstance().API_get_list().size() > 0) {
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (lmac.equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                        vAddr = MeshService.getInstance().API_get_list().get(i).getvAddr();
                    }
                }
            }
        }
        return vAddr;
    }

    /**
     * Sets the link dot and logo in three modes. With no link flag, or a flag other than "1", the
     * dot shows unlinked and the logo is dark. With "1" and isOnOff true, the logo follows isOpen.
     * With "1" and isOnOff false, it follows the stored xoff value and writes isOpen to match.
     */
    private void LightState(ViewHolder holder, int position) {
        if (lightList.get(position).getIsLink() == null) {
            holder.linkPoint.setBackgroundResource(R.drawable.light_no_linked);
            // Product ids are matched with contains and tested in this order, so the first
            // substring that matches chooses the icon. For example, an id containing both "16388"
            // and "70" gets the 16388 icon. The same order is repeated in every branch below.
            if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_dark_2);
            } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                holder.lightLogo.setBackgroundResource(R.drawable.scene_btn);
            } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                holder.lightLogo.setBackgroundResource(R.drawable.new_rota_unlight);
            } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn);
            } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                holder.lightLogo.setBackgroundResource(R.drawable.track_dark_1);
            } else {
                holder.lightLogo.setBackgroundResource(R.drawable.light_dark);
            }
        } else {
            if ("1".equals(lightList.get(position).getIsLink())) {
                holder.linkPoint.setBackgroundResource(R.drawable.light_is_linked);
                if (isOnOff) {//开联灯则
                    if (lightList.get(position).isOpen()) {
                        if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                            holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_light_2);
                        } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.scene_btn_add);
                        } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                            holder.lightLogo.setBackgroundResource(R.drawable.new_rota_light);
                        } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn_add);
                        } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                            holder.lightLogo.setBackgroundResource(R.drawable.track_light_1);
                        } else {
                            holder.lightLogo.setBackgroundResource(R.drawable.light_light);
                        }
                    } else {
                        if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                            holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_dark_2);
                        } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.scene_btn);
                        } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                            holder.lightLogo.setBackgroundResource(R.drawable.new_rota_unlight);
                        } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn);
                        } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                            holder.lightLogo.setBackgroundResource(R.drawable.track_dark_1);
                        } else {
                            holder.lightLogo.setBackgroundResource(R.drawable.light_dark);
                        }
                    }
                } else {
                    // A missing preference defaults to "55", so a linked light with nothing stored
                    // is drawn lit and marked open.
                    String xoff = SpUtil.getString(context, meshId + "xoff" + lightList.get(position).getLmac(), "55");
                    if ("50".equals(xoff)) {//判断开关
                        if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                            holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_dark_2);
                        } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.scene_btn);
                        } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                            holder.lightLogo.setBackgroundResource(R.drawable.new_rota_unlight);
                        } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn);
                        } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                            holder.lightLogo.setBackgroundResource(R.drawable.track_dark_1);
                        } else {
                            holder.lightLogo.setBackgroundResource(R.drawable.light_dark);
                        }
                        // Writing isOpen here keeps the logo toggle in step with the stored value,
                        // so the next logo tap sends the command for the opposite state.
                        lightList.get(position).setOpen(false);
                    } else {
                        if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                            holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_light_2);
                        } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.scene_btn_add);
                        } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                            holder.lightLogo.setBackgroundResource(R.drawable.new_rota_light);
                        } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                            holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn_add);
                        } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                            holder.lightLogo.setBackgroundResource(R.drawable.track_light_1);
                        } else {
                            holder.lightLogo.setBackgroundResource(R.drawable.light_light);
                        }
                        lightList.get(position).setOpen(true);
                    }
                }
            } else {
                holder.linkPoint.setBackgroundResource(R.drawable.light_no_linked);
                if (lightList.get(position).getProductId().contains("20308") || lightList.get(position).getProductId().contains("21183")) {
                    holder.lightLogo.setBackgroundResource(R.drawable.rgb_light_dark_2);
                } else if (lightList.get(position).getProductId().contains("16388")) {//场景按钮
                    holder.lightLogo.setBackgroundResource(R.drawable.scene_btn);
                } else if (lightList.get(position).getProductId().contains("6001")) {//蜂巢
                    holder.lightLogo.setBackgroundResource(R.drawable.new_rota_unlight);
                } else if (lightList.get(position).getProductId().contains("16387")) {//旋转按钮
                    holder.lightLogo.setBackgroundResource(R.drawable.rotate_btn);
                } else if (lightList.get(position).getProductId().contains("70") || lightList.get(position).getProductId().contains("71")) {//轨道
                    holder.lightLogo.setBackgroundResource(R.drawable.track_dark_1);
                } else {
                    holder.lightLogo.setBackgroundResource(R.drawable.light_dark);
                }
            }
        }
    }

    /**
     * Caches one row's child views. cbGrouping and lightLine are looked up, but this adapter never
     * sets them.
     */
    class ViewHolder {
        ImageView lightLogo;
        ImageView linkPoint;
        TextView linkName;
        TextView lightMac;
        ImageView lightSelector;
        RelativeLayout lightItem;
        CheckBox cbGrouping;
        ImageView lightLine;

    }


    //    显示pop
    private void showPop(View v, String macid, String lightName, int pos) {
        // A new popup, list and adapter are built on every call. The true argument makes the popup
        // focusable, so it takes touch input while it is shown.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        PopupWindow popupWindow = new PopupWindow(contentView, AlinkApp.get1920WScale(370),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        lv = (ListView) contentView.findViewById(R.id.lv_pop);
        MyAdapter adapter = new MyAdapter(macid, lightName, pos);
        // The group list is reloaded from storage for the current mesh, and the popup shows rows
        // in the same order.
        beanList = FileSpUtils.getInstance(context).getGroupNameInfo(meshId);//获取当前mesh的groupid以及groupname信息
        adapter.setDatas(beanList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                判断灯是否连接
                boolean isConnect = MeshService.getInstance().API_get_connection_status();
                if (isConnect) {
                    boolean islight = false;
                    for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                        if (MeshService.getInstance().API_get_list().get(i).getBtAddrStr().equals(lightList.get(pos).getLmac())) {
                            islight = true;
                            break;
                        }
                    }
                    if (!islight) {
                        AlinkApp.showToast(context.getString(R.string.connect_first));
                        return;
                    }
//            取pop的item的groupid值
                    int groupid = Integer.valueOf(beanList.get(position).getGroupid());
                    Log.e("showPop ", "onItemClick -- groupid :" + groupid);
                    // The group the home screen is showing is read before any change, so the event
                    // carries both the old group and the new one.
                    int mgroupId = HomeActivity.group_id;
                    int mdGroupId = groupid;
                    AlinkApp.JLog(">>>>>>>>>>111>>>>>>>>>>>");

                    // Every mesh entry with this MAC is updated in memory, in the database and on
                    // the device by a set-group command.
                    for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                        if (lightList.get(pos).getLmac().equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                            lmac = lightList.get(pos).getLmac();
                            MeshService.getInstance().API_get_list().get(i).groupId = (byte) groupid;
                            FileSpUtils.getInstance(context).upDateLightGroupid(meshId, lmac, groupid + "");//修改更新数据库中的groupid
                            byte[] vAddr1 = getvAddr(lightList.get(pos).getLmac());
                            BleUtil.API_CMD_set_group(vAddr1, (byte) groupid);
                        }
                    }

                    AlinkApp.JLog(">>>>>>>>>>222>>>>>>>>>>>");
                    popupWindow.dismiss();
                    // The event carries the lmac field, which keeps its previous value if no entry
                    // matched above.
                    EventBus.getDefault().post(new AdjustFragmentEvent(mgroupId, mdGroupId, lmac));
                } else {
                    AlinkApp.showToast(context.getString(R.string.connect_first));
                }
            }
        });
        // The popup opens at the selector's screen position, shifted right by a scaled 70 units
        // with its top aligned to the selector.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.setTouchable(true);
        //解决popupwindow在部分安卓手机上不能点击外部消失问题
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + AlinkApp.get1920WScale(70), location[1]);

    }

    /**
     * Lists group names in the popup. The constructor's values are stored in fields, but rows are
     * drawn only from the list given to setDatas.
     */
    class MyAdapter extends BaseAdapter {
        String mac;
        String lightName;
        int pos;
        private List<GroupBean> list = new ArrayList<>();

        public MyAdapter(String macid, String name, int pos) {
            mac = macid;
            lightName = name;
            this.pos = pos;
        }


        /**
         * Copies the given list, so changes made to it afterwards do not affect the popup. A null
         * argument would throw in addAll.
         */
        public void setDatas(List<GroupBean> mlist) {
            list.clear();
            list.addAll(mlist);
            notifyDataSetChanged();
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
        public View getView(final int pos, View convertView, ViewGroup parent) {

            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_pop, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_pop);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // The raw name is shown first and then replaced by the first matching branch below.
            // For example, "Group 2" becomes the serverdata5 text followed by " 2".
            String groupName = list.get(pos).getGroupName();
            holder.tv.setText(groupName);
            // The "Ungrouped" forms are tested before the plain group words, because "未分组" also
            // contains "组" and would otherwise get the serverdata5 text instead of serverdata6.
            if (groupName.contains("未分组")) {
                String str = context.getString(R.string.serverdata6);
                holder.tv.setText(groupName.replace("未分组", str));
            } else if (groupName.contains("Ungrouped")) {
                String str = context.getString(R.string.serverdata6);
                holder.tv.setText(groupName.replace("Ungrouped", str));
            } else if (groupName.contains("未分組")) {
                String str = context.getString(R.string.serverdata6);
                holder.tv.setText(groupName.replace("未分組", str));
            } else if (groupName.contains("组")) {
                String str = context.getString(R.string.serverdata5);
                holder.tv.setText(groupName.replace("组", str));
            } else if (groupName.contains("Group")) {
                String str = context.getString(R.string.serverdata5);
                holder.tv.setText(groupName.replace("Group", str));
            } else if (groupName.contains("Ungrouped")) {
                String str = context.getString(R.string.serverdata5);
                holder.tv.setText(groupName.replace("Ungrouped", str));
            }
            return convertView;
        }


        class ViewHolder2 {
            TextView tv;
        }
    }

    /**
     * Callback run after a light is selected or toggled, with the row view and its position.
     */
    public interface ItemClick {
        void itemClick(View v, int position);
    }
}
