/*
 * Shows a full-screen player for the episode QSAudioManager is playing. It has the episode and
 * podcast titles, a circular progress ring, a like toggle, 15-second back and 30-second forward
 * buttons, and a blurred cover background. The activity listens to QSAudioManager from onCreate
 * until onDestroy. Those callbacks move the progress ring, or refetch the episode when the playing
 * audio changes. viewModel.currentEpisode is the LiveData that drives the screen: initView seeds
 * it from QSAudioManager, and its observer redraws the text, progress, like icon and background.
 * Like state lives in two Episode copies, the view model's and QSAudioManager's, and each like
 * path writes to both.
 */
package com.lormetia.soda.ui.play

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.BlurTransformation
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.UmengHelper
import com.lormetia.soda.view.CircularProgressView
import com.lormetia.soda.view.waveview.PlayEpisodeBackground
import kotlin.math.max

class PlayCarActivity : BaseActivity<PlayViewModel>(), AudioStateListener {
    private val interpolator = AccelerateInterpolator()
    /**
     * Pulses the like icon from 1 to 1.3 and back to 1 over 300 ms. The like is only recorded on
     * the last frame (animatedFraction 1), so liking waits for the animation to finish. For
     * example, like_count 4 becomes 5 in the view model copy, and that 5 is copied to
     * QSAudioManager's episode; if stat is null the count is left alone.
     */
    private val likeAnimator by lazy {
        val animator = ValueAnimator.ofFloat(1F, 1.3F, 1F)
        animator.addUpdateListener { animation ->
            findViewById<ImageView>(R.id.play_car_like).scaleX = animation.animatedValue as Float
            findViewById<ImageView>(R.id.play_car_like).scaleY = animation.animatedValue as Float

            // Once the pulse finishes, mark the episode as liked locally
            if (animation.animatedFraction == 1f) {
                val currentEpisode = QSAudioManager.currentAudio?.episode
                currentEpisode?.is_liked = true
                viewModel.currentEpisode.value?.let {
                    it.is_liked = true
                    it.stat?.like_count = (it.stat?.like_count ?: 0) + 1
                    QSAudioManager.currentAudio?.episode?.stat?.like_count = it.stat?.like_count ?: 0
                    // Assigning the value to itself makes LiveData dispatch again, so the observer
                    // in initView redraws the like icon and counters.
                    viewModel.currentEpisode.value = viewModel.currentEpisode.value
                }
            }
        }
        animator.duration = 300

        return@lazy animator
    }

    /**
     * Both skip buttons spin one full turn (backward counterclockwise, forward clockwise) in 400
     * ms with the shared accelerate interpolator. They are lazy so findViewById runs only after
     * the layout is set.
     */
    private val backwardAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(findViewById(R.id.play_car_backward), "rotation", 0F, -360F)
        animator.duration = 400
        animator.interpolator = interpolator

