/*
 * Shows the shared two-field form for a real name and an ID number and hands both trimmed values
 * to DataRequestUtil.certification, closing the screen when that call answers.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dradevel.sdk.milusdk.util.DataRequestUtil;

/** 实名认证: the real name and the ID card number. */
public class CertificationActivity extends PlainActivity {
    private EditText[] fields;

    public CertificationActivity() {
        super("实名认证");
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, CertificationActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        // The info passed back is ignored; only the arrival of the callback matters here.
        fields = showForm("请输入真实姓名", "请输入身份证号", v ->
                DataRequestUtil.getInstance(this).certification(text(fields[0]), text(fields[1]), info -> finish()));
    }
}
