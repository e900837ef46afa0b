/*
 * Shows paths[current] with a "current+1/total" index and, when EXTRA_DELETE is true, a button
 * that removes the shown path and moves to the nearest one left. paths is the list read from the
 * intent and is edited in place. The back button and emptying the list both call the overridden
 * finish, which sets the remaining list as the result, so deletions reach the caller.
 */
package com.dradevel.sdk.milusdk.widget.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Shows one picture of the list; with deleting on, the user can delete it. On leaving, the
 * pictures that remain go back as "preview_result".
 */
public class PhotoPreviewActivity extends BaseActivity {
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_DELETE = "extra_delete";

    private ArrayList<String> paths;
    private int current;
    private ImageView iv_photo;
    private TextView tv_index;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_photo_preview"));
    }

    @Override
    public void initView() {
        paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // Must be a valid index into paths, since show reads paths.get(current) with no check; it
        // defaults to the first picture.
        current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        iv_photo = findViewById(ResourceUtil.getId(this, "iv_photo"));
        tv_index = findViewById(ResourceUtil.getId(this, "tv_index"));
        View delete = findViewById(ResourceUtil.getId(this, "btn_delete"));
        delete.setVisibility(getIntent().getBooleanExtra(EXTRA_DELETE, false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            paths.remove(current);
            // Deleting the last picture closes the screen, which returns an empty list.
            if (paths.isEmpty()) {
                finish();
            } else {
                // Keeps the same index, which now holds the next picture, or steps back when the
                // last one was removed: deleting index 2 of 3 leaves current 1 of 2.
                current = Math.min(current, paths.size() - 1);
                show();
            }
        });
        findViewById(ResourceUtil.getId(this, "back_img")).setOnClickListener(v -> finish());
        show();
    }

    private void show() {
        tv_index.setText((current + 1) + "/" + paths.size());
        Glide.with(this).load(paths.get(current)).into(iv_photo);
    }

    @Override
    public void finish() {
        // Set here rather than in each handler, so every call to finish returns the list as it now
        // stands.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("preview_result", paths));
        super.finish();
    }
}
