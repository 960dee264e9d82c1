/*
 * Reads sizes from the current display metrics and converts dp to pixels for the picker's layouts.
 */
package com.example.media.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算（选择器内使用）。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Height of the status bar in pixels; 0 when the system declares none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name at run time; an id of 0 means the system
        // defines none.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds the result. For example, 10dp at density 1.5 is
        // 15.0, plus 0.5 gives 15.5, which becomes 15; 3dp at density 2.625 is 7.875 and becomes
        // 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
