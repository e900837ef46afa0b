/*
 * Same shape as GameInfoCallBack: one method that takes a GetGameInfo.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;

public interface GeneralCallBack {
    void getCallBack(GetGameInfo bean);
}
