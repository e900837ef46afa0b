package com.dradevel.sdk.milusdk.widget;

import android.graphics.Bitmap;

/** Holds the general config's icon once it has been downloaded. */
public class SpUtil {
    private static Bitmap bitmap;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        SpUtil.bitmap = bitmap;
    }
}
