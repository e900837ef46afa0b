package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;

/** 充值记录 */
public class ReChargeActivity extends PlainActivity {
    public ReChargeActivity() {
        super("充值记录");
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ReChargeActivity.class));
    }
}