        return@lazy animator
    }

    private val forwardAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(findViewById(R.id.play_car_forward), "rotation", 0F, 360F)
        animator.duration = 400
        animator.interpolator = interpolator

        return@lazy animator
    }

    override fun setContentView(): Int = R.layout.activity_play_car

    override fun IsFullWindow(): Boolean = true

    override fun isNavigationShow(): Boolean = false

    override fun initView() {
        viewModel.currentEpisode.value = QSAudioManager.currentAudio?.episode
        findViewById<FrameLayout>(R.id.play_car_close).setOnClickListener {
            this.finish()
        }
        findViewById<PlayEpisodeBackground>(R.id.play_background).isStop = true

        // Null posts are ignored. A posted Podcast equal to the current episode's podcast_summary
        // causes the episode to be fetched again by id.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java).observe(this) {
            if (it != null) {
                if (viewModel.currentEpisode.value?.podcast_summary == it) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }
        }
        // Only the episode title is cleared when the value is null; the other views keep their
        // last content.
        viewModel.currentEpisode.observe(this) {
            findViewById<TextView>(R.id.play_car_episode_title)?.text = it?.title ?: ""

            if (it != null) {
                findViewById<TextView>(R.id.play_car_podcast_title)?.text =
                    it.podcast_summary?.title ?: ""
                // Percent listened, e.g. listen_anchor 90 of total_seconds 360 gives 25. A total
                // of 0 makes the double division NaN or Infinity, which toInt turns into 0 or
                // Int.MAX_VALUE.
                findViewById<CircularProgressView>(R.id.play_progress).setProgress(
                    ((it.listen_anchor.toDouble() / it.total_seconds.toDouble()) * 100).toInt(),
                )
                updateLikeIcon(it)
                val coverImage = it.cover_image?.middle_size_url
                val subCoverImage = it.podcast_summary?.cover_image?.middle_size_url
                // The podcast cover is the fallback URL, and true allows exactly one retry with
                // it.
                loadBackground(coverImage, subCoverImage, true)
            }
        }

        findViewById<ImageView>(R.id.play_car_like).setOnClickListener {
            // Taps inside the debounce window, or while the pulse is still running, are dropped so
            // one like is not applied twice.
            if (ClickDebouncer.isFastClick() || likeAnimator.isRunning) return@setOnClickListener
            QSAudioManager.currentAudio?.episode?.let { episode ->
                QsAppLogWrapper.instance.onEventEpisode("9", episode, mapOf("event" to UmengHelper.instance.getLikeLabel(episode.is_liked)))
                viewModel.reportPlayTrace()
                // Unliking takes effect at once, while liking is deferred to the end of
                // likeAnimator. The decrement here has no floor, so a count of 0 becomes -1.
                if (episode.is_liked) {
                    viewModel.currentEpisode.value?.is_liked = false
                    episode.is_liked = false
                    episode.stat?.like_count = (episode.stat?.like_count ?: 0) - 1
                    viewModel.currentEpisode.value?.stat?.like_count = episode.stat?.like_count ?: 0
                    updateLikeIcon(viewModel.currentEpisode.value)
                } else {
                    likeAnimator.start()
                }
            }
        }

        findViewById<ImageView>(R.id.play_car_backward).setOnClickListener {
            if (backwardAnimator.isRunning) return@setOnClickListener
            backwardAnimator.start()
            seekBackward()
        }

        findViewById<ImageView>(R.id.play_car_forward).setOnClickListener {
            if (forwardAnimator.isRunning) return@setOnClickListener
            forwardAnimator.start()
            seekForward()
        }

        // A non-error callback flips is_liked on the view model copy and mirrors it to
        // QSAudioManager. On unlike the count drops, floored at 0; on like it rises only when stat
        // exists. Errors skip the flip, but the player refresh and both bus posts still run while
        // an episode is present.
        viewModel.playStateCallback = { isError ->
            viewModel.currentEpisode.value?.let {
                // Toggle the like state and adjust the counter when the request succeeded
                if (!isError) {
                    if (it.is_liked) {
                        it.stat?.like_count = (it.stat?.like_count ?: 0).minus(1).coerceAtLeast(0)
                    } else {
                        it.stat?.let { stat ->
                            stat.like_count = (stat.like_count + 1)
                        }
                    }
                    it.is_liked = !it.is_liked
                    QSAudioManager.currentAudio?.episode?.is_liked = it.is_liked
                }

                QSAudioManager.updatePlayer()

                LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java).postValue(viewModel.currentEpisode.value)
                LiveDataBus.get().with("UPDATE_PLAY_EPISODE", Episode::class.java).postValue(viewModel.currentEpisode.value)
            }
        }
    }

    override fun initData() {}

    override fun start() {}

    /**
     * Setting prepared to true here is paired with setting it to false in onDestroy. The
     * keep-screen-on flag lasts while this window is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
        QSAudioManager.addListener(this)
        QSAudioManager.prepared = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so no audio callback reaches a destroyed
        // activity.
        QSAudioManager.removeListener(this)
        QSAudioManager.prepared = false
        super.onDestroy()
    }

    /**
     * Runs only when the playing episode differs from the displayed one by Episode equality. If
     * either side is null the activity finishes, yet the code still clears the view model and may
     * fetch. An id that is null, empty or "0" stops before the fetch.
     */
    override fun onAudioChanged(bean: AudioBean?, curOrder: Int) {
        if (QSAudioManager.currentAudio?.episode != viewModel.currentEpisode.value) {
            when {
                viewModel.currentEpisode.value == null -> this.finish()
                QSAudioManager.currentAudio?.episode == null -> this.finish()
            }
            viewModel.clear()
            val episodeId = QSAudioManager.currentAudio?.episode?.episode_id
            if (episodeId == null || episodeId == "" || episodeId == "0") return
            viewModel.fetchEpisodeById(QSAudioManager.currentAudio?.episode?.episode_id)
        }
    }

    override fun onAudioUpdated(bean: AudioBean?) {}

    override fun onStatusChanged(bean: AudioBean?, isPlaying: PlayStatus) {}

    /**
     * p is already a percentage, so it is passed through unchanged.
     */
    override fun onProgress(p: Int, position: Long, duration: Long) {
        findViewById<CircularProgressView>(R.id.play_progress).setProgress(p)
    }

    /**
     * Moves back 15 000 ms, clamped to the range 0 to length. For example, 60 000 of 180 000 goes
     * to 45 000 and the ring shows 25, while 10 000 goes to 0. Unlike seekForward, this also
     * uploads a trace and clears QSAudioManager.syncing.
     */
    private fun seekBackward() {
        viewModel.startPlayback()
        QSAudioManager.currentAudio?.let {
            val backwardDuration = 15000

            val newTime = max(it.curProgress - backwardDuration, 0L).coerceAtMost(it.length)
            QSAudioManager.seekTo(newTime)

            findViewById<CircularProgressView>(R.id.play_progress).run {
                val progress = (newTime.toFloat() / it.length * 100).toInt()
                setProgress(progress)
            }

            QSAudioManager.uploadTrace()
            QSAudioManager.syncing = false
        }
    }

    /**
     * Moves ahead 30 000 ms, capped at length. For example, with length 100 000 a position of 80
     * 000 reaches 100 000, so a playing episode is paused instead of sought, and the ring shows
     * 100.
     */
    private fun seekForward() {
        viewModel.startPlayback()
        QSAudioManager.currentAudio?.let {
            val forwardDuration = 30000

            val newTime = (it.curProgress + forwardDuration).coerceAtMost(it.length)
            if (newTime == it.length && QSAudioManager.isPlaying()) {
                QSAudioManager.pause()
            } else {
                QSAudioManager.seekTo(newTime)
            }

            findViewById<CircularProgressView>(R.id.play_progress).run {
                val progress = (newTime.toFloat() / it.length * 100).toInt()
                setProgress(progress)
            }
        }
    }

    private fun loadBackground(
        url: String?,
        failedUrl: String?,
        isRecycler: Boolean,
    ) {
        // Loads as a bitmap, center-crops it, then blurs it, and delivers the result to the custom
        // target below rather than to an ImageView.
        Glide.with(this)
            .asBitmap()
            .load(url)
            .transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                BlurTransformation(this, 10f, 1),
            ).into(object : CustomTarget<Bitmap>() {
                // Left empty, so the background keeps its current bitmap when Glide clears the
                // request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // Retrying with isRecycler set to false ends the chain after the second failure.
                // Posting to the view queues the new load instead of starting it inside Glide's
                // failure callback.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Fall back to the second image once
                    if (isRecycler) {
                        findViewById<PlayEpisodeBackground>(R.id.play_background).post {
                            loadBackground(failedUrl, null, false)
                        }
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    // Downscale large bitmaps to a width of 1240px
                    if (resource.width * resource.height > 1240 * 1240) {
                        // When the area exceeds 1240×1240, the bitmap is scaled so its width
                        // becomes 1240 with the aspect ratio kept, e.g. 2480×1860 gives wRate 2
                        // and 1240×930. recycler is set only on this scaled-copy path, not when
                        // Glide's own bitmap is used.
                        val wRate = resource.width / 1240f
                        findViewById<PlayEpisodeBackground>(R.id.play_background).recycler = true
                        findViewById<PlayEpisodeBackground>(R.id.play_background).bitmap =
                            Bitmap.createScaledBitmap(resource, (resource.width / wRate).toInt(), (resource.height / wRate).toInt(), false)
                    } else {
                        findViewById<PlayEpisodeBackground>(R.id.play_background).bitmap = resource
                    }
                }
            })
    }

    /**
     * Null does nothing. The icon is applied as the view's background, not its image source.
     */
    private fun updateLikeIcon(episode: Episode?) {
        episode?.let {
            val resource = if (episode.is_liked) R.drawable.ic_car_liked else R.drawable.ic_car_liked_primary
            findViewById<ImageView>(R.id.play_car_like).background = ContextCompat.getDrawable(this@PlayCarActivity, resource)
        }
    }
}
