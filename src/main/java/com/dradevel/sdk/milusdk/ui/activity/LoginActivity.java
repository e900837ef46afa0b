/*
 * Runs a login screen offering password login and phone-code login, forwarding each tap to
 * LoginPresenter and reacting to its answers through LoginContract.View. The presenter reports a
 * direct success, a failure message, or several accounts on one phone; in that last case the user
 * picks one and the presenter logs in again with that account's tick. Both success paths open
 * ChooseTrumpetActivity and close this screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.LoginContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.LoginPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.List;

/** 登录: account and password, or phone and verify code. */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {
    EditText ed_account, ed_password, ed_phone, ed_code;
    View btn_login, btn_get_code, btn_code_login;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets callers start the login from a non-activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_login"));
    }

    @Override
    public void initView() {
        ed_account = findViewById(ResourceUtil.getId(this, "ed_account"));
        ed_password = findViewById(ResourceUtil.getId(this, "ed_password"));
        ed_phone = findViewById(ResourceUtil.getId(this, "ed_phone"));
        ed_code = findViewById(ResourceUtil.getId(this, "ed_code"));
        btn_login = findViewById(ResourceUtil.getId(this, "btn_login"));
        btn_get_code = findViewById(ResourceUtil.getId(this, "btn_get_code"));
        btn_code_login = findViewById(ResourceUtil.getId(this, "btn_code_login"));
        btn_login.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        btn_code_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = ed_phone.getText().toString().trim();
        if (v == btn_login) {
            // The agent argument goes out as an empty string; account and password are trimmed
            // before sending.
            mPresenter.login("", ed_account.getText().toString().trim(), ed_password.getText().toString().trim());
        } else if (v == btn_get_code) {
            mPresenter.getVerifyCode(phone);
        } else if (v == btn_code_login) {
            // Sends the trimmed phone as typed at this moment, which may differ from the number
            // the code was requested for.
            mPresenter.loginByCode(phone, ed_code.getText().toString().trim());
        }
    }

    @Override
    public void loginSuccess(LoginInfo info) {
        startActivity(ChooseTrumpetActivity.class);
        // Finishing takes login off the back stack, so pressing back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void loginFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getVerifyCodeSuccess(VerifyCodeInfo info) {
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getVerifyCode() {
        Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccessMoreUser(LoginInfo info) {
        // Labels are built in list order, so the index the dialog reports maps straight back to
        // the same user.
        final List<LoginInfo.User> users = info.getUsers();
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getUsername();
        }
        // The chosen user's name and tick go to loginByTick; the presenter's answer arrives at
        // loginSuccessByTick.
        new AlertDialog.Builder(this).setTitle("请选择登录的账号").setItems(names, (dialog, which) ->
                mPresenter.loginByTick(users.get(which).getUsername(), users.get(which).getTick())).show();
    }

    @Override
    public void loginSuccessByTick(LoginInfo info) {
        // A tick login ends exactly like a direct one.
        loginSuccess(info);
    }
}
