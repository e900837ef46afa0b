/*
 * Pairs the login screen with its presenter: the presenter holds a View and reports the outcome of
 * each of its four requests through the matching View method.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;

public interface LoginContract {
    interface View {
        /**
         * LoginActivity also reaches this from loginSuccessByTick, so both kinds of login end
         * here.
         */
        void loginSuccess(LoginInfo info);

        void loginFail(String message);

        void getVerifyCodeSuccess(VerifyCodeInfo info);

        /** The verify code could not be sent. */
        void getVerifyCode();

        /** Several accounts share the phone: the user chooses one of info.getUsers(). */
        void loginSuccessMoreUser(LoginInfo info);

        void loginSuccessByTick(LoginInfo info);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void login(String agent, String username, String passowrd);

        public abstract void getVerifyCode(String mobile);

        public abstract void loginByCode(String mobile, String code);

        /**
         * The tick comes from one of the users offered through loginSuccessMoreUser.
         */
        public abstract void loginByTick(String agent, String tick);
    }
}
