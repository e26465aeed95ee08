/*
 * Shows the device ID being received and keeps the hosting MeshActivity's BLE scan in step with
 * this view. Each time the view is built or made visible, any running scan is stopped, the ID text
 * is cleared, isCompleted is reset to false and a new scan starts. Hiding the view or pressing the
 * button sets isCompleted to true and stops the scan. The button then passes whatever text
 * receive_id holds to activity.receiveId.
 */
package com.example.alinkforoffice.views.menuViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.MeshActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;

public class IdReceiveView extends RelativeLayout {

    private Context context;
    private PhoneUtils phoneUtils;
    private MeshActivity activity;

    private TextView receive_text;
    private TextView receive_id;
    private TextView receive_button;

    public IdReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be a MeshActivity or this cast throws ClassCastException; every scan
        // call below goes through this reference.
        activity = (MeshActivity) context;
        phoneUtils = PhoneUtils.getInstance(context);
        initView();
        initLayout();
        initClick();

        // Stopping first means scanLeDevice(true) always starts from a stopped state, even if a
        // scan was already running.
        if (activity.mScanning) {
            activity.scanLeDevice(false);
        }
        receive_id.setText("");
        activity.isCompleted = false;

        /*  启动扫描  */
        activity.scanLeDevice(true);

    }


    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.id_receive_view, this, true);

        receive_text = (TextView)view.findViewById(R.id.receive_text);
        receive_id = (TextView)view.findViewById(R.id.receive_id);
        receive_button = (TextView)view.findViewById(R.id.receive_button);
    }

    private void initLayout(){

        // Each margin and size is a design value passed through phoneUtils; receive_id sits right
        // of the label at the same top margin, and the button is centered below the label.
        RelativeLayout.LayoutParams layoutParams_receive_text = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_receive_text.leftMargin = phoneUtils.get1920WScale(150);
        layoutParams_receive_text.topMargin = phoneUtils.get1920WScale(150);
        receive_text.setLayoutParams(layoutParams_receive_text);
        receive_text.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        RelativeLayout.LayoutParams layoutParams_receive_id = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_receive_id.addRule(RelativeLayout.RIGHT_OF, R.id.receive_text);
        layoutParams_receive_id.leftMargin = phoneUtils.get1920WScale(10);
        layoutParams_receive_id.topMargin = phoneUtils.get1920WScale(150);
        receive_id.setLayoutParams(layoutParams_receive_id);
        receive_id.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        RelativeLayout.LayoutParams layoutParams_receive_button = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(192), phoneUtils.get1920WScale(72));
        layoutParams_receive_button.addRule(RelativeLayout.BELOW, R.id.receive_text);
        layoutParams_receive_button.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_receive_button.topMargin = phoneUtils.get1920WScale(100);
        receive_button.setLayoutParams(layoutParams_receive_button);
        receive_button.setTextSize(phoneUtils.get1920ScaleTextSize(32));

    }

    /*  按下按钮  */
    private void initClick(){
        receive_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // isCompleted is set before the scan is stopped, so the activity already sees the
                // session as finished when scanning ends.
                activity.isCompleted = true;
                if (activity.mScanning) {
                    activity.scanLeDevice(false);
                }

                // Reads whatever receive_id shows at click time; if nothing has filled it since
                // the last reset, an empty string is sent.
                String id = receive_id.getText().toString();
                activity.receiveId(id);
            }
        });
    }


    /*  显示IDReceiveView启用扫描  */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible repeats the constructor's reset, so every showing begins with a blank
        // ID and a fresh scan.
        if (visibility == View.VISIBLE){
            if (activity.mScanning) {
                activity.scanLeDevice(false);
            }
            receive_id.setText("");
            activity.isCompleted = false;

            /*  启动扫描  */
            activity.scanLeDevice(true);
        }else if(visibility == View.GONE || visibility == View.INVISIBLE){
            activity.isCompleted = true;
            if (activity.mScanning) {
                activity.scanLeDevice(false);
            }
        }
    }


    /**
     * Returns the same TextView that the reset steps clear and the button reads.
     */
    public TextView getIdText(){
        return receive_id;
    }
}
