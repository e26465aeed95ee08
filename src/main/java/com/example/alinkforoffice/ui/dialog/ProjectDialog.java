/*
 * Fixed-size modal dialog that either takes a line of text or shows a message, with confirm and
 * cancel buttons whose actions come from the caller. The constructor only stores the mode and
 * text. onCreate inflates the layout, sizes the window, finds the views, lays them out through
 * AlinkApp.get1920WScale and then fills them according to the mode. Every public setter and getter
 * touches views that are assigned only in onCreate, so callers must show the dialog before using
 * them. setTwoEdit and getAdapter optionally reshape the dialog after it is shown, into two
 * numeric fields or a horizontal list.
 */
package com.example.alinkforoffice.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ProjectDialog extends Dialog {

    /**
     * Stored as a Context, but the dismiss listener casts it to Activity, so the dialog must be
     * built with an Activity.
     */
    private Context context;
    /**
     * In mode 0 this is the prefill for the input field, and null leaves the field empty. In mode
     * 1 it is the message shown as is.
     */
    private String text;
    /**
     * 0 shows the input field and 1 shows the read-only text. Any other value leaves the layout's
     * default visibility and confirm label untouched.
     */
    private int flag;

    private RelativeLayout project_whole_bg;
    private TextView project_title;
    private ImageView project_title_line;
    private RelativeLayout project_center_bg;
    private EditText project_edit;
    private EditText project_edit2;
    private TextView project_text;
    private ImageView project_bottom_line;
    private RecyclerView dialog_recycler;
    private TextView project_text2;
    private LinearLayout project_button_bg;
    private TextView button_confirm;
    private ImageView button_line;
    private TextView button_cancel;

    /**
     * Creates a new instance of ProjectDialog
     *
     * @param context context
     * @param flag    flag ==0 显示输入框 flag==1  显示文本
     * @param text    text=null 空白输入框   text!=null  带文本输入框
     */

    public ProjectDialog(Context context, int flag, String text) {
        // Nothing is inflated here. The views exist only after onCreate, which Dialog runs on the
        // first show().
        super(context, R.style.Theme_showdialog);
        this.context = context;
        this.flag = flag;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_project);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is fixed at 1046 by 437 units through AlinkApp.get1920WScale. getAdapter
        // later raises the height to 500.
        lp.width = AlinkApp.get1920WScale(1046);
        lp.height = AlinkApp.get1920WScale(437);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Back presses cannot close the dialog, so it closes only when code calls dismiss,
        // typically from the button listener.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("lyq", "dismiss");
                // On every dismissal this hides the soft keyboard from the owning Activity's
                // window and sets that Activity's input mode to keep it hidden. This stops a
                // keyboard opened for the edit field from staying up after the dialog closes.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 2);
                }
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        // initView must run first because initData writes to the views it finds. initLayout is
        // called from inside initView.
        initView();
        initData();
    }

    private void initView() {
        project_whole_bg = (RelativeLayout) findViewById(R.id.project_whole_bg);
        project_title = (TextView) findViewById(R.id.project_title);
        project_title_line = (ImageView) findViewById(R.id.project_title_line);
        project_center_bg = (RelativeLayout) findViewById(R.id.project_center_bg);
        project_edit = (EditText) findViewById(R.id.project_edit);
        project_edit2 = (EditText) findViewById(R.id.project_edit2);
        project_text = (TextView) findViewById(R.id.project_text);
        project_text2 = (TextView) findViewById(R.id.project_text2);
        project_bottom_line = (ImageView) findViewById(R.id.project_bottom_line);
        dialog_recycler = (RecyclerView) findViewById(R.id.dialog_recycler);
        project_button_bg = (LinearLayout) findViewById(R.id.project_button_bg);
        button_confirm = (TextView) findViewById(R.id.button_confirm);
        button_line = (ImageView) findViewById(R.id.button_line);
        button_cancel = (TextView) findViewById(R.id.button_cancel);
        initLayout();
    }

    private void initLayout() {
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title is centred 51 units from the top. The title line sits 35 units below it and
        // the centre block 30 units below the line; setTwoEdit re-anchors all three.
        title.topMargin = AlinkApp.get1920WScale(51);
        project_title.setLayoutParams(title);
        project_title.setTextSize(AlinkApp.get1920ScaleTextSize(38));

        RelativeLayout.LayoutParams title_line = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(3));
        title_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title_line.addRule(RelativeLayout.BELOW, R.id.project_title);
        title_line.topMargin = AlinkApp.get1920WScale(35);
        project_title_line.setLayoutParams(title_line);

        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(930), AlinkApp.get1920WScale(92));
        center.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center.addRule(RelativeLayout.BELOW, R.id.project_title_line);
        center.topMargin = AlinkApp.get1920WScale(30);
        project_center_bg.setLayoutParams(center);

        // Filters while typing: if stringFilter changes the text, the text is replaced and the
        // cursor moved to the end. The setText call fires this watcher again, but the filtered
        // text is already stable, so the second pass finds no difference and stops. For example,
        // typing "a!!b   c" leaves "ab c".
        project_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String edit = project_edit.getText().toString();
                String str = stringFilter(edit.toString());
                if (!edit.equals(str)) {
                    project_edit.setText(str);
                    project_edit.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        project_edit.setTextSize(AlinkApp.get1920ScaleTextSize(33));
        project_edit.setPadding(AlinkApp.get1920WScale(20), 0, 0, 0);
        project_edit2.setTextSize(AlinkApp.get1920ScaleTextSize(33));
        project_edit2.setPadding(AlinkApp.get1920WScale(20), 0, 0, 0);
        project_text.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        RelativeLayout.LayoutParams bottom_line = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(3));
        bottom_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_line.bottomMargin = AlinkApp.get1920WScale(118);
        project_bottom_line.setLayoutParams(bottom_line);

        RelativeLayout.LayoutParams recycler = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list starts 240 - 60 = 180 units from the top and stays hidden until getAdapter
        // shows it.
        recycler.topMargin = AlinkApp.get1920WScale(240 - 60);
        recycler.leftMargin = AlinkApp.get1920WScale(20);
        recycler.rightMargin = AlinkApp.get1920WScale(20);
        dialog_recycler.setLayoutParams(recycler);
        dialog_recycler.setVisibility(View.GONE);

        RelativeLayout.LayoutParams button_bg = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(97));
        button_bg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_bg.bottomMargin = AlinkApp.get1920WScale(21);
        project_button_bg.setLayoutParams(button_bg);

        LinearLayout.LayoutParams bline = new LinearLayout.LayoutParams(AlinkApp.get1920WScale(3), LinearLayout.LayoutParams.MATCH_PARENT);
        bline.topMargin = AlinkApp.get1920WScale(1);
        button_line.setLayoutParams(bline);

        button_confirm.setTextSize(AlinkApp.get1920ScaleTextSize(29));
        button_cancel.setTextSize(AlinkApp.get1920ScaleTextSize(29));
    }

    private void initData() {
        // Mode 0 shows the editable field. A non-null text is filtered before it is placed, so the
        // prefill obeys the same rule as typed input, with the cursor at its end.
        if (flag == 0) {
            project_edit.setVisibility(View.VISIBLE);
            project_text.setVisibility(View.GONE);
            if (text != null) {
                String str = stringFilter(text);
                project_edit.setText(str);
                project_edit.setSelection(str.length());
            }
            button_confirm.setText(R.string.yes);

        } else if (flag == 1) {
            // Mode 1 shows the text unfiltered in the read-only view.
            project_edit.setVisibility(View.GONE);
            project_text.setVisibility(View.VISIBLE);
            project_text.setText(text);
            button_confirm.setText(R.string.yes);
        }
    }

    // 设置事件
    public void setOnButtonListener(final onButtonClickListener listener) {
        // The buttons only forward to the listener and neither dismisses the dialog, so the
        // listener must call dismiss. This must run after show(), because the buttons are null
        // before onCreate. Calling it again replaces the earlier handlers.
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });
    }

    /**
     * Callbacks for the two buttons, wired up by setOnButtonListener.
     */
    public interface onButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private String stringFilter(String str) throws PatternSyntaxException {
        // Matches every character that is not an ASCII letter, a digit, a CJK ideograph in U+4E00
        // to U+9FA5, or whitespace. Matches are deleted, then each run of spaces becomes one
        // space. For example, "Room#1  A" becomes "Room1  A" and then "Room1 A". Tabs and newlines
        // survive, since the second step collapses only space characters.
        String regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        //直接将特殊字符替换为空
        return m.replaceAll("").replaceAll(" +", " ");
    }

    /**
     * 获取输入框的文本
     *
     * @return 文本
     */
    public String getEdit() {
        String msg = "";
        // Returns the first field's text, or "" when it is empty. The second field is read through
        // getProject_edit2 instead.
        if (!TextUtils.isEmpty(project_edit.getText().toString())) {
            msg = project_edit.getText().toString();
        }
        return msg;
    }

    public void setTwoEdit(String hint1, String hint2) {
        // Turns the centre block into two stacked numeric fields, each capped at 4 characters by
        // replacing its input filters. The stringFilter watcher still runs on the first field, but
        // digits pass it unchanged.
        project_edit.setVisibility(View.VISIBLE);
        project_edit2.setVisibility(View.VISIBLE);
        project_edit.setHint(hint1);
        project_edit2.setHint(hint2);
        project_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        project_edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
        project_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        project_edit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title margin drops to 51 - 10 = 41 units and the line gap to 35 - 25 = 10 units,
        // making room for the taller centre block.
        title.topMargin = AlinkApp.get1920WScale(51 - 10);
        project_title.setLayoutParams(title);

        RelativeLayout.LayoutParams title_line = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(3));
        title_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title_line.addRule(RelativeLayout.BELOW, R.id.project_title);
        title_line.topMargin = AlinkApp.get1920WScale(35 - 25);
        project_title_line.setLayoutParams(title_line);

        // The height becomes wrap content, and the block is anchored 25 units above the bottom
        // line instead of below the title line. The two 75-unit fields and their 15-unit gap
        // therefore grow upward from the buttons.
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(930), RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_HORIZONTAL);
        center.addRule(RelativeLayout.ABOVE, R.id.project_bottom_line);
        center.bottomMargin = AlinkApp.get1920WScale(25);
        project_center_bg.setLayoutParams(center);

        // edit
        RelativeLayout.LayoutParams edit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(75));
        project_edit.setLayoutParams(edit);
        // edit2
        RelativeLayout.LayoutParams edit2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(75));
        // Stacks the second field 15 units under the first, relying on the first field keeping the
        // id project_edit.
        edit2.addRule(RelativeLayout.BELOW, R.id.project_edit);
        edit2.topMargin = AlinkApp.get1920WScale(15);
        project_edit2.setLayoutParams(edit2);
    }

    public void setHint(String hint) {
        project_edit.setHint(hint);
    }

    public void setTitle(String title) {
        project_title.setText(title);
    }

    public void hideCancel() {
        // Hides the divider too, so the confirm button stands alone in the bar.
        button_cancel.setVisibility(View.GONE);
        button_line.setVisibility(View.GONE);
    }

    public void setCancelText(String text) {
        button_cancel.setText(text);
    }

    public void setConfirmText(String text) {
        button_confirm.setText(text);
    }

    public TextView getProject_text() {
        return project_text;
    }

    public EditText getProject_edit() {
        return project_edit;
    }

    public EditText getProject_edit2() {
        return project_edit2;
    }

    public void setTextHight(int hight) {
        // Writes the new height into the centre block's existing layout params, so initLayout must
        // already have run. The value passes through AlinkApp.get1920WScale like the other sizes.
        project_center_bg.getLayoutParams().height = AlinkApp.get1920WScale(hight);

    }
    public void getAdapter(RecyclerView.Adapter adapter){
        // Shows the hidden list and enlarges the window from 437 to 500 units high to fit it.
        dialog_recycler.setVisibility(View.VISIBLE);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AlinkApp.get1920WScale(1046);
        lp.height = AlinkApp.get1920WScale(500);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // One row that scrolls horizontally, so items run left to right.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        dialog_recycler.setLayoutManager(staggeredGridLayoutManager);
        dialog_recycler.setAdapter(adapter);
    }
}
