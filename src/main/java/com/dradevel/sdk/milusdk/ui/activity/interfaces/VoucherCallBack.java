/*
 * Same shape as ReportCallBack: one method that takes a message string.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface VoucherCallBack {
    void getCallBack(String message);
}
