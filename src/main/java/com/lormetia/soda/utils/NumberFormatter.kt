/*
 * Formats numbers for display. Large counts are shown in units of 万 (ten thousand) with one
 * floored decimal. Badge counts are capped at 99+. Floats are truncated to at most one or two
 * decimals.
 */
package com.lormetia.soda.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.max

class NumberFormatter {
    companion object NumberFormatterCompanion {
        /**
         * 格式化数量
         * 如 10.2万
         */
        fun formatCount(count: Int) = if (count > 10000) "${roundDown((count.toFloat() / 10000f))}万" else count.toString()

        /**
         * 格式化数量，超过99显示99+
         */
        fun formatBadge(count: Int): String {
            // Negative counts show as 0.
            val curCount = max(count, 0)
            return if (curCount > 99) {
                "99+"
            } else curCount.toString()
        }

        /**
         * Floors to one decimal. For example, formatCount(102900) divides to 10.29, which gives
         * "10.2" and then "10.2万". Exactly 10000 is not above the limit and stays "10000". The
         * comma replace turns a locale decimal comma back into a point so that toFloat can parse
         * it.
         */
        fun roundDown(number: Float): Float {
            var formater = DecimalFormat("0.#")
            formater.roundingMode = RoundingMode.FLOOR
            val str = formater.format(number)
            return str.replace(",", ".").toFloat()
        }

        /**
         * Truncates to at most two decimals and drops trailing zeros: 3.456 gives "3.45", and 2.50
         * gives "2.5".
         */
        fun formatDecimal(number: Float): String {
            //去0，截断
            var formater = DecimalFormat("0.##")
            formater.roundingMode = RoundingMode.FLOOR
            return formater.format(number)
        }
    }
}
