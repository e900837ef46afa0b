/*
 * The three public methods differ only in which values are ints, and all of them pass six
 * arguments to open. open packs the key and value pairs into one Bundle, then scans the installed
 * packages for an activity whose name equals className. It starts the first match, in the package
 * manager's listing order, in a new task.
 */
package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Opens a named activity of another installed app, with each pair whose key is not empty as an
 * extra. Nothing opens when no installed app has that activity.
 */
public class FileUtil {
    public static void intOtherAppWithBundle(Context context, String className, String key1, String value1,
                                             String key2, int value2, String key3, String value3) {
        open(context, className, key1, value1, key2, value2, key3, value3);
    }

    public static void intentOtherAppWithBundle(Context context, String className, String key1, String value1,
                                                String key2, String value2, String key3, String value3) {
        open(context, className, key1, value1, key2, value2, key3, value3);
    }

    public static void intentAppWithBundleValueInt(Context context, String className, String key1, int value1,
                                                   String key2, int value2, String key3, int value3) {
        open(context, className, key1, value1, key2, value2, key3, value3);
    }

    /** pairs: key, value, key, value, ...; a value is a String or an Integer. */
    private static void open(Context context, String className, Object... pairs) {
        Bundle extras = new Bundle();
        // Steps by two: pairs[i] is a key and pairs[i + 1] its value; every public caller passes
        // three pairs, so the length is always even.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            if (StringUtil.isEmpty(key)) {
                continue;
            }
            // An int argument arrives boxed as an Integer through the varargs and goes to putInt;
            // anything else is cast to String, and a null value is stored as a null string.
            if (pairs[i + 1] instanceof Integer) {
                extras.putInt(key, (Integer) pairs[i + 1]);
            } else {
                extras.putString(key, (String) pairs[i + 1]);
            }
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES)) {
            // A package with no activities reports null here, so an empty array stands in for it.
            for (ActivityInfo activity : info.activities == null ? new ActivityInfo[0] : info.activities) {
                // The match is on the fully qualified class name, such as a.b.MainActivity, not
                // the short name.
                if (className.equals(activity.name)) {
                    Intent intent = new Intent();
                    intent.setClassName(info.packageName, className);
                    intent.putExtras(extras);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returning at the first hit means a name found in several packages opens only
                    // one of them.
                    return;
                }
            }
        }
    }
}
