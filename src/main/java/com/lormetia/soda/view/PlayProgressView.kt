/*
 * Renders a circular play button for one episode: a filled background disc drawn in dispatchDraw,
 * plus a button image and a progress ring from an inflated layout. bindEpisode or
 * bindEpisodeWithColors wraps the episode in an AudioBean, derives the playing and payment flags
 * and redraws through updateButton. Clicks either open a payment dialog or go through togglePlay
 * to QSAudioManager. The view is registered as a QSAudioManager listener only while attached, and
 * playback callbacks then update the ring and the button. isPlay, isPayment and the three colors
 * are shared state that every redraw reads.
 */
package com.lormetia.soda.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.contentpayment.PayPodcastDialog
import com.lormetia.soda.ui.play.PlayActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus

/**
 * Only the two-argument constructor exists, so the view is created by layout inflation or with an
 * explicit AttributeSet.
 */
class PlayProgressView
constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), AudioStateListener {
    // Callbacks for a containing list: start fires after this view begins playback, and
    // onProgressChanged relays the progress passed to onAudioChanged.
    interface PlayProgressListener {
        fun start()
        fun onProgressChanged(progress: Int)
    }

    var audioBean: AudioBean? = null
    var episode: Episode? = null
    var playListChange: PlayProgressListener? = null
    // Reads and writes the ring in the inflated layout, so it only works after init has inflated
    // view_play_progress.
    var progress: Int
        get() = findViewById<CircularProgressView>(R.id.play_progress).progress
        set(progress) {
            findViewById<CircularProgressView>(R.id.play_progress).progress = progress
            postInvalidate()
        }
    var isPlay = false
    var isPayment = false
    // These are defaults for the disc, the ring and the button tint; the bind methods replace
    // them, and updateButton pushes them onto paint and the child views.
    var progressBg = Color.parseColor("#f2f2f2")
    var progressColor: Int = resources.getColor(R.color.color_FF5693)
    var themeColor = Color.parseColor("#000000")
    private val paint = Paint()
    var minWidth = DensityUtils.dp2px(
        context, 32.0f
    )

    // Takes color resource IDs and resolves them with ContextCompat.getColor. With a null episode,
    // audioBean and isPlay keep their old values, while isPayment becomes false.
    fun bindEpisode(
        episode: Episode?,
        themeColor: Int = R.color.color_ff5a84,
        progressColor: Int = R.color.color_FF5693,
        progressBg: Int = R.color.color_f2f2f2,
    ) {
        this.episode = episode
        if (episode != null) {
            val bean = AudioBean()
            bean.episode = episode
            bean.title = episode.title
            // Episode length is in seconds and the bean stores a thousand times that, e.g. 90
            // becomes 90000.
            bean.length = (1000 * episode.total_seconds)
            bean.thumbnailUrl = episode.cover_image?.base_url
            bean.url = episode.play_url
            this.audioBean = bean
            isPlay = QSAudioManager.isCurrentPlaying(bean)
        }
        isPayment = (episode != null
                && episode.isCanBePaid
                && !episode.isAlreadyBePaid)
        this.progressColor = ContextCompat.getColor(context, progressColor)
        this.themeColor = ContextCompat.getColor(context, themeColor)
        this.progressBg = ContextCompat.getColor(context, progressBg)
        paint.color = this.progressBg
        updateButton(isPlay, isPayment)

        postInvalidate()
    }

    // Same as bindEpisode, but takes ready ARGB ints. Here isPayment is only recomputed for a
    // non-null episode, so a null episode keeps the previous flags.
    fun bindEpisodeWithColors(
        episode: Episode?,
        themeColor: Int = Color.parseColor("#000000"),
        progressColor: Int = Color.parseColor("#FF5693"),
        progressBg: Int = Color.parseColor("#f2f2f2")
    ) {
        this.episode = episode
        if (episode != null) {
            val bean = AudioBean()
            bean.episode = episode
            bean.title = episode.title
            bean.length = 1000 * episode.total_seconds
            bean.thumbnailUrl = episode.cover_image?.base_url
            bean.url = episode.play_url
            this.audioBean = bean
            this.isPlay = QSAudioManager.isCurrentPlaying(bean)
            this.isPayment = episode.isCanBePaid && !episode.isAlreadyBePaid
        }

        this.progressColor = progressColor
        this.themeColor = themeColor
        this.progressBg = progressBg
        paint.color = this.progressBg

        updateButton(isPlay, isPayment)
        postInvalidate()
    }

    // When isPlay is set, the flag is cleared and the playing episode pauses; otherwise the
    // episode starts through playEpisode.
    fun togglePlay() {
        if (isPlay) {
            isPlay = false
            QSAudioManager.pause()
        } else {
            playEpisode()
        }
    }

    // A bean equal to this view's own resets the view to the play icon; for another bean that is
    // not current, the progress ring is hidden.
    override fun onAudioUpdated(bean: AudioBean?) {
        if (bean == audioBean) {
            isPlay = false
            updateButton(false, isPayment)
        } else if (!QSAudioManager.isCurrent(bean)) {
            findViewById<CircularProgressView>(R.id.play_progress).visibility =
                GONE
        }
    }

    override fun onStatusChanged(audioBean: AudioBean?, isPlaying: PlayStatus) {}
    // Only the view whose bean QSAudioManager reports as current moves its ring, so other
    // instances in a list ignore progress that is not theirs.
    override fun onProgress(progress: Int, currentPosition: Long, duration: Long) {
        if (QSAudioManager.isCurrent(this.audioBean)) {
            this.progress = progress
        }
    }

    // Marks the view as playing only when its bean is current, then redraws the button either way.
    override fun start() {
        if (QSAudioManager.isCurrent(audioBean)) {
            isPlay = true
        }
        updateButton(isPlay, isPayment)
    }

    override fun onAudioChanged(bean: AudioBean?, progress: Int) {
        playListChange?.onProgressChanged(progress)
    }

    // Paints the background disc before super draws the children, so the button and ring sit on
    // top; a 64 px wide view gets a circle of radius 32 centered in it.
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawCircle(
            (width / 2).toFloat(), (height / 2).toFloat(),
            (width / 2).toFloat(), paint
        )
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removal on detach, so the view only receives audio callbacks while it is
        // attached.
        QSAudioManager.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QSAudioManager.removeListener(this)
    }

    // Runs from the init block after all property initializers, so paint and the colors already
    // exist when updateButton reads them.
    private fun init(context: Context) {
        // Inflates into this layout; every findViewById in the class depends on this step.
        View.inflate(context, R.layout.view_play_progress, this)
        updateButton(isPlay, false)
        // Visibility depends only on AppContext's isReadyForChannel flag at construction time.
        if (AppContext.getInstance().isReadyForChannel) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }

        setOnClickListener {
            if (episode == null){
                return@setOnClickListener
            }
            // Recomputed on each click from the episode, so changes to its paid flags since
            // binding are picked up.
            isPayment =
                (episode?.isCanBePaid != null && episode?.isCanBePaid == true
                         && (episode?.isAlreadyBePaid != null && episode?.isAlreadyBePaid == false))
            if (isPayment) {
                val payPodcastDialog =
                    context.let {
                        // No dialog is created when the episode has no podcast_summary, and the
                        // click then does nothing.
                        episode?.podcast_summary?.let { summary ->
                            PayPodcastDialog(
                                it,
                                summary
                            )
                        }
                    }
                payPodcastDialog?.show()
                // After payment, only the button is redrawn as unpaid and the summary is posted on
                // update_subscribe; isPayment itself stays set until the next click or bind.
                payPodcastDialog?.callback = {
                    updateButton(isPlay, false)
                    LiveDataBus.get()
                        .with("update_subscribe", Podcast::class.java)
                        .postValue(episode?.podcast_summary)
                }
            } else {
                togglePlay()
            }
        }

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // Opts out of force dark on Android 10 and later, so the custom colors are drawn as set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    // Sets isPlay before anything else, and still notifies playListChange when episode is null.
    private fun playEpisode() {
        isPlay = true
        episode?.let {
            // An anchor equal to the total length means listening reached the end, so playback
            // restarts from 0.
            if (it.listen_anchor == it.total_seconds) {
                it.listen_anchor = 0L
            }
            // The player screen opens only when a different bean is current.
            if (!QSAudioManager.isCurrent(audioBean)) {
                PlayActivity.launch(context)
            }
            QSAudioManager.playEpisode(it)
        }
        playListChange?.start()
    }

    // Payment takes priority over play: payment shows the payment image with the ring hidden, play
    // shows the pause image with the ring visible, and otherwise the play image shows with the
    // ring hidden. After that, the themeColor tint, the ring color and the disc color are
    // reapplied.
    private fun updateButton(
        play: Boolean,
        payment: Boolean
    ) {
        findViewById<ImageView>(R.id.player_button).background =
            if (payment) {
                findViewById<CircularProgressView>(R.id.play_progress).visibility = GONE
                resources.getDrawable(
                    R.drawable.player_payment
                )
            } else if (play) {
                findViewById<CircularProgressView>(R.id.play_progress).visibility = VISIBLE
                resources.getDrawable(
                    R.drawable.pause_btn_bg
                )
            } else {
                findViewById<CircularProgressView>(R.id.play_progress).visibility = GONE
                resources.getDrawable(R.drawable.play_btn_bg)
            }
        setBtnBgColor(findViewById<ImageView>(R.id.player_button), themeColor, PorterDuff.Mode.SRC_IN)
        findViewById<CircularProgressView>(R.id.play_progress).setProgColor(progressColor)
        paint.color = progressBg
    }

    // Tints the button background; only applied above API 23.
    private fun setBtnBgColor(view: View?, color: Int, mode: PorterDuff.Mode) {
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(color)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            view?.backgroundTintList = ColorStateList(states, colors)
            view?.backgroundTintMode = mode
        }
    }

    init {
        init(context)
    }
}
