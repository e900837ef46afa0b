/*
 * Single-method callback that is handed a LoginInfo result.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.LoginInfo;

public interface LoginfoCallBack {
    void getCallBack(LoginInfo info);
}
