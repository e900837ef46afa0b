/*
 * Same shape as ActivitysCallBack: one method that takes a MemberInfo.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.MemberInfo;

public interface MemberInfoCallBack {
    void getCallBack(MemberInfo info);
}
