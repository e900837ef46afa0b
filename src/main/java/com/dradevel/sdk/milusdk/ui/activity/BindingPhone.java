/*
 * Reads the saved member info once in initView to choose between binding and unbinding, then
 * builds the shared two-field form from PlainActivity. The get-code button and the submit button
 * read the same fields array and both branch on the bound flag, so the verify code type and the
 * final request always agree. When DataRequestUtil calls back, the callback posts a plain string
 * event on the default EventBus and then closes the screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxManager;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号 / 解绑手机号: a phone and the verify code sent to it. Binds when the member has no
 * mobile, else unbinds; then posts "BindingPhone" and closes.
 */
public class BindingPhone extends PlainActivity {
    private EditText[] fields;
    /**
     * Set once in initView and not refreshed while the screen stays open; it picks both the code
     * type and whether submit calls setPhone or unsetPhone.
     */
    private boolean bound;

    public BindingPhone() {
        super("手机号");
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, BindingPhone.class));
    }

    @Override
    public void initView() {
        super.initView();
        MemberInfo info = SPUtils.getSharedObjectData(this, "sp_key_member_info", MemberInfo.class);
        bound = info != null && !TextUtils.isEmpty(info.getMobile());
        ((TextView) findViewById(ResourceUtil.getId(this, "title_text"))).setText(bound ? "解绑手机号" : "绑定手机号");
        // Index 0 holds the phone and index 1 the code, following the hint order; the lambda reads
        // fields only on click, which comes after this assignment has finished.
        fields = showForm("请输入手机号", "请输入验证码", v -> {
            CeateAltCallBacks done = () -> {
                // Posted before finish, so subscribers listening for this string still receive it
                // as the screen closes.
                EventBus.getDefault().post("BindingPhone");
                finish();
            };
            if (bound) {
                DataRequestUtil.getInstance(this).unsetPhone(text(fields[0]), text(fields[1]), done);
            } else {
                DataRequestUtil.getInstance(this).setPhone(text(fields[0]), text(fields[1]), done);
            }
        });
        View getCode = findViewById(ResourceUtil.getId(this, "btn_code"));
        getCode.setVisibility(View.VISIBLE);
        // The phone is read at click time, so the code goes to whatever number is typed when the
        // button is pressed.
        getCode.setOnClickListener(v -> getVerifyCode(text(fields[0])));
    }

    /**
     * Sends {phone, type} as JSON, where type is "unbind" when bound and "bind" otherwise; both
     * outcomes only show a toast and leave the form open for the code to be entered.
     */
    private void getVerifyCode(String phone) {
        JSONObject topObject = new JSONObject();
        try {
            topObject.put("phone", phone);
            topObject.put("type", bound ? "unbind" : "bind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        new RxManager().addSubscription(Api.getDefault().getVerifyCode(body), new RxSubscriber<BaseResponse<VerifyCodeInfo>>(this, true) {
            @Override
            protected void _onNext(BaseResponse<VerifyCodeInfo> response) {
                Toast.makeText(BindingPhone.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(BindingPhone.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
