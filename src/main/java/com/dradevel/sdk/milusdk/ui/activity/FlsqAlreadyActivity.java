/*
 * A titled screen with only PlainActivity's back button on it.
 */
package com.dradevel.sdk.milusdk.ui.activity;

/** 返利申请 */
public class FlsqAlreadyActivity extends PlainActivity {
    public FlsqAlreadyActivity() {
        super("返利申请");
    }
}
