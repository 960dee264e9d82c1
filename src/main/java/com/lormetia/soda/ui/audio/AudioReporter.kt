/*
 * Builds plain-text diagnostic reports and a playback heartbeat and sends them through SodaApi2.
 * Each text report is assembled line by line in a StringBuilder. It uses the call's arguments plus
 * global state read at call time from AppContext, QSAudioManager and the device and app utilities.
 * Token-like values pass through maskCredential before they are appended. Every request is
 * subscribed as soon as it is built, and its result goes to a private per-report handler.
 */
package com.lormetia.soda.ui.audio

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DeviceUtils
import com.lormetia.soda.utils.NetworkUtils

object AudioReporter {
    private var enabled: Boolean = false

    private fun onUploadResult(it: String) {
    }

    /**
     * Keeps the first four characters at most and never more than a quarter of the text, then
     * appends three asterisks: a 12-character value keeps 3 characters, a 40-character value keeps
     * 4, and anything shorter than 4 characters becomes just "***". Null or empty input is
     * returned in its toString form without masking.
     */
    private fun maskCredential(value: Any?): String {
        val text = value?.toString()
        if (text.isNullOrEmpty()) return text.toString()
        return text.take(minOf(4, text.length / 4)) + "***"
    }

    fun uploadLog(
        requestId: String?, code: String?,
        url: String?, refreshToken: String?,
        request: String?
    ) {
        val content = StringBuilder()
        content.append("url：$url\n")
        content.append("code：$code\n")
        content.append("q-request-id：$requestId\n")
        content.append("refresh-token：${maskCredential(refreshToken)}\n")
        // The request line is the only optional one and appears only when request is non-empty.
        if (!request.isNullOrEmpty()) {
            content.append("request：$request\n")
        }
        content.append("用户昵称：${maskCredential(AppContext.instance.token)}\n")
        content.append("用户id：${AppContext.instance.sourceName}\n")
        content.append("版本号：${AppInfoUtils.getVersionName(AppContext.application)}(${AppInfoUtils.getVersionCode(AppContext.application)})\n")
        // Because of the safe call, nothing is subscribed when this call returns null.
        SodaApi2.sendTextViaWebhookSecondary(content.toString())
            ?.subscribe {
                onUploadResult(it)
            }
    }

    private fun onErrorReportResult(it: String) {
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Reads QSAudioManager.currentAudio afresh for each field, so with no current audio those
     * fields print as null and the progress falls back to 0.
     */
    fun sendErrorReport(errorMessage: String?) {
        val content = StringBuilder()
        content.append("单集名称：${QSAudioManager.currentAudio?.episode?.title}\n")
        content.append("单集ID：${QSAudioManager.currentAudio?.episode?.episode_id}\n")
        content.append("播放地址：${QSAudioManager.currentAudio?.episode?.play_url}\n")
        content.append("是否有VPN：${NetworkUtils.isInVpn()}\n")
        content.append(
            "当前进度: ${
                DateUtils.formatDuration(
                    QSAudioManager.currentAudio?.curProgress ?: 0
                )
            }\n"
        )
        content.append("节目名称：${QSAudioManager.currentAudio?.episode?.podcast_summary?.title}\n")
        content.append("节目ID：${QSAudioManager.currentAudio?.episode?.podcast_summary?.podcast_id}\n")
        content.append("用户名：${maskCredential(AppContext.instance.token)}\n")
        content.append("用户id：${AppContext.instance.sourceName}\n")
        content.append("型号：${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}\n")
        content.append("版本号：${AppInfoUtils.getVersionName(AppContext.application)}(${AppInfoUtils.getVersionCode(AppContext.application)})\n")
        content.append("Android版本：${DeviceUtils.getSDKVersion()}\n")
        content.append("错误信息：${errorMessage}\n")
        SodaApi2.sendTextMessage(content.toString())
            ?.subscribe {
                onErrorReportResult(it)
            }
    }

    private fun onReportResult(it: Any?) {
    }

    fun reportListening(episode: Episode?, progress: Long, duration: Long) {
        // Returns without reporting when the episode or its id is null; the play flag is 1 while
        // QSAudioManager reports playing and 0 otherwise.
        val episodeId = episode?.episode_id ?: return
        val isPlayEq = if (QSAudioManager.isPlaying()) 1 else 0
        SodaApi2.reportPlayingHeartBeat(episodeId, isPlayEq, progress, duration)
            .subscribe {
                onReportResult(it)
            }
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
