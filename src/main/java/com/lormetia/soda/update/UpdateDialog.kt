/*
 * Shows an update prompt, three quarters of the window wide, that downloads the channel-specific
 * APK and installs it. onCreate registers callbacks on the shared AppDownload object. These swap
 * the confirm button for a progress bar while downloading, and they install the package once the
 * file exists. Confirm installs a file that is already present or starts a download. Cancel,
 * offered only when the update is not forced, closes the dialog and on Wi-Fi starts the download
 * quietly. Every step finds the file by the same name built from versionName, so download, check
 * and install must agree on it.
 */
package com.lormetia.soda.update

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.manager.AppDownload
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.NetworkUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class UpdateDialog(private var context: Activity, private var version: VersionBean) :
    Dialog(context, 2132083597) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131624560)
        val window: Window = getWindow()!!
        val params: WindowManager.LayoutParams = window.attributes
        // The width is 75% of the window, so a 1080-pixel window gives an 810-pixel dialog.
        params.width = (ScreenUtils.getWindowWidth(context) * 0.75f).toInt()
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        getWindow()!!.attributes = params

        val baseUrl = version.baseUrl + "lormetia_${AppContext.getInstance().getChannel()}.apk"

        findViewById<TextView>(R.id.update_cancel).setOnClickListener { onUpdateClick(this, it) }
        // The update is forced when the last forced version code is above the installed one, for
        // example 120 against 118. Then cancel is hidden and the dialog cannot be cancelled.
        if (version.last_force_update > AppInfoUtils.getVersionCode(context)) {
            findViewById<TextView>(R.id.update_cancel).visibility = View.GONE
            setCancelable(false)
        } else {
            setCancelable(true)
            findViewById<TextView>(R.id.update_cancel).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.update_context).text = version.desc
        findViewById<TextView>(R.id.update_confirm).setOnClickListener {
            onConfirmClick(
            this,
            it
        ) }
        // These callbacks are set on the shared AppDownload object, so each new dialog replaces
        // the previous one's. On completion the package is installed only if the temp file is
        // actually present.
        AppDownload.onCompleteCallback = {
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            findViewById<TextView>(R.id.update_confirm).visibility = View.VISIBLE
            if (AppDownload.download
                    .isDownloaded("qs_temp_${getVersion().versionName}.apk")
            ) {
                installApk()
            }
        }
        AppDownload.onSubscribeCallback = {
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.update_confirm).visibility = View.GONE
        }
        // On failure the confirm button comes back so the user can retry, and when the version has
        // a url the download for it is cancelled.
        AppDownload.onErrorCallback = {
            ToastUtils.showShort(AppContext.getApplication(), "下载失败，请重试")
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            findViewById<TextView>(R.id.update_confirm).visibility = View.VISIBLE
            getVersion().url?.let { AppDownload.download.cancel(it) }
        }
        // Progress can arrive without a subscribe callback before it, so the bar is also shown
        // here when it is hidden.
        AppDownload.onNextCallback = {
            findViewById<ProgressBar>(R.id.progress).progress = it.progress
            if (findViewById<ProgressBar>(R.id.progress).visibility != View.VISIBLE) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.update_confirm).visibility = View.GONE
            }
        }
    }

    // On Wi-Fi the package keeps downloading in the background after the dialog closes
    private fun onUpdateClick(dialog: UpdateDialog, it: View) {
        // A download starts only on Wi-Fi when the temp file is missing, and nothing starts when
        // baseUrl is null. The dialog is dismissed in every case.
        val context = AppContext.getApplication()
        val wifi = NetworkUtils.isWifiConnected(context)
        val isDownload = AppDownload.download
            .isDownloaded("qs_temp_${dialog.getVersion().versionName}.apk")
        if (wifi && !isDownload) {
            val baseUrl = dialog.getVersion().baseUrl
            if (baseUrl != null) {
                AppDownload.download.download(
                    baseUrl + "lormetia_${AppContext.getInstance().getChannel()}.apk",
                    "qs_temp_${dialog.getVersion().versionName}.apk",
                    AppDownload.downloadObserver
                )
            }
        }
        dialog.dismiss()
    }

    /**
     * Logs the click, then installs a file that is already present or begins a download, whose
     * completion callback triggers the install.
     */
    private fun onConfirmClick(dialog: UpdateDialog, it: View) {
        // 更新
        QsAppLogWrapper.event("1000")
        if (AppDownload.download.isDownloaded("qs_temp_${dialog.getVersion().versionName}.apk")
        ) {
            dialog.installApk()
        } else {
            dialog.startDownload()
        }
    }

    /**
     * Uses the same URL and file name as the Wi-Fi path. With no baseUrl nothing starts and the
     * confirm button stays as it is.
     */
    private fun startDownload() {
        val baseUrl = version.baseUrl
        if (baseUrl != null) {
            AppDownload.download.download(
                baseUrl + "lormetia_${AppContext.getInstance().getChannel()}.apk",
                "qs_temp_${getVersion().versionName}.apk",
                AppDownload.downloadObserver
            )
        }
    }

    /**
     * Installs from the temp file keyed by versionName, which matches the name used when
     * downloading.
     */
    fun installApk() {
        AppInfoUtils.installApk(
            context, AppDownload.download
                .getFile("qs_temp_${version.versionName}.apk")
        )
    }

    fun getVersion(): VersionBean {
        return version
    }

    /**
     * Calls AppDownload.resetCallbacks before closing, because the callbacks set in onCreate refer
     * to this dialog's views.
     */
    override fun dismiss() {
        AppDownload.resetCallbacks()
        super.dismiss()
    }
}
