package com.dradevel.sdk.milusdk.widget.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/** Takes a photo with the camera app into a new file, then adds it to the gallery. */
public class ImageCaptureManager {
    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /** The camera intent, writing to a new image file whose path getCurrentPhotoPath gives. */
    public Intent dispatchTakePictureIntent() throws IOException {
        File photo = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg",
                mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        mCurrentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /** Keeps the path of the photo being taken in an activity's saved state. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("currentPhotoPath", mCurrentPhotoPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mCurrentPhotoPath = savedInstanceState.getString("currentPhotoPath");
    }

    public void galleryAddPic() {
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mCurrentPhotoPath))));
    }
}
