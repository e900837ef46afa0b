/*
 * Reads the host app's version name from the package manager and falls back to an empty string
 * when the package cannot be found.
 */
package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {
    /** The host app's version name. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
