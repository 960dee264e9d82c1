/*
 * A circular play/pause control, drawn on a canvas, that both reflects and drives playback in
 * QSAudioManager. A start bitmap and a stop bitmap are always drawn, and which one shows depends
 * on their paint alphas, which two paired animator sets cross-fade, scale and rotate; a lock
 * bitmap replaces them while the current episode still needs payment. A click either opens a
 * payment dialog or toggles or starts playback; the manager then calls back through
 * AudioStateListener to run an animation, clear bubbles or start a 16 ms ticker that spawns and
 * moves bubbles inside the circle while preparing. The view registers as a listener on attach and
 * unregisters and stops the ticker on detach.
 */
package com.lormetia.soda.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Pools
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.contentpayment.PayPodcastDialog
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.dpToPx
import com.lormetia.soda.view.bubble.ViewTransform
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Requires a non-null AttributeSet, so it can only be built through the two-argument View
 * constructor; the listener methods below are the only way playback changes reach it.
 */
class MediaPlayButton(context: Context, attrs: AttributeSet) : View(context, attrs), AudioStateListener {
    /**
     * Called on every click that is not diverted to the payment dialog, before the playback
     * toggle, even when there is no current audio.
     */
    var changeState: (() -> Unit)? = null
    /**
     * Background-circle paint; onDraw sets its colour and alpha again on every frame.
     */
    var paint = Paint()
    /**
     * Icon visibility lives in these three alphas: each show*Icon sets one of them to 255 and the
     * others to 0, and the animators fade start and stop in between.
     */
    var startPaint = Paint()
    var stopPaint = Paint()
    var lockPaint = Paint()
    /**
     * Placement of each bitmap; onSizeChanged centres them, and the animators rebuild the start
     * and stop matrices every frame.
     */
    var startMatrix = Matrix()
    var stopMatrix = Matrix()
    var lockMatrix = Matrix()
    /**
     * True from the start to the end of either animator set.
     */
    var isAnimation = false
    var startAnim = AnimatorSet()
    var stopAnim = AnimatorSet()

    /**
     * Recycles up to 20 bubble objects; removed bubbles are released here, and spawnBubble takes
     * from the pool before allocating.
     */
    var pools = Pools.SynchronizedPool<ViewTransform>(20)
    /**
     * Live bubbles. In each ViewTransform, pivotX/pivotY is the centre, mode is the radius in px,
     * offsetY is the rise per tick, offsetX is the sideways drift per tick and scale is the alpha
     * fraction.
     */
    var mBubbles = ArrayList<ViewTransform>(10)
    /**
     * The radius range is in px and the speed range is in px per tick; spawnBubble draws from the
     * half-open range max minus min.
     */
    var mBubbleMaxRadius = 0
    var mBubbleMinRadius = 0
    var mBubbleMaxSpeedY = 0
    var mBubbleMinSpeedY = 0
    var mBubblePaint: Paint
    private var bubbleColor = 0
    // 0: idle, 1: playing, 2: preparing
    var state = when(QSAudioManager.playStatus) {
        PlayStatus.PLAYING -> 1
        PlayStatus.PREPARE -> 2
        else -> 0
    }
    /**
     * Ticks since the last reset; it drives the spawn rate.
     */
    var timeCount = 0
    private var tickSubscription: Disposable? = null

    /**
     * Null if the drawable cannot be loaded; every use null-checks it, and sizes fall back to 0.
     */
    var mediaPlayStart: Bitmap? = null
    var mediaPlayStop: Bitmap? = null
    var mediaPlayButtonLock: Bitmap? = null

