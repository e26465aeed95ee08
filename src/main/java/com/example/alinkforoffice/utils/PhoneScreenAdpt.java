package com.example.alinkforoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads drawable bitmaps scaled to the screen, from 1920-based design sizes on the long side.
 */
public class PhoneScreenAdpt {
    private static PhoneScreenAdpt mPhoneScreenAdpt;
    private Context context;

    private PhoneScreenAdpt(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for every later call.
     */
    public static PhoneScreenAdpt getInstance(Context context) {
        if (mPhoneScreenAdpt == null) {
            mPhoneScreenAdpt = new PhoneScreenAdpt(context);
        }
        return mPhoneScreenAdpt;
    }

    /**
     * The resource must be a bitmap image; its pixel size is scaled by long side / 1920.
     */
    public Bitmap getBitmapDrawable(int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), id, opts);
        float scale = PhoneUtils.getInstance(context).getWScale(1920);
        return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale),
                Math.round(src.getHeight() * scale), true);
    }
}
