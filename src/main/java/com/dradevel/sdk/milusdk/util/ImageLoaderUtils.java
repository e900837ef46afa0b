/*
 * Wraps a Glide load with an inline transformation that crops the bitmap to a circle.
 */
package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageLoaderUtils {
    /** Loads the image (a URL or a file path) cut to a circle, with the placeholder meanwhile or on failure. */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new BitmapTransformation(context) {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
                        // The side is the shorter edge: a 300x200 source gives a 200x200 result
                        // with a circle of radius 100 centred at (100, 100).
                        int size = Math.min(source.getWidth(), source.getHeight());
                        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // The shader maps the source from its top-left corner without any offset,
                        // so for a 300x200 source the circle shows its left 200 pixels rather than
                        // the centre.
                        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                        return round;
                    }

                    @Override
                    public String getId() {
                        // Glide builds its cache key from this id, so every round load shares the
                        // single transformation key "round".
                        return "round";
                    }
                }).into(imageView);
    }
}
