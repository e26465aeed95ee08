/*
 * Centred dialog with a title, a list area and a confirm/cancel button bar, all sized through a
 * PhoneUtils instance. onCreate fetches PhoneUtils before the layout step that needs it, then
 * finds the views, positions them and sets the title. The class attaches no adapter and no click
 * handlers. Callers take the RecyclerView and both buttons through the getters, after show(),
 * since they stay null until onCreate. Nothing here calls setCancelable, so the dialog keeps
 * Dialog's default cancel behaviour.
 */
package com.example.alinkforoffice.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;

public class SceneDialog extends Dialog {

    private Context context;
    /**
     * Set in onCreate and read by initLayout, so it must be fetched before initLayout runs.
     */
    private PhoneUtils phoneUtils;

    private String title;

    private RelativeLayout scene_dialog_bg;
    private TextView scene_title;
    private ImageView scene_title_line;
    private RelativeLayout scene_dialog_rv_bg;
    private RecyclerView mRecyclerView;
    private ImageView scene_bottom_line;
    private LinearLayout scene_button_bg;
    private TextView button_cancel;
    private ImageView button_line;
    private TextView button_confirm;

    /**
     * Creates a new instance of SceneDialog
     *
     * @param context context
     * @param title    title
     */

    public SceneDialog(Context context, String title) {
        // Only stores the arguments. The title is applied in initData during onCreate.
        super(context, R.style.Theme1_showdialog);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_dialog_layout);
        phoneUtils = PhoneUtils.getInstance(context);
        Window dialogWindow = getWindow();
        //去除window原有padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams dialog_param = dialogWindow.getAttributes();
        // The window is fixed at 1300 by 550 units. With the decor padding cleared, the content
        // fills exactly that size.
        dialog_param.width = phoneUtils.get1920WScale(1300);
        dialog_param.height = phoneUtils.get1920WScale(550);
        dialog_param.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(dialog_param);

        // initLayout and initData use the views that initView finds, so this order must hold.
        initView();
        initLayout();
        initData();
    }

    private void initView() {
        scene_dialog_bg = (RelativeLayout) findViewById(R.id.scene_dialog_bg);
        scene_title = (TextView) findViewById(R.id.scene_title);
        scene_title_line=(ImageView)findViewById(R.id.scene_title_line);
        scene_dialog_rv_bg = (RelativeLayout) findViewById(R.id.scene_dialog_rv_bg);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_control_scene);
        scene_bottom_line = (ImageView) findViewById(R.id.scene_bottom_line);
        scene_button_bg = (LinearLayout) findViewById(R.id.scene_button_bg);
        button_cancel = (TextView) findViewById(R.id.button_cancel);
        button_line = (ImageView) findViewById(R.id.button_line);
        button_confirm = (TextView) findViewById(R.id.button_confirm);
    }

    private void initLayout() {
        //标题
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(120));
        scene_title.setLayoutParams(title);
        scene_title.setTextSize(phoneUtils.get1920ScaleTextSize(42));
        scene_title.setGravity(Gravity.CENTER);

        //标题下线
        RelativeLayout.LayoutParams title_line = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(3));
        // The top margin equals the title's 120-unit height, so the line sits directly under the
        // title.
        title_line.topMargin = phoneUtils.get1920WScale(120);
        scene_title_line.setLayoutParams(title_line);

        //中间显示 recyclerView 的 背景
        RelativeLayout.LayoutParams dialog_rv_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(250));
        // The list area starts 150 units down, 27 units below the line's bottom edge (120 + 3 =
        // 123). It is 250 units tall, so it ends at 400, and is inset 80 units on each side.
        dialog_rv_bg.topMargin = phoneUtils.get1920WScale(150);
        dialog_rv_bg.leftMargin = phoneUtils.get1920WScale(80);
        dialog_rv_bg.rightMargin = phoneUtils.get1920WScale(80);
        scene_dialog_rv_bg.setLayoutParams(dialog_rv_bg);

        //下方横线
        RelativeLayout.LayoutParams bottom_line = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(2));
        bottom_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 120-unit margin equals the button bar's height, so the line rests on the bar's top
        // edge, around 428 of the 550 units.
        bottom_line.bottomMargin = phoneUtils.get1920WScale(120);
        scene_bottom_line.setLayoutParams(bottom_line);

        //确定取消按键
        RelativeLayout.LayoutParams button_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(120));
        button_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scene_button_bg.setLayoutParams(button_bg);
        LinearLayout.LayoutParams bline = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(2), LinearLayout.LayoutParams.MATCH_PARENT);
        button_line.setLayoutParams(bline);
        button_confirm.setTextSize(phoneUtils.get1920ScaleTextSize(35));
        button_cancel.setTextSize(phoneUtils.get1920ScaleTextSize(35));
    }

    private void initData() {
        //标题设置
        scene_title.setText(title);

    }

    /**
     * Callers set the adapter and layout manager through this, since the class sets neither.
     */
    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /**
     * No click handler is attached and nothing here dismisses the dialog, so the caller must wire
     * both buttons.
     */
    public TextView getButton_cancel() {
        return button_cancel;
    }

    public TextView getButton_confirm() {
        return button_confirm;
    }
}
