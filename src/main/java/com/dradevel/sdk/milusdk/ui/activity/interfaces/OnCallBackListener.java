/*
 * Untyped callback; the receiver has to cast data to whatever the caller sends.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface OnCallBackListener {
    void callBack(Object data);
}
