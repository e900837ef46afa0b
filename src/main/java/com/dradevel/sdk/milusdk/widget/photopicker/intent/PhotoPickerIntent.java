package com.dradevel.sdk.milusdk.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPickerActivity;
import com.dradevel.sdk.milusdk.widget.photopicker.SelectModel;

import java.util.ArrayList;

/** Opens the picker; it answers the chosen paths as "select_result". */
public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, model);
    }

    /** Whether the picker offers a camera cell; it has none, so only false is served. */
    public void setShowCarema(boolean showCarema) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCarema);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    /** The paths chosen already, which start selected. */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}
