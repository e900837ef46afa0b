/*
 * Opens the titled gift screen and passes the caller's origin as the "form" string extra.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;

/** 礼包; "form" tells where it was opened from. */
public class GiftBagActivity extends PlainActivity {
    public GiftBagActivity() {
        super("礼包");
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set here, so the context passed in should be an activity.
     */
    public static void startAction(Context context, String form) {
        context.startActivity(new Intent(context, GiftBagActivity.class).putExtra("form", form));
    }
}
