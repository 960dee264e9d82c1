/*
 * Screen and status bar measurements. Status bar height is resolved once and cached in the public
 * static statusBarHeight, where -1 means not yet resolved. getStatusBarHeight adds a fallback to
 * an app dimension resource. Window sizes come from the default display's metrics, and
 * addTopPadding shifts a view down by a given height.
 */
package com.lormetia.soda.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ScreenUtils {

    /**
     * 状态栏高度缓存
     */
    public static int statusBarHeight = -1;

    static final Lock lock = new Lock();

    /**
     * 获得状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏的高度, 若获取失败, 则返回 dimens.xml 中的值
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = getStatusBarHeightOrDefault(context);
        // 防止有些机型获取不到值, 如果获取不到值, 则使用配置文件内的值
        if (statusHeight == 0) {
            // Only an exact 0 triggers this fallback; a negative result from the screen-difference
            // step is returned unchanged.
            statusHeight = (int) context.getResources().getDimension(2131165884);
        }
        return statusHeight;
    }

    public static int getScreenHeightReal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including system decoration areas that
        // getMetrics may leave out.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
    /**
     * 获取屏幕窗口高度
     */
    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕窗口宽度
     */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWindowWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getWindowHeight(context);
    }

    /**
     * Tries four sources in order. First the cached value, then the platform "status_bar_height"
     * dimension, then the same field read by reflection on the internal R$dimen class. Last comes
     * real screen height minus window height, e.g. 2400 - 2340 = 60. Only positive values return
     * early, so a zero or negative result is stored but recomputed on the next call.
     */
    public static int getStatusBarHeightOrDefault(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight <= 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object instance = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        statusBarHeight =  getScreenHeightReal(context) - getWindowHeight(context);
        return statusBarHeight;
    }

    static class Lock {

    }

    public static void addTopPadding(Context context, @NonNull View v, int statusHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to the existing top padding instead of replacing it, so calling this twice on
            // one view shifts it twice. Below API 19 the view is left unchanged.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + statusHeight, v.getPaddingRight(), v.getPaddingBottom());
        }
    }
}
