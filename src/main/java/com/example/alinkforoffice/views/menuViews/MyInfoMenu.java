/*
 * Builds a popup made of two columns: a left column of option buttons and a right content area.
 * Each button shows one panel: identifier reception, settings, database export, database import,
 * software and hardware update, support contact, or about text. The constructor runs five setup
 * steps in a fixed order. It finds the views, sizes them from screen metrics through PhoneUtils,
 * fills in text and listeners, configures the popup window and wires the option buttons, then
 * selects the first panel. showTap is the single place that highlights one button and makes one
 * content panel visible. The context is cast to both Activity and MeshActivity, so creating this
 * menu from any other context throws ClassCastException. Export, import, version check and scan
 * shutdown are all handed back to that MeshActivity.
 */
package com.example.alinkforoffice.views.menuViews;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.Constant;
import com.example.alinkforoffice.MeshActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.dialog.OTADialog;
import com.example.alinkforoffice.utils.PhoneUtils;

/**
 * Keeps a field for every inflated child so that later setup methods and showTap can resize,
 * recolor and toggle them without looking them up again.
 */
public class MyInfoMenu extends PopupWindow {

    /**
     * Root of the inflated layout; initWindow makes it the popup's content, and the dismiss
     * listener uses its window token to hide the keyboard.
     */
    private View view;
    /**
     * Must be a MeshActivity, which is also an Activity; initLayout, initData, initWindow and
     * initClick all cast it.
     */
    private Context context;

    /**
     * Left column holding the option buttons; initLayout gives it a fixed width and a height
     * derived from the screen height.
     */
    private LinearLayout my_options;
    private TextView my_set;
    private TextView my_id_receive;
    private TextView my_export;
    private TextView my_import;
    private TextView my_update;
    private TextView my_call;
    private TextView my_about;
    private ImageView my_exit;

    /**
     * Right column that holds every panel; showTap switches which of its children is visible.
     */
    private FrameLayout my_content;

    /**
     * Custom panel views that showTap toggles; getIdView hands id_view out to callers.
     */
    private SetView set_view;
    private IdReceiveView id_view;
    private RelativeLayout export_view;
    private TextView export_view_text;
    private TextView export_view_button;
    private RelativeLayout import_view;
    private TextView import_view_text;
    private TextView import_view_button;
    private RelativeLayout update_view;
    private RelativeLayout update_view_soft_bg;
    private TextView update_view_soft_text;
    private TextView update_view_soft_num;
    private TextView update_view_soft_button;
    private ImageView update_view_soft_line;
    private RelativeLayout update_view_hard_bg;
    private TextView update_view_hard_text;
    private TextView update_view_hard;
    private RelativeLayout call_view_bg;
    private TextView call_view;
    private TextView call_view_button;
    private TextView about_view;

    /**
     * Hex color strings that showTap parses on every call. They must stay valid for
     * Color.parseColor, and they must be assigned before the first showTap, or parsing fails.
     */
    private String button_select_bg;
    private String button_normal_bg;
    /**
     * Every size and text size in initLayout is passed through this helper's get1920WScale or
     * get1920ScaleTextSize, so the numbers written there are inputs to those helpers rather than
     * raw pixels.
     */
    private PhoneUtils phoneUtils;

    /**
     * The order matters. initView must run first because every later step uses the views it finds.
     * initLayout assigns button_select_bg and button_normal_bg, which showTap parses, so
     * showTap(1) must come after it. The final showTap(1) opens the menu on the identifier panel
     * with its button highlighted.
     */
    public MyInfoMenu(Context context) {
        super(context);
        this.context = context;

        phoneUtils = PhoneUtils.getInstance(context);

        initView();
        initLayout();
        initData();
        initWindow();
        initClick();
        showTap(1);
    }

