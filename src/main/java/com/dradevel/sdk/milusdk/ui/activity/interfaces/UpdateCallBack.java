/*
 * Single-method callback that is handed a VersionInfo result.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.VersionInfo;

public interface UpdateCallBack {
    void getCallBack(VersionInfo info);
}
