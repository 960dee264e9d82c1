package com.lormetia.soda.ui.episode

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.UriRouter

/**
 * episode is a var because the audio branch both compares against it and writes listen_anchor onto
 * it, so reassigning it retargets later taps.
 */
class EpisodeWebViewClient(var episode: Episode) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Tracker.onPageStarted(this, view, url, favicon)
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Tracker.onPageFinished(this, view, url)
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        try {
            request?.url?.let {
                val urlText = it.toString()
                // This prefix test must stay ahead of the general "soda:" branch, or audio links
                // would be routed through UriRouter instead.
                if (urlText.startsWith("soda://audioPlay")) {
                    // When the app is not ready, the tap is swallowed: true is returned with no
                    // playback and no navigation.
                    if(!AppContext.getInstance().isReadyForChannel()){
                        return true
                    }
                    val data = it.toString().split("?")
                    if (data.size >= 2) {
                        val paramValue = data[1].split("=")
                        val audioSecs = paramValue[1].toLong()

                        // Only a tap on the episode that is already loaded in the player seeks in
                        // place; any other episode is started fresh.
                        if (QSAudioManager.currentAudio?.episode == episode) {
                            if(QSAudioManager.playStatus != PlayStatus.PLAYING) {
                                // The seek waits for the resume (the service holds it until playing).
                                QSAudioManager.seekTo(audioSecs)
                                QSAudioManager.startPlayback(true)
                            }else{
                                QSAudioManager.seekTo(audioSecs)
                            }
                        }else{
                            // listen_anchor is set to the value divided by 1000 (90000 becomes
                            // 90), while curProgress and seekTo take the raw value. A queued
                            // bean takes the tapped time too, as playEpisode keeps its position.
                            episode.listen_anchor = audioSecs/1000
                            QSAudioManager.findAudioByEpisodeId(episode.episode_id)?.curProgress = audioSecs
                            QSAudioManager.playEpisode(episode)
                        }
                    } else {}
                } else if (urlText.startsWith("mailto:") || urlText.startsWith("tel:")) {
                    // If no app handles the intent, startActivity throws and the catch below
                    // absorbs it.
                    val intent = Intent(Intent.ACTION_VIEW, it)
                    view?.context?.startActivity(intent)
                } else if (urlText.startsWith("soda:")) {
                    // Handle soda: deep links using UriRouter
                    UriRouter.route(view?.context, it.toString())
                } else {
                    // Open any other URL in WebViewActivity
                    val context = view?.context ?: return true

                    // This is the fallback for every remaining scheme, including http and https.
                    WebViewActivity.launchActivity(context, it.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // True is returned on every path, including after an exception, so the WebView never
        // navigates by itself.
        return true
    }

}
