/*
 * Shows four on/off rows and keeps each row's icon matched to a static flag in Constant_flag,
 * saving that flag through SpUtil. initData loads the four flags from storage, using true, true,
 * true and false as defaults, and then queues one handler message per row. A click on a row
 * background flips its flag, saves the new value under the row's key and sends that row's message.
 * The handler reads the flag again and sets the selected or unselected drawable. The flags are
 * static fields, so later instances and other code share the values this view sets.
 */
package com.example.alinkforoffice.views.menuViews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;

public class SetView extends RelativeLayout {

    private Context context;

    private PhoneUtils phoneUtils;
    /**
     * Drawable resource ids for the on and off icons; they are assigned in initData before any
     * refresh message is sent.
     */
    private int select_img, unselect_img;

    private RelativeLayout setting_info_bg1;
    private TextView setting_info_text1;
    private ImageView setting_info_img1;

    private RelativeLayout setting_info_bg2;
    private TextView setting_info_text2;
    private ImageView setting_info_img2;

    private RelativeLayout setting_info_bg3;
    private TextView setting_info_text3;
    private ImageView setting_info_img3;

    private RelativeLayout setting_info_bg4;
    private TextView setting_info_text4;
    private ImageView setting_info_img4;

    public SetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        initView();
        initLayout();
        initData();
        initClick();
    }


    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.set_view, this, true);
        
        setting_info_bg1 = (RelativeLayout)view.findViewById(R.id.setting_info_bg1);
        setting_info_text1 = (TextView)view.findViewById(R.id.setting_info_text1);
        setting_info_img1 = (ImageView)view.findViewById(R.id.setting_info_img1);

        setting_info_bg2 = (RelativeLayout)view.findViewById(R.id.setting_info_bg2);
        setting_info_text2 = (TextView)view.findViewById(R.id.setting_info_text2);
        setting_info_img2 = (ImageView)view.findViewById(R.id.setting_info_img2);

        setting_info_bg3 = (RelativeLayout)view.findViewById(R.id.setting_info_bg3);
        setting_info_text3 = (TextView)view.findViewById(R.id.setting_info_text3);
        setting_info_img3 = (ImageView)view.findViewById(R.id.setting_info_img3);

        setting_info_bg4 = (RelativeLayout)view.findViewById(R.id.setting_info_bg4);
        setting_info_text4 = (TextView)view.findViewById(R.id.setting_info_text4);
        setting_info_img4 = (ImageView)view.findViewById(R.id.setting_info_img4);
    }


    private void initLayout(){

        // The four rows use the same width and left margin; top margins are 100, 250, 400 and 550,
        // so rows are 150 design units apart.
        RelativeLayout.LayoutParams layoutParams_setting_info_bg1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(350), LayoutParams.WRAP_CONTENT);
        layoutParams_setting_info_bg1.leftMargin = phoneUtils.get1920WScale(180);
        layoutParams_setting_info_bg1.topMargin = phoneUtils.get1920WScale(100);
        setting_info_bg1.setLayoutParams(layoutParams_setting_info_bg1);

        RelativeLayout.LayoutParams layoutParams_setting_info_bg2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(350), LayoutParams.WRAP_CONTENT);
        layoutParams_setting_info_bg2.leftMargin = phoneUtils.get1920WScale(180);
        layoutParams_setting_info_bg2.topMargin = phoneUtils.get1920WScale(250);
        setting_info_bg2.setLayoutParams(layoutParams_setting_info_bg2);

        RelativeLayout.LayoutParams layoutParams_setting_info_bg3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(350), LayoutParams.WRAP_CONTENT);
        layoutParams_setting_info_bg3.leftMargin = phoneUtils.get1920WScale(180);
        layoutParams_setting_info_bg3.topMargin = phoneUtils.get1920WScale(400);
        setting_info_bg3.setLayoutParams(layoutParams_setting_info_bg3);

        RelativeLayout.LayoutParams layoutParams_setting_info_bg4 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(350), LayoutParams.WRAP_CONTENT);
        layoutParams_setting_info_bg4.leftMargin = phoneUtils.get1920WScale(180);
        layoutParams_setting_info_bg4.topMargin = phoneUtils.get1920WScale(550);
        setting_info_bg4.setLayoutParams(layoutParams_setting_info_bg4);

        // One LayoutParams object is shared by all four labels, so changing it changes every
        // label; each label is centered vertically in its row.
        RelativeLayout.LayoutParams layoutParams_setting_info_text = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(200), LayoutParams.WRAP_CONTENT);
        layoutParams_setting_info_text.addRule(RelativeLayout.CENTER_VERTICAL);
        setting_info_text1.setLayoutParams(layoutParams_setting_info_text);
        setting_info_text1.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        setting_info_text1.setText(R.string.ble_digit);

        setting_info_text2.setLayoutParams(layoutParams_setting_info_text);
        setting_info_text2.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        setting_info_text2.setText(R.string.rgb_control);

        setting_info_text3.setLayoutParams(layoutParams_setting_info_text);
        setting_info_text3.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        setting_info_text3.setText(R.string.ble_timeline);

        setting_info_text4.setLayoutParams(layoutParams_setting_info_text);
        setting_info_text4.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        setting_info_text4.setText(R.string.curtain);

        // One params object is shared by all four icons, placing each at the right edge of its
        // row, 70 by 50 design units.
        RelativeLayout.LayoutParams layoutParams_setting_info_img = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(70), phoneUtils.get1920WScale(50));
        layoutParams_setting_info_img.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_setting_info_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setting_info_img1.setLayoutParams(layoutParams_setting_info_img);
        setting_info_img2.setLayoutParams(layoutParams_setting_info_img);
        setting_info_img3.setLayoutParams(layoutParams_setting_info_img);
        setting_info_img4.setLayoutParams(layoutParams_setting_info_img);

    }


    /*  根据开关状态刷新对应图标  */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1000001 to 1000004 match rows 1 to 4 (number, RGB, timeline, curtain); each
            // case reads the flag when the message is handled, not when it was sent. Other codes
            // fall through with no change.
            switch (msg.what){
                case 1000001:
                    if (Constant_flag.NUM_FLAG){
                        setting_info_img1.setBackgroundResource(select_img);
                    }else {
                        setting_info_img1.setBackgroundResource(unselect_img);
                    }
                    break;

                case 1000002:
                    if (Constant_flag.RGB_FLAG){
                        setting_info_img2.setBackgroundResource(select_img);
                    }else {
                        setting_info_img2.setBackgroundResource(unselect_img);
                    }
                    break;

                case 1000003:
                    if (Constant_flag.TIMELINE_FLAG){
                        setting_info_img3.setBackgroundResource(select_img);
                    }else {
                        setting_info_img3.setBackgroundResource(unselect_img);
                    }
                    break;

                case 1000004:
                    if (Constant_flag.CURTAIN_FLAG){
                        setting_info_img4.setBackgroundResource(select_img);
                    }else {
                        setting_info_img4.setBackgroundResource(unselect_img);
                    }
                    break;
            }
        }
    };

    private void initData(){
        // These ids must be set before the messages below are handled, since the handler passes
        // them straight to setBackgroundResource.
        select_img = R.drawable.adjust_all_select;
        unselect_img = R.drawable.adjust_all_unselect;

        // With nothing stored yet, rows 1 to 3 start on and the curtain row starts off; these
        // values also overwrite whatever the static flags held before.
        Constant_flag.NUM_FLAG = SpUtil.getBoolean(context, "NUM_FLAG_STR", true);
        Constant_flag.RGB_FLAG = SpUtil.getBoolean(context, "RGB_FLAG_STR", true);
        Constant_flag.TIMELINE_FLAG = SpUtil.getBoolean(context, "TIMELINE_FLAG_STR", true);
        Constant_flag.CURTAIN_FLAG = SpUtil.getBoolean(context, "CURTAIN_FLAG_STR", false);

        // One message per row draws all four icons from the loaded flags.
        handler.sendEmptyMessage(1000001);
        handler.sendEmptyMessage(1000002);
        handler.sendEmptyMessage(1000003);
        handler.sendEmptyMessage(1000004);
    }

    /*  点击事件  */
    private void initClick(){

        // Each row follows the same three steps: flip its flag, save it under that row's key, and
        // queue that row's refresh code. The key and code must match the ones in initData and the
        // handler, or the saved value or the icon will not follow the click.
        setting_info_bg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant_flag.NUM_FLAG){
                    Constant_flag.NUM_FLAG = false;
                }else {
                    Constant_flag.NUM_FLAG = true;
                }

                // Saved right away, so the next SetView built reads this value back in initData.
                SpUtil.putBoolean(context, "NUM_FLAG_STR", Constant_flag.NUM_FLAG);
                handler.sendEmptyMessage(1000001);
            }
        });

        setting_info_bg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant_flag.RGB_FLAG){
                    Constant_flag.RGB_FLAG = false;
                }else {
                    Constant_flag.RGB_FLAG = true;
                }

                // Same as row 1, using RGB_FLAG, key RGB_FLAG_STR and code 1000002.
                SpUtil.putBoolean(context, "RGB_FLAG_STR", Constant_flag.RGB_FLAG);
                handler.sendEmptyMessage(1000002);
            }
        });

        setting_info_bg3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant_flag.TIMELINE_FLAG){
                    Constant_flag.TIMELINE_FLAG = false;
                }else {
                    Constant_flag.TIMELINE_FLAG = true;
                }

                // Same as row 1, using TIMELINE_FLAG, key TIMELINE_FLAG_STR and code 1000003.
                SpUtil.putBoolean(context, "TIMELINE_FLAG_STR", Constant_flag.TIMELINE_FLAG);
                handler.sendEmptyMessage(1000003);
            }
        });


        setting_info_bg4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant_flag.CURTAIN_FLAG){
                    Constant_flag.CURTAIN_FLAG = false;
                }else {
                    Constant_flag.CURTAIN_FLAG = true;
                }

                // Same as row 1, using CURTAIN_FLAG, key CURTAIN_FLAG_STR and code 1000004; when
                // nothing is stored, this flag defaults to false.
                SpUtil.putBoolean(context, "CURTAIN_FLAG_STR", Constant_flag.CURTAIN_FLAG);
                handler.sendEmptyMessage(1000004);
            }
        });

    }


}
