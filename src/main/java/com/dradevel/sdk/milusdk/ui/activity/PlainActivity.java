package com.dradevel.sdk.milusdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

    /** Shows a form below the title: two fields with these hints and a submit button; returns the fields. */
    protected EditText[] showForm(String firstHint, String secondHint, View.OnClickListener onSubmit) {
        ViewGroup content = findViewById(ResourceUtil.getId(this, "plain_content"));
        View form = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "act_form"), content);
        EditText first = form.findViewById(ResourceUtil.getId(this, "ed_first"));
        EditText second = form.findViewById(ResourceUtil.getId(this, "ed_second"));
        first.setHint(firstHint);
        second.setHint(secondHint);
        form.findViewById(ResourceUtil.getId(this, "btn_submit")).setOnClickListener(onSubmit);
        return new EditText[]{first, second};
    }

    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
