/*
 * Reads this app's version from the package manager, checks whether another package is installed,
 * and hands a downloaded APK to the system installer. The version readers turn every exception
 * into a neutral value, and getBuildId and getAppVersion only forward to them. isAppInstalled uses
 * the Application stored by AppContext.init rather than a passed context, so init must have run.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * 应用版本、已安装应用与安装包。
 */
object AppInfoUtils {

    /** versionName of this app; "" when the package can't be read. */
    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** versionCode of this app; 0 when the package can't be read. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = try {
        // versionCode is deprecated from API 28 in favour of longVersionCode; the Int value is
        // kept here, hence the suppression.
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    /** The build id the version file compares with: the versionCode. */
    @JvmStatic
    fun getBuildId(context: Context): Int = getVersionCode(context)

    @JvmStatic
    fun getAppVersion(context: Context): String = getVersionName(context)

    /** Whether an app with [packageName] is installed. */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = try {
        // getPackageInfo throws for an absent package, so reaching the next line means the package
        // exists. From Android 11 on, package visibility rules can also hide installed apps, which
        // then count as absent.
        AppContext.getApplication().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun isWifi(context: Context): Boolean = NetworkUtils.isWifiConnected(context)

    /** Opens the system installer for [apk]; a missing file does nothing. */
    @JvmStatic
    fun installApk(context: Context, apk: File?) {
        if (apk == null || !apk.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", apk)
        } else {
            Uri.fromFile(apk)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
