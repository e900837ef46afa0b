/*
 * Reuses PlainActivity's title and back button and puts a VouchersFragment into the same
 * plain_content container that the form screens fill.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dradevel.sdk.milusdk.ui.activity.fragment.VouchersFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/** 代金券: hosts VouchersFragment; "form" tells where it was opened from ("1" outside the game). */
public class fVoucherActivity extends PlainActivity {
    public fVoucherActivity() {
        super("代金券");
    }

    public static void startAction(Context context, String form) {
        Intent intent = new Intent(context, fVoucherActivity.class);
        // NEW_TASK lets this launcher run from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the platform fragment manager, so VouchersFragment has to be an
        // android.app.Fragment.
        getFragmentManager().beginTransaction()
                .add(ResourceUtil.getId(this, "plain_content"), new VouchersFragment()).commit();
    }
}
