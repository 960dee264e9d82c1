/*
 * Reads device and system facts from the Build constants and the secure settings, turning a null
 * Build string into an empty string; only the id methods can return null.
 */
package com.lormetia.soda.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * 设备信息（型号、系统版本、设备标识）。
 */
object DeviceUtils {

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    /** Android release, e.g. "10". */
    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getAndroidVersion(): String = getSystemVersion()

    @JvmStatic
    fun getSDKVersion(): Int = Build.VERSION.SDK_INT

    /**
     * Lint's HardwareIds warning about reading this id is suppressed.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The id the device is known by: its Android id. */
    @JvmStatic
    fun getDeviceId(context: Context): String? = getAndroidId(context)
}
