/*
 * Shows one episode's download state in a small frame: a download button, a tinted progress bar
 * with a percentage while downloading, or a downloaded icon. Setting episode unregisters the
 * previous play_url's listener; refreshState then reads the state from QSDownLoad and registers
 * this view for the new url. Progress arrives through onProgress or progressBean, and both go to
 * updateProgress, which computes the percent and switches to the downloaded icon once complete.
 * Detaching removes the listener for the current url.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.download.DownloadProgress
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import kotlinx.android.synthetic.main.layout_progress_bar.view.*

import kotlin.math.max

class QSProgress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    QSDownLoad.ProgressListener {

    var episode: Episode? = null
        set(value) {
            // Unregistering before replacing keeps the old url from updating a view that now shows
            // another episode.
            field?.play_url?.let { QSDownLoad.removeProgressListener(it) }
            field = value
            refreshState()
            postInvalidate()
        }
    var progressBean: DownloadProgress? = null
        set(value) {
            // updateProgress runs with the new value before the field is stored.
            updateProgress(value)
            field = value
            postInvalidate()
        }

    init {
        // The inflated layout is the only child; the synthetic progress_bar, progress_text and
        // qs_progress_download lookups resolve inside it.
        addView(inflate(context, R.layout.layout_progress_bar, null))
    }

    private fun showDownloaded() {
        progress_bar.visibility = View.GONE
        progress_text.visibility = View.GONE
        qs_progress_download.visibility = View.VISIBLE
        qs_progress_download.background = context.resources.getDrawable(R.drawable.icon_episode_download_ed)
    }


    private fun refreshState() {
        // With no play_url, the bar and text are hidden but the download button keeps whatever
        // visibility it had.
        if (episode?.play_url == null) {
            progress_bar.visibility = View.GONE
            progress_text.visibility = View.GONE
            return
        }
        episode?.cover_image?.main_color?.let {
            // A colour that fails to parse is swallowed, so the bar keeps its previous tint.
            try {
                progress_bar.progressTintList = ColorUtils.createColorStateList(
                    ColorUtils.parseHexColor(
                        it
                    )
                )
                progress_bar.progressTintMode = PorterDuff.Mode.SRC_IN
            } catch (e: Exception) {
            }

        }
        val playUrl = episode?.play_url
        playUrl?.let {
            // The listener captures this refresh's playUrl, so a later episode change installs a
            // new listener.
            qs_progress_download.setOnClickListener { view -> onDownloadClick(playUrl, this, view) }
            when {
                QSDownLoad.isDownloading(playUrl) -> {
                    showDownloading()
                }
                QSDownLoad.isDownloaded(playUrl) -> {
                    showDownloaded()
                }
                else -> {
                    progress_bar.visibility = View.GONE
                    progress_text.visibility = View.GONE
                    qs_progress_download.visibility = View.VISIBLE
                    qs_progress_download.background = context.resources.getDrawable(R.drawable.icon_episode_download)
                }
            }
            // Registering after the state has been chosen means later progress events overwrite
            // that initial display.
            QSDownLoad.addProgressListener(playUrl, this)
        }
    }

    private fun onDownloadClick(s: String, progress: QSProgress, view: View) {
        Tracker.onClick(view)
        // A click starts a download only when the url is neither downloading nor downloaded; the
        // bar is shown even if episode has become null.
        if (!QSDownLoad.isDownloading(s) && !QSDownLoad.isDownloaded(s)) {
            progress.episode?.let {
                QsAppLogWrapper.onEventEpisode("episode_detail_download", it)
                QSDownLoad.downloadEpisode(it)
            }
            progress.showDownloading()
        }
    }

    private fun updateProgress(download: DownloadProgress?) {
        // A null value or a zero total shows 0% in downloading mode and returns before the
        // division.
        if (download == null || download.total == 0L) {
            progress_bar.progress = 0
            progress_text.text = "0%"
            progress_bar.visibility = View.VISIBLE
            progress_text.visibility = View.VISIBLE
            qs_progress_download.visibility = View.GONE
            return
        }
        // Example: downloaded 250 of total 1000 gives 0.25 × 100 = 25 and the text "25%"; a
        // negative result is clamped to 0.
        var progress = max(((download.downloaded * 1.0 / max(download.total, 1L)) * 100).toInt(), 0)
        progress_bar.progress = progress
        progress_text.text = "$progress%"
        // When the download is complete, the icon replaces the bar even when the percent shown
        // exceeds 100.
        if (download.downloaded >= download.total) {
            showDownloaded()
        }
    }

    private fun showDownloading() {
        progress_bar.visibility = View.VISIBLE
        progress_text.visibility = View.VISIBLE
        qs_progress_download.visibility = View.GONE
        // The bar restarts at 0% until the first progress event arrives.
        progress_bar.progress = 0
        progress_text.text = "0%"
    }


    override fun onProgress(t: DownloadProgress) {
        updateProgress(t)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the current episode's url is unregistered; earlier ones were removed in the episode
        // setter.
        episode?.play_url?.let {
            QSDownLoad.removeProgressListener(it)
        }
    }

}
