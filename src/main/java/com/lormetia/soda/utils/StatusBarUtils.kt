/*
 * Styles the status bar through window flags and the decor view's system UI flags, and measures
 * the system bars. Every icon-colour method goes through setIconsDark, which toggles only the
 * light-status-bar bit, so it mixes with setTransparent's layout flags in any order.
 * setupStatusBar and setStatusBarStyle choose the bar colour and the icons together. Heights and
 * navigation-bar checks read framework resources and display metrics; the status bar height and
 * the window height come from ScreenUtils.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

/**
 * 状态栏工具类：透明/沉浸式状态栏、状态栏图标深浅色、状态栏与导航栏高度。
 *
 * Icon colour names follow two conventions, as the screens use them:
 * - "StatusBar" names describe the bar: a light status bar ([setLightStatusBar],
 *   [setStatusBarLight], [setLight]) gets dark icons, a dark one ([setDarkStatusBar],
 *   [setStatusBarDark]) gets white icons.
 * - "Mode" names describe the icons: [setLightMode] gives white icons, [setDarkMode] dark icons.
 *
 * Dark icons need API 23; below that the icons stay white.
 */
object StatusBarUtils {

    /**
     * The app's default style: an opaque white status bar with dark icons. Layout flags that the
     * activity has already set (drawing behind the bar) are kept.
     */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        // A null window, as before the activity is attached, leaves everything unchanged.
        val window = activity.window ?: return
        // statusBarColor is only drawn while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val layoutFullscreen =
            (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
        // A screen that draws behind the bar keeps its content visible through it.
        window.statusBarColor = if (layoutFullscreen) Color.TRANSPARENT else Color.WHITE
        setIconsDark(activity, true)
    }

    /** Same as [setupStatusBar]. */
    @JvmStatic
    fun setStatusBar(activity: Activity) = setupStatusBar(activity)

    /** Same as [setupStatusBar]. */
    @JvmStatic
    fun applyStyle(activity: Activity) = setupStatusBar(activity)

    /**
     * Keeps the status bar colour (for example one set by a tint) and picks the icons that
     * contrast with it: dark icons on a light colour, white icons on a dark or transparent one.
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity) {
        val window = activity.window ?: return
        val color = window.statusBarColor
        // A fully transparent colour counts as dark whatever its RGB; otherwise a luminance above
        // 0.5 counts as light. Example: white is 1.0 and gets dark icons; mid grey 0xFF808080 is
        // about 0.22 and gets white icons.
        val light = Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > 0.5
        setIconsDark(activity, light)
    }

    /**
     * Draws the content behind a transparent status bar; the icon colour is left as it is.
     */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        val window = activity.window ?: return
        // While FLAG_TRANSLUCENT_STATUS is set the system paints its own scrim and ignores
        // statusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        // LAYOUT_FULLSCREEN lets content draw under the bar, and LAYOUT_STABLE keeps the insets
        // steady. setupStatusBar later reads the fullscreen flag to keep the bar transparent.
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Same as [setTransparent]. */
    @JvmStatic
    fun makeTransparent(activity: Activity) = setTransparent(activity)

    /** Same as [setTransparent]. */
    @JvmStatic
    fun setStatusBarTransparent(activity: Activity) = setTransparent(activity)

    /** Same as [setTransparent]. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) = setTransparent(activity)

    /** Dark icons, for a light status bar. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) = setIconsDark(activity, true)

    /** Same as [setLightStatusBar]. */
    @JvmStatic
    fun setStatusBarLight(activity: Activity) = setIconsDark(activity, true)

    /** Same as [setLightStatusBar]. */
    @JvmStatic
    fun setLight(activity: Activity) = setIconsDark(activity, true)

    /** White icons, for a dark status bar. */
    @JvmStatic
    fun setDarkStatusBar(activity: Activity) = setIconsDark(activity, false)

    /** Same as [setDarkStatusBar]. */
    @JvmStatic
    fun setStatusBarDark(activity: Activity) = setIconsDark(activity, false)

    /** Light (white) icons. */
    @JvmStatic
    fun setLightMode(activity: Activity) = setIconsDark(activity, false)

    /** Dark icons. */
    @JvmStatic
    fun setDarkMode(activity: Activity) = setIconsDark(activity, true)

    /**
     * Sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps every other system UI flag.
     */
    private fun setIconsDark(activity: Activity, dark: Boolean) {
        // The light-status-bar flag only exists from API 23, so below it the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window?.decorView ?: return
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing with the inverted mask changes only this bit.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 状态栏高度，取不到时用 dimens 中的值（见 [ScreenUtils.getStatusBarHeight]）。
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ScreenUtils.getStatusBarHeight(context)

    /**
     * 导航栏高度，系统没有该尺寸时为 0。
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        // Looked up by name in the android package; getIdentifier gives 0 when the framework lacks
        // it.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Whether the device uses an on-screen navigation bar, from the framework's
     * config_showNavigationBar; false when the framework does not say.
     */
    @JvmStatic
    fun hasNavigationBar(context: Context): Boolean {
        val res = context.resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && res.getBoolean(id)
    }

    /**
     * Whether a navigation bar currently takes screen space: the real display is larger than the
     * area given to the app, in height (portrait) or width (landscape).
     */
    @JvmStatic
    fun isNavigationShow(activity: Activity): Boolean {
        // The display the activity's window manager is attached to.
        val display = activity.windowManager.defaultDisplay
        val real = DisplayMetrics()
        display.getRealMetrics(real)
        val app = DisplayMetrics()
        display.getMetrics(app)
        // Example: a real size of 1080×2400 against an app size of 1080×2274 in portrait differs
        // by 126 px of height, so the bar counts as shown.
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels
    }

    /**
     * 屏幕（应用窗口）高度，px。
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = ScreenUtils.getWindowHeight(context)

    /**
     * Height of the window area not covered by system bars or the soft keyboard. A context that
     * is not an activity has no window, and gets [getScreenHeight].
     */
    @JvmStatic
    fun getVisibleHeight(context: Context): Int {
        val activity = findActivity(context) ?: return getScreenHeight(context)
        val rect = Rect()
        // The visible frame excludes the status bar and whatever the keyboard covers, so the
        // result shrinks when the keyboard opens.
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        // Unwraps wrapper contexts until an Activity appears; an application context gives null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
