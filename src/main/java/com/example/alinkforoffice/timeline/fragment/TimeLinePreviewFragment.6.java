package com.example.alinkforoffice.timeline.fragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.Mylog;
import com.example.alinkforoffice.timeline.TimelineDataHandle;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeLinePreviewFragment extends Fragment  implements
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener,IView,MyHorizontalScrollView.OnScrollChanged, TimelineAddSenceFragment.ActivityInterface{


	View sence_view;

	View sence_detail_view;

	private MyHorizontalScrollView scrollView;

	private MyHorizontalScrollView timeline_set_scroll_view_detail;
	/**
	 * Log lines from this fragment appear under the activity's class name.
	 */
	private static final String TAG = TimelineSetActivity.class.getSimpleName();

	private MyTimeLineLinearLayout mMyTimeLineLinearLayout;

	private CheckBox tm_btn0;
	private CheckBox tm_btn1;
	private CheckBox tm_btn2;
	private CheckBox tm_btn3;
	private CheckBox tm_btn4;
	private CheckBox tm_btn5;
	private CheckBox tm_btn6;
	private TextView tm_btn7;
	private CheckBox tm_btn8;
	/**
	 * -1 means no existing timeline is selected. Indexed paths check for it first.
	 */
	private int timelineListSelectIndex = -1;
	private TimeLineListObj itemobj;
	private PhoneUtils phoneUtils;
	/**
	 * This holds the x of the point last hit by a judge method. Delete and cancel act on this
	 * value.
	 */
	private volatile  int pos_x = -1;
	private static float calculate_for_hour ;
	private MyTimeLineLinearLayout mDetailLineLinearLayout;
	private int nowHour = -1;
	private int index = -1;
	private boolean aflag = false;
	private boolean look_flag = false;

	/**
	 * This is the spacing between a detail dot and its repeated copy.
	 */
	private static int DETAIL_LOOP_DISTANCE;

	int removePosition = 0;
	private List<Value>  detailTimeValueList = new ArrayList<>();

	private List<TimeLinePointBean>  timeList;
	private List<Value>  timeValueList;

	private boolean detailAfalg = false;
	private ImageView timeline_detail_back;




	private void delPoint(){
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			if( timeValueList!= null && timeValueList.size() > 0){

				// On the new-timeline path, removal runs only when there are points to remove.
				RemoveData(pos_x);
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}else {
			if(timelineListSelectIndex != -1){
				RemoveData(pos_x,timelineListSelectIndex);
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}


		Log.e("czj","12345"+timeValueList.size());
		mMyTimeLineLinearLayout.Refresh(timeValueList);

		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
		if(timelineListSelectIndex != -1){
			timeList. get(timelineListSelectIndex).setValueList(timeValueList);
		}
		// remove all
		if (mMyTimeLineLinearLayout.getChildCount() > 10) {
			mMyTimeLineLinearLayout.removeAllViews();
		}
		mMyTimeLineLinearLayout.addView(sence_view);
	}

	private void delDetailPoint(){
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			if( detailTimeValueList!= null && detailTimeValueList.size() > 0){

				RemoveDetailData(pos_x);
				mDetailLineLinearLayout.removemPos_xListdata(pos_x);

			}
		}else {
			if(timelineListSelectIndex != -1){
				RemoveDetailData(pos_x,timelineListSelectIndex);
				mDetailLineLinearLayout.removemPos_xListdata(pos_x);

			}
		}
		Log.e("czj","12345"+detailTimeValueList.size());

		for (int i = 0; i <detailTimeValueList.size() ; i++) {  //移除数据
			if(detailTimeValueList.get(i).getPos_x()==pos_x ){
				detailTimeValueList.remove(i);
				break;
			}
		}

		// Once only one detail point is left, the hour point takes over its minute, scene index
		// and x, and the detail list is dropped.
		if(detailTimeValueList.size()==1 ){
			Value value = detailTimeValueList.get(0);
			for (int i = 0; i <timeValueList.size() ; i++) {
				if(timeValueList.get(i).getHour()==value.getHour()){
				}
			}
			for (int i = 0; i < timeValueList.size(); i++) {

				// The x position is (hour + 1) * c + minute * c / 60, with c being
				// calculate_for_hour cut to an int first. For example, c = 100 at 8:30 gives 9 *
				// 100 + 30 * 100 / 60 = 950. Integer division drops any remainder.
				int pox_1 = (value.getHour()+ 1)* ((int) calculate_for_hour)+(value.getMinute()*((int) calculate_for_hour) / 60);
				AlinkApp.ELog("pox_1>>>" + pox_1);
				AlinkApp.ELog("timeValueList.getPos_x()>>>" + timeValueList.get(i).getPos_x());
				// The single remaining detail point is not merged into its hour if another hour's
				// point lies within the scaled 98 px of where it would land. In that case the hour
				// keeps its detail list and the method returns early.
				if(timeValueList.get(i).getHour()!=value.getHour() && Math.abs(timeValueList.get(i).getPos_x()-pox_1)<phoneUtils.get1920WScale(98)){
					SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
					mDetailLineLinearLayout.Refresh(detailTimeValueList);

					// remove all
					if (mDetailLineLinearLayout.getChildCount() > 10) {
						mDetailLineLinearLayout.removeAllViews();
					}
					mDetailLineLinearLayout.addView(sence_detail_view);
					return;
				}
			}

			for (int i = 0; i < timeValueList.size(); i++) {
				if(timeValueList.get(i).getHour()==value.getHour()){
					timeValueList.get(i).setMinute(value.getMinute());
					timeValueList.get(i).setSence_index(value.getSence_index());
					nowHour = timeValueList.get(i).getHour();
					int pox = (value.getHour()+1)*((int) calculate_for_hour)+(value.getMinute()*((int) calculate_for_hour) / 60);
					timeValueList.get(i).setPos_x(pox);
					timeValueList.get(i).setDetailvalueList(null);
				}

			}

		}
		else if(detailTimeValueList.size()==0 ){
			for (int i = 0; i <timeValueList.size() ; i++) {  //移除数据
				if(timeValueList.get(i).getHour()==nowHour){
					timeValueList.remove(i);
					break;
				}
			}
		}else {
			// With two or more detail points, the hour point is shown as a group marker. It is
			// placed at half past the hour, uses scene index 23 and carries the whole detail list.
			int pox = 0;
			for (int i = 0; i < timeValueList.size(); i++) {
				if(timeValueList.get(i).getHour()==detailTimeValueList.get(0).getHour()){
					pox = (timeValueList.get(i).getHour()+1)*((int) calculate_for_hour)+(30*((int) calculate_for_hour) / 60);
					timeValueList.get(i).setPos_x(pox);
					timeValueList.get(i).setMinute(30);
					timeValueList.get(i).setSence_index(23);
					timeValueList.get(i).setDetailvalueList(detailTimeValueList);
				}

			}
		}

		AlinkApp.ELog("timeValueList>>"+GsonUtils.toJson(timeValueList));

		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));

		mDetailLineLinearLayout.Refresh(detailTimeValueList);
		// remove all
		if (mDetailLineLinearLayout.getChildCount() > 10) {
			mDetailLineLinearLayout.removeAllViews();
		}
		mDetailLineLinearLayout.addView(sence_detail_view);
	}

	public  boolean removemPos_xJudge(int pos_x){
		boolean b = false;
		for (int i = 0; i < timeValueList.size(); i++) {

			// A touch hits a point when the point's x minus the touch x lies between -35 and 15
			// scaled pixels. Only the first match counts.
			if(timeValueList.get(i).getPos_x()-pos_x < phoneUtils.get1920WScale(15)

					&& timeValueList.get(i).getPos_x()-pos_x > -phoneUtils.get1920WScale(35)){
				// Group markers (scene index 23) cannot be picked here, so a hit on one returns
				// false and leaves this.pos_x unchanged.
				if(timeValueList.get(i).getSence_index()==23){
					b = false;
				}else {

			// The parameter shadows the field. The point's exact x is stored so the later delete
			// or cancel acts on that point, not on the touch x.
			this.pos_x = timeValueList.get(i).getPos_x();
			b = true;
		}
				break;
		}
	}

		return b;

	}


	public  boolean detail_removemPos_xJudge(int pos_x){

		AlinkApp.ELog("pox<><><"+pos_x);

		boolean b = false;
		for (int i = 0; i < detailTimeValueList.size(); i++) {

			if(detailTimeValueList.get(i).getPos_x()-pos_x < phoneUtils.get1920WScale(15)
					&& detailTimeValueList.get(i).getPos_x()-pos_x > -phoneUtils.get1920WScale(35)){
				this.pos_x = detailTimeValueList.get(i).getPos_x();


				b = true;
				break;
			}
		}

		return b;

	}


	public  void cancelDetailCurrentSelectDot(){
		timeline_detail_back.setVisibility(View.VISIBLE);
		Log.e("wjkline",">>>>>>>>>del>>>>>>>>>Dot");
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			mDetailLineLinearLayout.removemPos_xListdata(pos_x);
			// The detail line draws each dot twice, DETAIL_LOOP_DISTANCE apart. The twin is to the
			// right when x is below that distance and to the left otherwise, and both copies must
			// go.
			if(pos_x<DETAIL_LOOP_DISTANCE){
				mDetailLineLinearLayout.removemPos_xListdata(pos_x+DETAIL_LOOP_DISTANCE);
			}else {
				mDetailLineLinearLayout.removemPos_xListdata(pos_x-DETAIL_LOOP_DISTANCE);
			}

		}else {
			if(timelineListSelectIndex != -1){

				mDetailLineLinearLayout.removemPos_xListdata(pos_x);
				if(pos_x<DETAIL_LOOP_DISTANCE){
					mDetailLineLinearLayout.removemPos_xListdata(pos_x+DETAIL_LOOP_DISTANCE);
				}else {
					mDetailLineLinearLayout.removemPos_xListdata(pos_x-DETAIL_LOOP_DISTANCE);
				}
			}
		}

		if(pos_x<DETAIL_LOOP_DISTANCE){
			mDetailLineLinearLayout.myRemoveDrawDot(pos_x+DETAIL_LOOP_DISTANCE);
		}else {
			mDetailLineLinearLayout.myRemoveDrawDot(pos_x-DETAIL_LOOP_DISTANCE);
		}

		mDetailLineLinearLayout.myRemoveDrawDot(pos_x);


		AlinkApp.ALog("detailTimeValueList<<<<<<??<<<"+GsonUtils.toJson(detailTimeValueList));
		if (!detailAfalg){
			// A copy is needed because the list is cleared before the filtered result is added
			// back. Refilling in place keeps the same list object for other holders of it.
			List<Value>  list = new ArrayList<>();
			list.addAll(detailTimeValueList);
			detailTimeValueList.clear();
			detailTimeValueList.addAll(RemoveDetailData(list,pos_x));

		}

		mDetailLineLinearLayout.Refresh(detailTimeValueList);

		// The layout's position list is rebuilt from the remaining points so later hit tests match
		// what is drawn.
		List<Integer> xs = new ArrayList<Integer>();
		for(int i = 0;i<detailTimeValueList.size();i++){
			xs.add(detailTimeValueList.get(i).getPos_x());
		}
		mDetailLineLinearLayout.setList(xs);

		// This writes the edited detail points back into the hour entry at index before both lists
		// are saved.
		if(timeValueList.size()>index){
			timeValueList.get(index).setDetailvalueList(detailTimeValueList);
		}
		AlinkApp.ALog("detailTimeValueList<<<<<<<<<"+GsonUtils.toJson(detailTimeValueList));
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
		SpUtil.putString(getActivity(),"TIME_LINE_DETAIL_POINT_VALUE_LIST",GsonUtils.toJson(detailTimeValueList));

		// This local view shadows the field. A fresh blank placeholder is inflated and added, and
		// the field keeps its old view.
		View sence_detail_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal, mDetailLineLinearLayout, false);
		TextView sence_title_tx = (TextView) sence_detail_view.findViewById(R.id.tx_action);
		TextView sence_action_time = (TextView)sence_detail_view.findViewById(R.id.tx_action_time);
		sence_title_tx.setText("");
		sence_action_time.setText("");
		mDetailLineLinearLayout.addView(sence_detail_view);
	}


	public  void cancelCurrentSelectDot(){
		Log.e("wjkline",">>>>>>>>>del>>>>>>>>>Dot");
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
		}else {
			if(timelineListSelectIndex != -1){
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}
		mMyTimeLineLinearLayout.myRemoveDrawDot(pos_x);
		AlinkApp.BLog("aflag>>>>>>>"+aflag);
		if (!aflag){
			// This works like the detail case: copy first, since clearing the list would otherwise
			// empty the source RemoveData reads from.
			List<Value>  list = new ArrayList<>();
			list.addAll(timeValueList);
			timeValueList.clear();
			timeValueList.addAll(RemoveData(list,pos_x));

		}

		mMyTimeLineLinearLayout.Refresh(timeValueList);
		List<Integer> xs = new ArrayList<Integer>();
		for(int i = 0;i<timeValueList.size();i++){
			xs.add(timeValueList.get(i).getPos_x());
		}
		mMyTimeLineLinearLayout.setList(xs);
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));

		View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
		TextView sence_title_tx = (TextView) sence_view.findViewById(R.id.tx_action);
		TextView sence_action_time = (TextView)sence_view.findViewById(R.id.tx_action_time);
		sence_title_tx.setText("");
		sence_action_time.setText("");
		mMyTimeLineLinearLayout.addView(sence_view);

	}
	/**
	 * group CheckBox changed
	 */
	private void  groupCheckBoxChanged(){

		// Boxes are only ever checked here, never unchecked, so earlier checks survive. Nothing
		// happens without itemobj.
		if(itemobj != null){
			if(getTimeLineSetActivityStartWay() != MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

				AlinkApp.ALog("timelineListSelectIndex"+timelineListSelectIndex);
				if(timelineListSelectIndex != -1){

					MyDateTime mdt = itemobj.getDayObj();
					if(mdt.isSun() == 1){
						tm_btn0.setChecked(true);
					}
					if(mdt.isMon() == 1){
						tm_btn1.setChecked(true);
					}if(mdt.isTus()== 1){
						tm_btn2.setChecked(true);
					}if(mdt.isWed()== 1){
						tm_btn3.setChecked(true);
					}if(mdt.isThr()== 1){
						tm_btn4.setChecked(true);
					}
					if(mdt.isFri()== 1){
						tm_btn5.setChecked(true);
					}
					if(mdt.isSat()== 1){
						tm_btn6.setChecked(true);
					}

					if(mdt.isLoop()== 1){
						tm_btn8.setChecked(true);
					}
				}
			}else {

				// A timeline added new starts with every weekday and the loop box (tm_btn8)
				// checked.
				tm_btn0.setChecked(true);
				tm_btn1.setChecked(true);
				tm_btn2.setChecked(true);
				tm_btn3.setChecked(true);
				tm_btn4.setChecked(true);
				tm_btn5.setChecked(true);
				tm_btn6.setChecked(true);
				tm_btn8.setChecked(true);

			}
		}


	}

	private void disableGroupCheckBox(){
		tm_btn0.setEnabled(false);
		tm_btn1.setEnabled(false);
		tm_btn2.setEnabled(false);
		tm_btn3.setEnabled(false);
		tm_btn4.setEnabled(false);
		tm_btn5.setEnabled(false);
		tm_btn6.setEnabled(false);
		// tm_btn7 is a TextView, but it is disabled along with the check boxes.
		tm_btn7.setEnabled(false);

		tm_btn8.setEnabled(false);
	}

	private void  scrollToFirstTimerPoint(){
		List<Integer> posXlist = new ArrayList<>();
		String str1 = SpUtil.getString(getActivity(), "TIME_LINE_POINT_LIST", "");

		try {
			if (!TextUtils.isEmpty(str1)) {
				// The stored list replaces timeList only when it parses to a non-empty list. A
				// parse failure is logged and the current list stays.
				List<TimeLinePointBean> lists = (List<TimeLinePointBean>) GsonUtils.loadAs(str1,
						new TypeToken<List<TimeLinePointBean>>() {
						}.getType());
				if (lists != null && lists.size() > 0) {
					timeList.clear();
					timeList.addAll(lists);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (timelineListSelectIndex != -1) {
			timeValueList.clear();
			timeValueList = timeList.get(timelineListSelectIndex).getValueList();
			mMyTimeLineLinearLayout.Refresh(timeValueList);

		}
		if(timelineListSelectIndex != -1 && timeList != null && timeList.size()>timelineListSelectIndex){
			if(timeValueList.size()>0){
				for(int i=0;i<timeValueList.size();i++){
					Log.e("wjkline",">>>>>>>>>Position>"+
							i+">>>>>>>>"+GsonUtils.toJson(timeValueList.get(i).getPos_x()));
				}
			}

			if(timeValueList != null && timeValueList.size()>0){

				for(int i = 0;i<timeValueList.size();i++){
					posXlist.add(timeValueList.get(i).getPos_x());
				}
			}

		}
		// Points are sorted by x so the leftmost one is used. With no points, removePosition keeps
		// its previous value.
		if(posXlist.size()>0){
			Collections.sort(posXlist);
			removePosition  = posXlist.get(0);

		}
		// Scrolling is posted so it runs after layout. It leaves the leftmost point 180 scaled
		// pixels from the left edge.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int i = phoneUtils.get1920WScale(180)  ;

				scrollView.scrollTo((int) (removePosition-(i)),0);
			}
		});

		// Message 100005 is sent 300 ms later, after the scroll has been applied.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100005);
			}
		},300) ;

	}

	private void  DetailScrollToFirstTimerPoint(){
		List<Integer> posXlist = new ArrayList<>();

		AlinkApp.ALog("detailTimeValueList??????"+detailTimeValueList.size());
		for(int i = 0;i<detailTimeValueList.size();i++){
			posXlist.add(detailTimeValueList.get(i).getPos_x());
		}

		if(posXlist.size()>0){
			Collections.sort(posXlist);
			removePosition  = posXlist.get(0);
			AlinkApp.ALog("removePosition"+String.valueOf(posXlist.get(0)));
		}
		// Both branches scroll to the same spot, 60 scaled pixels left of the leftmost detail
		// point.
		timeline_set_scroll_view_detail.post(new Runnable() {
			@Override
			public void run() {

				int i = 0;
				if(!look_flag){
					 i =  phoneUtils.get1920WScale(60);
					AlinkApp.ALog(">>>>>>里面>>>>>>");
					if(removePosition>DETAIL_LOOP_DISTANCE){
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}else {
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}
				}else {
					 i =  phoneUtils.get1920WScale(60);
					AlinkApp.ALog(">>>>>>外面>>>>>>");
					if(removePosition>DETAIL_LOOP_DISTANCE){
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}else {
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}
				}

			}
		});

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100005);
			}
		},300) ;
	}


	/* true when no weekday is set */
	private boolean getNullDateLoopFlag(MyDateTime myDateTime){
		boolean b = true;
		// A null date counts as having no weekday set.
		if(myDateTime==null){
			return true;
		}else {
			// The loop flag is not part of this test; only the seven weekdays are.
			if(myDateTime.isSun()==1 || myDateTime.isSat()==1
					|| myDateTime.isFri()==1 || myDateTime.isThr()==1
					|| myDateTime.isWed()==1 || myDateTime.isTus()==1
					|| myDateTime.isMon()==1){
				b = false;
			}
		}
		return b;

	}
}
