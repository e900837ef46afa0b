package com.dradevel.sdk.milusdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    public static String formatData(String format, long millis) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** Whole days from the earlier time to the later one, both in milliseconds. */
    public static int getOffectDay(long later, long earlier) {
        return (int) ((later - earlier) / (24L * 60 * 60 * 1000));
    }
}