    init {
        mBubbleMaxRadius = context.dpToPx(5f)
        mBubbleMinRadius = context.dpToPx(2.5f)
        mBubbleMaxSpeedY = 3
        mBubbleMinSpeedY = 2
        mBubblePaint = Paint()
        mBubblePaint.style = Paint.Style.FILL
        mBubblePaint.isAntiAlias = true
        bubbleColor = ContextCompat.getColor(context, R.color.bg_80_primary_color)
        mBubblePaint.color = bubbleColor
        paint.isAntiAlias = true
        paint.isDither = true
        startPaint.isAntiAlias = true
        startPaint.isDither = true
        lockPaint.isAntiAlias = true
        lockPaint.isDither = true
        stopPaint.isAntiAlias = true
        stopPaint.isDither = true
        // Keeps the stop icon hidden until refreshState picks the icon.
        stopPaint.alpha = 0
        mediaPlayStart = context.getDrawable(R.drawable.media_play_start)?.toBitmap()
        mediaPlayStop = context.getDrawable(R.drawable.media_play_stop)?.toBitmap()
        mediaPlayButtonLock = context.getDrawable(R.drawable.media_play_lock)?.toBitmap()
        setupStartAnimator()
        setupStopAnimator()
        // Runs after the paints, bitmaps and animators exist; with state 2 it also starts the
        // ticker, even before the view is attached.
        refreshState()
        setOnClickListener {
            // Locked means isCanBePaid is true and isAlreadyBePaid is false or null.
            if (QSAudioManager.currentAudio?.episode?.isCanBePaid == true && QSAudioManager.currentAudio?.episode?.isAlreadyBePaid != true) {
                QSAudioManager.currentAudio?.episode?.podcast_summary?.let {
                    var payPodcastDialog = PayPodcastDialog(context, it)
                    payPodcastDialog.show()
                    // On successful payment it adds one to the sales count (null counts as 0, so
                    // null becomes 1), marks the podcast paid, posts it on "update_subscribe" and
                    // picks the icon again.
                    payPodcastDialog.callback = {
                        QSAudioManager.currentAudio?.episode?.podcast_summary?.stat?.totalSalesCount =
                            (QSAudioManager.currentAudio?.episode?.podcast_summary?.stat?.totalSalesCount
                                ?: 0) + 1
                        QSAudioManager.currentAudio?.episode?.podcast_summary?.isAlreadyBePaid = true
                        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
                            .postValue(QSAudioManager.currentAudio?.episode?.podcast_summary)
                        refreshState()
                    }
                }
            } else {
                changeState?.invoke()
                // With no current audio a click changes nothing beyond changeState.
                QSAudioManager.currentAudio?.let {
                    // While playing or preparing, the toggle pauses.
                    if (QSAudioManager.playStatus == PlayStatus.PLAYING || QSAudioManager.playStatus == PlayStatus.PREPARE) {
                        QSAudioManager.togglePlay()
                    } else if (QSAudioManager.playStatus == PlayStatus.PAUSED) {
                        QSAudioManager.togglePlay()
                        // Resuming from pause clears leftover bubbles and stops the ticker.
                        reset()
                    } else {
                        // Any other status, such as idle, starts from the first item.
                        QSAudioManager.playFirst()
                    }
                }
            }
        }
    }

    /**
     * Runs on each tick but spawns only on every 15th (ticks 15, 30 and so on, roughly every 240
     * ms at 16 ms). Each bubble starts on the bottom edge at a random x. The speed range is
     * nextInt(3 - 2) + 2, which is always 2 px per tick. scale falls in [0.2, 0.6), giving alpha
     * 51 to 153, and the drift falls in [-1, 1).
     */
    private fun spawnBubble() {
        if (timeCount % 15 != 0) return
        val r = Random

        val x = (r.nextFloat() * width)
        val viewTransform = pools.acquire() ?: ViewTransform()
        val mode =r.nextInt(mBubbleMaxRadius - mBubbleMinRadius) + mBubbleMinRadius
        viewTransform.offsetY = (r.nextInt(mBubbleMaxSpeedY - mBubbleMinSpeedY) + mBubbleMinSpeedY).toFloat()
        viewTransform.scale = (r.nextFloat() * 4 + 2f) / 10
        viewTransform.pivotX = x
        viewTransform.pivotY = height.toFloat()
        viewTransform.mode = mode
        viewTransform.offsetX = r.nextFloat() * 2 - 1
        mBubbles.add(viewTransform)
    }

