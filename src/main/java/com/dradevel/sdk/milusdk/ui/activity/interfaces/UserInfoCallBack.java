/*
 * Callback whose result is an untyped Object, left to the receiver to cast.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface UserInfoCallBack {
    void getCallBack(Object info);
}
