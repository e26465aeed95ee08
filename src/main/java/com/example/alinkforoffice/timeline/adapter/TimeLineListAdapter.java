/*
 * Binds a list of TimeLineListObj rows to timeline_list_item_layout views for an AdapterView. The
 * adapter keeps the very List passed to its constructor, and SetList refills that list in place.
 * For each row, getView reuses the view's ViewHolder tag, re-applies sizes and default child
 * states, then applies the row's tag, switch and chosen states and its description. Taps on a
 * row's tag area or switch icon go, with the row position, to the TimeLineListInterface registered
 * through setTimeLineListInterface.
 */
package com.example.alinkforoffice.timeline.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.List;

public class TimeLineListAdapter extends BaseAdapter {

	private PhoneUtils phoneUtils;
	private Context context;
	private List<TimeLineListObj> listObjs;
	/**
	 * Must be registered before any row is tapped, since the listeners in getView call it
	 * directly.
	 */
	private TimeLineListInterface timeLineListInterface;

	public void setTimeLineListInterface(TimeLineListInterface timeLineListInterface) {
		this.timeLineListInterface = timeLineListInterface;
	}

	/**
	 * Clears the held list and then copies into it; that list is the caller's constructor list, so
	 * it changes too. Passing the held list itself would empty it before the copy. The log line
	 * reports the size of the incoming list.
	 */
	public void SetList( List<TimeLineListObj> list) {

		listObjs.clear();
		listObjs.addAll(list);
		AlinkApp.BLog("list>>>>>"+list.size());

	}

	public TimeLineListAdapter(
			Context context, List<TimeLineListObj> listObjs) {

		this.context = context;
		this.listObjs = listObjs;
		phoneUtils = PhoneUtils.getInstance(context);
	}

	@Override
	public int getCount() {

		// Reports 0 for a null or empty list, so the view asks for no rows.
		return listObjs!=null&&listObjs.size()>0?
				listObjs.size():0;
	}

	@Override
	public Object getItem(int position) {

		// Null for a null or empty list; otherwise List.get, which throws for a position outside
		// the list.
		return listObjs!=null&&listObjs.size()>0?
				listObjs.get(position):null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A null view means there is no row to recycle. A new one is inflated, and its children
		// are cached in a ViewHolder stored as the view's tag; otherwise the cached lookups are
		// reused.
		if (view == null) {

			viewHolder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.timeline_list_item_layout, null);

			viewHolder.timeline_list_item_bg =  (RelativeLayout)view.findViewById(R.id.timeline_list_item_bg);
			viewHolder.item_tag_bg = (RelativeLayout)view.findViewById(R.id.item_tag_bg);
			viewHolder.timeline_list_item_tag =  (ImageView)view.findViewById(R.id.timeline_list_item_tag);
			viewHolder.timeline_list_item_title =  (TextView)view.findViewById(R.id.timeline_list_item_title);
			viewHolder.timeline_list_item_desc =  (TextView)view.findViewById(R.id.timeline_list_item_desc);
			viewHolder.timeline_list_item_set = (ImageView)view.findViewById(R.id.timeline_list_item_set);
			viewHolder.timeline_list_item_line =  (ImageView)view.findViewById(R.id.timeline_list_item_line);

			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Layout parameters, default backgrounds, empty texts and the closed switch icon are
		// applied on every call. A reused row therefore starts from these defaults before the
		// row-specific bindings below.
		RelativeLayout.LayoutParams list_item_bg_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(154));
		viewHolder.timeline_list_item_bg.setLayoutParams(list_item_bg_param);
		viewHolder.timeline_list_item_bg.setBackgroundResource(R.drawable.timeline_list_item_bg);

		RelativeLayout.LayoutParams tag_bg_param = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(88), RelativeLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_tag_bg.setLayoutParams(tag_bg_param);

