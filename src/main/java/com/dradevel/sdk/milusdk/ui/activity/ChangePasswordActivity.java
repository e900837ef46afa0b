/*
 * Collects the old and new password in the shared form and passes both, trimmed, to
 * DataRequestUtil.setPassword, with finish as its completion callback.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dradevel.sdk.milusdk.util.DataRequestUtil;

/** 修改密码: the old password and the new one. */
public class ChangePasswordActivity extends PlainActivity {
    private EditText[] fields;

    public ChangePasswordActivity() {
        super("修改密码");
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        // Argument order matters: fields[0] is the old password and fields[1] the new one,
        // matching the hint order.
        fields = showForm("请输入原密码", "请输入新密码", v ->
                DataRequestUtil.getInstance(this).setPassword(text(fields[0]), text(fields[1]), this::finish));
    }
}
