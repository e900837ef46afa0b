/*
 * No-argument callback with the same shape as CeateAltCallBacks, but a separate type.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface CeateAltCallBack {
    void getCallBack();
}
