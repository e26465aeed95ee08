/*
 * Shows one modal loading dialog at a time through static state: showLoadingDialog builds a
 * spinner-and-text dialog into mDialog and arms a 30-second timeout on the shared handler, whose
 * runnable dismisses it and shows a timeout toast using the last context passed in.
 * dismissLoadingDialog closes mDialog, cancels that timeout and clears the field, and each show
 * call runs it first so a new dialog replaces the old one. showAnimLoadingDialog shares mDialog
 * but arms no timeout. A parallel field dialog, newRunnable and newdismissLoadingDialog follow the
 * same dismiss-and-cancel pattern.
 */
package com.example.alinkforoffice.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;

/**
 * 加载中提示框
 */
public class LoadingDialog {
	/**
	 * Dialog from whichever show method ran last; set back to null when dismissLoadingDialog
	 * closes it.
	 */
	private static Dialog mDialog;

	private static boolean canDismiss = true;
	private static Dialog dialog;

	public static void showLoadingDialog(Context mContext){
        showLoadingDialog(mContext,mContext.getString(R.string.loading_toast1),false);
	}

    public static void showLoadingDialogDongle(Context mContext){
        showLoadingDialog(mContext,mContext.getString(R.string.loading_toast4),false);
    }

	 /**
	  * Built during class initialization with the no-argument constructor, so it posts to the
	  * Looper of the thread that first loads this class; every timeout and its removal go through
	  * it.
	  */
	 public static Handler handler=new Handler();
    /**
     * Context kept from the latest showLoadingDialog call so the timeout runnable can still read
     * its toast string after that call has returned.
     */
    private static Context mcontext;
    static Runnable newRunnable = new Runnable() {
        @Override
        public void run() {
            newdismissLoadingDialog();
            AlinkApp.showToast(mcontext.getString(R.string.loading_toast10));
        }
    };

    /**
	 * 显示加载提示框，30秒后超时自动消失
	 * 
	 * @param mContext
	 * @param mContent
	 *            提示内容
	 * @param canDismiss
	 *            触摸提示框是否消失
	 */
	public static void showLoadingDialog(Context mContext, String mContent, boolean canDismiss) {
        mcontext = mContext;
		dismissLoadingDialog();

		// dismissLoadingDialog removes the timeout only while a dialog is showing, so this removal
		// also drops a timeout left from an earlier call before the fresh 30000 ms one is posted.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable,30000L);
		View view = LayoutInflater.from(mContext).inflate(R.layout.anysc_http_loading, null);
		ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		TextView tipTextView = (TextView) view.findViewById(R.id.text_show);

		LinearLayout.LayoutParams LoadingPara = new LinearLayout.LayoutParams(
				AlinkApp.get1920WScale(60), AlinkApp.get1920WScale(60));
		progress_bar.setLayoutParams(LoadingPara);

		LinearLayout.LayoutParams tipTextViewPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTextViewPara.leftMargin = AlinkApp.get1920WScale(30);
		tipTextView.setLayoutParams(tipTextViewPara);
		tipTextView.setTextSize(AlinkApp.get1920ScaleTextSize(30));
		tipTextView.setText(mContent);

		// 不可CANCEL

		mDialog = new Dialog(mContext, R.style.CustomProgressDialog);
		mDialog.setContentView(view);
		mDialog.show();

		// The back key and outside touches cannot close it; with canDismiss true, only a touch on
		// the content view does, through the listener below.
		mDialog.setCancelable(false);
		if (canDismiss) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismissLoadingDialog();
					return false;
				}
			});
		}
	}

	/**
	 * 旋转缩放动画的加载框 图片大小：50*50
	 */
	public static void showAnimLoadingDialog(Activity mActivity, String tip) {
		dismissLoadingDialog();
		View v = LayoutInflater.from(mActivity).inflate(R.layout.loading_dialog_layout, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.trim_text_show);
		tipTextView.setText(tip);
		ImageView trim_loading_img = (ImageView) v.findViewById(R.id.trim_loading_img);
		LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
				PhoneUtils.getInstance(mActivity).get1080WScale(50),
				PhoneUtils.getInstance(mActivity).get1080WScale(50));
		trim_loading_img.setLayoutParams(img_param);
		// Rotation from 0 to 360 degrees and scaling 1 to 0.5 to 1 on both axes run together, each
		// cycle taking 2000 ms and repeating without end.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(trim_loading_img, "rotation",
				new float[] { 0.0F, 360.0F });
		ObjectAnimator animatorx = ObjectAnimator.ofFloat(trim_loading_img, "scaleX", new float[] {
				1F, 0.5F, 1F });
		ObjectAnimator animatory = ObjectAnimator.ofFloat(trim_loading_img, "scaleY", new float[] {
				1F, 0.5F, 1F });
		rotate.setRepeatCount(ObjectAnimator.INFINITE);// 无限循环播放动画
		animatorx.setRepeatCount(ObjectAnimator.INFINITE);
		animatory.setRepeatCount(ObjectAnimator.INFINITE);
		final AnimatorSet animSet = new AnimatorSet();
		animSet.play(rotate).with(animatorx).with(animatory);
		animSet.setDuration(2000);
		animSet.start();
		mDialog = new Dialog(mActivity, R.style.LoadingDialog);
		mDialog.setContentView(v);
		mDialog.setCancelable(false);
		// The infinite animation set would keep running after the dialog closes, so dismissal
		// cancels it here.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				animSet.cancel();
			}
		});
		mDialog.show();
	}

	public static void dismissLoadingDialog() {
		try {
			// The isShowing check keeps a second call from dismissing twice; any exception thrown
			// on the way is logged and swallowed.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
                handler.removeCallbacks(runnable);
				mDialog = null;
			}
		} catch (Exception e) {
			Log.e("LoadingDialog", "", e);
		}
	}

	/**
	 * Timeout action armed by showLoadingDialog: closes mDialog and shows loading_toast10 through
	 * the stored context.
	 */
	static Runnable runnable=new Runnable() {
		@Override
		public void run() {
			dismissLoadingDialog();
			AlinkApp.showToast(mcontext.getString(R.string.loading_toast10));
		}
	};

    /**
     * Same dismiss, cancel and clear sequence as dismissLoadingDialog, applied to the field dialog
     * and newRunnable.
     */
    public static void newdismissLoadingDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                handler.removeCallbacks(newRunnable);
                dialog = null;
            }
        } catch (Exception e) {
            Log.e("LoadingDialog", "", e);
        }
    }
}
