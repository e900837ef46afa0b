package com.dradevel.sdk.milusdk.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/** A screen whose content this SDK's files do not show: its title and a way back. */
public class PlainActivity extends BaseActivity {
    private final String title;

    protected PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_plain"));
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ResourceUtil.getId(this, "title_text"))).setText(title);
        findViewById(ResourceUtil.getId(this, "back_img")).setOnClickListener(v -> finish());
    }
}
