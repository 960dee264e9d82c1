/*
 * Holds four vibration patterns as long arrays, which @JvmField exposes to Java as static fields.
 * It also has a vibrate method that takes one pattern.
 */
package com.lormetia.soda.utils

/**
 * 振动工具类
 */
class VibrationHelper {
    companion object VibrationHelperCompanion {
        @JvmField
        val alertPattern = longArrayOf(300, 30, 200, 30)
        @JvmField
        val clickPattern = longArrayOf(200, 15)
        @JvmField
        val tickPattern = longArrayOf(200, 10)
        @JvmField
        val longClickPattern = longArrayOf(200, 20)

        @JvmStatic
        fun vibrate(patter: LongArray) {
            // 当前不执行振动
        }
    }
}
