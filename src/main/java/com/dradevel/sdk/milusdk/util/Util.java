package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class Util {
    /** Shows the badge of the VIP grade (mipmap milu_vipN); hidden for a grade without one. */
    public static void setVipImageView(Context context, int vipGrade, ImageView imageView) {
        int badge = ResourceUtil.getMipapId(context, "milu_vip" + vipGrade);
        imageView.setVisibility(badge == 0 ? View.GONE : View.VISIBLE);
        if (badge != 0) {
            imageView.setImageResource(badge);
        }
    }
}
