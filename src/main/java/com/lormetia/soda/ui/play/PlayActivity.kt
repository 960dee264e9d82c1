/*
 * Shows the full-screen player for the episode that QSAudioManager is playing, and keeps its seek
 * bar, waveform, time labels, cover and comment or reward bubbles in step with playback. The
 * activity registers itself as an audio listener in onCreate and removes itself in onDestroy. Each
 * onProgress tick that lands on a new whole second calls updateEventLists, which reads that
 * second's events from viewModel.commentMap. updateEventLists then fills whichever of two comment
 * RecyclerViews is hidden, and chatAnimator cross-fades to it through pendingCommentView and
 * currentCommentView. Seeking from the seek bar, the waveform or the ±15/30 s buttons moves
 * playback and reloads anchors for a window from 10 s before to 20 s after the new position.
 * View-model callbacks and LiveDataBus events drive rewards, payment, recommending and refetching
 * the episode.
 */
package com.lormetia.soda.ui.play

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.base.BaseBottomSheetActivity
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioReporter
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.audiolist.AudioListActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.play.adapter.PlayCommentAdapter
import com.lormetia.soda.ui.play.adapter.PlayRewardAdapter
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Event
import com.lormetia.soda.ui.play.model.EventContainer
import com.lormetia.soda.ui.play.model.EventType
import com.lormetia.soda.ui.profile.account.PayWayListDialog
import com.lormetia.soda.ui.share.episode.ShareEpisodeBottomDialog
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.BlurTransformation
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.dpToPx
import com.lormetia.soda.utils.DateUtils.formatDuration
import com.lormetia.soda.utils.DateUtils.formatDurationWithHours
import com.lormetia.soda.utils.toast
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.InputLayout
import com.lormetia.soda.view.InputRecommendLayout
import com.lormetia.soda.view.MediaPlayButton
import com.lormetia.soda.view.QSSeekBar
import com.lormetia.soda.view.RewardAnimatorView
import com.lormetia.soda.view.RewardBubbleView
import com.lormetia.soda.view.SpacesItemDecoration
import com.lormetia.soda.view.waveview.PlayEpisodeBackground
import com.lormetia.soda.view.waveview.WaveTimeFormView
import com.lormetia.soda.manager.EpisodeAudioCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class PlayActivity :
    BaseBottomSheetActivity<PlayViewModel>(),
    AudioStateListener,
    CommentCallback,
    InputRecommendLayout.RecommendReasonListener {
    companion object {
        /**
         * Finishes any PlayActivity already on the ActivityStack, matched by simple class name,
         * before starting a new one, so only one instance is kept. The context is cast to Activity
         * to apply the transition, so a non-Activity context throws ClassCastException after the
         * activity has already been started.
         */
        fun launch(context: Context) {
            ActivityStack.getInstance().finishByName(PlayActivity::class.java.simpleName)
            context.startActivity(Intent(context, PlayActivity::class.java))
            (context as Activity).overridePendingTransition(2130772012, 2130772013)
        }

        /**
         * Gives outside code the private pay dialog; it is null until initView assigns it.
         */
        fun payWayDialogOf(activity: PlayActivity): PayWayListDialog? = activity.payWayDialog
    }

    /**
     * One AccelerateInterpolator instance is shared by every animator below.
     */
    val interpolator = AccelerateInterpolator()

    /**
     * All the lazy animators call findViewById on first use, so they must not be touched before
     * the content view is set. Each rotate animator turns its icon one full turn in 400 ms. The
     * click handlers skip a tap while it is running, which limits each button to one seek per
     * turn.
     */
    val backwardSmallAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.play_backward_small), "rotation", 0f, -360f).apply {
            duration = 400
            interpolator = this@PlayActivity.interpolator
        }
    }

    val forwardAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.play_forward), "rotation", 0f, 360f).apply {
            duration = 400L
            interpolator = this@PlayActivity.interpolator
        }
    }

    /**
     * Target view of the comment switch in progress. Callers set it before starting chatAnimator,
     * and updateChatAnimator sets it back to null when the animation reaches fraction 1.
     */
    var pendingCommentView: RecyclerView? = null
        private set
    /**
     * The comment or reward list currently on screen. It is null until the first switch finishes,
     * and it is set to null again when chat3sHideAnimator ends with no pending view.
     */
    var currentCommentView: RecyclerView? = null
        private set

    /**
     * Loaded once on first access, so the user object used for the phone check and the comment
     * author stays fixed for the life of this activity.
     */
    private val currentUser: User? by lazy {
        User.loadCachedUser()
    }

    /**
     * While true, updateChatAnimator also slides the incoming list down from a 60 dp top margin.
     * It is cleared when the first switch completes, and nothing in this class sets it back, so
     * later switches only fade.
     */
    private var isSwitchAnimating = true

    /**
     * Runs updateChatAnimator from 0 to 1 over 300 ms to cross-fade from currentCommentView to
     * pendingCommentView.
     */
    val chatAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateChatAnimator(animation) }
            duration = 300
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Fades the cover image in and the waveform out; used when playback stops.
     */
    val imageShowAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateImageShow(animation) }
            duration = 300
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Counter-clockwise turn for the large rewind icon; see backwardSmallAnimator.
     */
    val backwardAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.play_backward), "rotation", 0f, -360f).apply {
            duration = 400L
            interpolator = this@PlayActivity.interpolator
        }
    }

    /**
     * Clockwise turn for the small fast-forward icon shown in the payment layout.
     */
    val forwardSmallAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.play_forward_small), "rotation", 0f, 360f).apply {
            duration = 400L
            interpolator = this@PlayActivity.interpolator
        }
    }

    /**
     * Runs from 1 to 0, fading only the cover image out; paired with timeShowAnimator when
     * playback starts.
     */
    val imageHideAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation -> updateImageHide(animation) }
            duration = 300
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Fades the waveform in over 200 ms, which is faster than the 300 ms cover fade.
     */
    val timeShowAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateTimeShow(animation) }
            duration = 200
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Grows the reward list from 40% to full size while sliding it up; started from
     * updateEventLists once reward bubbles launch.
     */
    val rewardAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateRewardSwitch(animation) }
            duration = 300
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Uses the same update function as chatAnimator. If a view is pending it completes that
     * switch; if none is pending it fades out and hides currentCommentView and then sets it to
     * null. Callers set startDelay to 2000 or 3000 ms, and that value stays on the animator for
     * later starts.
     */
    private val chat3sHideAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateChatAnimator(animation) }
            duration = 300
            interpolator =
                this@PlayActivity.interpolator
        }
    }

    /**
     * Comment input panel. Its text is kept in the static InputLayout comment cache per episode
     * id, so a draft outlives this activity.
     */
    private val inputLayout: InputLayout by lazy { InputLayout(this) }

    private val inputRecommendLayout: InputRecommendLayout by lazy {
        InputRecommendLayout(
            this
        )
    }

    /**
     * Each comment list has its own manager so setSwitchAnimatingEnabled can toggle vertical
     * scrolling on both.
     */
    private var commentLayoutManager = PlayAnimatorLayoutManager(this)
    private var switchLayoutManager = PlayAnimatorLayoutManager(this)
    /**
     * The two comment adapters swap roles: whichever list is hidden receives the next second's
     * comments, and each adapter's targetId records which second it holds.
     */
    private val switchCommentAdapter by lazy { PlayCommentAdapter(this) }
    private val commentAdapter by lazy { PlayCommentAdapter(this) }

    /**
     * Whole-second position whose events were last shown; it is the key into viewModel.commentMap.
     * For example, positions 61 000 to 61 999 ms all map to 61, so updateEventLists runs once per
     * second.
     */
    private var lastSecond = 0L
    private val rewardAdapter by lazy { PlayRewardAdapter(this) }

    /**
     * Created in initView. Its callback reads the selected amount back from this same field.
     */
    private var payWayDialog: PayWayListDialog? = null

    /**
     * Hands the visible comment adapter and this activity, as CommentCallback, to the view model.
     * The view model then reports posted comments back through onComment and onError.
     */
    override fun initBaseViewModel() {
        super.initBaseViewModel()
        viewModel.commentAdapter = commentAdapter
        viewModel.commentCallback = this
        setSwitchAnimatingEnabled(true)
    }

    /**
     * Runs on every currentEpisode change because initView observes it, so it must tolerate repeat
     * calls. It reloads anchors, the cover, the draft and the reward tip each time.
     */
    override fun initData() {
        viewModel.lastScore = 0L
        viewModel.loadUserSummaries()
        viewModel.currentEpisode.value?.let {
            QSAudioManager.currentAudio?.let { audio ->
                val start = max((audio.curProgress / 1000) - 10, 0L)
                val end = min((audio.curProgress / 1000) + 20, (audio.length / 1000))
                viewModel.loadAnchors(0, (audio.length) / 1000, true)
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    viewModel.loadAnchors(
                        start,
                        end
                    )
                }
            }
            // Passing true allows one retry with the podcast cover if the episode cover fails to
            // load.
            loadCoverImage(
                it.cover_image?.middle_size_url,
                it.podcast_summary?.cover_image?.middle_size_url,
                true
            )
            ImageLoader.load(
                this,
                findViewById<ImageView>(R.id.episode_image),
                it.cover_image?.base_url,
                radius = 8,
                backupUrl = it.podcast_summary?.cover_image?.base_url
            )
            // Restores an unsent draft and its chat time saved by onContentChanged for this
            // episode, then mirrors it into the comment preview text.
            if (InputLayout.getCommentCache().containsKey(it.episode_id)) {
                InputLayout.getCommentCache()[it.episode_id]?.let { comment ->
                    inputLayout.inputContent = comment.content
                    inputLayout.chatTime = comment.listenAnchor
                }
                updateCommentInputText()
            }

            it.podcast_summary?.let {
                // Shown only while the stored flag is true. The flag is written false at once, so
                // later calls take the else branch and hide the tip.
                if (it.isCanBeRewarded && SpCache.get("IS_PLAY_REWARD_TIPS", true)) {
                    findViewById<ImageView>(R.id.reward_tips).visibility = View.VISIBLE
                    SpCache.put("IS_PLAY_REWARD_TIPS", false)
                    // The tip fades to alpha 0 after 3 s but stays VISIBLE. Tapping it cancels the
                    // wait and fades it at once by clearing the start delay.
                    ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.reward_tips),
                        "alpha",
                        1f,
                        0f
                    ).apply {
                        duration = 300L
                        startDelay = 3000L
                        start()
                    }
                        .also { animator ->
                            findViewById<ImageView>(R.id.reward_tips)?.setOnClickListener {
                                if (animator.isRunning) animator.cancel()
                                animator.startDelay = 0
                                animator.start()
                            }
                        }
                } else findViewById<ImageView>(R.id.reward_tips).visibility = View.GONE
            }
        }

        // Seeds every progress widget from the manager's current audio so the screen is correct
        // before the first onProgress. For example, curProgress 30 000 ms of 120 000 ms gives seek
        // bar progress 25.
        QSAudioManager.currentAudio?.let {
            findViewById<TextView>(R.id.play_time).text = formatDuration(it.curProgress)
            findViewById<QSSeekBar>(R.id.play_seekbar).setProgress(
                (it.curProgress / it.length.toFloat() * 100).toInt())

            findViewById<TextView>(R.id.play_surplus_time).text =
                "-${formatDuration(max(it.length - it.curProgress, 0L))}"

            findViewById<TextView>(R.id.seekbar_toast).text = formatDurationWithHours(it.curProgress)

            findViewById<TextView>(R.id.seekbar_toast2).text = " / ${formatDurationWithHours(it.length)}"

            // One waveform block per whole second of audio on both waveforms; only the small one
            // is moved to the current position here.
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView)
                .setBlockCount((it.length / 1000).toInt())
            findViewById<WaveTimeFormView>(R.id.waveTimeFormViewBig)
                .setBlockCount((it.length / 1000).toInt())
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView).seekTo(it.curProgress)
        }
    }

    /**
     * Turns vertical scrolling on or off for both comment lists; the reward list's manager is not
     * affected.
     */
    fun setSwitchAnimatingEnabled(enabled: Boolean) {
        commentLayoutManager.setVerticalScrollEnabled(enabled)
        switchLayoutManager.setVerticalScrollEnabled(enabled)
    }

    override fun initView() {
        // Seeds currentEpisode from the manager so the screen can render at once, then fetches a
        // fresh copy. The observer reruns initData on both values and on every later refetch.
        viewModel.currentEpisode.value = QSAudioManager.currentAudio?.episode
        viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
        viewModel.currentEpisode.observe(this) {
            initData()
        }
        // Separate item animators give both comment lists a 500 ms add animation for items
        // inserted in onComment.
        val commentAnimator = DefaultItemAnimator()
        val switchAnimator = DefaultItemAnimator()
        commentAnimator.addDuration = 500
        switchAnimator.addDuration = 500
        findViewById<RecyclerView>(R.id.play_comment_view).let {
            it.layoutManager = commentLayoutManager
            it.addItemDecoration(SpacesItemDecoration(dpToPx(6F)))
            it.itemAnimator = commentAnimator // 添加默认动画
            it.adapter = commentAdapter

        }

        findViewById<RecyclerView>(R.id.play_comment_switch_view).let {
            it.layoutManager = switchLayoutManager
            it.itemAnimator = switchAnimator // 添加默认动画
            it.addItemDecoration(SpacesItemDecoration(dpToPx(6F)))
            it.adapter = switchCommentAdapter

        }
        // The reward list gets its own layout manager, which setSwitchAnimatingEnabled does not
        // touch.
        findViewById<RecyclerView>(R.id.play_reward_switch_view).let {
            it.layoutManager = PlayAnimatorLayoutManager(this)
            it.addItemDecoration(SpacesItemDecoration(dpToPx(6F)))
            it.adapter = rewardAdapter
        }

        // The view model calls retryCallback to gate commenting behind the phone-binding check,
        // and closeCallback to reopen the recommend input with its text.
        viewModel.retryCallback = {
            checkPhoneBound()
        }
        viewModel.closeCallback = {
            inputRecommendLayout.showWithText()
        }
        // While the recommend keyboard is up, playback is paused and autoPlay remembers that it
        // was playing, so hiding the keyboard resumes it only in that case. autoPlay also makes
        // onPlayingChanged skip the layout swap during this pause.
        inputRecommendLayout.showKeyboar = { show ->
            if (show) {
                if (QSAudioManager.isPlaying()) {
                    viewModel.autoPlay = true
                    QSAudioManager.pause(clearPlayingEpisode = false)
                }
            } else {
                if (viewModel.autoPlay) {
                    QSAudioManager.startPlayback(true, false)
                    viewModel.autoPlay = false
                }
            }
        }

        // A non-null bean means the recommendation succeeded. It is broadcast on CREATE_RECOMMEND,
        // which this activity also observes, so a matching episode is refetched. Null re-enables
        // the button so the user can retry.
        viewModel.recommendReason.observe(this) { bean ->
            if (bean != null) {
                LiveDataBus.get().with("CREATE_RECOMMEND", RecommendBean::class.java).postValue(bean)
                toast("推荐成功")
                viewModel.currentEpisode.value?.is_recommend = true
                QSAudioManager.currentAudio?.episode?.is_recommend = true
                inputRecommendLayout.dismiss()
            } else {
                inputRecommendLayout.enableRecommendButton()
            }
        }

        // Plays the reward animation from the given rect and broadcasts REWARD_SUCCESS to other
        // screens.
        viewModel.rewardSuccessCallback = { rect ->
            findViewById<RewardAnimatorView>(R.id.rewardAnimatorView).playReward(rect)
            LiveDataBus.get().with("REWARD_SUCCESS", Boolean::class.java).postValue(true)
        }

        // Ignored while a reward animation is still running. Otherwise it logs the event with
        // amount 1 and rewards the episode at the current whole second; nothing happens without an
        // episode id or current audio.
        viewModel.rectCallback = { rect ->
            if (!findViewById<RewardAnimatorView>(R.id.rewardAnimatorView).isAnimator) {
                viewModel.currentEpisode.value?.let { e ->
                    QsAppLogWrapper.onEventEpisode(
                        "reward_episode", e, mutableMapOf("amount" to 1)
                    )
                    e.episode_id?.let { id ->
                        QSAudioManager.currentAudio?.let { audio ->
                            viewModel.rewardEpisode(
                                id,
                                audio.curProgress / 1000,
                                rect,
                                viewModel.currentEpisode.value?.typ ?: EpisodeType.TYP_NORMAL
                            )
                        }
                    }
                }
            }
        }

        // true pauses playback (recording autoPlay), shows the playing layout if rewardedState is
        // false, hides the small seek buttons and lifts the play layout by 120 dp. false resumes
        // only if autoPlay was set, restores the stopped layout, the buttons and a zero margin.
        // The margin is written back through layoutParams so the layout pass picks it up.
        viewModel.paymentCallback = { isPlaying, _ ->

            val playLayout = findViewById<MotionLayout>(R.id.play_play_layout)
            var mParam = playLayout.layoutParams as ViewGroup.MarginLayoutParams
            if (isPlaying) {
                // Stops a pending auto-hide so the comment list is not faded out while this layout
                // changes.
                chat3sHideAnimator.cancel()
                if (QSAudioManager.isPlaying()) {
                    viewModel.autoPlay = true
                    QSAudioManager.pause(clearPlayingEpisode = false)
                }
                // Layouts are swapped only when rewardedState is false. The cover and time fades
                // start only if the layout was actually hidden, so repeat calls do not replay
                // them.
                if (viewModel.rewardedState.value == false) {
                    if (playLayout.visibility == View.GONE) {
                        imageHideAnimator.start()
                        timeShowAnimator.start()
                    }
                    playLayout.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.GONE
                }
                findViewById<FrameLayout>(R.id.play_backward_state_play).visibility = View.GONE
                findViewById<FrameLayout>(R.id.play_forward_state_play).visibility = View.GONE

                mParam.bottomMargin = dpToPx(120F)

            } else {
                // autoPlay is cleared after the resume check, so each pause is resumed at most
                // once.
                if (viewModel.autoPlay) {
                    QSAudioManager.startPlayback(true, false)
                }
                if (viewModel.rewardedState.value == false) {
                    if (playLayout.visibility == View.VISIBLE) {
                        imageShowAnimator.start()
                    }
                    playLayout.visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.VISIBLE
                }
                viewModel.autoPlay = false
                findViewById<FrameLayout>(R.id.play_backward_state_play).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.play_forward_state_play).visibility = View.VISIBLE
                mParam.bottomMargin = dpToPx(0F)
            }
            playLayout.layoutParams = mParam
            scrollCommentsToBottom()
        }

        // The large and small rewind controls share seekBackward but use separate rotate
        // animators, so each button is throttled on its own.
        findViewById<ImageView>(R.id.play_backward).setOnClickListener {
            if (!backwardAnimator.isRunning) {
                backwardAnimator.start()
                seekBackward()
            }
        }

        findViewById<FrameLayout>(R.id.play_backward_state_play).setOnClickListener {
            if (!backwardSmallAnimator.isRunning) {
                backwardSmallAnimator.start()
                seekBackward()
            }
        }

        // Fast-forward controls mirror the rewind pair, calling seekForward.
        findViewById<ImageView>(R.id.play_forward).setOnClickListener {
            if (!forwardAnimator.isRunning) {
                forwardAnimator.start()
                seekForward()
            }
        }
        findViewById<FrameLayout>(R.id.play_forward_state_play).setOnClickListener {
            if (!forwardSmallAnimator.isRunning) {
                forwardSmallAnimator.start()
                seekForward()
            }
        }

        findViewById<QSSeekBar>(R.id.play_seekbar).setOnSeekBarChangeListener(
            object :
                QSSeekBar.OnSeekBarChangeListener {
                // Drag preview only: converts percent to ms and updates the waveform and labels
                // without seeking. For example, progress 40 of 300 000 ms gives 120 000 ms and "-"
                // followed by 180 000 ms of remaining time.
                override fun onProgressChanged(seekBar: QSSeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        val duration = QSAudioManager.currentAudio?.length ?: 0L
                        val p = (progress / 100f * duration).toLong()
                        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).seekTo(p)
                        findViewById<TextView>(R.id.play_time).text = formatDuration(p)
                        findViewById<TextView>(R.id.play_surplus_time).text =
                            "-${formatDuration(max(duration - p, 0L))}"
                    }
                }

                override fun onStopTrackingTouch(seekBar: QSSeekBar) {
                    // Syncing is on while dragging, so playback progress does not overwrite the
                    // thumb position; the drag's end turns it off and seeks to where the thumb is.
                    QSAudioManager.syncing = false
                    findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setSeek(true)
                    if (QSAudioManager.isPlaying()) {
                        QSAudioManager.uploadTrace()
                    }

                    // Playback is moved only here, after the drag ends, using the thumb's final
                    // percent of the length.
                    val duration = (QSAudioManager.currentAudio?.length ?: 0L).toFloat()

                    val p = (((findViewById<QSSeekBar>(R.id.play_seekbar)).progress / 100f) * duration).toLong()

                    QSAudioManager.seekTo(p)

                    // Reloads anchors for 10 s before to 20 s after the new second. For example,
                    // 40 s gives 30..60, capped at the length in seconds.
                    val position = (findViewById<QSSeekBar>(R.id.play_seekbar).progress / 100f * duration).toLong() / 1000
                    val start = max(position - 10, 0L)
                    val end = min(position + 20, (QSAudioManager.currentAudio?.length ?: 0L) / 1000)
                    viewModel.loadAnchors(start, end)
                }

                // Stops progress updates from moving the thumb while dragging and clears the
                // manager's playing episode; setSeek(false) is undone in onStopTrackingTouch.
                override fun onStartTrackingTouch(seekBar: QSSeekBar) {
                    QSAudioManager.syncing = true
                    QSAudioManager.clearPlayingEpisode()

                    findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setSeek(false)

                }
            })

        findViewById<WaveTimeFormView>(R.id.waveTimeFormView)
            .setCallback(object : WaveTimeFormView.PositionListener {
                // A waveform drag has ended. Syncing is turned off, the MotionLayout returns to
                // its start state, and playback seeks to the waveform position capped at the
                // length. Anchors are then reloaded around the new second.
                override fun onSeekEnd() {
                    // Only runs with a view pending, so an unfinished switch completes. The later
                    // start below then re-arms the hide with a 3 s delay.
                    if (!chat3sHideAnimator.isRunning && pendingCommentView != null) {
                        chat3sHideAnimator.start()
                    }
                    QSAudioManager.syncing = false
                    findViewById<MotionLayout>(R.id.play_play_layout).transitionToStart()
                    val position = findViewById<WaveTimeFormView>(R.id.waveTimeFormView).position / 1000
                    val duration = QSAudioManager.currentAudio?.length ?: 0L

                    QSAudioManager.seekTo(min(
                        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).position,
                        duration
                    ))

                    if (QSAudioManager.isPlaying())
                        QSAudioManager.uploadTrace()

                    val start = max(position - 10, 0L)
                    val end = min(position + 20, duration / 1000)
                    viewModel.loadAnchors(start, end)
                    // Marks the visible adapter with the new second and empties it. Its stale
                    // comments are removed, and updateEventLists fills it when the second's events
                    // arrive.
                    if (currentCommentView == findViewById<RecyclerView>(R.id.play_comment_switch_view)) {
                        switchCommentAdapter.targetId = position
                        switchCommentAdapter.setItems(mutableListOf())
                    } else {
                        commentAdapter.targetId = position
                        commentAdapter.setItems(mutableListOf())
                    }
                    chat3sHideAnimator.startDelay = 3000L
                    chat3sHideAnimator.start()
                }

                // Mirrors onStartTrackingTouch for the waveform and moves the MotionLayout to its
                // end state, which onTransitionChange turns into faded panels.
                override fun onSeekStart() {
                    QSAudioManager.clearPlayingEpisode()
                    QSAudioManager.syncing = true
                    findViewById<MotionLayout>(R.id.play_play_layout).transitionToEnd()
                }

                // Only positions that come from dragging are handled. The big waveform and labels
                // follow the finger, and the comment animations are cancelled. lastSecond is set
                // directly, so updateEventLists shows that second's events while scrubbing; for
                // example, 12 750 ms gives 12.
                override fun onPositionChanged(position: Long, fromSeekBar: Boolean) {
                    if (fromSeekBar) {
                        findViewById<WaveTimeFormView>(R.id.waveTimeFormViewBig).seekTo(
                            position,
                            false
                        )
                        findViewById<TextView>(R.id.play_time).text = formatDuration(position)
                        findViewById<TextView>(R.id.seekbar_toast).text =
                            formatDurationWithHours(position)

                        val duration = QSAudioManager.currentAudio?.length ?: 0L
                        findViewById<TextView>(R.id.seekbar_toast2).text =
                            " / ${formatDurationWithHours(duration)}"
                        chatAnimator.cancel()
                        chat3sHideAnimator.cancel()
                        lastSecond = (position / 1000f).toLong()

                        updateEventLists(position, duration)
                    }
                }
            })

        // Refetches the episode when the broadcast podcast equals this episode's podcast summary,
        // so subscription state is refreshed.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(this) { podcast ->
                GlobalScope.launch(Dispatchers.Main) {
                    val episode = viewModel.currentEpisode.value
                    if (podcast != null && episode?.podcast_summary == podcast) {
                        viewModel.fetchEpisodeById(episode?.episode_id)
                    }
                }
            }

        // These observers refetch the current episode whenever a broadcast episode, recommendation
        // or comment reply refers to it; matching uses equals on the episode objects.
        LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java)
            .observe(this) { e ->
                if (e != null && viewModel.currentEpisode.value == e) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }

        LiveDataBus.get().with("DELETE_RECOMMEND", RecommendBean::class.java)
            .observe(this) { e ->
                if (e != null && viewModel.currentEpisode.value == e.episode_summary) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }

        LiveDataBus.get().with("CREATE_RECOMMEND", RecommendBean::class.java)
            .observe(this) { e ->
                if (e != null && viewModel.currentEpisode.value == e.episode_summary) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }

        LiveDataBus.get().with("UPDATE_COMMENT_REPLY", Comment::class.java)
            .observe(this) { e ->
                if (e != null && viewModel.currentEpisode.value == e.episode) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }
        LiveDataBus.get().with("DELETE_REPLY", Comment::class.java)
            .observe(this) { e ->
                if (e != null && viewModel.currentEpisode.value == e.episode) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                }
            }
        // Besides refetching, this removes the deleted comment's event from commentMap so the
        // bubble stops appearing. break only leaves the inner loop, so later matches in other
        // seconds replace earlier ones. A second whose list becomes empty is dropped from the map.
        LiveDataBus.get().with("DELETE_COMMENT", Comment::class.java)
            .observe(this) { e ->
                if (viewModel.currentEpisode.value == e.episode) {
                    viewModel.fetchEpisodeById(viewModel.currentEpisode.value?.episode_id)
                    var deletingEvent: Event? = null
                    var deletingListenAnchor: Long = 0
                    var events: MutableList<Event>? = null
                    viewModel.commentMap.forEach { (t, u) ->
                        for (event in u) {
                            if (event?.container?.comment == e) {
                                events = u
                                deletingListenAnchor = t
                                deletingEvent = event
                                break
                            }
                        }
                    }
                    deletingEvent?.let {
                        events?.let {
                            it.remove(deletingEvent)
                            if (it.isEmpty()) {
                                viewModel.commentMap.remove(deletingListenAnchor)
                            }
                        }
                    }
                }
            }

        findViewById<ImageView>(R.id.play_setting).setOnClickListener {
            PlaySettingDialog(this@PlayActivity).show()
        }
        // Every edit saves the draft with its chat anchor in the static cache under the episode
        // id, then refreshes the preview text.
        inputLayout.setCallBack(object : InputLayout.InputCallback {
            override fun onContentChanged(text: CharSequence) {
                viewModel.currentEpisode.value?.episode_id?.let {
                    val comment = Comment(
                        content = text.toString(),
                        listenAnchor = inputLayout.chatTime
                    )
                    InputLayout.getCommentCache()[it] = comment
                }
                updateCommentInputText()
            }

            // Empty text or text over 500 by TextLengthUtils is rejected with a toast. The
            // timepoint is the current second; with no audio, 1 ms / 1000 gives 0. The result
            // arrives through onComment or onError.
            override fun onSend(view: View?, text: CharSequence?) {
                if (text.isNullOrEmpty()) {
                    toast("请输入插嘴内容")
                    return
                }
                if (TextLengthUtils.getLength(text.toString()) > 500F) {
                    toast("插嘴字数略多，可以短一点")
                    return
                }
                val timepoint = (QSAudioManager.currentAudio?.curProgress ?: 1L) / 1000
                viewModel.loadComments(text.toString(), timepoint)
                inputLayout.reset()
                findViewById<TextView>(R.id.play_comment_tv).text = ""

            }
        })

        findViewById<FrameLayout>(R.id.play_media_desc).setOnClickListener {
            EpisodeDetailActivity.launch(this, viewModel.currentEpisode.value, false)
        }

        findViewById<ImageView>(R.id.play_media_list).setOnClickListener {
            AudioListActivity.start(this)
        }
        inputRecommendLayout.setInputRecommendReason(this)

        // The initial layout follows the real play state. Setting rewardedState also triggers
        // onPlayingChanged through the observer registered below.
        if (QSAudioManager.isPlaying()) {
            viewModel.rewardedState.value = true
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setLoading(false)
            findViewById<MotionLayout>(R.id.play_play_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.GONE
        } else {
            viewModel.rewardedState.value = false
            findViewById<MotionLayout>(R.id.play_play_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.VISIBLE
        }

        // Tapping the background toggles playback unless the episode can be paid for and has not
        // been paid; rewardedState follows the new state.
        findViewById<PlayEpisodeBackground>(R.id.play_background).setOnClickListener {
            val e = viewModel.currentEpisode.value
            if (e == null || !e.isCanBePaid || e.isAlreadyBePaid) {
                if (QSAudioManager.isPlaying()) {
                    QSAudioManager.pause()
                    viewModel.rewardedState.value = false
                } else {
                    viewModel.rewardedState.value = true
                    QSAudioManager.startPlayback(true)
                }
            }
        }
        // Sets rewardedState to the opposite of the play state at the moment the button reports a
        // change.
        findViewById<MediaPlayButton>(R.id.play_button).changeState = {
            viewModel.rewardedState.value = !QSAudioManager.isPlaying()
        }
        viewModel.rewardedState.observe(this) {
            onPlayingChanged(it)
        }

        findViewById<MotionLayout>(R.id.play_play_layout).addTransitionListener(object :
            MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            // As the MotionLayout moves from start to end, both fragments fade out and the
            // background darkens. Its alpha goes from 127 at progress 0 to 152 at 0.5 and 178 at
            // 1.
            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                supportFragmentManager.findFragmentById(R.id.play_bottom_fragment)?.view?.alpha =
                    (1 - progress)
                supportFragmentManager.findFragmentById(R.id.play_episode_info_layout)?.view?.alpha =
                    (1 - progress)
                findViewById<PlayEpisodeBackground>(R.id.play_background).bgColor = (
                    ColorUtils.withAlpha(
                        Color.BLACK,
                        (127 + 0x33 * progress).toInt()
                    )
                )
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

            }

        })

        // Logs the share event, then opens the share sheet; nothing happens before the episode has
        // loaded.
        findViewById<ImageView>(R.id.ic_play_share).setOnClickListener {
            viewModel.currentEpisode.value?.let {
                QsAppLogWrapper.onEventEpisode(
                    "12", it, mutableMapOf("from" to "episode", "type" to "link")
                )
                ShareEpisodeBottomDialog(this, it).show()
            }
        }

        // A missing selection reads as -1. Any amount of 0 or less shows a toast and re-enables
        // submitting. Otherwise debug builds send the amount as is and others multiply by 100, so
        // 6 becomes 600. Choice 0 pays with Alipay and any other value with WeChat.
        payWayDialog = PayWayListDialog(this) { pay ->
            val balance = payWayDialog?.getSelectedAmount() ?: -1
            if (balance <= 0) {
                toast("请选择充值金额")
                payWayDialog?.submitting = false
                return@PayWayListDialog
            }
            val price = if (AppContext.isDebug) balance.toFloat() else balance.toFloat() * 100
            if (pay == 0) {
                viewModel.payWithAlipay(this, price)
            } else {
                viewModel.payWithWeChat(this, price)
            }
            payWayDialog?.dismiss()
        }

        // When the balance is too low, a confirm dialog offers the pay dialog; the amount argument
        // is not used here.
        viewModel.balanceNotEnoughCallback = { amount ->
            DialogUtils.showDialog(
                this,
                message = "余额不足，要充点才能继续请喝汽水了，充点啊",
                negativeBtnText = "取消",
                positiveBtnText = "充点",
                confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                    override fun onPositiveClick(view: View?) {
                        payWayDialog?.show()
                    }
                })
        }
        viewModel.payFinishedCallback = {
        }
    }


    override fun setContentView(): Int = 2131624351

    override fun isNavigationShow(): Boolean {
        return StatusBarUtils.isNavigationShow(this)
    }

    override fun start() {
    }

    override fun IsFullWindow(): Boolean {
        return true
    }

    /**
     * Stretches the window to full screen anchored at the bottom and sets the sheet's peek height
     * to the real screen height, so it opens fully expanded. The audio listener added here is
     * removed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
        val window = window
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.window.attributes = attributes
        bottomSheetBehavior.peekHeight = ScreenUtils.getScreenHeightReal(this)
        QSAudioManager.addListener(this)
    }

    override fun onDestroy() {
        QSAudioManager.removeListener(this)
        super.onDestroy()
    }

    /**
     * Audio reporting is enabled only while this screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        AudioReporter.setEnabled(false)
    }

    override fun onResume() {
        // Moves the waveform to the current position before resuming, since progress may have
        // advanced while the screen was hidden.
        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).seekTo(QSAudioManager.currentAudio?.curProgress ?: 0L)
        super.onResume()
        QSAudioManager.currentAudio?.episode?.let {
            QsAppLogWrapper.onPageView("播放页面", QsAppLogWrapper.buildEpisodeMap(it))
        }
        AudioReporter.setEnabled(true)
    }

    override fun onStart() {
        super.onStart()
        // Clears the view model's pause flag; while it is true, onProgress skips event lists and
        // the total and remaining time labels.
        viewModel.playbackPaused = false
    }

    override fun onStop() {
        super.onStop()
        // Saves the manager's volume samples under the episode id when the screen stops.
        QSAudioManager.currentAudio?.episode?.episode_id?.let {
            EpisodeAudioCache.saveSamples(it, QSAudioManager.volumeMap)
        }

    }

    /**
     * Acts only when the manager's episode differs from the shown one. The screen finishes if the
     * manager has lost its episode or none was shown. finish does not return, so state is still
     * cleared and, for an id other than empty or "0", the new episode is fetched.
     */
    override fun onAudioChanged(bean: AudioBean?, status: Int) {
        if (QSAudioManager.currentAudio?.episode != viewModel.currentEpisode.value) {
            if (viewModel.currentEpisode.value != null && QSAudioManager.currentAudio?.episode == null) {
                finish()
            } else if (viewModel.currentEpisode.value == null) {
                finish()
            }
            viewModel.clear()

            commentAdapter.items.clear()
            commentAdapter.notifyDataSetChanged()
            inputLayout.reset()
            findViewById<TextView>(R.id.play_comment_tv).text = ""
            val id = QSAudioManager.currentAudio?.episode?.episode_id
            if (id != null && id != "" && id != "0") {
                viewModel.fetchEpisodeById(QSAudioManager.currentAudio?.episode?.episode_id)
            }

        }
    }

    override fun onAudioUpdated(bean: AudioBean?) {

    }

    /**
     * Progress labels always update. Event lists change only when the whole second changes; for
     * example, 61 999 ms to 62 000 ms moves lastSecond from 61 to 62. The playbackPaused flag
     * gates that step and the duration labels.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        findViewById<QSSeekBar>(R.id.play_seekbar).setProgress(progress)
        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setPosition(position)
        findViewById<TextView>(R.id.play_time).text = formatDuration(position)
        findViewById<TextView>(R.id.seekbar_toast).text = formatDurationWithHours(position)
        if (!viewModel.playbackPaused) {
            if (lastSecond != (position / 1000f).toLong()) {
                lastSecond = (position / 1000f).toLong()
                updateEventLists(position, duration)
            }
            findViewById<TextView>(R.id.seekbar_toast2).text = " / ${formatDurationWithHours(duration)}"
            findViewById<TextView>(R.id.play_surplus_time).text = "-${formatDuration(max(duration - position, 0L))}"
        }
    }

    /**
     * Clears the waveform loading state that onPlayingChanged sets during PREPARE.
     */
    override fun onStatusChanged(bean: AudioBean?, isPlaying: PlayStatus) {
        if (isPlaying == PlayStatus.PLAYING)
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setLoading(false)
    }

    /**
     * Called after a posted comment succeeds. It resets the input, bumps the episode's chat and
     * comment counts and reports the episode to episodeCallback. The auto-hide is armed with 2 s,
     * shorter than the usual 3 s.
     */
    override fun onComment(comment: Comment?) {
        inputLayout.setSending(false)
        inputLayout.reset()
        inputLayout.startTimeHide()
        chat3sHideAnimator.startDelay = 2000
        chat3sHideAnimator.start()
        viewModel.currentEpisode.value?.let { episode ->
            episode.stat?.let {
                it.chatCountV4++
                it.commentCount++
            }
            viewModel.episodeCallback?.invoke(episode)
        }
        comment?.let {
            // A comment without an avatar gets the cached user as author so its bubble can be
            // drawn.
            if (it.author?.avatar_image == null) {
                it.author = currentUser
            }

            // The new event goes first in that second's list, or starts a new list, so it appears
            // when playback reaches its second again.
            val listenAnchor = it.listenAnchor
            val e = Event(EventType.EVENT_TYPE_COMMENT.name, EventContainer(it))
            if (viewModel.commentMap.containsKey(listenAnchor)) {
                (viewModel.commentMap[listenAnchor] ?: ArrayList()).add(0, e)
            } else {
                viewModel.commentMap[listenAnchor] = arrayListOf(e)
            }
        }

        // If the visible list already holds the comment's second, the comment is appended and the
        // list is forced visible. Otherwise the hidden list is reset to just this comment and
        // chatAnimator switches to it.
        if (currentCommentView == findViewById<RecyclerView>(R.id.play_comment_switch_view)) {
            if (comment != null && switchCommentAdapter.targetId == comment.listenAnchor) {
                findViewById<RecyclerView>(R.id.play_comment_switch_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.play_comment_switch_view).alpha = 1f
                switchCommentAdapter.items.add(comment)
                switchCommentAdapter.notifyItemInserted(switchCommentAdapter.items.size - 1)
            } else {
                commentAdapter.items.clear()
                commentAdapter.items.add(comment)
                commentAdapter.targetId = comment?.listenAnchor ?: 0L
                pendingCommentView =
                    findViewById<RecyclerView>(R.id.play_comment_view)
                commentAdapter.notifyDataSetChanged()
                chatAnimator.start()
            }
        } else {
            if (comment != null && commentAdapter.targetId == comment.listenAnchor) {
                findViewById<RecyclerView>(R.id.play_comment_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.play_comment_view).alpha = 1f
                commentAdapter.items.add(comment)
                commentAdapter.notifyItemInserted(commentAdapter.items.size - 1)
            } else {
                pendingCommentView =
                    findViewById<RecyclerView>(R.id.play_comment_switch_view)
                switchCommentAdapter.items.clear()
                switchCommentAdapter.items.add(comment)
                switchCommentAdapter.targetId = comment?.listenAnchor ?: 0L
                switchCommentAdapter.notifyDataSetChanged()
                chatAnimator.start()
            }
        }
        // The draft is removed from the cache only after a successful send.
        scrollCommentsToBottom()
        viewModel.currentEpisode.value?.let {
            InputLayout.getCommentCache().remove(it.episode_id)
        }
    }

    /**
     * Only re-enables sending; the text stays in the input so it can be sent again.
     */
    override fun onError(text: String, code: Long, throwable: Throwable) {
        inputLayout.setSending(false)
    }

    /**
     * When this is the only activity, or the stack is empty, MainActivity is started with
     * clear-top before finishing.
     */
    override fun finish() {
        if (ActivityStack.getInstance().isOnlyActivity(this) || ActivityStack.getInstance()
                .isEmpty
        ) {
            MainActivity.startClearTop(this)
        }
        super.finish()
    }

    fun updateCommentInputText() {
        if (inputLayout.inputContent.isNullOrEmpty()) {
            findViewById<TextView>(R.id.play_comment_tv).text = ""
        } else {
            // A space is appended after non-empty draft text before it is shown as the comment
            // preview.
            val spannableBuilder = SpannableStringBuilder(inputLayout.inputContent)
            spannableBuilder.append(" ")
            findViewById<TextView>(R.id.play_comment_tv).text = spannableBuilder
        }

    }

    /**
     * Without a phone number, a dialog offers BindPhoneActivity. Otherwise the click is logged and
     * the input opens at the current position; missing episode fields are logged as "NULL".
     */
    private fun checkPhoneBound() {
        if (currentUser?.phone.isNullOrEmpty()) {
            DialogUtils.showDialog(
                this,
                message = "根据相关规定，绑定手机号后方可发表插嘴",
                negativeBtnText = "取消",
                positiveBtnText = "去绑定",
                confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                    override fun onPositiveClick(view: View?) {
                        BindPhoneActivity.start(this@PlayActivity)
                    }
                })
        } else {
            QsAppLogWrapper.onEventClick(
                "10", mapOf(
                    "episode_id" to (viewModel.currentEpisode.value?.episode_id
                        ?: "NULL"),
                    "episode_name" to
                            (viewModel.currentEpisode.value?.title
                                ?: "NULL"),
                    "user_id" to AppContext.instance.userId,
                    "user_name" to AppContext.instance.userName,
                ).toMutableMap()
            )
            inputLayout.show(QSAudioManager.currentAudio?.curProgress ?: 0L)
        }

    }

    /**
     * At fraction 0 the pending list scrolls to its last item and becomes visible. Its alpha rises
     * as currentCommentView's falls, unless they are the same view. At fraction 1 the old view is
     * hidden and the pending one takes its place. With nothing pending the current list fades out,
     * and currentCommentView ends null.
     */
    private fun updateChatAnimator(valueAnimator: ValueAnimator) {
        if (isSwitchAnimating) {
            if (pendingCommentView != null) {
                pendingCommentView?.layoutParams =
                    (pendingCommentView?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin =
                            ((1 - valueAnimator.animatedFraction) * dpToPx(60F)).toInt()
                    }
            }
        }
        pendingCommentView?.alpha = valueAnimator.animatedFraction
        if (valueAnimator.animatedFraction == 0f) {
            if (pendingCommentView?.adapter != null) {
                val adapter = pendingCommentView?.adapter as BaseAdapter<*>
                if (adapter.items.size > 0)
                    pendingCommentView?.scrollToPosition(adapter.items.size - 1)
            }
            pendingCommentView?.visibility = View.VISIBLE

        }
        if (currentCommentView != pendingCommentView)
            currentCommentView?.alpha = 1 - valueAnimator.animatedFraction
        if (valueAnimator.animatedFraction == 1f) {
            isSwitchAnimating = false

            if (currentCommentView != pendingCommentView) {
                currentCommentView?.visibility = View.GONE
            }
            currentCommentView = pendingCommentView
            pendingCommentView = null
        }
    }

    /**
     * Reads animatedValue, not the fraction, so the cover goes up 0→1 while the waveform goes 1→0.
     */
    fun updateImageShow(valueAnimator: ValueAnimator) {
        findViewById<ImageView>(R.id.episode_image).alpha = valueAnimator.animatedValue as Float
        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).alpha =
            1 - (valueAnimator.animatedValue as Float)
    }

    /**
     * Only the cover fades here; timeShowAnimator fades the waveform in alongside.
     */
    fun updateImageHide(valueAnimator: ValueAnimator) {
        findViewById<ImageView>(R.id.episode_image).alpha = valueAnimator.animatedValue as Float
    }

    fun updateTimeShow(valueAnimator: ValueAnimator) {
        findViewById<WaveTimeFormView>(R.id.waveTimeFormView).alpha =
            valueAnimator.animatedValue as Float
    }

    /**
     * At fraction 0 the reward list sits 60 dp lower at 40% scale; at 0.5 it is 30 dp lower at
     * 70%; at 1 it is in place at full size.
     */
    private fun updateRewardSwitch(valueAnimator: ValueAnimator) {
        val rewardView = findViewById<RecyclerView>(R.id.play_reward_switch_view)
        val params = rewardView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = (dpToPx(60F) * (1 - valueAnimator.animatedFraction)).toInt()
        rewardView.layoutParams = params
        rewardView.scaleX = valueAnimator.animatedFraction * 0.6f + 0.4f
        rewardView.scaleY = valueAnimator.animatedFraction * 0.6f + 0.4f
    }

    /**
     * Ensures playback through the view model, then jumps 15 s back, clamped to 0 and the length.
     * For example, 100 000 ms gives 85 000 ms and 10 000 ms gives 0. The widgets are set to the
     * new position, the trace is uploaded and syncing is turned off.
     */
    private fun seekBackward() {
        viewModel.startPlayback()
        QSAudioManager.currentAudio?.let {
            val newPosition = min(max(it.curProgress - 15 * 1000, 0L), it.length)
            QSAudioManager.seekTo(newPosition)
            findViewById<QSSeekBar>(R.id.play_seekbar).setProgress(
                (newPosition / it.length.toFloat() * 100).toInt())
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView).seekTo(newPosition)
            findViewById<TextView>(R.id.play_time).text = formatDuration(newPosition)
            findViewById<TextView>(R.id.play_surplus_time).text =
                "-${formatDuration(max(it.length - it.curProgress, 0L))}"

            QSAudioManager.uploadTrace()
            QSAudioManager.syncing = false
        }
    }

    /**
     * Jumps 30 s ahead, capped at the length. For example, with length 600 000 ms, 580 000 ms
     * gives 600 000 ms. That moves to the next episode if playing; otherwise it seeks to the end.
     */
    private fun seekForward() {
        viewModel.startPlayback()
        QSAudioManager.currentAudio?.let {
            val newPosition = min(it.curProgress + 30 * 1000, it.length)
            if (newPosition == it.length && QSAudioManager.isPlaying()) {
                QSAudioManager.playNext(true)
            } else {
                QSAudioManager.seekTo(newPosition)

            }
            findViewById<QSSeekBar>(R.id.play_seekbar).setProgress(
                (newPosition / it.length.toFloat() * 100).toInt())
            findViewById<WaveTimeFormView>(R.id.waveTimeFormView).seekTo(newPosition)

            findViewById<TextView>(R.id.play_time).text = formatDuration(newPosition)
            findViewById<TextView>(R.id.play_surplus_time).text =
                "-${formatDuration(max(it.length - it.curProgress, 0L))}"
        }
    }

    /**
     * Both lists scroll to their last item, so the newest bubble stays in view.
     */
    private fun scrollCommentsToBottom() {
        findViewById<RecyclerView>(R.id.play_comment_switch_view).scrollToPosition(
            (switchCommentAdapter.items.size - 1))
        findViewById<RecyclerView>(R.id.play_comment_view).scrollToPosition((commentAdapter.items.size - 1))
    }

    /**
     * Loads the cover as a centre-cropped, blurred bitmap into the background. On failure with
     * innerIcon true, the thumbnail is tried once on the next frame. That retry uses innerIcon
     * false, so a second failure stops there.
     */
    private fun loadCoverImage(
        url: String?,
        thumbnail: String? = null,
        innerIcon: Boolean = false
    ) {
        Glide.with(this).asBitmap().load(url)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), BlurTransformation(this, 10F, 1))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Covers larger than 1240x1240 are scaled down to 1240 px wide
                    if (resource.width * resource.height > 1240 * 1240) {
                        val sampleSize = resource.width / 1240f
                        // The recycler flag is set only on this path, where the background holds
                        // the scaled copy rather than Glide's bitmap.
                        findViewById<PlayEpisodeBackground>(R.id.play_background).recycler = true
                        findViewById<PlayEpisodeBackground>(R.id.play_background).bitmap = (
                            Bitmap.createScaledBitmap(
                                resource,
                                (resource.width / sampleSize).toInt(),
                                (resource.height / sampleSize).toInt(),
                                false
                            )
                        )
                    } else {
                        findViewById<PlayEpisodeBackground>(R.id.play_background).bitmap = (
                            resource
                        )
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (innerIcon) {
                        findViewById<PlayEpisodeBackground>(R.id.play_background).post {
                            loadCoverImage(thumbnail)
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Lets other code set the current second; the next onProgress compares against it.
     */
    fun setLastSecond(second: Long) {
        lastSecond = second
    }

    /**
     * Skipped while autoPlay is set, so the pauses made for the keyboard or payment do not swap
     * layouts. Playing shows the waveform layout, with a loading state if still preparing; stopped
     * brings back the cover.
     */
    private fun onPlayingChanged(isPlaying: Boolean) {
        if (viewModel.autoPlay)
            return
        if (isPlaying) {
            if (QSAudioManager.playStatus == PlayStatus.PREPARE)
                findViewById<WaveTimeFormView>(R.id.waveTimeFormView).setLoading(true)
            imageHideAnimator.start()
            timeShowAnimator.start()
            findViewById<MotionLayout>(R.id.play_play_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.GONE
        } else {
            imageShowAnimator.start()
            findViewById<MotionLayout>(R.id.play_play_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.play_stop_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Reads the events stored for lastSecond and splits them into comments and rewards. Rewards
     * take priority and switch to the reward list. Otherwise comments go to whichever comment list
     * is hidden, but only if the visible one does not already hold this second. With no events the
     * list is still filled and made pending, but no switch starts.
     */
    fun updateEventLists(position: Long, duration: Long) {
        val l = viewModel.commentMap.getOrElse(lastSecond) { mutableListOf() }
        val comments = l.filter {
            it?.eventType == EventType.EVENT_TYPE_COMMENT.name
        }.map { it?.container?.comment }.filterNotNull().toMutableList()
        val rewards = l.filter {
            it?.eventType == EventType.EVENT_TYPE_REWARD.name
        }.map { it?.container?.rewardOrder }
        if (rewards.isNotEmpty()) {
            pendingCommentView =
                findViewById<RecyclerView>(R.id.play_reward_switch_view)
            rewardAdapter.setItems(rewards)
            // Waits 50 ms so both views have positions on screen. Bubbles rise from half the
            // waveform's width at its vertical centre to the bottom edge of the reward list, then
            // the list pops in.
            findViewById<RewardBubbleView>(R.id.rewardBubbleView)?.postDelayed({
                val waveLocation = IntArray(2)
                findViewById<WaveTimeFormView>(R.id.waveTimeFormView).getLocationOnScreen(waveLocation)
                val rvLoc = IntArray(2)
                findViewById<RecyclerView>(R.id.play_reward_switch_view).getLocationOnScreen(rvLoc)

                findViewById<RewardBubbleView>(R.id.rewardBubbleView).launchBubbles(
                    PointF(findViewById<WaveTimeFormView>(R.id.waveTimeFormView).width / 2f, waveLocation[1] + findViewById<WaveTimeFormView>(R.id.waveTimeFormView).height / 2f),
                    rvLoc[1].toFloat() + findViewById<RecyclerView>(R.id.play_reward_switch_view).height
                )
                rewardAnimator.start()
            }, 50)
            setSwitchAnimating()
        } else if (currentCommentView == findViewById<RecyclerView>(R.id.play_comment_view) && commentAdapter.targetId != lastSecond) {
            switchCommentAdapter.targetId = lastSecond
            pendingCommentView =
                findViewById<RecyclerView>(R.id.play_comment_switch_view)
            switchCommentAdapter.setItems(comments)
            if (l.isNotEmpty())
                setSwitchAnimating()
        } else if ((currentCommentView == null || (currentCommentView == findViewById<RecyclerView>(R.id.play_comment_switch_view) && switchCommentAdapter.targetId != lastSecond))
        ) {
            pendingCommentView = findViewById<RecyclerView>(R.id.play_comment_view)
            commentAdapter.targetId = lastSecond
            commentAdapter.setItems(comments)
            if (l.isNotEmpty())
                setSwitchAnimating()
        }
        // When playback is within 5 s of pageSize (compared in seconds), anchors are reloaded. For
        // example, with pageSize 60, second 55 requests 45..75.
        if (lastSecond + 5 >= viewModel.pageSize) {
            val start = max((position / 1000) - 10, 0L)
            val end = min((position / 1000) + 20, (duration / 1000))
            viewModel.loadAnchors(start, end)
        }
    }

    /**
     * Starts the switch, then restarts the auto-hide with a 3 s delay. When it runs, nothing is
     * pending, so the shown list fades out and currentCommentView is set to null.
     */
    fun setSwitchAnimating() {
        chatAnimator.start()
        chat3sHideAnimator.cancel()
        chat3sHideAnimator.startDelay = 3000L
        chat3sHideAnimator.start()
    }

    override fun onReasonSelected(text: String?) {
        // A null reason returns without recommending.
        viewModel.recommendEpisode(text ?: return)
    }
}
