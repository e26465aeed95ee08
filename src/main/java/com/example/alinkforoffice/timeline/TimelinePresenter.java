/*
 * Passes the timeline view's data requests through to the shared TimelineDataHandle and turns
 * timer callbacks into Bluetooth light commands. Each instance keeps the view it was built with,
 * but all instances read and write the same singleton data.
 */
package com.example.alinkforoffice.timeline;

import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.utils.BleUtil;

import java.util.List;

public class TimelinePresenter implements IBasePresenter,MyTimerPoint.ITaskTimerCallback {
    private static String TAG = TimelinePresenter.class.getSimpleName();
    IBaseView iBV;
    private List<MyTimerPoint> myTimerPointList = null;
    IDataInterface  dataInterface = TimelineDataHandle.getInstance();

    public TimelinePresenter(IBaseView ibv) {
        iBV = ibv;
    }

    public void removeMyTimeDataFromIBasePresenter(int index) {
        dataInterface.removeMyTimeDataToList(index);
    }

    @Override
    public MyDateTime  getMyTimeDataFromIBasePresenter(int index) {

     return dataInterface.getMyTimeDataFromList(index);
    }

    @Override
    public int get_item_totalFromIBasePresenter() {
        return dataInterface.get_item_total();
    }

    public void removelistItemDataFromIBasePresenter(int index) {
        dataInterface.removelistItemData(index);
    }

    public void removeMyItemDataNameFromIndexFromPresenter(int location) {
        dataInterface.removeMyItemDataNameFromIndex(location);
    }

    public void setMyItemDataNameFromIndexFromPresenter(int location, String name) {
        dataInterface.setMyItemDataNameFromIndex(location, name);

    }

    @Override
    public String getMyItemDataNameFromIndexFromPresenter(int location) {

        return dataInterface.gettMyItemDataNameFromIndex(location);
    }

    @Override
    public void timerRunHandle(byte sence_index, byte[] cmd_data) {
        // Zero or negative indexes send nothing; because byte is signed, values from 128 up arrive
        // negative and are ignored too.
        if(sence_index>0){
            Mylog.printf(TAG, "..........................timelineRunHandle=%d", sence_index);
            // Indexes are compared with the CommonValues scene constants plus one; a match on
            // SENCE_ALLOFF_INDEX plus one sends a fixed xy pair to the broadcast address instead
            // of playing a scene.
            if(sence_index == (CommonValues.SENCE_ALLOFF_INDEX+1)){
                Mylog.printf(TAG, "..........................timelineRunHandle  all off 000");
                BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 50, 50);
                Mylog.printf(TAG, "..........................timelineRunHandle  all off cmd111");
            }
            else if(sence_index == (CommonValues.SENCE_ALLON_INDEX+1))
            {
                Mylog.printf(TAG, "..........................timelineRunHandle  all on 000");
                BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 20, 0);
                Mylog.printf(TAG, "..........................timelineRunHandle  all on cmd");
            }
            else {
                Mylog.printf(TAG, ".........................timeline send cmd sence_index=%d", sence_index);
                // Any other positive index is sent unchanged as the scene number to the broadcast
                // address.
                BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr, sence_index);
            }

        }
    }
}
