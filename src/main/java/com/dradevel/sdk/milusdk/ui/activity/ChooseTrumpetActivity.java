package com.dradevel.sdk.milusdk.ui.activity;

/** 选择小号: where a login lands. */
public class ChooseTrumpetActivity extends PlainActivity {
    public ChooseTrumpetActivity() {
        super("选择小号");
    }
}
