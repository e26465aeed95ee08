package com.example.alinkforoffice.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.obj.ViewSynDataEvent;
import com.example.alinkforoffice.ui.utils.UpdateData;
import com.example.alinkforoffice.utils.BleUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One numeric slider (label, bar, value) for the X or the Y of the colour grid. The X and Y
 * sliders share the last values, so moving one sends both.
 */
public class ControlNumView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /** Last x,y of the CCT sliders [0] and of the RGB sliders [1]. */
    private static int[][] lightXy = {{10, 10}, {10, 10}};

    private TextView nameText;
    private TextView numText;
    private SeekBar seekBar;
    private boolean isX;
    private boolean isRGB;
    private boolean live;
    private List<AdjustGroup> groupList = new ArrayList<>();

    public ControlNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        nameText = new TextView(context);
        seekBar = new SeekBar(context);
        numText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        numText.setTextColor(Color.WHITE);
        addView(nameText);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(numText);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setGroup(List<AdjustGroup> groupList) {
        this.groupList = groupList;
    }

    public void GetData(String name, int resId, int num) {
        GetData(name, resId, num, true);
    }

    /**
     * name "X" gives the x axis (0..20), anything else y (0..19); num is the value shown first.
     * live sends while dragging, otherwise only on release.
     */
    public void GetData(String name, int resId, int num, boolean live) {
        setUp(name, resId, "X".equals(name) ? 20 : 19, false, live);
        GetLightXy(num);
    }

    /**
     * RGB slider from 0 to max; its value is scaled onto the same grid when sent on release.
     */
    public void GetRGBData(String name, int resId, int max) {
        setUp(name, resId, max, true, false);
        numText.setText("" + seekBar.getProgress());
        lightXy[1][isX ? 0 : 1] = value(); // what is sent starts where the slider shows
    }

    /**
     * Shows a value set elsewhere (the colour grid) without sending it.
     */
    public void GetLightXy(int value) {
        seekBar.setProgress(value);
        lightXy[0][isX ? 0 : 1] = seekBar.getProgress();
    }

    private void setUp(String name, int resId, int max, boolean isRGB, boolean live) {
        this.isX = "X".equals(name);
        this.isRGB = isRGB;
        this.live = live;
        nameText.setText(name);
        seekBar.setBackgroundResource(resId);
        seekBar.setMax(max);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        numText.setText("" + progress);
        if (fromUser && live) {
            send();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!live) {
            send();
        }
    }

    /** The slider's value on the colour grid: an RGB slider's is scaled onto it. */
    private int value() {
        return isRGB ? seekBar.getProgress() * (isX ? 20 : 19) / seekBar.getMax() : seekBar.getProgress();
    }

    private void send() {
        int[] xy = lightXy[isRGB ? 1 : 0];
        xy[isX ? 0 : 1] = value();
        if (!isRGB) {
            EventBus.getDefault().post(new ViewSynDataEvent(xy[0], xy[1], 2));
        }
        sendXy(getContext(), xy[0], xy[1], groupList);
    }

    /**
     * Sends x,y to the target ControlView uses: all lights, the selected group, nothing for a
     * place, or the selected light; then stores the values per light.
     */
    public static void sendXy(Context context, int x, int y, List<AdjustGroup> groupList) {
        if (!MeshService.connection_st || (HomeActivity.isPlace && HomeActivity.home_flag && !HomeActivity.group_all)) {
            return;
        }
        HomeActivity.is_saveXY = false;
        if (HomeActivity.group_all) {
            BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, x, y);
        } else if (HomeActivity.home_flag) {
            BleUtil.API_CMD_set_group_light_xy((byte) HomeActivity.group_id, x, y);
        } else {
            BleUtil.API_CMD_set_single_light_xy(BleUtil.vAddr, x, y);
        }
        UpdateData.SaveLightData(context, x, y, 0, groupList);
        EventBus.getDefault().post(new PlaceAndGroupEvent(true, 7));
    }
}
