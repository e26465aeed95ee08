/*
 * Draws a touch-driven colour picker on a background bitmap divided into an 11x11 grid of cells.
 * startUI must run before the view draws or handles touches, because it loads the bitmaps, sets
 * the cell sizes and creates the paints. A touch is clamped to the bitmap and mapped to a cell
 * index, whose ColorConfig label is drawn beside crosshair lines. While MeshService.connection_st
 * is set, the touch is also turned into x/y values of 0..20 and 0..19 and sent through BleUtil to
 * all lights, a group, or one address, chosen by static flags in HomeActivity and GroupedFragment.
 * intSeletControl places the marker from a cell index received from elsewhere.
 */
package com.example.alinkforoffice.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.alinkforoffice.ConfigureActivity;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.event.SceneEvent;
import com.example.alinkforoffice.event.UpdateLightState;
import com.example.alinkforoffice.fragments.GroupedFragment;
import com.example.alinkforoffice.listener.ILightListener;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.ColorConfig;
import com.example.alinkforoffice.utils.PhoneScreenAdpt;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.Utils;
import com.ypy.eventbus.EventBus;

public class BluetoothControlView extends View {
	private Context gContext;
	private ILightListener gILightListener;

	private Paint gPaint, gFont;

	// 色环图位置左边
	private float choselight_x = 0, choselight_y = 0;

	private DrawFilter filter;
	private int height = 0;
	private int width = 0;
	private int choseWidth = 0;
	private int choseHeight = 0;
	/**
	 * Cell width and height are the bitmap's size divided by 11, and they stay 0 until startUI
	 * runs.
	 */
	private int everyWidth = 0;
	private int everyHeight = 0;

	private int fontSpacing = 40;

	private Bitmap lightbg, choselight, lightFont;
	private boolean isShowLine = false;
	/**
	 * This holds the last chosen cell index, which getPost returns.
	 */
	private int post = 0;
	private String choseString;
	/**
	 * This is the touch's pixel offset inside its cell, kept from the last touch; intSeletControl
	 * adds it when it places the marker from an index.
	 */
	private int yushu_x = 0;
	private int yushu_y = 0;

	/**
	 * These flags are static and so shared by every instance. send_to_light gates only the move
	 * path, and need_sync_x_y is cleared each time a command is about to go out.
	 */
	public static boolean send_to_light = false;
	public static boolean need_sync_x_y = false;

	public BluetoothControlView(Context context) {
		super(context);
		gContext = context;
	}

