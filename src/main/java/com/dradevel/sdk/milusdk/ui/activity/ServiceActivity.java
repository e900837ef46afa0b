package com.dradevel.sdk.milusdk.ui.activity;

/** 客服 */
public class ServiceActivity extends PlainActivity {
    public ServiceActivity() {
        super("客服中心");
    }
}
