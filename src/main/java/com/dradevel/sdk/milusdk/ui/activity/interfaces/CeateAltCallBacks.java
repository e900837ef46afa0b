/*
 * No-argument callback; BindingPhone passes one that posts an event and closes.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

public interface CeateAltCallBacks {
    void getCallBack();
}