	public BluetoothControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gContext = context;
	}

	/**
	 * 开始根据contert生成绘制
	 */
	public void startUI(boolean ishome) {
		lightbg = PhoneScreenAdpt.getInstance(gContext).getBitmapDrawable(R.drawable.color_bg);
		width = lightbg.getWidth();
		height = lightbg.getHeight();
		// For example, a 990 px wide bitmap gives 90 px cells.
		everyWidth = width / 11;
		everyHeight = height / 11;

		choselight = PhoneScreenAdpt.getInstance(gContext).getBitmapDrawable(R.drawable.choselight);

		// Half the marker's size is kept so onDraw can centre the marker on the chosen point.
		choseHeight = choselight.getHeight() / 2;
		choseWidth = choselight.getWidth() / 2;

		lightFont = PhoneScreenAdpt.getInstance(gContext).getBitmapDrawable(R.drawable.lightfont);

		// Applied in every onDraw, this filter adds anti-aliasing and bitmap filtering.
		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		gPaint = new Paint(Paint.DITHER_FLAG);
		gPaint.setStyle(Paint.Style.FILL);
		gPaint.setStrokeWidth(3);
		gPaint.setColor(Color.WHITE);
		gPaint.setAntiAlias(true);
		gFont = new Paint(Paint.DITHER_FLAG);
		gFont.setStyle(Paint.Style.FILL);
		gFont.setTextSize(30);
		gFont.setStrokeWidth(3);
		gFont.setColor(Color.WHITE);
		gFont.setAntiAlias(true);

	}

	/**
	 * 接收到透传UI页面设置
	 * 
	 * @param post
	 *            色块位置
	 */
	public void intSeletControl(int post) {
		int px, py;
		// -1 maps to cell 60, which is row 5, column 5 (5*11+5), the middle of the grid.
		if (post == -1) {
			post = 60;
		}
		// 121 is one past the last index, 120, and is placed at column 11 of row 10, the right
		// edge of the last row.
		if (post == 121) {
			px = 11;
			py = 10;
		} else if (post == 0) {
			px = 0;
			py = 0;
		} else {
			// A multiple of 11 is bumped by one, so only index 0 lands in column 0; 22 becomes 23,
			// which is row 2, column 1. The bumped value is the one stored in post.
			if (post % 11 == 0) {
				post++;
			}
			py = post / 11;
			px = post % 11;
		}
		// With a 1000 px wide bitmap and 90 px cells, 500 % 90 gives an offset of 50.
		if (post == 5) {
			yushu_x = width / 2 % everyWidth;
		}
		// The marker goes at the cell's top-left corner plus the in-cell offset from the last
		// touch.
		choselight_x = everyWidth * px + yushu_x;
		choselight_y = everyHeight * py + yushu_y;
		Utils.Debug("BluetoothControlView", 102, "post:" + post);
		this.post = post;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.setDrawFilter(filter);
		Utils.Debug("BluetoothControlView", 100, "IN:onDraw:choselight_");
		if (lightbg != null) {
			canvas.drawBitmap(lightbg, 0, 0, null);
		}
		if (choselight != null) {
			Utils.Debug("BluetoothControlView", 100,
					"onDraw:choselight_x/y=[" + choselight_x + "/" + choselight_y + "] choseWidth/Height=["
							+ choseWidth + "/" + choseHeight + "]");
		}
		// Subtracting half the marker's size centres it on the chosen point.
		canvas.drawBitmap(choselight, choselight_x - choseWidth, choselight_y - choseHeight, null);

		// The crosshair and label show only during a down or move; up and cancel clear isShowLine.
		if (isShowLine) {
			canvas.drawLine(choselight_x, 0, choselight_x, height, gPaint);
			canvas.drawLine(0, choselight_y, width, choselight_y, gPaint);
			drawFont(canvas);
		}

	}

	private void drawFont(Canvas canvas) {
		float draw_x, draw_y;

		// The label goes in the quadrant opposite the marker, so it stays inside the bitmap. A
		// marker lying exactly on a centre line falls to the last branch, which puts the label
		// below and to the left.
		if (choselight_x > width / 2 && choselight_y > height / 2) {
			draw_x = choselight_x - lightFont.getWidth() - fontSpacing;
			draw_y = choselight_y - lightFont.getHeight() - fontSpacing;
		} else if (choselight_x < width / 2 && choselight_y > height / 2) {
			draw_x = choselight_x + fontSpacing;
			draw_y = choselight_y - lightFont.getHeight() - fontSpacing;
		} else if (choselight_x < width / 2 && choselight_y < height / 2) {
			draw_x = choselight_x + fontSpacing;
			draw_y = choselight_y + fontSpacing;
		} else {
			draw_x = choselight_x - lightFont.getWidth() - fontSpacing;
			draw_y = choselight_y + fontSpacing;
		}

		canvas.drawBitmap(lightFont, draw_x, draw_y, null);
		// The offsets 20 and 43 place the text inside the label bitmap.
		canvas.drawText(choseString, draw_x + 20, draw_y + 43, gFont);

	}

	private void handleUpEvent(float x, float y) {
		choselight_x = x;
		choselight_y = y;
		int event_x, event_y;
		int position;
		int real_x,real_y;
		// Integer division gives the column and row; x = 455 with 90 px cells is column 5, with 5
		// px left over in yushu_x.
		event_x = (int) (choselight_x / everyWidth);
		event_y = (int) (choselight_y / everyHeight);
		yushu_x = (int) (choselight_x % everyWidth);
		yushu_y = (int) (choselight_y % everyHeight);
		// The index is row-major: column + row*11.
		position = event_x + event_y * 11;

		// get1920WScale(720) returns 720 on a screen whose long side is 1920, so x = 360 gives
		// real_x = 10; y is scaled by get1920WScale(520) the same way, so y = 260 gives real_y =
		// 10.
		float scale = PhoneUtils.getInstance(gContext).get1920WScale(720);
		real_x = (int) ((20*x)/scale);//x轴把20个点平铺到720个点上
		real_y = (int) ((20*y)/PhoneUtils.getInstance(gContext).get1920WScale(520));
		if (position < 0) {
			position = 0;
		}
		// A touch clamped to the bottom edge (y == height) gives row 11, which is moved back up to
		// row 10.
		if (event_y >= 11) {
			position = event_x + (event_y - 1) * 11;

		}
		// x == width gives column 11, which would fall into the next row, so it steps back to
		// column 10.
		if (event_x == 11) {
			position--;
		}

		choseString = null;

		// The label joins the cell's two ColorConfig strings with a space.
		choseString = ColorConfig.BluetoochLightStirnInfo[position][0];
		choseString += " ";
		choseString += ColorConfig.BluetoochLightStirnInfo[position][1];
		post = position;
		if(MeshService.connection_st){
			//风和电脑上去轮询颜色 控制灯
			if(real_x>20){
				real_x = 20;
			}
			if(real_y>19){
				real_y = 19;
			}
			need_sync_x_y = false;
			// The first send while neither HomeActivity.flag nor ConfigureActivity.configure_flag
			// is set sets the flag and posts UpdateLightState; later sends skip this until the
			// flag is cleared.
			if(!(HomeActivity.flag) && !ConfigureActivity.configure_flag){
				HomeActivity.flag = true;
				EventBus.getDefault().post(new UpdateLightState());
			}
			// On the home screen the target is the four-byte 0xFF address when group_all is set,
			// otherwise HomeActivity.group_id. Elsewhere it is sent only when
			// GroupedFragment.vAddr differs from null_vAddr, to the group or to that address
			// depending on grouped_flag.
			if(HomeActivity.home_flag){
				if(HomeActivity.group_all){
					BleUtil.API_CMD_set_single_light_xy(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, real_x, real_y);
					Log.e("BluetoothControlView","HomeActivity.group_all is ture");
				}else{
					BleUtil.API_CMD_set_group_light_xy((byte)HomeActivity.group_id, real_x, real_y);
				}
			}else{
				if(!com.example.alinkforoffice.meshlib.BleUtil.compareVAddr(GroupedFragment.vAddr,GroupedFragment.null_vAddr)) {
					if (GroupedFragment.grouped_flag){
						BleUtil.API_CMD_set_group_light_xy(GroupedFragment.mgroup_id,real_x,real_y);
						Log.e("wjklocal",">>>>>>>>mgroup_id>>>>>>>>>>>"+GroupedFragment.mgroup_id);
					}else{
						BleUtil.API_CMD_set_single_light_xy(GroupedFragment.vAddr,real_x,real_y);
					}

				}
			}

		}

	}

	/**
	 * Handles ACTION_MOVE. Unlike handleUpEvent, it also requires send_to_light and throttles sends.
	 */
	private void handleMoveEvent(float x, float y) {
		choselight_x = x;
		choselight_y = y;
		int event_x, event_y;
		int position;
		int real_x,real_y;

		event_x = (int) (choselight_x / everyWidth);
		event_y = (int) (choselight_y / everyHeight);

		real_x = (int) ((20*x)/PhoneUtils.getInstance(gContext).get1920WScale(720));//x轴把20个点平铺到720个点上
		real_y = (int) ((20*y)/PhoneUtils.getInstance(gContext).get1920WScale(520));
		yushu_x = (int) (choselight_x % everyWidth);
		yushu_y = (int) (choselight_y % everyHeight);
		position = event_x + event_y * 11;
		if (position < 0) {
			position = 0;
		}
		if (event_y >= 11) {
			position = event_x + (event_y - 1) * 11;

		}
		if (event_x == 11) {
			position--;
		}

		choseString = null;

		choseString = ColorConfig.BluetoochLightStirnInfo[position][0];
		choseString += " ";
		choseString += ColorConfig.BluetoochLightStirnInfo[position][1];
		post = position;
		Utils.Debug("BluetoothControlView", 100, "handleMoveEvent position = [" + position + "] yushu_x/y = ["
				+ yushu_x + "/" + yushu_y + "] choseString=[" + choseString + "]");
		if(MeshService.connection_st && send_to_light){
			//风和电脑上去轮询颜色 控制灯
			if(real_x>20){
				real_x = 20;
			}
			if(real_y>19){
				real_y = 19;
			}
			need_sync_x_y = false;
			if(!(HomeActivity.flag) && !ConfigureActivity.configure_flag){//set true
				HomeActivity.flag = true;
					EventBus.getDefault().post(new UpdateLightState());
			}
			// lstTouchTime is reset whenever this check passes. With moves at 0, 150 and 210 ms
			// after the last send, only the 210 ms move sends; the others just move the marker and
			// label.
			if(System.currentTimeMillis() - lstTouchTime >= 200){
				//当时间超过200 ms时才发送
				 lstTouchTime = System.currentTimeMillis();
				 Log.e("BluetoothControlView","HomeActivity.home_flag"+HomeActivity.home_flag +
						 "  HomeActivity.group_all" + HomeActivity.group_all + "  GroupedFragment.grouped_flag" +
						 GroupedFragment.grouped_flag+" (byte)GroupedFragment.mgroup_id "+GroupedFragment.mgroup_id);
				if(HomeActivity.home_flag){
					if(HomeActivity.group_all){
						BleUtil.API_CMD_set_single_light_xy(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, real_x, real_y);
						Log.e("BluetoothControlView","HomeActivity.group_all is ture");
					}else{

						BleUtil.API_CMD_set_group_light_xy((byte)HomeActivity.group_id, real_x, real_y);
					}
				}else if(!com.example.alinkforoffice.meshlib.BleUtil.compareVAddr(GroupedFragment.vAddr,GroupedFragment.null_vAddr)){
					if(GroupedFragment.grouped_flag){
						BleUtil.API_CMD_set_group_light_xy(GroupedFragment.mgroup_id,real_x,real_y);
						Log.e("wjklocal",">>>>>>>>mgroup_id>>>>>>>>>>>"+GroupedFragment.mgroup_id);
					}else{
						BleUtil.API_CMD_set_single_light_xy(GroupedFragment.vAddr,real_x,real_y);
					}

				}
			}

		}
	}
	/**
	 * Only the move path reads and sets this; down and up never touch it, so a move right after a
	 * down can still send at once.
	 */
	long lstTouchTime = 0;
	int test_counter = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// Clamping keeps every handler within [0,width]x[0,height]. A point exactly on the right
		// or bottom edge is pulled back by the row and column corrections.
		if (x <= 0) {
			x = 0;
		}
		if (x >= width) {
			x = width;
		}

		if (y <= 0) {
			y = 0;
		}
		if (y >= height) {
			y = height;
		}

		// Down and up both go through handleUpEvent and send unthrottled, while move uses
		// handleMoveEvent.
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			isShowLine = true;
			// A down posts SceneEvent before the colour is sent.
			EventBus.getDefault().post(new SceneEvent());
			choselight_x = x;
			choselight_y = y;
			handleUpEvent(x, y);
			break;

		// 移动
		case MotionEvent.ACTION_MOVE:
			Utils.Debug("BluetoothControlView", 100, "ACTION_MOVE");
			isShowLine = true;
			choselight_x = x;
			choselight_y = y;
			handleMoveEvent(x, y);
			break;

		// 抬起
		case MotionEvent.ACTION_UP:
			isShowLine = false;
			handleUpEvent(x, y);
			break;

		// A cancel moves the marker and hides the lines, but sends nothing and leaves post
		// unchanged.
		case MotionEvent.ACTION_CANCEL:
			isShowLine = false;
			choselight_x = x;
			choselight_y = y;
			break;

		}
		// The view redraws after every event, and returning true keeps the rest of the gesture
		// coming to this view.
		invalidate();

		return true;
	}

	/**
	 * 接口的初始注册
	 * 
	 * @param listener
	 *            灯光监听
	 */
	public void setILightListener(ILightListener listener) {
		gILightListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The width is what the parent offers, but the height is the bitmap's, which is 0 until
		// startUI runs.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = this.height;
		setMeasuredDimension(width, height);
	}

	public int getPost() {
		return post;
	}

}
