/*
 * Fills a list view with one row per DeviceRecord, showing the device address, a fixed label, and
 * whether that address is in the locally stored update list. getView reuses recycled rows through
 * a ViewHolder kept in the row's tag, and the holder sizes its views once, when the row is first
 * inflated. A row tap forwards the row position to ItemClick. The stored address list is read
 * again from SpUtil for every row drawn.
 */
package com.example.alinkforoffice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.obj.DeviceRecord;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;

import java.util.List;

public class OTALightAdapter extends BaseAdapter {


    /**
     * Must be set with setItemClick before a row is tapped, because the row listener calls it
     * directly.
     */
    private ItemClick itemClick;
    private String mode = "mesh";

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private Context context;
    private List<DeviceRecord> lightList;
    private PhoneUtils phoneUtils;

    public OTALightAdapter(Context context, List<DeviceRecord> lightList) {
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        // Keeps the caller's list object itself, so later changes to that list show up at the next
        // redraw.
        this.lightList = lightList;

    }

    /**
     * Swaps the backing list without notifying the view; call notifyDataSetChanged afterward so
     * the rows and count are redrawn.
     */
    public void setlightList(List<DeviceRecord> lightlist) {
        this.lightList = lightlist;
    }

    @Override
    public int getCount() {

        return lightList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its ViewHolder stored as the tag; a recycled row already
        // carries one, so it is read back instead of finding and resizing the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ota_light, null);
            /*创建自定义的viewHolder，并找到它控件的id*/
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {/*如果有缓存convertView，那么取出*/
            viewHolder = (ViewHolder) convertView.getTag();

        }

        /*对ViewHolder中的控件控件赋值及操作*/

        //设备灯的logo
        viewHolder.lightLogo.setBackgroundResource(R.drawable.light_light);
        //设备版本号
        viewHolder.lightVersion.setTextColor(Color.parseColor("#e3e3e3"));

        viewHolder.lightVer.setTextColor(Color.parseColor("#e3e3e3"));

        viewHolder.lightMac.setTextColor(Color.parseColor("#e3e3e3"));
        //设备的MAC地址
        viewHolder.lightMac.setText(lightList.get(position).device.getAddress());
        //设备名字

        viewHolder.lightVer.setText("Mouselet");
        /*item的点击事件*/
        viewHolder.lightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, and it indexes
                // lightList.
                itemClick.itemClick(position);
            }
        });

        // 从本地读更新过的设备列表。做相应的显示
        List<String> strings = SpUtil.getList(context, "UPDATE_DECEIVES");
        // The stored list holds device addresses: a row whose address is in it shows the
        // is_updated text and any other row gets empty text. With a null or empty stored list the
        // version text is left as the row view already had it.
        if (strings != null && strings.size() > 0) {
            // 本地仓库保存的有数据
            if (strings.contains(lightList.get(position).device.getAddress())) {
                // 这是升级完成的
                viewHolder.lightVersion.setText(R.string.is_updated);
            } else {
                viewHolder.lightVersion.setText("");
            }
        }


        return convertView;
    }

    class ViewHolder {
        /*自定义的ViewHolder里控件对象*/
        RelativeLayout lightItem;
        ImageView lightLogo;
        TextView lightVersion;
        TextView lightMac;
        TextView lightVer;
        ImageView lightLine;

        ViewHolder(View view) {


            lightItem = view.findViewById(R.id.light_item);
            lightLogo = view.findViewById(R.id.light_logo);
            lightVersion = view.findViewById(R.id.light_version);
            lightMac = view.findViewById(R.id.light_mac);
            lightVer = view.findViewById(R.id.light_ver);
            lightLine = view.findViewById(R.id.light_line);

            // Design values through get1920WScale: a 177 tall row, a 151 square logo 122 from the
            // left, the version text 30 right of the logo, the address and the fixed label stacked
            // at the right 126 from the edge, and a 3 tall line along the bottom.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(177));
            lightItem.setLayoutParams(params);

            RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(151), phoneUtils.get1920WScale(151));
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.leftMargin =phoneUtils.get1920WScale(122);
            lightLogo.setLayoutParams(params1);

            RelativeLayout.LayoutParams params3= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            params3.addRule(RelativeLayout.RIGHT_OF, R.id.light_logo);
            params3.leftMargin =phoneUtils.get1920WScale(30);
            lightVersion.setLayoutParams(params3);
            lightVersion.setTextSize(phoneUtils.get1920ScaleTextSize(30));


            RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.rightMargin =phoneUtils.get1920WScale(126);
            lightMac.setLayoutParams(params2);
            lightMac.setTextSize(phoneUtils.get1920ScaleTextSize(30));

            RelativeLayout.LayoutParams params_ver= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_ver.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_ver.addRule(RelativeLayout.BELOW, R.id.light_mac);
            params_ver.rightMargin =phoneUtils.get1920WScale(126);
            lightVer.setLayoutParams(params_ver);
            lightVer.setTextSize(phoneUtils.get1920ScaleTextSize(25));

            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(3));
            params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lightLine.setLayoutParams(params5);


        }
    }

    /**
     * 点击事件回调接口
     */
    public interface ItemClick {
        /**
         * position is the tapped row's index in lightList.
         */
        void itemClick(int position);
    }
}