    /**
     * Euclidean distance, truncated to Int.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Int {
        val distance = sqrt((x1 - x2).toDouble() * (x1 - x2) + (y1 - y2).toDouble() * (y1 - y2)).toInt()
        return abs(distance)
    }

    /**
     * Iterates a copy of the list. It skips any bubble whose circle would stick out of the
     * inscribed circle: with width 100 and radius 5, a bubble is drawn only if its centre lies
     * within 45 px of the view centre.
     */
    private fun drawBubbles(canvas: Canvas) {
        if (mBubbles.isEmpty()) return
        val centerX = width / 2f
        val centerY = height / 2f
        val mBubble: ArrayList<ViewTransform> = ArrayList(mBubbles)
        for (viewTransform in mBubble) {
            val distance = distance(viewTransform.pivotX, viewTransform.pivotY, centerX, centerY)
            if (distance > width / 2f - viewTransform.mode) continue
            mBubblePaint.alpha = (viewTransform.scale * 255).toInt()
            canvas.drawCircle(
                viewTransform.pivotX,
                viewTransform.pivotY,
                viewTransform.mode.toFloat(),
                mBubblePaint
            )
        }
    }

    /**
     * Iterates a copy so that bubbles can be removed from mBubbles during the loop.
     */
    private fun updateBubbles() {
        for (viewTransform in ArrayList(mBubbles)) {
            // For a bubble inside the view, the sine argument equals pivotY / height, which lies
            // in (0, 1]. Its sine is positive there, so the stored drift is used unchanged.
            var offsetX: Float =
                if (sin((1 - (height - viewTransform.pivotY) / height).toDouble()) > 0) {
                    viewTransform.offsetX
                } else {
                    -viewTransform.offsetX
                }
            // A bubble whose next step would put its centre within two radii of the top is removed
            // and returned to the pool.
            if (viewTransform.pivotY - viewTransform.offsetY <= viewTransform.mode * 2 || (viewTransform.pivotX - offsetX < left && viewTransform.pivotX - offsetX > right)
            ) {
                mBubbles.remove(viewTransform)
                pools.release(viewTransform)
                continue
            }
            val index = mBubbles.indexOf(viewTransform)
            // Clamps x so the circle stays within [radius, width - radius].
            if (viewTransform.pivotX + offsetX <= viewTransform.mode) {
                viewTransform.pivotX = viewTransform.mode.toFloat()
            } else if (viewTransform.pivotX + offsetX >= width - viewTransform.mode) {
                viewTransform.pivotX = (width - viewTransform.mode).toFloat()
            } else {
                viewTransform.pivotX += offsetX
            }
            viewTransform.pivotY -= viewTransform.offsetY
            mBubbles[index] = viewTransform
        }
    }

    /**
     * Resets startMatrix to identity, which drops the centring from onSizeChanged until the next
     * size change or animator frame.
     */
    private fun showStartIcon() {
        startPaint.alpha = 255
        stopPaint.alpha = 0
        lockPaint.alpha = 0
        startMatrix.reset()
        postInvalidate()
    }

    private fun showStopIcon() {
        stopPaint.alpha = 255
        startPaint.alpha = 0
        lockPaint.alpha = 0
        stopMatrix.reset()
        postInvalidate()
    }

    /**
     * The lock bitmap is drawn only while the episode is locked, whatever lockPaint holds.
     */
    fun showLockIcon() {
        lockPaint.alpha = 255
        stopPaint.alpha = 0
        startPaint.alpha = 0
        postInvalidate()
    }

    /**
     * The lock takes priority over state. Preparing shows the stop icon and also starts the
     * ticker.
     */
    private fun refreshState() {
        if (QSAudioManager.currentAudio?.episode?.isCanBePaid == true && QSAudioManager.currentAudio?.episode?.isAlreadyBePaid != true) {
            showLockIcon()
        } else {
            when (state) {
                1 -> {
                    showStopIcon()
                }
                2 -> {
                    showStopIcon()
                    startTicker()
                }
                else -> {
                    showStartIcon()
                }
            }
        }
    }

