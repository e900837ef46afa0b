/*
 * Single-method callback that hands one String result back to its caller.
 */
package com.dradevel.sdk.milusdk.interfaces;

public interface FileCallBack {
    void getCallBack(String data);
}
