/*
 * Converts dp values to whole pixels for layout code; every overload and alias ends in the Float
 * dpToPx, which reads the density from the given context or, for a null context, from the system
 * resources.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.content.res.Resources

/**
 * dp 转 px 工具类。
 *
 * The callers use five names for the same conversion; all of them go through
 * [dpToPx] (Context?, Float).
 */
object DensityUtils {

    /**
     * Converts [dp] to whole pixels with the context's display density, rounded to the nearest
     * pixel (0.5 rounds up for positive values). A null context falls back to the system
     * density, which does not include any density the app itself applies to its resources.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        // Example: 10 dp at density 2.75 gives 27.5 plus 0.5, so 28 px; -10 dp gives -27.5 minus
        // 0.5, so -28 px.
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // toInt() truncates toward zero, so adding a signed half first rounds halves away from
        // zero on both sides.
        return (dp * density + if (dp >= 0) 0.5f else -0.5f).toInt()
    }

    /** For a whole number of dp. */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dp(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int = dpToPx(context, dp)
}