    /**
     * Releases every bubble and stops the ticker without invalidating, so the bubbles disappear on
     * the next draw. Once the pool holds 20 instances, release returns false and the extra object
     * is dropped.
     */
    fun reset() {
        for (viewTransform in mBubbles) {
            pools.release(viewTransform)
        }
        mBubbles.clear()
        timeCount = 0
        tickSubscription?.dispose()
        tickSubscription = null
    }

    /**
     * Over 500 ms the start icon fades out, shrinks from 1.0 to 0.8 and turns 0 to 360 degrees,
     * while the stop icon fades in and grows from 0.8 to 1.0. At fraction 0.5 the start icon has
     * alpha 127, scale 0.9 and a 180-degree turn.
     */
    private fun setupStartAnimator() {
        val startPaintAnim = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                val animatedFraction = it.animatedFraction
                val pivotX = width / 2f
                val pivotY = height / 2f
                startPaint.alpha = (255 * (1 - animatedFraction)).toInt()
                val scale = 0.8f + (1 - animatedFraction) * 0.2f
                // setScale replaces the whole matrix, so each frame rebuilds it as scale, then
                // translate, then rotate, without building on the last frame.
                startMatrix.setScale(scale, scale, pivotX, pivotY)
                startMatrix.postTranslate(
                    pivotX - (mediaPlayStart?.width ?: 0) / 2f,
                    pivotY - (mediaPlayStart?.height ?: 0) / 2f
                )
                startMatrix.postRotate(value, pivotX, pivotY)
                postInvalidate()
            }
        }
        val stopPaintAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val pivotX = width / 2f
                val pivotY = height / 2f
                // The animated value runs from 0 to 1, so it is used directly as the fraction.
                val animatedFraction = it.animatedValue as Float
                stopPaint.alpha = (255 * animatedFraction).toInt()
                val scale = 0.8f + animatedFraction * 0.2f
                stopMatrix.setScale(scale, scale, pivotX, pivotY)
                stopMatrix.postTranslate(
                    pivotX - (mediaPlayStop?.width ?: 0) / 2f,
                    pivotY - (mediaPlayStop?.height ?: 0) / 2f
                )
                postInvalidate()
            }
        }
        // Both animators run together, and the set's duration overrides theirs.
        startAnim.play(startPaintAnim).with(stopPaintAnim)
        startAnim.duration = 500
        startAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {
                isAnimation = true
            }

            override fun onAnimationEnd(animator: Animator?) {
                state = if (state == 0) 1 else 0
                isAnimation = false
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}

        })
    }

    /**
     * Mirror of the start animation: the start icon fades back in and turns from 360 to 0 while
     * the stop icon fades out and shrinks from 1.0 to 0.8.
     */
    private fun setupStopAnimator() {
        val startPaintAnim = ValueAnimator.ofFloat(360f, 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                val animatedFraction = it.animatedFraction
                val pivotX = width / 2f
                val pivotY = height / 2f
                // animatedFraction still runs from 0 to 1 here, so the start alpha rises while the
                // rotation value falls.
                startPaint.alpha = (255 * animatedFraction).toInt()
                val scale = 0.8f + animatedFraction * 0.2f
                startMatrix.setScale(scale, scale, pivotX, pivotY)
                startMatrix.postTranslate(
                    pivotX - (mediaPlayStart?.width ?: 0) / 2f,
                    pivotY - (mediaPlayStart?.height ?: 0) / 2f
                )
                startMatrix.postRotate(value, pivotX, pivotY)
                postInvalidate()
            }
        }
        val stopPaintAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val pivotX = width / 2f
                val pivotY = height / 2f
                val animatedFraction = it.animatedValue as Float
                stopPaint.alpha = (255 * animatedFraction).toInt()
                val scale = 0.8f + animatedFraction * 0.2f
                stopMatrix.setScale(scale, scale, pivotX, pivotY)
                stopMatrix.postTranslate(
                    pivotX - (mediaPlayStop?.width ?: 0) / 2f,
                    pivotY - (mediaPlayStop?.height ?: 0) / 2f
                )
                postInvalidate()
            }
        }
        stopAnim.play(stopPaintAnim).with(startPaintAnim)
        stopAnim.duration = 500
        stopAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {
                isAnimation = true
            }

            override fun onAnimationEnd(animator: Animator?) {
                state = if (state == 0) 1 else 0
                isAnimation = false
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}

        })
    }

    /**
     * If the manager is already preparing when the view attaches, bubbles start at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        QSAudioManager.addListener(this)
        if (QSAudioManager.playStatus == PlayStatus.PREPARE) {
            startTicker()
        }
    }

    /**
     * Stops the ticker but leaves existing bubbles in the list.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QSAudioManager.removeListener(this)
        tickSubscription?.dispose()
        tickSubscription = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.WHITE
        paint.alpha = 51
        // A white circle at alpha 51 of 255 with radius width / 2 forms the button face.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint)
        // Bubbles show in every status except PLAYING. The identity check on an enum constant
        // behaves like equality.
        if (QSAudioManager.playStatus !== PlayStatus.PLAYING) {
            drawBubbles(canvas)
        }
        // Both icons are always drawn; their paint alphas decide which one is seen.
        mediaPlayStart?.let {
            canvas.drawBitmap(
                it,
                startMatrix,
                startPaint
            )
        }
        mediaPlayStop?.let {
            canvas.drawBitmap(
                it,
                stopMatrix,
                stopPaint
            )
        }
        if (QSAudioManager.currentAudio?.episode?.isCanBePaid == true && QSAudioManager.currentAudio?.episode?.isAlreadyBePaid != true) {
            mediaPlayButtonLock?.let {
                canvas.drawBitmap(
                    it,
                    lockMatrix,
                    lockPaint
                )
            }
        }
    }

    /**
     * Centres each bitmap: a 100 px view and a 40 px bitmap give a translation of (30, 30).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val pivotX = width / 2f
        val pivotY = height / 2f
        startMatrix.setTranslate(
            pivotX - (mediaPlayStart?.width ?: 0) / 2f,
            pivotY - (mediaPlayStart?.height ?: 0) / 2f
        )
        stopMatrix.setTranslate(
            pivotX - (mediaPlayStop?.width ?: 0) / 2f,
            pivotY - (mediaPlayStop?.height ?: 0) / 2f
        )
        lockMatrix.setTranslate(
            pivotX - (mediaPlayButtonLock?.width ?: 0) / 2f,
            pivotY - (mediaPlayButtonLock?.height ?: 0) / 2f
        )
    }

    /**
     * Manager callback: it sets the state to playing and runs the start-to-stop animation.
     */
    override fun start() {
        state = 1
        startAnim.start()
    }

    /**
     * Sets the state to idle and runs the stop-to-start animation.
     */
    override fun onAudioUpdated(bean: AudioBean?) {
        state = 0
        stopAnim.start()
    }
    /**
     * Ignored; the button reacts only to start, update and status callbacks.
     */
    override fun onAudioChanged(bean: AudioBean?, index: Int) {
    }

    override fun onProgress(index: Int, position: Long, duration: Long) {
    }

    /**
     * PLAYING and PAUSED clear bubbles and stop the ticker, PREPARE starts it, and other statuses
     * change nothing.
     */
    override fun onStatusChanged(bean: AudioBean?, isPlaying: PlayStatus) {
        when (isPlaying) {
            PlayStatus.PLAYING -> {
                reset()
                Log.d("TAG", "playChange: PLAYING")
            }
            PlayStatus.PREPARE -> {
                startTicker()
                Log.d("TAG", "playChange: PREPARE")
            }
            PlayStatus.PAUSED -> {
                reset()
            }
            else -> {}
        }
    }

    /**
     * Disposes of any previous ticker so only one runs. It fires immediately and then every 16 ms,
     * and it is observed on the main thread, so timeCount and mBubbles change on the same thread
     * that onDraw reads them from.
     */
    fun startTicker() {
        tickSubscription?.dispose()
        tickSubscription = Observable.interval(0, 16, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                timeCount += 1
                spawnBubble()
                updateBubbles()
                postInvalidate()
            }
    }

    companion object

}
