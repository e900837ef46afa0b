/*
 * Asks for a picture source in a list dialog.
 */
package com.dradevel.sdk.milusdk.util;

import android.app.AlertDialog;
import android.content.Context;

import com.dradevel.sdk.milusdk.interfaces.IntCallBack;

public class DialogUtil {
    /** Asks where a picture comes from: 1 the album, 2 the camera. */
    public static void showPictureDialogView(Context context, final IntCallBack callBack) {
        // which is 0 for the album and 1 for the camera, so adding one gives the callback 1 or 2;
        // pressing cancel reports nothing.
        new AlertDialog.Builder(context)
                .setItems(new String[]{"从相册选择", "拍照"}, (dialog, which) -> callBack.getCallBack(which + 1))
                .setNegativeButton("取消", null)
                .show();
    }
}
