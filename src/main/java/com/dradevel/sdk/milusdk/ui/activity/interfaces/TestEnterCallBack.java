/*
 * Single-method callback that is handed a TestEnterInfo.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.TestEnterInfo;

public interface TestEnterCallBack {
    void getCallBack(TestEnterInfo info);
}
