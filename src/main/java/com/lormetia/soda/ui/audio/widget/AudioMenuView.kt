/*
 * Shows a compact bar that displays either the current audio episode or the joined live room, and
 * lets the user control playback from it. Construction inflates menu_layout, keeps its binding and
 * picks a mode through updateRoomVisibility. In room mode, bindRoom fills in the owner and room
 * name; in audio mode, initAudioView wires the play, player, playlist and seek controls. While the
 * view is attached it is a QSAudioManager listener, so onProgress, start, onAudioUpdated and
 * onAudioChanged redraw the title, cover, play icon, progress bars and remaining time. While
 * attached it is also subscribed to RoomManager's cleared subject, which runs the mode choice
 * again.
 */
package com.lormetia.soda.ui.audio.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.MenuLayoutBinding
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.audiolist.AudioListActivity
import com.lormetia.soda.ui.contentpayment.PayPodcastDialog
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.play.PlayActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.view.MarqueeTextView
import com.lormetia.soda.view.QSSeekBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.max

/**
 * A null context throws NullPointerException at construction because of the non-null assertion
 * passed to FrameLayout.
 */
class AudioMenuView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs), AudioStateListener {
    /**
     * This is declared before the init block, so its null initializer runs first and the binding
     * assigned in init is kept; moving it below init would overwrite the binding with null.
     */
    var databinding: MenuLayoutBinding? = null
    /**
     * This is set by start and cleared by showStopped; onProgress reads it so that start runs only
     * on the first progress tick after a stop.
     */
    var play = false
    var user: String? = null
    /**
     * This holds the subscription opened in onAttachedToWindow, so onDetachedFromWindow can
     * dispose of it.
     */
    private var roomClearedDisposable: Disposable? = null
    private fun bindAudio(audio: AudioBean) {
        findViewById<MarqueeTextView>(R.id.title_tv).setMarqueeEnable(true)
        ImageLoader.load(context, findViewById<ImageView>(R.id.icon), audio.thumbnailUrl, radius = 8, errorRes = R.drawable.default_cover, backupUrl = audio.episode?.podcast_summary?.cover_image?.base_url)
        // The time label shows remaining time: the full length until a position is recorded, then
        // length minus position floored at 0. For example, length 120000 and position 30000 give
        // "-" plus formatDuration(90000).
        var progress = audio.length
        if (audio.curProgress != 0L) {
            progress = max((audio.length - audio.curProgress), 0L)
        }
        // The progress bar and the draggable bar over it are set 20 ms later as a percentage, e.g.
        // 30000 of 120000 gives 25.
        findViewById<QSSeekBar>(R.id.menuProgress)?.postDelayed({
            val percent = (audio.curProgress.toFloat() / audio.length * 100).toInt()
            findViewById<QSSeekBar>(R.id.menuProgress).setProgress(percent)
            findViewById<QSSeekBar>(R.id.audio_seek_bar).setProgress(percent)
        }, 20L)
        findViewById<TextView>(R.id.time_tv).text = "-" + DateUtils.formatDuration(progress)
    }