    /**
     * Looks up every child once. If a listed id is missing from menu_mine_info, the field stays
     * null and the first use in initLayout throws NullPointerException.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflates with no parent, so the root gets no parent layout params; initLayout then
        // replaces the params of the children it positions.
        view = inflater.inflate(R.layout.menu_mine_info, null);

        my_options = view.findViewById(R.id.my_options);
        my_set = view.findViewById(R.id.my_set);
        my_id_receive = view.findViewById(R.id.my_id_receive);
        my_export = view.findViewById(R.id.my_export);
        my_import = view.findViewById(R.id.my_import);
        my_update = view.findViewById(R.id.my_update);
        my_call = view.findViewById(R.id.my_call);
        my_about = view.findViewById(R.id.my_about);
        my_exit = view.findViewById(R.id.my_exit);

        my_content = view.findViewById(R.id.my_content);
        set_view = view.findViewById(R.id.set_view);
        id_view = view.findViewById(R.id.id_view);
        export_view = view.findViewById(R.id.export_view);
        export_view_text = view.findViewById(R.id.export_view_text);
        export_view_button = view.findViewById(R.id.export_view_button);
        import_view = view.findViewById(R.id.import_view);
        import_view_text = view.findViewById(R.id.import_view_text);
        import_view_button = view.findViewById(R.id.import_view_button);
        update_view = view.findViewById(R.id.update_view);
        update_view_soft_bg = view.findViewById(R.id.update_view_soft_bg);
        update_view_soft_text = view.findViewById(R.id.update_view_soft_text);
        update_view_soft_num = view.findViewById(R.id.update_view_soft_num);
        update_view_soft_button = view.findViewById(R.id.update_view_soft_button);
        update_view_soft_line = view.findViewById(R.id.update_view_soft_line);
        update_view_hard_bg = view.findViewById(R.id.update_view_hard_bg);
        update_view_hard_text = view.findViewById(R.id.update_view_hard_text);
        update_view_hard = view.findViewById(R.id.update_view_hard);
        call_view_bg = view.findViewById(R.id.call_view_bg);
        call_view = view.findViewById(R.id.call_view);
        call_view_button = view.findViewById(R.id.call_view_button);
        about_view = view.findViewById(R.id.about_view);
    }

    /**
     * Sizes both columns and every panel child. Both columns are as tall as the screen height
     * minus a scaled 140 minus frame.top, the top of the window's visible area. For example, on a
     * 1080-pixel-high screen with frame.top at 24, and if get1920WScale(140) returned 140, each
     * column would be 1080 - 140 - 24 = 916 pixels tall.
     */
    private void initLayout() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WM.getDefaultDisplay().getMetrics(metric);
        // Filled by getWindowVisibleDisplayFrame; only its top edge is used, to take the space
        // above the visible window out of the column heights.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The left column width comes from scaled 262. Together with the content column's scaled
        // 764, this matches the scaled 1026 popup width set in initWindow.
        RelativeLayout.LayoutParams params_134 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(262), metric.heightPixels - phoneUtils.get1920WScale(140) - frame.top);
        my_options.setLayoutParams(params_134);

        // Every option button gets the same scaled height of 86 and text size 32. Only the
        // identifier button below uses a top margin of 40 instead of 15.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        params1.topMargin = phoneUtils.get1920WScale(15);
        my_set.setLayoutParams(params1);
        // The one-argument setTextSize treats its value as scaled pixels, so the user's font-scale
        // setting still applies on top of the helper's scaling.
        my_set.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The larger top margin of 40 here leaves a wider gap between the settings button and the
        // rest of the list.
        LinearLayout.LayoutParams paramss1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss1.topMargin = phoneUtils.get1920WScale(40);
        my_id_receive.setLayoutParams(paramss1);
        my_id_receive.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        LinearLayout.LayoutParams paramss2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss2.topMargin = phoneUtils.get1920WScale(15);
        my_export.setLayoutParams(paramss2);
        my_export.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        LinearLayout.LayoutParams paramss3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss3.topMargin = phoneUtils.get1920WScale(15);
        my_import.setLayoutParams(paramss3);
        my_import.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        LinearLayout.LayoutParams paramss4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss4.topMargin = phoneUtils.get1920WScale(15);
        my_update.setLayoutParams(paramss4);
        my_update.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        LinearLayout.LayoutParams paramss5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss5.topMargin = phoneUtils.get1920WScale(15);
        my_call.setLayoutParams(paramss5);
        my_call.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        LinearLayout.LayoutParams paramss8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(86));
        paramss8.topMargin = phoneUtils.get1920WScale(15);
        my_about.setLayoutParams(paramss8);
        my_about.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The exit icon has its own scaled size of 59 by 66 and is centered horizontally in the
        // option column.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(59), phoneUtils.get1920WScale(66));
        params2.gravity=Gravity.CENTER_HORIZONTAL;

        if ((double) metric.widthPixels / (double) metric.heightPixels > 1.8) {
            //全面屏
            params2.topMargin = phoneUtils.get1920WScale(30);
        } else {
            params2.topMargin = phoneUtils.get1920WScale(30);
        }
        my_exit.setLayoutParams(params2);

        // RIGHT_OF my_options places the content column directly beside the option column, so both
        // must be children of the same RelativeLayout.
        RelativeLayout.LayoutParams params_132 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(764), metric.heightPixels - phoneUtils.get1920WScale(140) - frame.top);
        params_132.addRule(RelativeLayout.RIGHT_OF, R.id.my_options);
        my_content.setLayoutParams(params_132);

        // The export text is centered horizontally and pushed down by a scaled 150.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.topMargin = phoneUtils.get1920WScale(150);
        export_view_text.setLayoutParams(params3);
        export_view_text.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The export button is placed BELOW the export text by its id, so the text's id and its
        // parent RelativeLayout must stay as they are for this rule to hold.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(192), phoneUtils.get1920WScale(72));
        params4.addRule(RelativeLayout.BELOW, R.id.export_view_text);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.topMargin = phoneUtils.get1920WScale(100);
        export_view_button.setLayoutParams(params4);
        export_view_button.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The import panel repeats the export layout: centered text at top margin 150, then a 192
        // by 72 button 100 below it.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.topMargin = phoneUtils.get1920WScale(150);
        import_view_text.setLayoutParams(params5);
        import_view_text.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(192), phoneUtils.get1920WScale(72));
        params6.addRule(RelativeLayout.BELOW, R.id.import_view_text);
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params6.topMargin = phoneUtils.get1920WScale(100);
        import_view_button.setLayoutParams(params6);
        import_view_button.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The software row spans the panel width minus scaled side margins of 70 on each side.
        RelativeLayout.LayoutParams params_8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_8.leftMargin = phoneUtils.get1920WScale(70);
        params_8.rightMargin = phoneUtils.get1920WScale(70);
        params_8.topMargin = phoneUtils.get1920WScale(150);
        update_view_soft_bg.setLayoutParams(params_8);

        RelativeLayout.LayoutParams params_9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        update_view_soft_text.setLayoutParams(params_9);
        update_view_soft_text.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // LEFT_OF the update button, with the button pinned to the parent's right edge, keeps the
        // version number immediately left of the button, separated by a scaled 30.
        RelativeLayout.LayoutParams params_10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_10.addRule(RelativeLayout.LEFT_OF, R.id.update_view_soft_button);
        params_10.rightMargin = phoneUtils.get1920WScale(30);
        update_view_soft_num.setLayoutParams(params_10);
        update_view_soft_num.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The software update button is pinned to the right edge of its row with a fixed scaled
        // size of 145 by 60.
        RelativeLayout.LayoutParams params_11 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(145), phoneUtils.get1920WScale(60));
        params_11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        update_view_soft_button.setLayoutParams(params_11);
        update_view_soft_button.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // This divider is a scaled 2 high. It sits BELOW the software row, and the hardware row
        // below is in turn placed BELOW it, so the three stack vertically in that order.
        RelativeLayout.LayoutParams params_12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(2));
        params_12.addRule(RelativeLayout.BELOW, R.id.update_view_soft_bg);
        params_12.leftMargin = phoneUtils.get1920WScale(70);
        params_12.rightMargin = phoneUtils.get1920WScale(70);
        params_12.topMargin = phoneUtils.get1920WScale(30);
        update_view_soft_line.setLayoutParams(params_12);

        // The hardware row is anchored under the divider with the same 70 side margins as the
        // software row, so the two rows line up.
        RelativeLayout.LayoutParams params_13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_13.addRule(RelativeLayout.BELOW, R.id.update_view_soft_line);
        params_13.rightMargin = phoneUtils.get1920WScale(70);
        params_13.leftMargin = phoneUtils.get1920WScale(70);
        params_13.topMargin = phoneUtils.get1920WScale(30);
        update_view_hard_bg.setLayoutParams(params_13);

        // The hardware label is centered vertically within its row, next to the right-pinned
        // firmware button.
        RelativeLayout.LayoutParams params_14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_14.addRule(RelativeLayout.CENTER_VERTICAL);
        update_view_hard_text.setLayoutParams(params_14);
        update_view_hard_text.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        RelativeLayout.LayoutParams params_15 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(145), phoneUtils.get1920WScale(60));
        params_15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        update_view_hard.setLayoutParams(params_15);
        update_view_hard.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // call_view_bg sits directly in the FrameLayout content column, so it takes FrameLayout
        // params. The RelativeLayout WRAP_CONTENT constant is the same inherited ViewGroup value,
        // so the height still wraps its content.
        FrameLayout.LayoutParams params_16 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_16.topMargin = phoneUtils.get1920WScale(150);
        params_16.leftMargin = phoneUtils.get1920WScale(100);
        call_view_bg.setLayoutParams(params_16);

        // call_view keeps its layout params from the XML; only its text size is scaled here.
        call_view.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The copy button is placed below the contact text and centered, which requires both to
        // share the call_view_bg RelativeLayout.
        RelativeLayout.LayoutParams params_17 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(145), phoneUtils.get1920WScale(60));
        params_17.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_17.addRule(RelativeLayout.BELOW, R.id.call_view);
        params_17.topMargin = phoneUtils.get1920WScale(100);
        call_view_button.setLayoutParams(params_17);
        call_view_button.setTextSize(phoneUtils.get1920ScaleTextSize(32));

        // The about text is centered in the content column, with scaled 70 margins on each side so
        // long text wraps before reaching the edges.
        FrameLayout.LayoutParams params_18 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params_18.gravity = Gravity.CENTER;
        params_18.leftMargin = phoneUtils.get1920WScale(70);
        params_18.rightMargin = phoneUtils.get1920WScale(70);
        about_view.setLayoutParams(params_18);
        about_view.setTextSize(phoneUtils.get1920ScaleTextSize(32));


        // These are the normal menu colors that showTap uses to mark the selected and unselected
        // buttons.
        button_select_bg = "#6b7a8b";
        button_normal_bg = "#5e6b7a";

        switch (0) {
            case 1:
                break;
            case 2:
                my_call.setVisibility(View.GONE);
                my_about.setVisibility(View.GONE);
                break;
            case 3:
                my_call.setText(context.getString(R.string.main_pop51));
                button_select_bg = "#2b2b2b";
                button_normal_bg = "#eeeeee";

                my_options.setBackgroundColor(Color.parseColor("#eeeeee"));
                my_content.setBackgroundColor(Color.parseColor("#2b2b2b"));
                my_exit.setBackgroundResource(R.drawable.account_exit_select_aco);

                export_view_text.setTextColor(Color.parseColor("#ffffff"));
                export_view_button.setTextColor(Color.parseColor("#ffffff"));
                export_view_button.setBackgroundResource(R.drawable.button_mine_bg_aco);

                import_view_text.setTextColor(Color.parseColor("#ffffff"));
                import_view_button.setTextColor(Color.parseColor("#ffffff"));
                import_view_button.setBackgroundResource(R.drawable.button_mine_bg_aco);

                update_view_soft_text.setTextColor(Color.parseColor("#ffffff"));
                update_view_soft_num.setTextColor(Color.parseColor("#ffffff"));
                update_view_soft_button.setTextColor(Color.parseColor("#ffffff"));
                update_view_soft_button.setBackgroundResource(R.drawable.button_mine_bg_aco);
                update_view_soft_line.setBackgroundColor(Color.parseColor("#ffffff"));
                update_view_hard_text.setTextColor(Color.parseColor("#ffffff"));
                update_view_hard.setTextColor(Color.parseColor("#ffffff"));
                update_view_hard.setBackgroundResource(R.drawable.button_mine_bg_aco);

                call_view.setTextColor(Color.parseColor("#ffffff"));
                call_view_button.setTextColor(Color.parseColor("#ffffff"));
                call_view_button.setBackgroundResource(R.drawable.button_mine_bg_aco);

                about_view.setTextColor(Color.parseColor("#ffffff"));

                params3.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params3.topMargin = phoneUtils.get1920WScale(68);
                params3.leftMargin = phoneUtils.get1920WScale(70);
                export_view_text.setLayoutParams(params3);

                params4.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params4.topMargin = phoneUtils.get1920WScale(68);
                params4.leftMargin = phoneUtils.get1920WScale(70);
                export_view_button.setLayoutParams(params4);

                params5.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params5.topMargin = phoneUtils.get1920WScale(68);
                params5.leftMargin = phoneUtils.get1920WScale(70);
                import_view_text.setLayoutParams(params5);

                params6.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params6.topMargin = phoneUtils.get1920WScale(68);
                params6.leftMargin = phoneUtils.get1920WScale(70);
                import_view_button.setLayoutParams(params6);

                params_8.leftMargin = phoneUtils.get1920WScale(70);
                params_8.rightMargin = phoneUtils.get1920WScale(70);
                params_8.topMargin = phoneUtils.get1920WScale(68);
                update_view_soft_bg.setLayoutParams(params_8);

                params_10.removeRule(RelativeLayout.LEFT_OF);
                params_10.addRule(RelativeLayout.RIGHT_OF, R.id.update_view_soft_text);
                params_10.leftMargin = phoneUtils.get1920WScale(20);
                update_view_soft_num.setLayoutParams(params_10);

                params_12.topMargin = phoneUtils.get1920WScale(50);
                params_12.height = phoneUtils.get1920WScale(1);
                update_view_soft_line.setLayoutParams(params_12);

                params_13.topMargin = phoneUtils.get1920WScale(50);
                update_view_hard_bg.setLayoutParams(params_13);

                params_15.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params_15.addRule(RelativeLayout.RIGHT_OF, R.id.update_view_hard_text);
                params_15.leftMargin = phoneUtils.get1920WScale(20);
                update_view_hard.setLayoutParams(params_15);

                params_16.topMargin = phoneUtils.get1920WScale(68);
                params_16.leftMargin = phoneUtils.get1920WScale(70);
                params_16.rightMargin = phoneUtils.get1920WScale(68);
                call_view_bg.setLayoutParams(params_16);

                params_17.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params_17.topMargin = phoneUtils.get1920WScale(68);
                call_view_button.setLayoutParams(params_17);
                call_view_button.setVisibility(View.VISIBLE);

                params_18.gravity = Gravity.TOP;
                params_18.topMargin = phoneUtils.get1920WScale(68);
                params_18.bottomMargin = phoneUtils.get1920WScale(68);
                params_18.leftMargin = phoneUtils.get1920WScale(70);
                params_18.rightMargin = phoneUtils.get1920WScale(70);
                about_view.setLayoutParams(params_18);
                break;
            case 4:
                break;
        }

        // This compares the localized login_language resource to a fixed word. Only locales whose
        // value matches it get the smaller text size of 30 on the export and import buttons.
        if (context.getString(R.string.login_language).equals("English")) {
            export_view_button.setTextSize(phoneUtils.get1920ScaleTextSize(30));
            import_view_button.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        }
    }

    /**
     * Fills the panel texts and attaches the action listeners. Each listener casts the context at
     * click time, so it needs the same MeshActivity that created the menu.
     */
    private void initData() {
        // The message is a localized prefix followed by Constant.save_directory, so the user sees
        // where the export goes.
        export_view_text.setText(context.getString(R.string.main_activity27) + Constant.save_directory);
        // The export button calls MeshActivity.DBCopy with 0 and the import button calls it with
        // 1; that argument is the only thing that tells the two actions apart.
        export_view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MeshActivity) context).DBCopy(0);
            }
        });

        import_view_text.setText(context.getString(R.string.main_activity29) + Constant.save_directory);
        import_view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MeshActivity) context).DBCopy(1);
            }
        });

        // Reads this app's own package info to show its version. If the lookup throws
        // NameNotFoundException, the version text keeps whatever the layout set.
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A versionName of 1.2.0 would be shown as v1.2.0.
            update_view_soft_num.setText("v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version check itself is done by MeshActivity.getVersion; this button only triggers
        // it.
        update_view_soft_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MeshActivity) context).getVersion();
            }
        });
        // A new OTADialog is created on every click, so repeated clicks can open more than one
        // dialog.
        update_view_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OTADialog otaDialog=new OTADialog(context);
                otaDialog.show();
            }
        });

        /**
         * 联系客服
         */
        call_view.setText(R.string.phoneCode0);
        // Copies a fixed plain-text contact string to the system clipboard and confirms with a
        // toast. The ClipboardManager from getSystemService is used without a null check.
        call_view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //复制服务邮箱
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only a user-visible label describing the clip; the second
                // is the text that actually gets copied.
                ClipData mClipData = ClipData.newPlainText("Label", "support@vendor.example");
                cm.setPrimaryClip(mClipData);
                AlinkApp.showToast(context.getString(R.string.copy_success));
            }
        });

        // The about panel shows a single string resource and has no listeners.
        about_view.setText(R.string.appInfo0);
    }

    /**
     * Configures the popup: content view, animation, a fixed width with wrapped height, a
     * transparent background, focus, dismissal on outside touch, and the cleanup to run on
     * dismiss.
     */
    private void initWindow() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        this.setContentView(view);
        // AnimationRightFade is the style used when the popup is shown and dismissed.
        this.setAnimationStyle(R.style.AnimationRightFade);//设置动画
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The scaled 1026 here equals the left column's 262 plus the content column's 764, so the
        // two columns fill the popup's width exactly.
        this.setWidth(phoneUtils.get1920WScale(1026));
        // The height wraps the content, so the fixed column heights computed in initLayout decide
        // how tall the popup is.
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for touches outside it to dismiss it; a fully
        // transparent color meets that need without drawing anything.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // A focusable popup takes key events, so the back key dismisses it rather than reaching
        // the activity underneath.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //获取焦点
        view.setFocusable(true);
        //监听pop消失
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // On every dismissal, whether by outside touch, back key or a dismiss call, this hides
            // the keyboard, sets the activity's soft input to always hidden, sets
            // MeshActivity.isCompleted to true and stops scanning if a scan is running.
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when an
                // InputMethodManager is actually available.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                ((MeshActivity) context).isCompleted = true;
                // scanLeDevice(false) is called only while mScanning is true, so a dismissal with
                // no scan running does not touch the scanner.
                if (((MeshActivity) context).mScanning) {
                    ((MeshActivity) context).scanLeDevice(false);
                }
            }
        });
    }

    /**
     * Maps each option button to a showTap phase: identifier reception 1, export 2, import 3,
     * update 4, contact 5, about 6, settings 7. The phase numbers do not follow the visual order,
     * because settings is listed first in the layout but uses 7.
     */
    private void initClick() {
        my_id_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(1);
            }
        });
        my_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(2);
            }
        });
        my_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(3);
            }
        });
        my_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(4);
            }
        });
        my_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(5);
            }
        });
        my_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(6);
            }
        });
        my_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTap(7);
            }
        });
        // Exit finishes the whole host activity, not just this popup, and the popup is removed
        // along with that activity's window.
        my_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Each phase from 1 to 7 sets the selected color on exactly one option button and the normal
     * color on the other six, and makes exactly one panel VISIBLE while the other six are GONE.
     * Any other value falls through the switch and changes nothing. For example, showTap(4)
     * highlights my_update and shows only update_view. Adding a new panel means adding it to every
     * case.
     */
    private void showTap(int phase) {
        switch (phase) {
            case 1:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_select_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.VISIBLE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.GONE);
                break;
            case 2:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_select_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.VISIBLE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.GONE);
                break;
            case 3:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_select_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.VISIBLE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.GONE);
                break;
            case 4:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_select_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.VISIBLE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.GONE);
                break;
            case 5:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_select_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.VISIBLE);
                about_view.setVisibility(View.GONE);
                break;
            case 6:
                my_set.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_select_bg));
                set_view.setVisibility(View.GONE);
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.VISIBLE);
                break;
            case 7:
                my_set.setBackgroundColor(Color.parseColor(button_select_bg));
                my_id_receive.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_export.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_import.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_update.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_call.setBackgroundColor(Color.parseColor(button_normal_bg));
                my_about.setBackgroundColor(Color.parseColor(button_normal_bg));
                // This case hides the other panels before showing set_view, while the other cases
                // go in field order. The final state is the same either way, because only the last
                // visibility set on each view counts.
                id_view.setVisibility(View.GONE);
                export_view.setVisibility(View.GONE);
                import_view.setVisibility(View.GONE);
                update_view.setVisibility(View.GONE);
                call_view_bg.setVisibility(View.GONE);
                about_view.setVisibility(View.GONE);
                set_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    private long mClicktime = 0l;

    /**
     * Returns the same id_view instance that showTap shows and hides, so callers can update the
     * identifier panel while the menu exists.
     */
    public IdReceiveView getIdView() {
        return id_view;
    }
}
