package com.dradevel.sdk.milusdk.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Whether the text holds an emoji or another pictograph. */
    public static boolean isEmoji(String str) {
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2300 && cp <= 0x2BFF) || cp == 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
