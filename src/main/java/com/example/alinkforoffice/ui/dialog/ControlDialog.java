/*
 * Shows a bottom-left strip of text buttons, with sizes and text scaled through AlinkApp helpers.
 * onCreate inflates the layout and sizes the window, then initView finds the views and initLayout
 * styles them. Inside the dialog only cancel is wired, and it just dismisses. setOnButtonListener
 * wires the other eight: five go to an onButtonClickListener and three to the public click field.
 * It must therefore run after onCreate has found the views, and click must be set before those
 * three buttons are tapped.
 */
package com.example.alinkforoffice.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;

public class ControlDialog extends Dialog {


    /**
     * All view fields are filled by initView during onCreate and stay null until the dialog has
     * been shown, so the getters return null before that.
     */
    private TextView control_scan,control_add,control_rename,control_move,control_delete,control_all_selector,control_all_no_selector,
            control_sure,control_cancel;
    private Context context;
    private LinearLayout control_bg;


    /**
     * Callbacks for scan, add, rename, move and delete, bound by setOnButtonListener.
     */
    public interface onButtonClickListener{
        void onScan();
        void onAdd();
        void onRename();
        void onMove();
        void onDelete();
    }
    /**
     * Callbacks for select-all, select-none and confirm. They are reached through the click field
     * at tap time, not captured when setOnButtonListener runs, so click can be assigned or
     * replaced afterwards.
     */
    public interface onAddClick {
        void onALlSelector();

        void onAllNoSelector();
        void onSure();
    }
    /**
     * Only applies the Theme_operationdialog style; no views exist until onCreate runs.
     */
    public ControlDialog(Context context) {
        super(context, R.style.Theme_operationdialog);
        this.context=context;

    }

    /**
     * Must be non-null by the time select-all, select-none or confirm is tapped, because their
     * handlers call it directly.
     */
    public onAddClick click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_control);
        final Window dialogWindow = getWindow();
        // The window is sized from scaled design units, 1097 wide by 100 high, and pinned to the
        // bottom-left corner. setAttributes must follow these edits for them to take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();

        lp.width=AlinkApp.get1920WScale(1097);
        lp.height=AlinkApp.get1920WScale(100);

        lp.gravity=Gravity.BOTTOM|Gravity.LEFT;

        dialogWindow.setAttributes(lp);
        // Cancelable, so the back key dismisses the dialog without any listener being called.
        setCancelable(true);

        initView();
    }

    private void initView(){
        control_bg = findViewById(R.id.control_bg);
        control_scan = findViewById(R.id.control_scan);
        control_add = findViewById(R.id.control_add);
        control_rename = findViewById(R.id.control_rename);
        control_delete = findViewById(R.id.control_delete);
        control_move = findViewById(R.id.control_move);
        control_all_selector = findViewById(R.id.control_all_selector);
        control_all_no_selector = findViewById(R.id.control_all_no_selector);
        control_sure = findViewById(R.id.control_sure);
        control_cancel = findViewById(R.id.control_cancel);
        initLayout();
    }
    private void initLayout(){

        // -2 is WRAP_CONTENT: the button background wraps its children and is centered in its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams control_layout = new RelativeLayout.LayoutParams(-2,-2);
        control_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        control_bg.setLayoutParams(control_layout);

        // Each of the first four buttons gets its own params object: wrapped width, a scaled
        // height of 100 and a scaled right margin of 115 to space the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, AlinkApp.get1920WScale(100));
        params.rightMargin = AlinkApp.get1920WScale(115);
        control_scan.setLayoutParams(params);
        control_scan.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(-2,AlinkApp.get1920WScale(100));
        params1.rightMargin = AlinkApp.get1920WScale(115);
        control_add.setLayoutParams(params1);
        control_add.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(-2,AlinkApp.get1920WScale(100));
        params2.rightMargin = AlinkApp.get1920WScale(115);
        control_rename.setLayoutParams(params2);
        control_rename.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(-2,AlinkApp.get1920WScale(100));
        params3.rightMargin=AlinkApp.get1920WScale(115);
        control_delete.setLayoutParams(params3);
        control_delete.setTextSize(AlinkApp.get1920ScaleTextSize(36));


        // params3 is shared by delete, move, select-all, select-none and confirm, so any later
        // change to it resizes all five at once.
        control_move.setLayoutParams(params3);
        control_move.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        control_all_selector.setLayoutParams(params3);
        control_all_selector.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        control_all_no_selector.setLayoutParams(params3);
        control_all_no_selector.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        control_sure.setLayoutParams(params3);
        control_sure.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        // Cancel gets the same height and text size but no right margin.
        LinearLayout.LayoutParams paramscancel=new LinearLayout.LayoutParams(-2,AlinkApp.get1920WScale(100));
        control_cancel.setLayoutParams(paramscancel);
        control_cancel.setTextSize(AlinkApp.get1920ScaleTextSize(36));

        // Cancel is the only button wired inside the dialog; it closes it without calling either
        // listener.
        control_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });




    }


    /**
     * Overwrites any earlier handlers on all eight buttons. Call it after show(), since the button
     * fields are only assigned in onCreate.
     */
    public void setOnButtonListener(final onButtonClickListener listener){
        control_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onScan();
            }
        });
        control_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdd();
            }
        });
        control_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete();
            }
        });
        control_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMove();
            }
        });
        control_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRename();
            }
        });
        control_all_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onALlSelector();
            }
        });
        control_all_no_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onAllNoSelector();
            }
        });
        control_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onSure();
            }
        });
    }

    /**
     * The getters hand out the live views, so callers can hide or restyle individual buttons
     * directly.
     */
    public TextView getScan(){
        return control_scan;
    }
    public TextView getAdd() {
        return control_add;
    }

    public TextView getRename() {
        return control_rename;
    }

    public TextView getMove() {
        return control_move;
    }

    public TextView getDelete() {
        return control_delete;
    }

}
