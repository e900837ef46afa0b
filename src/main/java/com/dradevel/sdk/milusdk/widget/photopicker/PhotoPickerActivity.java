/*
 * Builds a grid of every image path in the device's media store, ordered by date added descending,
 * and lets taps toggle paths in a selection capped at max. initView reads the limit and any
 * preselected paths from the launching intent, fills images from the query, then wires the adapter
 * and the click handlers. The images and selected lists are shared by the adapter, the item click
 * listener and showCount. The done button returns the selection as "select_result" with RESULT_OK;
 * the back button only finishes.
 */
package com.dradevel.sdk.milusdk.widget.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;

/** Lists the device's images, newest first; the user selects up to the maximum and confirms. */
public class PhotoPickerActivity extends BaseActivity {
    public static final String EXTRA_SELECT_MODEL = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private int max;
    private TextView btn_done;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_photo_picker"));
    }

    @Override
    public void initView() {
        // SINGLE forces a limit of one; any other model, or no model extra at all, uses
        // EXTRA_SELECT_COUNT, which defaults to 9.
        max = getIntent().getSerializableExtra(EXTRA_SELECT_MODEL) == SelectModel.SINGLE
                ? 1 : getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
            // The copy means toggling never changes the caller's list; with no extra the empty
            // list stays, and preselected paths are not checked against images or against max.
            selected = new ArrayList<>(getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
        }
        // Only the DATA column, the file path, is read; try-with-resources closes the cursor, and
        // a null cursor just leaves images empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        }
        btn_done = findViewById(ResourceUtil.getId(this, "btn_done"));
        // Returns selected as it stands, including any preselected paths that never appeared in
        // the grid.
        btn_done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
            finish();
        });
        findViewById(ResourceUtil.getId(this, "back_img")).setOnClickListener(v -> finish());
        GridView grid = findViewById(ResourceUtil.getId(this, "gv_photos"));
        final int size = DisplayUtil.dip2px(this, 100);
        // Resource id 0 is never inflated, because getView is overridden and builds plain
        // ImageViews itself.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled view may carry another row's highlight, so every property below is
                // set again on each call.
                ImageView image = view == null ? new ImageView(getContext()) : (ImageView) view;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(8, 8, 8, 8);
                // The highlight colour fills the background, which shows through the 8 px padding
                // as a frame around the picture.
                image.setBackgroundColor(selected.contains(images.get(position)) ? Color.parseColor("#FF7A1A") : Color.TRANSPARENT);
                Glide.with(PhotoPickerActivity.this).load(images.get(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            // A selected path is always removed, even at the limit; a new one is added only while
            // fewer than max are selected, otherwise a toast names the limit. Example: with max 1
            // and one path selected, tapping a different path only toasts.
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < max) {
                selected.add(path);
            } else {
                Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
            ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
            showCount();
        });
        // Shows the count of any preselected paths before the first tap.
        showCount();
    }

    /**
     * Shows the selected count over max; two of nine reads as (2/9).
     */
    private void showCount() {
        btn_done.setText("完成(" + selected.size() + "/" + max + ")");
    }
}
