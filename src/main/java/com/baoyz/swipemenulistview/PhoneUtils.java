/*
 * Keeps one shared instance, made on the first getInstance call with the context passed then;
 * later calls return it and ignore their context.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class PhoneUtils {
    private Context context;
    public static PhoneUtils mphoneUtils;

    public PhoneUtils(Context context) {
        this.context = context;
    }

    public static PhoneUtils getInstance(Context context) {
        if (mphoneUtils == null) {
            mphoneUtils = new PhoneUtils(context);
        }
        return mphoneUtils;
    }
}
