/*
 * Builds, updates and posts the single foreground notification that controls audio playback, using
 * two paths picked by API level. Above Android Q it uses a MediaStyle notification whose actions,
 * metadata and playback state are pushed to QSAudioManager.mediaSession; at Q and below it fills
 * custom RemoteViews layouts. updateAudio is the entry point: it stores the audio, runs one path
 * and calls startForeground, so the context must be a Service. Cover bitmaps arrive later from
 * Glide, and their callbacks either rebuild the media notification or put the bitmap into the
 * RemoteViews and repost. All paths share one lazily built builder and the notification, audio and
 * view fields.
 */
package com.lormetia.soda.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.play.PlayActivity
import com.lormetia.soda.utils.DensityUtils

/**
 * The MediaStyle token comes from QSAudioManager.mediaSession at build time, and updateAudio casts
 * context to Service, so passing any other Context fails there.
 */
class QsNotificationManager(
        private val context: Context,
        sessionToken: MediaSessionCompat.Token
) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
    /**
     * Each broadcast uses its own request code; with FLAG_CANCEL_CURRENT, a later getBroadcast
     * with the same code and action cancels the earlier PendingIntent and replaces it.
     */
    private val startIntent = Intent(ACTION_START_AUDIO)
    val startPendingIntent =
        PendingIntent.getBroadcast(context, REQUEST_START_AUDIO, startIntent, FLAG_CANCEL_CURRENT)

    val backwardPendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_BACKWARD_AUDIO, Intent(ACTION_BACKWARD_AUDIO), FLAG_CANCEL_CURRENT)

    val forwardPendingIntent =
        PendingIntent.getBroadcast(context, REQUEST_FORWARD_AUDIO, Intent(ACTION_FORWARD_AUDIO), FLAG_CANCEL_CURRENT)

    val likePendingIntent
            = PendingIntent.getBroadcast(context, REQUEST_LIKE_AUDIO, Intent(ACTION_LIKE_AUDIO), FLAG_CANCEL_CURRENT)

    /**
     * Only the path at Q and below fills these two views, and they are rebuilt on each
     * updateRemoteViews call.
     */
    private var compactView: RemoteViews? = null
    private var expandedView: RemoteViews? = null
    private var notification: Notification? = null
    /**
     * Set by updateAudio; both build paths read title, episode and thumbnail URL from it, and do
     * nothing when it is null.
     */
    private var audio: AudioBean? = null
    /**
     * Holds the last bitmap Glide delivered above Q, so refreshPlaybackNotification can resend
     * metadata without loading again.
     */
    private var albumArt : Bitmap? = null

    /**
     * Created once in updateMediaNotification and then reused, so the session token is bound only
     * on the first build.
     */
    private var mediaStyle: MediaStyle? = null

    /**
     * Each action is built on first access and the same instance is reused after that; play and
     * pause share startPendingIntent, and like and liked share likePendingIntent, so only the icon
     * shows the state.
     */
    private val backwardActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(IconCompat.createWithResource(context, R.drawable.exo_styled_controls_rewind), "倒退",
                backwardPendingIntent).build()
    }

    private val playActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(
            IconCompat.createWithResource(context, R.drawable.exo_styled_controls_play),
            "播放",
            startPendingIntent
        ).build()
    }

    private val pauseActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(IconCompat.createWithResource(context, R.drawable.exo_styled_controls_pause),
                "暂停",
                startPendingIntent).build()
    }

    private val likeActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(IconCompat.createWithResource(context, R.drawable.icon_unlike),
                "点赞",
                likePendingIntent).build()
    }

    private val likedActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(IconCompat.createWithResource(context, R.drawable.icon_liked),
                "点赞",
                likePendingIntent).build()
    }

    private val forwardActionLazy: NotificationCompat.Action by lazy {
        NotificationCompat.Action.Builder(IconCompat.createWithResource(context, R.drawable.exo_styled_controls_fastforward), "快进",
                forwardPendingIntent).build()
    }

    /**
     * Read-only accessors, so callers see the cached action instances.
     */
    val backwardAction: NotificationCompat.Action
        get() = backwardActionLazy

    val forwardAction: NotificationCompat.Action
        get() = forwardActionLazy

    val likeAction: NotificationCompat.Action
            get() = likeActionLazy

    val likedAction: NotificationCompat.Action
        get() = likedActionLazy

    val pauseAction: NotificationCompat.Action
        get() = pauseActionLazy

    val playAction: NotificationCompat.Action
        get() = playActionLazy

    /**
     * Rebuilds both layouts from scratch on each call, so any thumbnail set earlier is lost until
     * loadThumbnail delivers again. Backward, forward and like are wired only on the compact
     * layout, while play/pause and close are on both.
     */
    private fun updateRemoteViews() {
        if(audio == null)return

        compactView = RemoteViews(context.packageName, R.layout.notification_audio_compact)
        compactView?.setTextViewText(R.id.title, audio?.title)
        expandedView = RemoteViews(context.packageName, R.layout.notification_audio_expanded)
        expandedView?.setTextViewText(R.id.title, audio?.title)

        val startPendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_START_AUDIO, Intent(ACTION_START_AUDIO), FLAG_CANCEL_CURRENT)
        compactView?.setOnClickPendingIntent(R.id.play_pause, startPendingIntent)
        expandedView?.setOnClickPendingIntent(R.id.play_pause, startPendingIntent)
        val backwardPendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_BACKWARD_AUDIO, Intent(ACTION_BACKWARD_AUDIO), FLAG_CANCEL_CURRENT)
        compactView?.setOnClickPendingIntent(R.id.backward, backwardPendingIntent)
        val forwardPendingIntent =
            PendingIntent.getBroadcast(context, REQUEST_FORWARD_AUDIO, Intent(ACTION_FORWARD_AUDIO), FLAG_CANCEL_CURRENT)
        compactView?.setOnClickPendingIntent(R.id.forward, forwardPendingIntent)
        val likePendingIntent
            = PendingIntent.getBroadcast(context, REQUEST_LIKE_AUDIO, Intent(ACTION_LIKE_AUDIO), FLAG_CANCEL_CURRENT)
        compactView?.setOnClickPendingIntent(2131427509, likePendingIntent)

        val closeAction = PendingIntent.getBroadcast(context, REQUEST_CLOSE_AUDIO, Intent(ACTION_CLOSE_AUDIO), FLAG_CANCEL_CURRENT)
        compactView?.setOnClickPendingIntent(R.id.ivClose, closeAction)
        expandedView?.setOnClickPendingIntent(R.id.ivClose, closeAction)

        // Like state comes from QSAudioManager.currentAudio, not from the audio field.
        val liked = QSAudioManager.currentAudio?.episode?.is_liked ?: false
        compactView?.setImageViewResource(R.id.icon_like, if (liked) 2131231115 else 2131231113)

        // Glide answers asynchronously, so the notification built below has no thumbnail yet; the
        // callback later writes the bitmap into these same view objects and reposts.
        loadThumbnail()
        builder.setContent(expandedView).setCustomBigContentView(compactView)
        notification = builder.build()
    }

    /**
     * Pushes duration, cover, episode title and podcast title to the session; does nothing when
     * QSAudioManager.mediaSession is null, and art may be null.
     */
    private fun setSessionMetadata(audio: AudioBean, art: Bitmap?) {
        QSAudioManager.mediaSession?.setMetadata(
            MediaMetadataCompat.Builder()
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.length)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.episode?.podcast_summary?.title)
                .build()
        )
    }

    /**
     * Does nothing when audio is null. With a null bitmap it starts loadThumbnail and builds
     * without posting; the Glide callback calls back here with the bitmap, which posts, so the
     * cycle ends after one load.
     */
    private fun updateMediaNotification(bitmap: Bitmap?){
        audio?.let { audio ->
            builder.setContentTitle(audio.title)
                .setContentText(audio.episode?.podcast_summary?.title)
            // MediaStyle and its session token are set up only once per manager; later calls reuse
            // the same style and only refresh the content, metadata, actions and playback state.
            if(mediaStyle == null){
                // Compact indices refer to the mActions order set below: 0 backward, 1 play/pause,
                // 3 forward, so like (index 2) shows only when expanded.
                mediaStyle = MediaStyle()
                    .setShowActionsInCompactView(0, 1, 3)
                mediaStyle?.let { mediaStyle ->
                    val mediaSession = QSAudioManager.mediaSession
                    mediaSession?.let{
                        val sessionToken = it.sessionToken
                        sessionToken?.let {
                            mediaStyle.setMediaSession(it)
                        }
                    }

                }
            }
            setSessionMetadata(audio, bitmap)
            builder.setStyle(mediaStyle)
            val isLiked = audio.episode?.is_liked ?: false
            // Assigning mActions replaces the list, so repeated calls don't pile up actions the
            // way addAction would.
            builder.mActions = arrayListOf(backwardAction, if(QSAudioManager.isPlaying()) pauseAction else playAction, if(isLiked) likedAction else likeAction, forwardAction)
            // With a chronometer, the shown time is now minus when, which equals curProgress; for
            // example, curProgress 90000 ms starts the display at 1:30 and it keeps counting.
            builder.setWhen(System.currentTimeMillis() - audio.curProgress);builder.setShowWhen(true);builder.setUsesChronometer(true);
            // A speed of 0 keeps the session position fixed at curProgress while not playing; 1.0
            // lets it advance.
            val speed = if(QSAudioManager.isPlaying()) 1.0F else 0F
            val playbackState: PlaybackStateCompat = PlaybackStateCompat.Builder()
                .setState(
                    PlaybackStateCompat.STATE_PLAYING, audio.curProgress, speed)
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        or PlaybackStateCompat.ACTION_SEEK_TO)
                .build()
            val mediaSession = QSAudioManager.mediaSession
            mediaSession?.setPlaybackState(playbackState)
            // Colorized and the large icon stay on the shared builder for later builds.
            bitmap?.let {
                builder.setColorized(true);builder.setLargeIcon(it)
            } ?: run { loadThumbnail() }

            // Even when not posted here, this notification is used by updateAudio's
            // startForeground, which shows it.
            notification = builder.build()
            //没有封面，就不展示playback
            if (bitmap != null) {
                postNotification()
            }
        }

    }

    /**
     * Fallback used only when the thumbnail fails; it loads the podcast cover of
     * QSAudioManager.currentAudio, cropped to 500x500 with 8dp rounded corners, and has no further
     * fallback of its own.
     */
    private fun loadCoverArt() {
        Glide.with(context).asBitmap()
            .override(500, 500)
            .load(
                QSAudioManager.currentAudio?.episode?.podcast_summary?.cover_image?.middle_size_url)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dp2px(context, 8f)))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Above Q the bitmap goes to the media path; at Q and below it goes into both
                    // layouts and the current notification is reposted.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                        albumArt = resource
                        updateMediaNotification(resource)
                    }
                    else{
                    compactView?.setImageViewBitmap(R.id.icon_thumbnail, resource)
                    expandedView?.setImageViewBitmap(R.id.icon_thumbnail, resource)
                    postNotification()
                    }

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun loadThumbnail() {
        // If audio or its thumbnailUrl is null, the model passed to Glide is null.
        Glide.with(context).asBitmap()
                .override(500, 500)
                .load(audio?.thumbnailUrl)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(DensityUtils.dp2px(context, 8f)))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                            albumArt = resource
                            updateMediaNotification(resource)
                        } else{
                        compactView?.setImageViewBitmap(R.id.icon_thumbnail, resource)
                        expandedView?.setImageViewBitmap(R.id.icon_thumbnail, resource)
                        postNotification()
                        }
                    }

                    // On failure, tries the podcast cover instead through loadCoverArt.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loadCoverArt()
                        super.onLoadFailed(errorDrawable)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }

    /**
     * Only acts at Q and below; above Q, play or pause is shown by the action list, which
     * refreshPlaybackNotification rebuilds.
     */
    fun updatePlayIcon(isPlaying: Boolean) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (isPlaying) {
                compactView?.setImageViewResource(2131428093, 2131231240)
                expandedView?.setImageViewResource(2131428093, 2131231240)
            } else {
                compactView?.setImageViewResource(2131428093, 2131231248)
                expandedView?.setImageViewResource(2131428093, 2131231248)
            }
            postNotification()
        }
    }

    /**
     * Rebuilds the notification from the current audio in QSAudioManager rather than the audio
     * field, and chooses pause or play from QSAudioManager.isPlaying(). Does nothing when there is
     * no current audio.
     */
    fun refreshPlaybackNotification(){
        val speed = if(QSAudioManager.isPlaying()) 1.0F else 0F
        QSAudioManager.currentAudio?.let { audio ->
            val playbackState: PlaybackStateCompat = PlaybackStateCompat.Builder()
                .setState(
                    PlaybackStateCompat.STATE_PLAYING, audio.curProgress, speed)
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        or PlaybackStateCompat.ACTION_SEEK_TO)
                .build()
            val mediaSession = QSAudioManager.mediaSession
            mediaSession?.setPlaybackState(playbackState)
            val isLiked = audio.episode?.is_liked ?: false
            // Action order must match the compact indices 0, 1, 3 set in updateMediaNotification.
            builder.mActions = arrayListOf(backwardAction, (if(QSAudioManager.isPlaying()) pauseAction else playAction), if(isLiked) likedAction else likeAction, forwardAction)
            builder.setContentTitle(audio.title)
                .setContentText(audio.episode?.podcast_summary?.title)
            // Reuses albumArt from the last load rather than loading again.
            setSessionMetadata(audio, albumArt)
            notification = builder.build()
            postNotification()
        }

    }

    /**
     * Clearing the field makes postNotification do nothing until a build sets it again.
     */
    fun cancel() {
        notification = null
        notificationManager.cancel(NOTIFICATION_REQUEST)
    }

    /**
     * A null audioBean makes both paths return without building, so the previous notification, or
     * the placeholder below, is shown.
     */
    fun updateAudio(audioBean: AudioBean?) {
        audio = audioBean
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            updateMediaNotification(null)
        } else {
            updateRemoteViews()
        }

        // On the first call before any build, a bare notification on the channel is passed to
        // startForeground.
        notification ?: run {
            (context as Service).startForeground(
                NOTIFICATION_REQUEST,
                NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID).build()
            )
        }
        notification?.let {
            (context as Service).startForeground(NOTIFICATION_REQUEST, it)
        }


    }

    /**
     * Only runs on O and above, where a channel must exist before posting; it is silent, has
     * lights off, high importance and shows on the lock screen.
     */
    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(false)
            notificationChannel.setSound(null, null)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * A null notification also makes the extras check false, so nothing is posted. Using the same
     * id as startForeground replaces the foreground notification.
     */
    fun postNotification() {
        if (notification?.extras != null) {
            notificationManager.notify(NOTIFICATION_REQUEST, notification!!)
        }
    }

    /**
     * Above Q it runs a full refresh; at Q and below it only swaps the like icon in the compact
     * view and reposts.
     */
    fun updateLikeIcon() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            refreshPlaybackNotification()
        }
        else{
            val liked = QSAudioManager.currentAudio?.episode?.is_liked ?: false
            compactView?.setImageViewResource(R.id.icon_like, if (liked) 2131231115 else 2131231113)
            postNotification()
        }
    }

    /**
     * One builder serves every build, so settings from earlier calls (style, actions, large icon,
     * custom views) carry into later builds. Tapping the notification opens PlayActivity.
     */
    private val builderLazy by lazy {
        val intent = Intent(context, PlayActivity::class.java)
        val hangIntent = PendingIntent.getActivity(context, REQUEST_PLAY_AUDIO, intent, FLAG_UPDATE_CURRENT)

        val closeAction = PendingIntent.getService(context, REQUEST_DELETE_AUDIO, Intent(ACTION_CLOSE_AUDIO), FLAG_UPDATE_CURRENT)

        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle("汽水儿")
            .setAutoCancel(false)
            .setContentIntent(hangIntent)
            .setDeleteIntent(closeAction)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_TRANSPORT)
            .setDefaults(Notification.DEFAULT_ALL)
            .setOngoing(true)
    }

    private val builder: NotificationCompat.Builder
        get() = builderLazy

    companion object {

        /**
         * Shared id for startForeground, notify and cancel, so each call replaces or removes the
         * same notification.
         */
        private const val NOTIFICATION_REQUEST = 10029
        private const val NOTIFICATION_CHANNEL_ID = "qs_notification_id"
        private const val NOTIFICATION_CHANNEL_NAME = "音频播放"

        /**
         * Broadcast actions sent by the buttons; the receiver handling them must match these exact
         * strings.
         */
        private const val ACTION_START_AUDIO = "qs_start_audio"
        private const val ACTION_BACKWARD_AUDIO = "qs_backward_audio"
        private const val ACTION_FORWARD_AUDIO = "qs_forward_audio"
        private const val ACTION_LIKE_AUDIO = "qs_like_audio"
        private const val ACTION_CLOSE_AUDIO = "qs_close_audio"

        /**
         * Separate request codes keep each PendingIntent apart, since FLAG_CANCEL_CURRENT and
         * FLAG_UPDATE_CURRENT act on matching ones.
         */
        private const val REQUEST_DELETE_AUDIO = 1022
        private const val REQUEST_PLAY_AUDIO = 1023
        private const val REQUEST_FORWARD_AUDIO = 1024
        private const val REQUEST_START_AUDIO = 1025
        private const val REQUEST_CLOSE_AUDIO = 1026
        private const val REQUEST_BACKWARD_AUDIO = 1027
        private const val REQUEST_LIKE_AUDIO = 1028

    }

}
