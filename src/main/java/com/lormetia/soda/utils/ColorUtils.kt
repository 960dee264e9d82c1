package com.lormetia.soda.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.max
import kotlin.math.min

/**
 * 颜色处理工具类
 * 提供颜色提亮、变深、加深饱和度等功能
 */
@Suppress("unused")
class ColorUtils {


    companion object {



        /**
         * Only changes colors with saturation at or below 0.6 or value above 0.9; others come back
         * unchanged. Example: S=0.5, V=1.0 becomes S=0.55, V=0.9.
         */
        fun deepenColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)

            // 如果饱和度低或明度过高，先加深饱和度，再稍微降低明度
            if (hsv[1] <= 0.6 || hsv[2] > 0.9) {
                // Saturation is capped at 1 so the HSV input stays in range.
                hsv[1] = min(1f, hsv[1] * 1.1f)  // 提升饱和度
                hsv[2] = hsv[2] * 0.9f            // 稍微降低明度
            }

            return Color.HSVToColor(hsv)
        }

        /**
         * 给 Drawable 着色
         *
         * @param drawable 原始的 Drawable
         * @param color 目标颜色
         * @return 着色后的 Drawable 副本
         */
        fun tintDrawable(drawable: Drawable, color: Int): Drawable {
            // wrap() lets DrawableCompat tinting work on every API level.
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            // 重要：需要 mutate() 以避免影响其他使用了同一个 Drawable 的 View
            val mutableDrawable = wrappedDrawable.mutate()
            DrawableCompat.setTint(mutableDrawable, color)
            return mutableDrawable
        }

        /**
         * 获取带有指定颜色的 Drawable
         *
         * @param context 上下文，用于获取 Resource
         * @param drawableResId Drawable 资源 ID
         * @param color 目标颜色
         * @return 处理后的 Drawable，如果资源无效则返回 null
         */
        fun getTintedDrawable(context: Context, drawableResId: Int, color: Int): Drawable? {
            // Returns null when the resource cannot be loaded, so callers must handle a missing
            // drawable.
            val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return null
            return tintDrawable(drawable, color)
        }

        /**
         * 根据颜色资源获取带有该颜色的 Drawable
         *
         * @param context 上下文
         * @param drawableResId Drawable 资源 ID
         * @param colorResId 颜色资源 ID
         * @return 处理后的 Drawable，如果资源无效则返回 null
         */
        fun getTintedDrawableFromRes(context: Context, drawableResId: Int, colorResId: Int): Drawable? {
            val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return null
            // The color resource is resolved against this context, so themed colors follow the
            // context's theme.
            return tintDrawable(drawable, ContextCompat.getColor(context, colorResId))
        }

        /**
         * 将颜色转换为十六进制字符串
         * @param color 颜色值
         * @return 十六进制颜色字符串，格式为 #RRGGBB
         */
        fun toHexString(color: Int): String {
            // Alpha is dropped; only the RGB channels are written.
            val result = StringBuffer()
            var r = Integer.toHexString(Color.red(color))
            var g = Integer.toHexString(Color.green(color))
            var b = Integer.toHexString(Color.blue(color))
            // Each channel is padded to two digits so the result is always seven characters, e.g.
            // red 10 gives "0a", not "a".
            r = if (r.length == 1) "0$r" else r
            g = if (g.length == 1) "0$g" else g
            b = if (b.length == 1) "0$b" else b
            result.append("#").append(r).append(g).append(b)
            return result.toString()
        }

        /**
         * 将 Drawable 按其固有尺寸绘制为 ARGB_8888 的 Bitmap
         */
        fun toBitmap(drawable: Drawable): Bitmap {
            // Drawables with no intrinsic size report -1, which createBitmap rejects, so this
            // needs a drawable with a real size.
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Bounds are set to the bitmap size, so the drawable fills it exactly.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * 解析十六进制颜色字符串为 Color Int。
         * 如果解析失败或为空，返回默认灰色 #4c4c4c。
         */
        fun parseHexColor(colorStr: String?): Int {
            val defaultGrey = "#4c4c4c"
            // Null or empty input falls back to the same grey that bad strings get.
            if (colorStr.isNullOrEmpty()) return Color.parseColor(defaultGrey)
            // A missing "#" is added, so "ff0000" and "#ff0000" parse the same.
            val formatted = if (colorStr.startsWith("#")) colorStr else "#$colorStr"
            return try {
                Color.parseColor(formatted)
            } catch (e: Exception) {
                Color.parseColor(defaultGrey)
            }
        }

        /**
         * 创建单色 ColorStateList
         */
        fun createColorStateList(color: Int): ColorStateList {
            // Only the enabled state is listed; a disabled view matches no entry and falls back to
            // the list's default color.
            val states = arrayOf(intArrayOf(android.R.attr.state_enabled))
            val colors = intArrayOf(color)
            return ColorStateList(states, colors)
        }

        /**
         * 将颜色混合转换为颜色乘法运算，实现更自然的颜色混合效果
         * @param color1 基础颜色（如白色前景）
         * @param color2 混合颜色（如背景颜色）
         * @return 混合后的颜色值
         */
        fun multiplyColors(color1: Int, color2: Int): Int {
            val r1 = Color.red(color1)
            val g1 = Color.green(color1)
            val b1 = Color.blue(color1)
            val a1 = Color.alpha(color1)

            val r2 = Color.red(color2)
            val g2 = Color.green(color2)
            val b2 = Color.blue(color2)
            val a2 = Color.alpha(color2)

            // Multiplying channels and dividing by 255 keeps results in 0..255. Example: 200 times
            // 128 over 255 gives 100 (integer division truncates). White leaves the other color
            // unchanged.
            val r = (r1 * r2) / 255
            val g = (g1 * g2) / 255
            val b = (b1 * b2) / 255
            // Alpha is multiplied too, so the result is never more opaque than either input.
            val a = (a1 * a2) / 255

            return Color.argb(a, r, g, b)
        }

        /**
         * 将颜色转为带透明度的颜色
         * @param color 原始颜色
         * @param alpha 透明度 (0-255)
         * @return 带透明度的颜色
         */
        fun withAlpha(color: Int, alpha: Int): Int {
            // The alpha argument replaces the original alpha, whatever it was.
            return Color.argb(
                alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        }

        /**
         * 调整颜色为更柔和的版本
         * 将饱和度限制在16%~86.5%，明度限制在40%~95%
         * @param color 要调整的原始颜色
         * @return 调整后的更柔和的颜色
         */
        fun toSoftColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)

            // 微调饱和度和亮度范围
            val saturation = min(max(hsv[1], 0.16f), 0.865f)
            val value = min(max(hsv[2], 0.40f), 0.95f)

            hsv[1] = saturation
            hsv[2] = value

            return Color.HSVToColor(hsv)
        }

        /**
         * 颜色混合函数
         * @param color1 第一个颜色（前景色）
         * @param color2 第二个颜色（背景色）
         * @param ratio 混合比例，0.0表示完全使用color1，1.0表示完全使用color2
         * @return 混合后的颜色
         */
        fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
            val r1 = Color.red(color1)
            val g1 = Color.green(color1)
            val b1 = Color.blue(color1)
            val a1 = Color.alpha(color1)

            val r2 = Color.red(color2)
            val g2 = Color.green(color2)
            val b2 = Color.blue(color2)
            val a2 = Color.alpha(color2)

            // Linear interpolation truncated toward zero. Example: 0 to 255 at ratio 0.5 gives
            // 127. A ratio outside 0..1 can push channels out of range.
            val r = (r1 + (r2 - r1) * ratio).toInt()
            val g = (g1 + (g2 - g1) * ratio).toInt()
            val b = (b1 + (b2 - b1) * ratio).toInt()
            val a = (a1 + (a2 - a1) * ratio).toInt()

            return Color.argb(a, r, g, b)
        }

        /**
         * 将 Int 颜色转换为大写十六进制 #RRGGBB 格式。
         *
         * @param color Android Color Int
         * @return 大写十六进制颜色字符串
         */
        fun toUpperHex(color: Int): String {
            // Masking to 24 bits drops alpha, so the output is always six hex digits.
            return String.format("#%06X", 0xFFFFFF and color)
        }

        /**
         * 获取颜色的亮度值
         */
        fun getBrightness(color: Int): Float {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // This is HSV value (0..1), the largest RGB channel, not perceived luminance.
            return hsv[2] // HSV中的V值(明度)
        }


        /**
         * 解析颜色字符串，如果解析失败则返回默认颜色
         * @param context Context对象
         * @param colorStr 颜色字符串
         * @return 解析后的颜色值，解析失败则返回默认颜色4c4c4c
         */
        fun parseColorOrDefault(context: Context, colorStr: String?): Int {
            return try {
                // Unlike parseHexColor, there is no "#" prefixing; null or unprefixed strings
                // throw and fall to the default.
                Color.parseColor(colorStr)
            } catch (e: Exception) {
                e.printStackTrace()
                Color.parseColor("#4c4c4c")
            }
        }
    }
}
