/*
 * Gives screen sizes and scale factors against a reference design, using the default display's
 * metrics through one shared instance from getInstance. getPhoneScreen reads the metrics on first
 * use and caches them, so every later query reuses those values. The width-style methods use the
 * longer screen side and the height-style ones the shorter side, so their results are the same in
 * portrait and landscape.
 */
package com.example.alinkforoffice.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕的高、宽
 */

public class PhoneUtils {
    private Context context;
    private DisplayMetrics displayMetrics;
    public static PhoneUtils mphoneUtils;
    public PhoneUtils(Context context) {
        this.context = context;
    }

    /**
     * The first caller's application context is kept for every later call, and contexts passed
     * later are ignored.
     */
    public static PhoneUtils getInstance(Context context){
        if (mphoneUtils == null){
            mphoneUtils = new PhoneUtils(context.getApplicationContext());
        }
        return mphoneUtils;
    }

    /**
     * 获得手机屏幕参数
     *
     * @return
     */
    public DisplayMetrics getPhoneScreen() {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager WM = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            WM.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * 获得手机width（长边）
     *
     * @return 手机的width
     */
    public int getWeidth() {
        int weidth = getPhoneScreen().widthPixels;
        int height = getPhoneScreen().heightPixels;
        if (height > weidth) {
            weidth = height;
        }
        return weidth;
    }


    /**
     * 获得手机width比例
     *
     * @param w 参考宽度
     * @return 长边与参考宽度的比例
     */
    public float getWScale(int w) {
        int weidth = getPhoneScreen().widthPixels;
        int height = getPhoneScreen().heightPixels;
        if (height > weidth) {
            weidth = height;
        }
        // For example, on a 1080x1920 screen the long side is 1920, so getWScale(1920) is 1.0 and
        // getWScale(1080) is about 1.78.
        return weidth * 1.0f / w;
    }

    /**
     * 获得手机高比例
     *
     * @param w 参考高度
     * @return 短边与参考高度的比例
     */
    public float getHScale(int w) {
        int weidth = getPhoneScreen().widthPixels;
        int height = getPhoneScreen().heightPixels;
        if (height > weidth) {
            height = weidth;
        }
        // On the same screen the short side is 1080, so getHScale(1080) is 1.0.
        return height * 1.0f / w;
    }

    /**
     * 获得手机上1080的像素
     */
    public int get1080WScale(int w) {
        // This rounds up, while get1080HScale truncates toward zero.
        return (int) Math.ceil(w * getWScale(1080));
    }

    /**
     * 获得手机上1080的像素（高）
     */
    public int get1080HScale(int w) {
        return (int) (w * getHScale(1080));
    }

    /**
     * 获得手机上1920的像素
     */
    public int get1920WScale(int w) {
        return (int) Math.ceil(w * getWScale(1920));
    }

    /**
     * 获得text屏幕比例
     *
     * @return 手机的字号
     */
    public int get1920ScaleTextSize(int size) {
        // On a screen whose long side is 1920, a size of 40 stays 40 px, and px2sp then divides
        // that by the font scale.
        return px2sp(get1920WScale(size));
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public int px2sp(float pxValue) {
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest whole number;
        // 47 px at scaledDensity 3.0 gives 15.67 + 0.5 = 16.17, which becomes 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

}