		RelativeLayout.LayoutParams item_tag_param = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(28), phoneUtils.get1920WScale(29));
		item_tag_param.leftMargin = phoneUtils.get1920WScale(45);
		item_tag_param.topMargin = phoneUtils.get1920WScale(35);
		viewHolder.timeline_list_item_tag.setLayoutParams(item_tag_param);
		viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_normal);

		RelativeLayout.LayoutParams item_title_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		item_title_param.leftMargin = phoneUtils.get1920WScale(88);
		item_title_param.topMargin = phoneUtils.get1920WScale(25);
		item_title_param.rightMargin = phoneUtils.get1920WScale(120);
		viewHolder.timeline_list_item_title.setLayoutParams(item_title_param);
		viewHolder.timeline_list_item_title.setBackgroundResource(R.color.transparent);
		viewHolder.timeline_list_item_title.setTextColor(ContextCompat.getColor(context, R.color.timeline_content));
		viewHolder.timeline_list_item_title.setTextSize(phoneUtils.get1920ScaleTextSize(35));
		viewHolder.timeline_list_item_title.setText("");
		viewHolder.timeline_list_item_title.setGravity(Gravity.LEFT);

		RelativeLayout.LayoutParams item_desc_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		item_desc_param.leftMargin = phoneUtils.get1920WScale(88);
		item_desc_param.rightMargin = phoneUtils.get1920WScale(60);
		item_desc_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		item_desc_param.bottomMargin = phoneUtils.get1920WScale(30);
		viewHolder.timeline_list_item_desc.setLayoutParams(item_desc_param);
		viewHolder.timeline_list_item_desc.setBackgroundResource(R.color.transparent);
		viewHolder.timeline_list_item_desc.setTextColor(ContextCompat.getColor(context, R.color.guide_page));
		viewHolder.timeline_list_item_desc.setTextSize(phoneUtils.get1920ScaleTextSize(28));
		viewHolder.timeline_list_item_desc.setText("");
		viewHolder.timeline_list_item_desc.setGravity(Gravity.LEFT);

		RelativeLayout.LayoutParams item_set_param = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(88), phoneUtils.get1920WScale(40));
		item_set_param.topMargin = phoneUtils.get1920WScale(30);
		item_set_param.rightMargin = phoneUtils.get1920WScale(30);
		item_set_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewHolder.timeline_list_item_set.setLayoutParams(item_set_param);
		viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_close);
		// The switch icon is hidden when Constant_flag.user_indentity is 1.
		if (Constant_flag.user_indentity == 1) {
			viewHolder.timeline_list_item_set.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams item_line_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(1));
		item_line_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.timeline_list_item_line.setLayoutParams(item_line_param);
		viewHolder.timeline_list_item_line.setBackgroundResource(R.color.timeline_line);

		// Row bindings run only when the list has rows.
		if(listObjs != null && listObjs.size() > 0){

			// item_tag 2 hides the tag, 0 shows the normal icon and 1 shows the selected icon. Any
			// other value keeps the normal background set above, with whatever visibility the
			// reused view already had.
			if(listObjs.get(position).getItem_tag() == 2){
				viewHolder.timeline_list_item_tag.setVisibility(View.GONE);
			}else if(listObjs.get(position).getItem_tag() == 0){
				viewHolder.timeline_list_item_tag.setVisibility(View.VISIBLE);
				viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_normal);
			}else if(listObjs.get(position).getItem_tag() == 1){
				viewHolder.timeline_list_item_tag.setVisibility(View.VISIBLE);
				viewHolder.timeline_list_item_tag.setBackgroundResource(R.drawable.list_item_tag_select);
			}

			// item_set 1 shows the open icon; 0 or any other value leaves the closed icon.
			if(listObjs.get(position).getItem_set() == 0){
				viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_close);
			}else if(listObjs.get(position).getItem_set() == 1){
				viewHolder.timeline_list_item_set.setBackgroundResource(R.drawable.item_set_open);
			}

			// A chosen row swaps the default drawable for a flat highlight colour.
			if(listObjs.get(position).ischoose()){
				viewHolder.timeline_list_item_bg.setBackgroundResource(R.color.timeline_list_select);
			}else{
				viewHolder.timeline_list_item_bg.setBackgroundResource(R.drawable.timeline_list_item_bg);
			}

			// Listeners are reattached on each bind, so a recycled view reports its current
			// position, which the listener captures from the final parameter.
			viewHolder.item_tag_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					timeLineListInterface.tagClick(position);
				}
			});
			viewHolder.timeline_list_item_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					timeLineListInterface.setClick(position);
				}
			});

			viewHolder.timeline_list_item_title.setText(listObjs.get(position).getItem_title());
			String des = listObjs.get(position).getItem_desc();
			viewHolder.timeline_list_item_desc.setText(des);

		// Localize repeat/weekday words stored in simplified Chinese, English or traditional Chinese
		if(des.contains("重复") || des.contains("不重复")){
			// The order of replacements matters because the repeat word is a substring of the
			// no-repeat word. Replacing the no-repeat form first keeps it whole; replacing the
			// plain form first would leave the negating character in front of the repeat string.
			// Only the first matching branch applies, and a description matching none keeps the
			// raw text set above.
			viewHolder.timeline_list_item_desc.setText(listObjs.get(position).getItem_desc()
					.replace("不重复", context.getString(R.string.no_repeat))
					.replace("重复", context.getString(R.string.repeat))
					.replace("周日", context.getString(R.string.sunday))
					.replace("周一", context.getString(R.string.mondey))
					.replace("周二", context.getString(R.string.tuesday))
					.replace("周三", context.getString(R.string.wednesday))
					.replace("周四", context.getString(R.string.thursday))
					.replace("周五", context.getString(R.string.friday))
					.replace("周六", context.getString(R.string.saturday)));
		}else	if(des.contains("Loop") || des.contains("No Loop")){
			// The English branch uses the same order: "No Loop" becomes the no_repeat string,
			// whereas replacing "Loop" first would give "No " followed by the repeat string. The
			// three-letter day codes then map to the weekday strings.
			viewHolder.timeline_list_item_desc.setText(listObjs.get(position).getItem_desc()
					.replace("No Loop", context.getString(R.string.no_repeat))
					.replace("Loop", context.getString(R.string.repeat))
					.replace("SUN", context.getString(R.string.sunday))
					.replace("MON", context.getString(R.string.mondey))
					.replace("TUE", context.getString(R.string.tuesday))
					.replace("WED", context.getString(R.string.wednesday))
					.replace("THU", context.getString(R.string.thursday))
					.replace("FRI", context.getString(R.string.friday))
					.replace("SAT", context.getString(R.string.saturday)));
		}else	if(des.contains("重複")||des.contains("不重複")){
			// The traditional-Chinese branch keeps the same no-repeat-before-repeat order and uses
			// its own weekday characters.
			viewHolder.timeline_list_item_desc.setText(listObjs.get(position).getItem_desc()
					.replace("不重複", context.getString(R.string.no_repeat))
					.replace("重複", context.getString(R.string.repeat))
					.replace("週日", context.getString(R.string.sunday))
					.replace("週一", context.getString(R.string.mondey))
					.replace("週二", context.getString(R.string.tuesday))
					.replace("週三", context.getString(R.string.wednesday))
					.replace("週四", context.getString(R.string.thursday))
					.replace("週五", context.getString(R.string.friday))
					.replace("週六", context.getString(R.string.saturday)));
		}

		}

		return view;
	}

	/**
	 * Holds the child views found once at inflation, so later binds skip findViewById.
	 */
	public class ViewHolder {
		RelativeLayout timeline_list_item_bg,item_tag_bg;
		ImageView timeline_list_item_tag,timeline_list_item_set,timeline_list_item_line;
		TextView timeline_list_item_title,timeline_list_item_desc;
	}

	/**
	 * setClick comes from the switch icon and tagClick from the tag area; both receive the adapter
	 * position.
	 */
	public interface TimeLineListInterface{
		void setClick(int position);
		void tagClick(int position);
	}

}
