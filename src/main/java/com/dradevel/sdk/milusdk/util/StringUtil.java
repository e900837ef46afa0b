package com.dradevel.sdk.milusdk.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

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

    /** Makes the grid tall enough for all its cells, as many rows as count needs. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int count) {
        if (gridView.getAdapter() == null || count == 0) {
            return;
        }
        // A grid that has not been measured yet does not know its column count.
        gridView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int columns = Math.max(gridView.getNumColumns(), 1);
        int rows = (count + columns - 1) / columns;
        View cell = gridView.getAdapter().getView(0, null, gridView);
        cell.measure(View.MeasureSpec.UNSPECIFIED, ViewGroup.getChildMeasureSpec(View.MeasureSpec.UNSPECIFIED, 0, cell.getLayoutParams().height));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = rows * cell.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }
}
