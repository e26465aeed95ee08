/*
 * Binds each timeline list row. It splits the model string on "//" into a title and a repeat text,
 * and wires a toggle that switches that item's timers on or off. The toggle listener first stores
 * the new status in TimelineDataHandle and then asks the presenter to schedule or cancel, so the
 * presenter's status check sees the new value. Without a presenter set through
 * setApplicationTimelinePresenter, the listener does nothing.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.alinkforoffice.R;

public class MyTimelineItemListAdapter extends AbsRecyclerAdapter<String> {
    private Context context;
    private static String TAG = MyTimelineItemListAdapter.class.getSimpleName();
    private ApplicationTimelinePresenter appTimelinePresenter;

    public void setApplicationTimelinePresenter(ApplicationTimelinePresenter timelinePresenter) {
        this.appTimelinePresenter = timelinePresenter;
    }

    public MyTimelineItemListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
    }

    @Override
    public void bindDatas(MyViewHolder holder, String model, int position) {
        TextView tv = holder.getView(R.id.tv_title);
        TextView timeloop = holder.getView(R.id.timer_info_id);
        if (tv != null) {
            //先用//拆分
            String tmp0;//保存文字
            String tmp1;//保存时间
            String data = model;
            // "Morning//Mon Fri" gives the title "Morning" and the repeat label plus ":Mon Fri".
            // "Morning//" splits to one part because split drops trailing empty strings. Three or
            // more parts, or no "//" at all, leave both texts as the reused view had them.
            if(data != null && data.contains("//")){
                String[] strs = data.split("//");
                Mylog.printf(TAG,".................................heheheh .data=%s",data);
                if(strs.length == 2){
                    tmp0 = strs[0];
                    tmp1 = strs[1];
                    tv.setText(tmp0);
                    timeloop.setText(context.getResources().getString(R.string.tiem_return) + ":" + tmp1);
                }else if(strs.length == 1){
                    tmp0 = strs[0];
                    tv.setText(tmp0);
                    timeloop.setText(context.getResources().getString(R.string.tiem_return) + ":" );
                }
            }
        }

        final ToggleButton tb = holder.getView(R.id.togglebutton);

        int status = TimelineDataHandle.getInstance().getTrogleBtnStatusFromList(position);
        Log.e(TAG, "status : " + status);
        if (tb != null) {
            // The listener is attached before setChecked below, so restoring the stored status
            // calls it whenever the reused button's state differs, which re-runs scheduling or
            // cancelling for this position.
            tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Mylog.printf(TAG, "...............togglebuttonTimerHandle000 ischecked=%b", isChecked);

                    if (appTimelinePresenter != null) {
                        if (isChecked) {
                            TimelineDataHandle.getInstance().setByIndexTrogleBtnStatusList(position, 1);
                        } else {
                            TimelineDataHandle.getInstance().setByIndexTrogleBtnStatusList(position, 0);
                        }
                        Mylog.printf(TAG, "...............togglebuttonTimerHandle111 ischecked=%b", isChecked);
                        appTimelinePresenter.togglebuttonTimerHandle(isChecked, position);
                    }


                }
            });

            if (status == 1) {
                tb.setChecked(true);
            } else {
                tb.setChecked(false);
            }
        }
    }
}
