/*
 * Single-method callback that is handed one message string.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface ReportCallBack {
    void getCallBack(String message);
}
