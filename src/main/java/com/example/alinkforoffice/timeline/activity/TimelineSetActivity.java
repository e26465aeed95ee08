/*
 * Shows a full-screen settings screen whose body is a TimeLinePreviewFragment, and passes that
 * fragment the start way and position from the launching Intent. onCreate sets up the window and
 * the layout, then runs initView, initLayout, initData and initClick in that order. Views must be
 * found before they are sized, and initData creates the fragment that both back paths consult.
 * While that fragment is attached, both back paths hand control to its onCancelOperation;
 * otherwise they finish the activity.
 */
package com.example.alinkforoffice.timeline.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.fragment.TimeLinePreviewFragment;
import com.example.alinkforoffice.utils.PhoneUtils;

public class TimelineSetActivity extends FragmentActivity {

	private PhoneUtils phoneUtils;

	private RelativeLayout timeline_set_bg, set_back_bg;

	private ImageView timeline_set_back;

	private TextView timeline_set_title;

	FragmentManager manager;
	FragmentTransaction transaction;
	TimeLinePreviewFragment fragment;

	/**
	 * These are static, so every instance shares them, and initData overwrites them on each
	 * onCreate.
	 */
	private static float calculate_for_hour,calculate_for_minute, detail_for_minute;

	private static int LOOP_DISTANCE, DETAIL_LOOP_DISTANCE;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Always start without restored state
		super.onCreate(savedInstanceState != null ? null : savedInstanceState);

		// requestWindowFeature only takes effect before setContentView, so it must stay ahead of
		// that call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// Content is laid out behind the system bars, with the status bar painted black and
			// the navigation bar left transparent.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_timeline);

		phoneUtils = PhoneUtils.getInstance(TimelineSetActivity.this);

		initView();
		initLayout();
		initData();
		initClick();
	}

	private void initView() {

		timeline_set_bg = (RelativeLayout) findViewById(R.id.timeline_set_bg);
		set_back_bg = (RelativeLayout) findViewById(R.id.set_back_bg);
		timeline_set_back = (ImageView) findViewById(R.id.timeline_set_back);
		timeline_set_title = (TextView) findViewById(R.id.timeline_set_title);
	}

	@SuppressLint("NewApi")
	private void initLayout() {

		RelativeLayout.LayoutParams top_bg_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				phoneUtils.get1920WScale(120));
		timeline_set_bg.setLayoutParams(top_bg_param);

		RelativeLayout.LayoutParams back_bg_param = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(120),
				phoneUtils.get1920WScale(72));
		back_bg_param.addRule(RelativeLayout.CENTER_VERTICAL);
		back_bg_param.leftMargin = phoneUtils.get1920WScale(5);
		set_back_bg.setLayoutParams(back_bg_param);

		RelativeLayout.LayoutParams top_back_param = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(67),
				phoneUtils.get1920WScale(60));
		top_back_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		timeline_set_back.setLayoutParams(top_back_param);

		RelativeLayout.LayoutParams top_title_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		top_title_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		timeline_set_title.setLayoutParams(top_title_param);
		timeline_set_title.setBackgroundResource(R.color.transparent);
		timeline_set_title.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
		timeline_set_title.setTextSize(phoneUtils.get1920ScaleTextSize(51));
		timeline_set_title.setText(getString(R.string.timeline_set));
	}

	private void initData() {
		// The (int) cast truncates before the value is stored as a float. A getWeidth() value of
		// 1080 gives 1080/9.375 = 115.2, stored as 115, so calculate_for_minute becomes 60/115 ≈
		// 0.52.
		calculate_for_hour = (int)(phoneUtils.getWeidth()/9.375F);
		calculate_for_minute = 60F/calculate_for_hour;

		// This is truncated too: 1080/18.47 ≈ 58.47 becomes 58.
		detail_for_minute = (int)(phoneUtils.getWeidth()/18.47F);

		LOOP_DISTANCE = phoneUtils.get1920WScale(4930);
		DETAIL_LOOP_DISTANCE = phoneUtils.get1920WScale(3222);

		Intent intent = this.getIntent();
		String startWay = intent.getStringExtra("timeline_start_way");
		// pos falls back to 0 when the extra is absent, but startWay is null in that case; both go
		// unchanged into the fragment arguments.
		int pos = intent.getIntExtra("timeline_pos", 0);

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		fragment = new TimeLinePreviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("timeline_start_way", startWay);
		bundle.putInt("timeline_pos", pos);
		fragment.setArguments(bundle);
		// replace removes whatever fragment already sits in the timeline_set_fragment container.
		// commit only schedules the change, so isAdded can still be false just after onCreate.
		transaction.replace(R.id.timeline_set_fragment, fragment);
		transaction.commit();
	}

	private void initClick() {
		
		timeline_set_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// While the fragment is attached, it decides how to cancel; otherwise the activity
				// closes.
				if(fragment.isAdded()){
					fragment.onCancelOperation();
				}else{
					finish();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed(){
		// fragment is assigned in initData during onCreate. The hardware back key gets the same
		// handling as the on-screen back icon.
		if(fragment.isAdded()){
			fragment.onCancelOperation();
		}else{
			finish();
		}
	}
}
