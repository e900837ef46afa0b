/*
 * Single-method callback handing back a result typed only as Object.
 */
package com.dradevel.sdk.milusdk.interfaces;

public interface ObjectCallBack {
    void getCallBack(Object data);
}