    private fun initAudioView(bind: MenuLayoutBinding) {
        bind.playLayout.setOnClickListener {
            // A paid episode that is not yet bought opens the purchase dialog and never starts
            // playback on this tap. If the episode has no podcast summary, the tap does nothing.
            if (QSAudioManager.currentAudio?.episode?.isCanBePaid == true) {
                if (QSAudioManager.currentAudio?.episode?.isAlreadyBePaid != true) {
                    val podcast = QSAudioManager.currentAudio?.episode?.podcast_summary ?: return@setOnClickListener
                    val dialog = PayPodcastDialog(context, podcast)
                    dialog.show()
                    // After a successful purchase, count the sale and mark the podcast as paid
                    dialog.callback = {
                        val salesCount = QSAudioManager.currentAudio?.episode?.podcast_summary?.stat?.totalSalesCount ?: 0
                        QSAudioManager.currentAudio?.episode?.podcast_summary?.stat?.totalSalesCount = salesCount + 1
                        QSAudioManager.currentAudio?.episode?.podcast_summary?.isAlreadyBePaid = true
                        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
                                .postValue(QSAudioManager.currentAudio?.episode?.podcast_summary)
                    }
                    return@setOnClickListener
                }
            }
            // When the channel is not ready, the tap is ignored; updatePlayButton also hides the
            // button in that case.
            if (!AppContext.getInstance().isReadyForChannel) return@setOnClickListener
            // Only a current audio in PLAYING goes to togglePlay. No audio, PAUSED, STOP or any
            // other status goes to playFirst.
            if (QSAudioManager.currentAudio != null && QSAudioManager.playStatus == PlayStatus.PLAYING)
                QSAudioManager.togglePlay()
            else QSAudioManager.playFirst()
        }
        refreshPlayerView()
        // This sets the play flag and icon to match the status at setup time. Any other status,
        // such as PREPARE, keeps the icon chosen by refreshPlayerView.
        when (QSAudioManager.playStatus) {
            PlayStatus.PLAYING -> {
                start()
            }
            PlayStatus.PAUSED -> {
                onAudioUpdated(QSAudioManager.currentAudio)
            }
            PlayStatus.STOP -> {
                showStopped()
            }
            else -> {
            }
        }

        // The full player opens only when the channel is ready and an audio is loaded; the
        // vibration happens only in that case.
        bind.playerLayout.setOnClickListener {
            if (!AppContext.getInstance().isReadyForChannel) return@setOnClickListener
            if (QSAudioManager.currentAudio != null) {
                VibrationHelper.vibrate(VibrationHelper.clickPattern)
                PlayActivity.launch(this.context)
            }
        }
        bind.playlistBtn.setOnClickListener {
            AudioListActivity.start(this.context)
        }
        bind.audioSeekBar.setOnSeekBarChangeListener(object: QSSeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: QSSeekBar) {
                // The player's progress is held (syncing) while the user drags and taken again
                // when the drag ends.
                QSAudioManager.clearPlayingEpisode()
                QSAudioManager.syncing = true
            }

            override fun onStopTrackingTouch(seekBar: QSSeekBar) {
                QSAudioManager.syncing = false
            }

            // Only drags by the user seek. The percent becomes milliseconds: 25 of a 120000 length
            // seeks to 30000 and shows the remaining 90000. With no current audio, total is 0, so
            // it seeks to 0 and shows zero time.
            override fun onProgressChanged(seekBar: QSSeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val audio = QSAudioManager.currentAudio
                    var total = if (audio == null) 0L else audio.length
                    var p = (progress / 100f * total).toLong()
                    QSAudioManager.seekTo(p)
                    total -= p
                    total = max(total, 0L)
                    this@AudioMenuView.findViewById<TextView>(R.id.time_tv).text = "-" + DateUtils.formatDuration(total)
                }
            }

        })
        // This runs on every pass through audio mode, so each mode switch checks channel readiness
        // again.
        updatePlayButton()

    }

    private fun bindRoom(bind: MenuLayoutBinding) {
        // With no current room, nothing is bound and the room views keep whatever they showed
        // before.
        RoomManager.currentRoom?.let { room ->
            bind.roomName.text = room.room?.name
            bind.roomUserHeader.setUser(room.room?.owner?.user)
            bind.roomUserHeader.setSize(16f, showBorder = false)
            bind.liveRing.margin = DensityUtils.dip2px(context, 3f).toFloat()
            bind.liveRing.strokeWidth = DensityUtils.dip2px(context, 5f).toFloat()
            bind.roomUserName.text = room.room?.owner?.user?.nickname
            // The room branch skips initAudioView, so the playlist button's listener is set here
            // too.
            bind.playlistBtn.setOnClickListener {
                AudioListActivity.start(context)
            }
            // The click is throttled and opens the room detail, passing the room id as a string,
            // or null when there is no id.
            bind.contentRoom.throttleClicks().subscribe {
                LiveDetailActivity.launch(context, room.room?.id?.toString(), room)
            }
        }
    }

    /**
     * This is left empty; the play icon follows start, showStopped, onAudioUpdated and
     * refreshPlayerView instead.
     */
    override fun onStatusChanged(audio: AudioBean?, isPlaying: PlayStatus) {
    }

    /**
     * The status argument is not used; the whole bar is redrawn from QSAudioManager.currentAudio.
     */
    override fun onAudioChanged(audio: AudioBean?, status: Int) {
        refreshPlayerView()
    }

    private fun refreshPlayerView() {
        if (QSAudioManager.currentAudio != null) {
            findViewById<MarqueeTextView>(R.id.title_tv).apply {
                setMarqueeEnable(true)
            }
            QSAudioManager.currentAudio?.let {
                bindAudio(it)
                // An unbought paid episode shows a white-tinted lock in place of the play or pause
                // icon.
                if (it.episode?.isCanBePaid == true && it.episode?.isAlreadyBePaid != true)
                    findViewById<ImageView>(R.id.play_btn).run {
                        background = ColorUtils.tintDrawable(context.resources.getDrawable(R.drawable.content_payment_lock), Color.WHITE)
                    }
                else
                    findViewById<ImageView>(R.id.play_btn).run {
                        // The pause icon shows during PREPARE and PLAYING; every other status
                        // shows the play icon.
                        background = if (QSAudioManager.playStatus != PlayStatus.PREPARE && QSAudioManager.playStatus != PlayStatus.PLAYING) context.resources.getDrawable(R.drawable.ic_play_new) else context.resources.getDrawable(R.drawable.ic_pause_new)
                    }
                findViewById<MarqueeTextView>(R.id.title_tv).text = it.title
                findViewById<QSSeekBar>(R.id.menuProgress).setProgress((it.curProgress.toFloat() / it.length * 100).toInt())
            }

        } else {
            // With no audio, the bar resets to zero time, a hint text, the play icon, an empty
            // progress bar and the default cover.
            findViewById<TextView>(R.id.time_tv).text = "-00:00"
            findViewById<MarqueeTextView>(R.id.title_tv).apply {
                setMarqueeEnable(true)
                text = context.resources.getString(R.string.tips_select_record)
            }
            findViewById<ImageView>(R.id.play_btn).run {
                background = context.resources.getDrawable(R.drawable.ic_play_new)
            }
            findViewById<QSSeekBar>(R.id.menuProgress).setProgress(0)
            ImageLoader.load(context, findViewById<ImageView>(R.id.icon), placeholder = R.drawable.default_cover, radius = 8)
        }
    }

    /**
     * GONE removes the button from layout, unlike the INVISIBLE used for the mode switch.
     */
    fun updatePlayButton() {
        if (AppContext.getInstance().isReadyForChannel) {
            findViewById<ImageView>(R.id.play_btn).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.play_btn).visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering in onDetachedFromWindow keeps the listener
        // registration balanced across repeated attach and detach cycles.
        QSAudioManager.addListener(this)
        // The relay replays its last value, so the view catches up on what it missed.
        roomClearedDisposable = RoomManager.getClearedSubject()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(this::onRoomChanged)
    }

    /**
     * The listener and the room subscription are both released here, so updates stop while the
     * view is off-screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QSAudioManager.removeListener(this)
        roomClearedDisposable?.dispose()
    }

    /**
     * This uses QSAudioManager.currentAudio, not the audio argument, and always shows the play
     * icon without changing the play flag.
     */
    override fun onAudioUpdated(audio: AudioBean?) {
        QSAudioManager.currentAudio?.let {
            bindAudio(it)

            findViewById<ImageView>(R.id.play_btn).run {
                background = context.resources.getDrawable(R.drawable.ic_play_new)
            }
            findViewById<MarqueeTextView>(R.id.title_tv).text = it.title

        }
    }

    override fun onProgress(buffedPercent: Int, progress: Long, duration: Long) {
        var totalTime = duration
        // A negative duration falls back to the audio's length, or 0. For example, duration -1,
        // length 60000 and progress 15000 show "-" plus formatDuration(45000).
        if (totalTime < 0L)
            totalTime = QSAudioManager.currentAudio?.length ?: 0L
        // buffedPercent is the playback position's percentage; the draggable bar follows it too,
        // so a drag starts from where the playback is.
        findViewById<QSSeekBar>(R.id.menuProgress).setProgress(buffedPercent)
        findViewById<QSSeekBar>(R.id.audio_seek_bar).setProgress(buffedPercent)
        findViewById<TextView>(R.id.time_tv).text = "-" + DateUtils.formatDuration(max((totalTime - progress), 0L))
        // The first tick after a stop calls start, which sets the pause icon and the play flag;
        // later ticks skip this.
        if (!play) start()

    }

    /**
     * The play flag is set even when no audio is current, in which case the views are not touched.
     */
    override fun start() {
        play = true
        QSAudioManager.currentAudio?.also {
            findViewById<ImageView>(R.id.play_btn).run {
                background = context.resources.getDrawable(R.drawable.ic_pause_new)
            }
            bindAudio(it)
            findViewById<MarqueeTextView>(R.id.title_tv).text = it.title
        }
    }

    /**
     * With an audio loaded, the label shows the full length as remaining time. Without one, the
     * whole bar is reset through refreshPlayerView.
     */
    fun showStopped() {
        play = false
        if (QSAudioManager.currentAudio != null) {
            findViewById<ImageView>(R.id.play_btn).run {
                background = context.resources.getDrawable(R.drawable.ic_play_new)
            }
            findViewById<TextView>(R.id.time_tv).let { t ->
                t.text = "-" + DateUtils.formatDuration(QSAudioManager.currentAudio?.length
                        ?: 0L)
            }
        } else {
            refreshPlayerView()
        }
    }
    /**
     * The emitted value is ignored; the mode is decided again from RoomManager.hasJoinedRoom.
     */
    private fun onRoomChanged(aBoolean: Boolean?) {
        updateRoomVisibility()
    }
    init {
        // The layout is inflated without a parent, so its root layout_ attributes are not applied;
        // addView then gives it FrameLayout's default match-parent size.
        View.inflate(context, R.layout.menu_layout, null).apply {
            databinding = DataBindingUtil.bind(this)
            addView(this)
        }
        // The room state is checked once here and again each time RoomManager.clearedSubject
        // emits while the view is attached, on the main thread.
        updateRoomVisibility()
    }

    fun updateRoomVisibility() {

        databinding?.let {
            // Both content views stay INVISIBLE rather than GONE, so each keeps its space in the
            // layout. The audio branch runs initAudioView again each time, which replaces the
            // earlier click listeners.
            if (RoomManager.hasJoinedRoom()) {
                it.contentAudio.visibility = View.INVISIBLE
                it.liveRing.startAnimations()
                it.contentRoom.visibility = View.VISIBLE
                bindRoom(it)
            } else {
                it.contentAudio.visibility = View.VISIBLE
                it.liveRing.stopAnimations()
                it.contentRoom.visibility = View.INVISIBLE
                initAudioView(it)
            }
        }
    }

    /**
     * This has no body, so calls leave the view unchanged.
     */
    fun onLocationChanged(location: Rect, url: String) {

    }
}
