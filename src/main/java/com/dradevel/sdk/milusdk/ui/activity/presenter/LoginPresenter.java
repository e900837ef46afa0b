/*
 * Carries out the login contract's three sign-in routes (password, SMS code and tick) plus
 * verification-code requests. Each method builds a JSON body, posts it through Api.getDefault()
 * and registers the subscription with mRxManage, whose RxSubscriber routes results to _onNext or
 * _onError. A completed sign-in saves the login info and username through SPUtils, then fetches
 * member info, saves it and tells the view from inside that callback. Errors reach the view as a
 * message.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.LoginContract;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void login(String agent, String username, String password) {
        // Only username and password go into the body.
        JSONObject topObject = new JSONObject();
        try {

            topObject.put("username", username);
            topObject.put("password", password);

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the request is still sent with whatever
            // keys were put.
            e.printStackTrace();
        }
        // Sent as UTF-8 JSON, the same way as every other request here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        mRxManage.addSubscription(Api.getDefault().login(body), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {

                // Login info and username are saved before member info is requested.
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());

                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo info) {
                        // If member info comes back null, nothing more is saved and the view gets
                        // neither a success nor a failure callback.
                        if (info != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", info);
                            mView.loginSuccess(loginModelBaseResponse.data);
                        }

                    }
                });
            }

            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }

    @Override
    public void getVerifyCode(String mobile) {
        JSONObject topObject = new JSONObject();
        try {

            // The type "login" marks this code as a login code.
            topObject.put("phone", mobile);
            topObject.put("type", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        mRxManage.addSubscription(Api.getDefault().getVerifyCode(body), new RxSubscriber<BaseResponse<VerifyCodeInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<VerifyCodeInfo> verifyCodeBaseResponse) {
                mView.getVerifyCodeSuccess(verifyCodeBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {

                // On error the view is called back through getVerifyCode() with no message.
                mView.getVerifyCode();

            }
        });
    }

    @Override
    public void loginByCode(String mobile, String code) {
        JSONObject topObject = new JSONObject();
        try {

            // The phone number goes under "mobile" here, while getVerifyCode sends it under
            // "phone".
            topObject.put("mobile", mobile);
            topObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        mRxManage.addSubscription(Api.getDefault().smsLogin(body), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {
                // With zero or one account the login completes as in login(). With more than one,
                // loginSuccessMoreUser gets the data and nothing is saved.
                if (loginModelBaseResponse.data.getUsers().size() <= 1) {
                    SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                    SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());

                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo info) {
                            // Member info is saved and the view told without checking info for
                            // null.
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", info);
                            mView.loginSuccess(loginModelBaseResponse.data);
                        }
                    });
                } else {
                    mView.loginSuccessMoreUser(loginModelBaseResponse.data);
                }
            }

            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }

    @Override
    public void loginByTick(String agent, String tick) {
        JSONObject topObject = new JSONObject();
        try {

            // The agent argument is sent under the "username" key together with the tick.
            topObject.put("username", agent);
            topObject.put("tick", tick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        mRxManage.addSubscription(Api.getDefault().tickLogin(body), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);

                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo info) {
                        SPUtils.setSharedObjectData(mContext, "sp_key_member_info", info);
                        // Tick sign-in reports through its own view callback, loginSuccessByTick,
                        // rather than loginSuccess.
                        mView.loginSuccessByTick(loginModelBaseResponse.data);
                    }
                });
            }

            @Override
            protected void _onError(String message) {
                mView.loginFail(message);
            }
        });
    }


}
