/*
 * Lists single lights as rows whose icon toggles the light on click and whose name opens a popup
 * of groups to move the light into. setData copies rows into mList, getView binds each row and
 * attaches both click handlers, and showPop builds the popup with the inner MyAdapter over gList.
 * gList is loaded from FileSpUtils at construction and again on each GroupAddEvent, with its first
 * entry dropped both times. Clicks write shared static addresses and flags and post EventBus
 * events for other screens to react to.
 */
package com.example.alinkforoffice.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.GroupAddEvent;
import com.example.alinkforoffice.event.LightStateEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpdataEvent;
import com.example.alinkforoffice.fragments.GroupedFragment;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.views.BluetoothControlView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySwipeAdapter extends BaseAdapter {
	private boolean flag = true ;
	private List<LightInfo> mList = new ArrayList<>();
	private PhoneUtils phoneUtils;

	private Context context ;
	private ListView lv;
	private List<GroupBean> gList;
	private Map<Integer,Integer> map ;
    private String meshName,id ;
	/**
	 * Four-byte address of the last light whose icon was clicked; it is static so other classes
	 * can read it after the click handler copies into it.
	 */
	public static byte[] current_vaddr = new byte[4] ;

	/**
	 * Registers with EventBus here, so onEventMainThread receives GroupAddEvent as soon as the
	 * adapter exists. The first stored group is removed only when the list is non-empty.
	 */
	public MySwipeAdapter(Context context,String meshName,String id) {
		this.gList = FileSpUtils.getInstance(context).getGroupNameInfo(meshName);
		if(gList.size()>0)
			gList.remove(0);
		this.map = new HashMap<>();
		this.meshName = meshName ;
		this.id = id ;
		this.context = context ;
		EventBus.getDefault().register(this);
		phoneUtils = PhoneUtils.getInstance(context);
	}

	/**
	 * Copies elements instead of keeping the caller's list, so removals in showPop touch only this
	 * copy; clearing first makes a repeat call replace the rows rather than append.
	 */
	public void setData(List<LightInfo> mList) {
		Log.d("SWIPE","setData");

		this.mList.clear();
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * 接收分组创建的结果信息
	 *
	 * @param event:分组创建的结果信息
	 */
	public void onEventMainThread(GroupAddEvent event) {
		// Reloads from storage instead of editing gList, repeating the constructor's first-entry
		// removal so the popup shows the same selection of groups.
		gList = FileSpUtils.getInstance(context).getGroupNameInfo(meshName);
		if(gList.size()>0)
			gList.remove(0);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder ;
		// Inflation and sizing happen only for a new view; the icon gets a 151 px square and a 60
		// px left margin, both scaled by get1920WScale, and recycled rows keep that layout.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_configure_light,null);
			holder.img = convertView.findViewById(R.id.iv_light_type);
			holder.tv = convertView.findViewById(R.id.tv_light_type_name);

			convertView.setTag(holder);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(151),phoneUtils.get1920WScale(151));

			layoutParam.leftMargin = phoneUtils.get1920WScale(60);
			holder.img.setLayoutParams(layoutParam);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final String macid = mList.get(position).getMacid();
		final String lightName = mList.get(position).getLightName();
		// Status 0 picks the unlit icon and 1 the lit one. The type is matched by substring in a
		// fixed order, so a type containing two codes takes the first match; any other status
		// leaves a recycled view's old image.
		if(mList.get(position).getstatus() ==0){
			if (mList.get(position).getLighttype().contains("16387")) {
				holder.img.setImageResource(R.drawable.rotate_btn);
			} else if (mList.get(position).getLighttype().contains("16388")) {
				holder.img.setImageResource(R.drawable.scene_btn);
			} else if (mList.get(position).getLighttype().contains("6001")) {
				holder.img.setImageResource(R.drawable.alink_sence_1);
			} else {
				holder.img.setImageResource(R.drawable.light_dark);
			}
		}else if(mList.get(position).getstatus() ==1){
			if (mList.get(position).getLighttype().contains("16387")) {
				holder.img.setImageResource(R.drawable.rotate_btn_add);
			} else if (mList.get(position).getLighttype().contains("16388")) {
				holder.img.setImageResource(R.drawable.scene_btn_add);
			} else if (mList.get(position).getLighttype().contains("6001")) {
				holder.img.setImageResource(R.drawable.alink_sence_2);
			} else {
				holder.img.setImageResource(R.drawable.light_light);
			}
		}
		// Final copy so the listener can change this row's icon in place without a rebind.
		final ViewHolder holder1 = holder;
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shared static flags are reset first, so other screens treat what follows as
				// aimed at this single light.
				try {
					BluetoothControlView.need_sync_x_y=true;//需要同步
					GroupedFragment.grouped_flag = false;//标志位在分组下
					HomeActivity.group_all = false;
					HomeActivity.home_flag = false;
					// Exactly four bytes are copied; a null or shorter vAddr throws, the catch
					// below logs it, and the rest of the click is skipped.
					System.arraycopy(mList.get(position).getvAddr(), 0, current_vaddr, 0, 4);
					if(mList.get(position).getstatus() ==0){

						// From status 0 the (55,55) pair is sent and the row is marked 1 with the
						// lit icon; the other branch sends (50,50) and marks it 0 with the unlit
						// icon.
						BleUtil.API_CMD_set_single_light_xy(mList.get(position).getvAddr(),(byte)55,(byte)55);
						mList.get(position).setstatus((byte)1);
						if (mList.get(position).getLighttype().contains("16387")) {
							holder1.img.setImageResource(R.drawable.rotate_btn_add);
						} else if (mList.get(position).getLighttype().contains("16388")) {
							holder1.img.setImageResource(R.drawable.scene_btn_add);
						} else if (mList.get(position).getLighttype().contains("6001")) {
							holder1.img.setImageResource(R.drawable.alink_sence_2);
						} else {
							holder1.img.setImageResource(R.drawable.light_light);
						}
					}else if(mList.get(position).getstatus() ==1){
						BleUtil.API_CMD_set_single_light_xy(mList.get(position).getvAddr(),(byte)50,(byte)50);
						mList.get(position).setstatus((byte)0);

						if (mList.get(position).getLighttype().contains("16387")) {
							holder1.img.setImageResource(R.drawable.rotate_btn);
						} else if (mList.get(position).getLighttype().contains("16388")) {
							holder1.img.setImageResource(R.drawable.scene_btn);
						} else if (mList.get(position).getLighttype().contains("6001")) {
							holder1.img.setImageResource(R.drawable.alink_sence_1);
						} else {
							holder1.img.setImageResource(R.drawable.light_dark);
						}

					}
					// The address is also shared with GroupedFragment before LightStateEvent tells
					// listeners the light changed.
					System.arraycopy(mList.get(position).getvAddr(), 0, GroupedFragment.vAddr, 0, 4);

					EventBus.getDefault().post(new LightStateEvent());
				}catch (Exception e){
					Log.e("wjkadapter","MySwipeAdapter>>>>>>>>>>Exception>>>>>>>>>>>>"+e.toString());
				}
			}
		});

		holder.tv.setText(mList.get(position).getLightName());
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // With no groups the popup would be empty, so the click does nothing.
                if(gList == null || gList.size() < 1)
                    return;
				showPop(view,macid,lightName,position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Shows a focusable popup listing gList beside the tapped name; pos is the row index captured
	 * when getView bound the row.
	 */
	private void showPop(View view, final String macid, final String lightName, final int pos) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window,null);
		final PopupWindow popupWindow = new PopupWindow(contentView,370,ViewGroup.LayoutParams.WRAP_CONTENT,true);


		lv = (ListView) contentView.findViewById(R.id.lv_pop);
		MyAdapter adapter = new MyAdapter(macid,lightName,pos);
		adapter.setDatas(gList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
				popupWindow.dismiss();
				// The popup position indexes gList directly, which holds because MyAdapter shows a
				// copy of gList in the same order.
				String groupid = gList.get(position).getGroupid();
				Log.e("showPop ","onItemClick -- groupid :"+groupid );
				// Scans every mesh device for the row's MAC; on a match it sets the device's
				// groupId, sends the group command and stores the new group. The id goes through
				// Integer.parseInt and a byte cast, keeping only the low 8 bits, so "300" becomes
				// 44; a non-numeric id throws NumberFormatException, which is not caught here.
				for (int i = 0;i<MeshService.getInstance().API_get_list().size();i++){
					if (mList.get(pos).getMacid().equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())){
						Log.e("================ ","======================"+groupid);
						MeshService.getInstance().API_get_list().get(i).groupId = (byte) Integer.parseInt(groupid);
						Log.d("MY SWIPE","change "+MeshService.getInstance().API_get_list().get(i).getBtAddrStr()+"to group "+groupid);
						BleUtil.API_CMD_set_group(mList.get(pos).getvAddr(), (byte) Integer.parseInt(groupid));
						FileSpUtils.getInstance(context).upDateLightGroupid(meshName,mList.get(pos).getMacid(),""+Integer.parseInt(groupid));
					}
				}

				// The row is removed whether or not a device matched, then the events ask other
				// lists and the group list to refresh.
				mList.remove(pos);    //单灯分组之后， 在单灯列表中删除
				EventBus.getDefault().post(new UnGroupedEvent());
				EventBus.getDefault().post(new UpdataEvent(pos));
				EventBus.getDefault().post(new GroupAddEvent());
				notifyDataSetChanged();
			}


		});
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Places the popup 260 px right of the name's left edge and level with its top, in screen
		// coordinates from getLocationOnScreen.
		popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,location[0]+260,location[1]);
	}

	class ViewHolder {
		ImageView img;
		TextView tv;


	}

	/**
	 * Row adapter for the popup that shows each group's name from its own copy of the list passed
	 * to setDatas.
	 */
	class MyAdapter extends BaseAdapter{

		private List<GroupBean> list = new ArrayList<>();
		String mac;
		String lightName;
		int pos ;
		public MyAdapter( String macid,String name,int pos) {
			this.mac = macid;
			this.lightName = name;
			this.pos = pos;
		}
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
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup viewGroup) {

			ViewHolder2 holder ;
			if(convertView == null){
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pop,null);
				holder.tv = convertView.findViewById(R.id.tv_pop);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2) convertView.getTag();
			}
			holder.tv.setText(list.get(pos).getGroupName());

			return convertView;
		}

		class ViewHolder2 {
			TextView tv;

		}

	}
}
