/*
 * Keeps at most one ProgressDialog in the public field. showLoadingProgress builds a new dialog,
 * shows it sized to a fraction of the screen, and then replaces its content with the inflated
 * layout. hideProgress dismisses it; the field is not cleared afterwards, so repeated calls simply
 * dismiss the same dialog again.
 */
package com.example.alinkforoffice.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.alinkforoffice.R;

public class MyProgressDialog {
    public ProgressDialog mCustomProgressDialog;

    /**
     * Finish the progress dialog.
     */
    public void hideProgress() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.setCancelable(false);
            mCustomProgressDialog.show();

            // The window is sized after show(); on a 1080x1920 screen it becomes 216 px wide and
            // 274 px tall.
            Point screenSize = new Point();
            mCustomProgressDialog.getWindow().getWindowManager()
                    .getDefaultDisplay().getSize(screenSize);
            int screen_width = screenSize.x;
            int screen_height = screenSize.y;
            WindowManager.LayoutParams mWindowAttrs = mCustomProgressDialog.getWindow()
                    .getAttributes();
            mWindowAttrs.height=screen_height/7;
            mWindowAttrs.gravity=Gravity.CENTER;
            mWindowAttrs.width = screen_width / 5;
            mCustomProgressDialog.getWindow().setAttributes(mWindowAttrs);
        }
    }

    /**
     * Each call dismisses any earlier dialog, then creates a new one and replaces the reference.
     */
    public void showLoadingProgress(Context context) {
        // The layout is inflated with no parent.
        LayoutInflater inflater = LayoutInflater.from(context);
        View mLoadingFrame = inflater.inflate(R.layout.view_progress_dialog, null);
        hideProgress();
        mCustomProgressDialog = new ProgressDialog(context);
        mCustomProgressDialog.setMessage("Load...");
        showProgressDialog();
        // show() runs the dialog's onCreate, which installs ProgressDialog's own layout, so the
        // custom view is set afterwards to replace it.
        mCustomProgressDialog.setContentView(mLoadingFrame);
    }
}
