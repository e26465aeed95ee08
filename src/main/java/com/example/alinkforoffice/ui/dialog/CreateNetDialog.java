/*
 * Collects a name, a password and a confirmation entry, plus a two-way radio choice, in a centered
 * dialog whose sizes are scaled through AlinkApp helpers. onCreate sizes the window, then initView
 * finds the views and initLayout styles them. Styling runs in two passes, and the second overrides
 * several first-pass values with a dark color scheme. The name field is filtered as the user
 * types, and the radio group updates ssi. Confirm and cancel only forward to the listener given to
 * setOnButtonListener, which must be called after onCreate; the caller then reads the getters and
 * dismisses the dialog itself.
 */
package com.example.alinkforoffice.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CreateNetDialog extends Dialog{


    /**
     * View fields are null until initView runs inside onCreate.
     */
    private RelativeLayout net_create_whole_bg;
    private TextView net_create_title;
    private ImageView net_create_title_line;
    private LinearLayout net_create_center_bg;
    private EditText net_create_name,net_create_password,net_create_confirm;
    private RadioGroup net_create_radio;
    private RadioButton net_create_radio_shop,net_create_radio_home;
    private ImageView net_create_bottom_line;
    private LinearLayout net_create_button_bg;
    private TextView net_create_button_confirm,net_create_button_cancel;
    private ImageView net_create_button_line;
    private Context context;
    /**
     * Starts at -80 and is changed only by the radio group's listener, to -110 or -90; getssi
     * returns whichever value is current.
     */
    private int ssi=-80;
    public interface onButtonClickListener{
        void onConfirm();
        void onCancel();
    }


    public CreateNetDialog(Context context) {
        // Applies the Theme_showdialog style; views are created later in onCreate.
        super(context, R.style.Theme_showdialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_net);
        final Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width is scaled from 1012 design units; height -2 (WRAP_CONTENT) lets it follow the
        // content.
        lp.width=AlinkApp.get1920WScale(1012);
        lp.height= -2;
        lp.gravity= Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        // Not cancelable: the back key does not close it, so dismissal depends on caller code,
        // typically run from the listener.
        setCancelable(false);
        initView();
        initLayout();
    }
    private void initView(){
        net_create_whole_bg = findViewById(R.id.net_create_whole_bg);
        net_create_title = findViewById(R.id.net_create_title);
        net_create_title_line = findViewById(R.id.net_create_title_line);
        net_create_center_bg = findViewById(R.id.net_create_center_bg);
        net_create_name = findViewById(R.id.net_create_name);
        net_create_password = findViewById(R.id.net_create_password);
        net_create_confirm = findViewById(R.id.net_create_confirm);
        net_create_radio = findViewById(R.id.net_create_radio);
        net_create_radio_shop = findViewById(R.id.net_create_radio_shop);
        net_create_radio_home = findViewById(R.id.net_create_radio_home);
        net_create_bottom_line = findViewById(R.id.net_create_bottom_line);
        net_create_button_bg = findViewById(R.id.net_create_button_bg);
        net_create_button_confirm = findViewById(R.id.net_create_button_confirm);
        net_create_button_line = findViewById(R.id.net_create_button_line);
        net_create_button_cancel = findViewById(R.id.net_create_button_cancel);

    }
    private void initLayout(){
        // param is kept and changed again near the end of this method (top margin 45, then 35), so
        // the later value is the one shown.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2, -2);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.topMargin = AlinkApp.get1920WScale(45);
        net_create_title.setLayoutParams(param);
        net_create_title.setTextSize(AlinkApp.get1920ScaleTextSize(42));
        net_create_title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        net_create_title.setText(R.string.main_activity38);

        // -1 is MATCH_PARENT: the title line spans the full width, placed below the title at a
        // scaled height of 3.
        RelativeLayout.LayoutParams line_param = new RelativeLayout.LayoutParams(-1, AlinkApp.get1920WScale(3));
        line_param.addRule(RelativeLayout.BELOW, R.id.net_create_title);
        line_param.topMargin = AlinkApp.get1920WScale(20);
        net_create_title_line.setLayoutParams(line_param);

        // The center block holding the three text fields is fixed at a scaled width of 895,
        // centered, and placed below the title.
        RelativeLayout.LayoutParams center_param = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(895), -2);
        center_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center_param.addRule(RelativeLayout.BELOW, R.id.net_create_title);
        center_param.topMargin = AlinkApp.get1920WScale(20);
        net_create_center_bg.setLayoutParams(center_param);

        // One params object is shared by all three fields: full width, a scaled height of 72 and a
        // top margin of 25. Editing it later would change all three.
        LinearLayout.LayoutParams edit_param = new LinearLayout.LayoutParams(-1, AlinkApp.get1920WScale(72));
        edit_param.topMargin=AlinkApp.get1920WScale(25);
        net_create_name.setLayoutParams(edit_param);
        net_create_password.setLayoutParams(edit_param);
        net_create_confirm.setLayoutParams(edit_param);


        net_create_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-reads and filters the whole current text, not just the changed range. If
                // anything was removed, it writes the filtered text back and moves the cursor to
                // the end. That setText call fires this watcher again, but filtering the filtered
                // text changes nothing, so the equals check ends the loop. Example: typing "a!  b"
                // drops the "!" and collapses the two spaces, giving "a b".
                String temp = net_create_name.getText().toString();
                String tmp = stringFilter(temp.toString());
                if(!temp.equals(tmp)){
                    net_create_name.setText(tmp);
                    net_create_name.setSelection(tmp.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        net_create_name.setTextSize(AlinkApp.get1920ScaleTextSize(32));
        net_create_name.setPadding(AlinkApp.get1920WScale(20),0,0,0);
        // ARGB black with alpha 0x40, giving a faint hint color.
        net_create_name.setHintTextColor(Color.parseColor("#40000000"));
        net_create_name.setTypeface(Typeface.SANS_SERIF);


        net_create_password.setTextSize(AlinkApp.get1920ScaleTextSize(32));
        net_create_password.setPadding(AlinkApp.get1920WScale(20),0,0,0);
        net_create_password.setHintTextColor(Color.parseColor("#40000000"));
        net_create_password.setTypeface(Typeface.SANS_SERIF);


        net_create_confirm.setTextSize(AlinkApp.get1920ScaleTextSize(32));
        net_create_confirm.setPadding(AlinkApp.get1920WScale(20),0,0,0);
        net_create_confirm.setHintTextColor(Color.parseColor("#40000000"));
        net_create_confirm.setTypeface(Typeface.SANS_SERIF);




        net_create_name.setHint(R.string.main_activity1);
        net_create_password.setHint(R.string.main_activity2);
        net_create_confirm.setHint(R.string.main_activity3);

        RelativeLayout.LayoutParams group_param = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), -2);
        group_param.addRule(RelativeLayout.BELOW, R.id.net_create_center_bg);
        group_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        group_param.topMargin = AlinkApp.get1920WScale(40);
        net_create_radio.setLayoutParams(group_param);
        net_create_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id is read from the group rather than from the i argument. Any id other than
                // the two buttons, such as -1 after a cleared check, leaves ssi unchanged.
                int id=radioGroup.getCheckedRadioButtonId();
                if (id==R.id.net_create_radio_home){
                    ssi=-110;
                }else if (id==R.id.net_create_radio_shop) {
                    ssi=-90;
                }
            }
        });

        // Shop uses plain wrap-content params, while home gets a scaled left margin of 100 to
        // separate the two choices.
        RadioGroup.LayoutParams shop_param = new RadioGroup.LayoutParams(-2, -2);
        net_create_radio_shop.setLayoutParams(shop_param);
        net_create_radio_shop.setTextSize(AlinkApp.get1920ScaleTextSize(36));
        net_create_radio_shop.setText(R.string.main_layout8);


        RadioGroup.LayoutParams home_param = new RadioGroup.LayoutParams(-2, -2);
        home_param.leftMargin = AlinkApp.get1920WScale(100);
        net_create_radio_home.setLayoutParams(home_param);
        net_create_radio_home.setTextSize(AlinkApp.get1920ScaleTextSize(36));
        net_create_radio_home.setText(R.string.main_layout9);


        // The bottom divider starts with a scaled height of 1 and is raised to 3 in the second
        // pass below.
        RelativeLayout.LayoutParams bottom_line_param = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(1));
        bottom_line_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom_line_param.addRule(RelativeLayout.BELOW, R.id.net_create_radio);
        bottom_line_param.topMargin = AlinkApp.get1920WScale(45);
        net_create_bottom_line.setLayoutParams(bottom_line_param);



        // The button row spans the full width at a scaled height of 100, directly under the bottom
        // divider.
        RelativeLayout.LayoutParams button_bg_param = new RelativeLayout.LayoutParams(-1, AlinkApp.get1920WScale(100));
        button_bg_param.addRule(RelativeLayout.BELOW, R.id.net_create_bottom_line);
        net_create_button_bg.setLayoutParams(button_bg_param);

        // The vertical divider between the buttons fills the row's height; its width of 1 is
        // raised to 3 in the second pass.
        LinearLayout.LayoutParams buttom_line_param = new LinearLayout.LayoutParams(AlinkApp.get1920WScale(1), -1);
        net_create_button_line.setLayoutParams(buttom_line_param);
        net_create_button_confirm.setTextSize(AlinkApp.get1920ScaleTextSize(29));
        net_create_button_cancel.setTextSize(AlinkApp.get1920ScaleTextSize(29));

        net_create_button_confirm.setTextColor(Color.parseColor("#32c5ff"));
        net_create_button_cancel.setTextColor(Color.parseColor("#32c5ff"));

        net_create_button_confirm.setBackgroundResource(R.drawable.project_dialog_btn_bg_aco);
        net_create_button_cancel.setBackgroundResource(R.drawable.project_dialog_btn_bg_aco);

        // Second styling pass: values from here override those set above. Params objects are
        // edited and then passed to setLayoutParams again so that the new margins and sizes are
        // applied.
        net_create_whole_bg.setBackgroundColor(Color.parseColor("#2a2a2a"));
        param.topMargin = AlinkApp.get1920WScale(35);
        net_create_title.setLayoutParams(param);
        net_create_title.setTextSize(AlinkApp.get1920ScaleTextSize(38));
        net_create_title.setTypeface(Typeface.DEFAULT);
        net_create_title.setTextColor(Color.parseColor("#33b5e5"));
        net_create_title_line.setBackgroundColor(Color.parseColor("#33b5e5"));
        net_create_title_line.setVisibility(View.VISIBLE);


        center_param.topMargin = AlinkApp.get1920WScale(30);
        net_create_center_bg.setLayoutParams(center_param);


        net_create_name.setTextColor(Color.parseColor("#666666"));
        net_create_name.setBackgroundResource(R.drawable.dialog_edit_bg);
        net_create_password.setTextColor(Color.parseColor("#666666"));
        net_create_password.setBackgroundResource(R.drawable.dialog_edit_bg);
        net_create_confirm.setTextColor(Color.parseColor("#666666"));
        net_create_confirm.setBackgroundResource(R.drawable.dialog_edit_bg);



        net_create_radio_home.setTextColor(Color.parseColor("#33b5e5"));
        net_create_radio_home.setButtonDrawable(R.drawable.radio);
        net_create_radio_shop.setTextColor(Color.parseColor("#33b5e5"));
        net_create_radio_shop.setButtonDrawable(R.drawable.radio);


        // The params object is edited and set again, so the divider ends up with a scaled height
        // of 3 instead of 1.
        bottom_line_param.height = AlinkApp.get1920WScale(3);
        net_create_bottom_line.setLayoutParams(bottom_line_param);
        net_create_bottom_line.setBackgroundColor(Color.parseColor("#484848"));

        buttom_line_param.width = AlinkApp.get1920WScale(3);
        net_create_button_line.setLayoutParams(buttom_line_param);
        net_create_button_line.setBackgroundColor(Color.parseColor("#484848"));

        // Button text ends up #cccccc, replacing the #32c5ff set earlier, and both backgrounds
        // switch to project_dialog_btn_bg.
        net_create_button_cancel.setTextColor(Color.parseColor("#cccccc"));
        net_create_button_confirm.setTextColor(Color.parseColor("#cccccc"));

        net_create_button_cancel.setBackgroundResource(R.drawable.project_dialog_btn_bg);
        net_create_button_confirm.setBackgroundResource(R.drawable.project_dialog_btn_bg);

    }
    /**
     * Each text getter returns the field's current text, or an empty string when the field is
     * empty, so it never returns null.
     */
    public String getName(){
        return (!TextUtils.isEmpty(net_create_name.getText().toString()))?net_create_name.getText().toString():"";
    }
    public String getPassword(){
        return (!TextUtils.isEmpty(net_create_password.getText().toString()))?net_create_password.getText().toString():"";
    }
    public String getConfirm(){
        return (!TextUtils.isEmpty(net_create_confirm.getText().toString()))?net_create_confirm.getText().toString():"";
    }
    /**
     * Returns -80 until a radio choice has changed it.
     */
    public int getssi(){
        return ssi;
    }

    /**
     * Call after show(), because the button fields are assigned in onCreate. Neither button reads
     * fields or dismisses the dialog here, so that is left to the listener.
     */
    public void setOnButtonListener(final onButtonClickListener listener){
        net_create_button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
        net_create_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });
    }

    private String stringFilter(String str) throws PatternSyntaxException {
        // Removes every character that is not an ASCII letter, a digit, a CJK ideograph from
        // U+4E00 to U+9FA5, or whitespace. Runs of spaces are then collapsed to one space; other
        // whitespace such as tabs is kept but not collapsed. The pattern is compiled anew on each
        // call, which means on each keystroke.
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String s = m.replaceAll("").replaceAll(" +"," ");
        return s;
    }


}
