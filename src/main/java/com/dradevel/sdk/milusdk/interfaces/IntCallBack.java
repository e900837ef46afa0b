/*
 * PictureAdapter reports a tapped delete control's position through this callback.
 */
package com.dradevel.sdk.milusdk.interfaces;

public interface IntCallBack {
    void getCallBack(int data);
}
