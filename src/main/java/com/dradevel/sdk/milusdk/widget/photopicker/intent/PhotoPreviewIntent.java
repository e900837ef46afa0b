package com.dradevel.sdk.milusdk.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/** Opens the preview; it answers the paths that remain as "preview_result". */
public class PhotoPreviewIntent extends Intent {
    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    /** Whether the user may delete the picture shown. */
    public void setDelete(boolean delete) {
        putExtra(PhotoPreviewActivity.EXTRA_DELETE, delete);
    }
}
