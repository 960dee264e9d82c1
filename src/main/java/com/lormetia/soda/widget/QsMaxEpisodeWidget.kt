/*
 * Shows the first entry of the user's saved playlist with its title, tinted controls and a cover
 * image. The play area sends the base class's toggle broadcast, and the cover opens the episode
 * through the router. updateWidget pushes the views at once, and BitmapTarget pushes the same
 * RemoteViews again once Glide has loaded the cover. With no cached user, the views route taps to
 * login and clear the images instead.
 */
package com.lormetia.soda.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.SpCache
import java.util.ArrayList

/**
 * Implementation of App Widget functionality.
 */
class QsMaxEpisodeWidget : QsAppWidget() {

    /**
     * Gives Gson the full generic type ArrayList<AudioBean>, which a plain class reference could
     * not carry.
     */
    class PlaylistTypeToken : TypeToken<ArrayList<AudioBean>>()

    override fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.qs_max_episode_widget)
        val user = User.loadCachedUser()
        /**
         * Without a user, both tap areas lead to login, resource 0 clears each image, and the
         * player view shows the off icon.
         */
        if (user == null) {
            views.setOnClickPendingIntent(R.id.ll_player_root, createLoginIntent(context))
            views.setOnClickPendingIntent(R.id.iv_player_cover, createLoginIntent(context))
            views.setImageViewResource(R.id.iv_main_cover, 0)
            views.setImageViewResource(R.id.iv_player_cover, 0)
            views.setImageViewResource(R.id.iv_player, R.drawable.ic_play_off)
            views.setImageViewResource(R.id.iv_dislike, 0)
            views.setImageViewResource(R.id.iv_like, 0)
        }else {
            // The playlist is stored as JSON per user id. With the empty default, Gson returns
            // null, which the check below treats like an empty list.
            val playListRef =
                SpCache.get(
                    "PLAY_LIST_${user.user_id}",
                    ""
                )
            val playlist =
                GsonUtils.getGson().fromJson<ArrayList<AudioBean>>(
                    playListRef,
                    PlaylistTypeToken().type
                )
            if (playlist != null&&playlist.isNotEmpty()) {
                val audioBean = playlist[0]
                // Tapping the root sends the play toggle back to this class, where the base
                // onReceive starts, resumes or pauses playback.
                views.setOnClickPendingIntent(R.id.ll_player_root, createActionBroadcast(context, R.id.ll_player_root, "qs_widget_player_audio"))
                // The cover link uses the episode of the displayed entry, playlist[0].
                val episodeId = audioBean.episode?.episode_id
                // The scheme differs per episode, so createRouterIntent gives each episode its own
                // request code.
                views.setOnClickPendingIntent(R.id.iv_player_cover, createRouterIntent(context, "soda://episode?id=$episodeId"))

                views.setImageViewResource(R.id.iv_like, R.drawable.ic_play_pause)
                views.setImageViewResource(R.id.iv_player, 0)
                views.setTextViewText(R.id.tv_title, audioBean.title)

                val mainColorString = audioBean.episode?.cover_image?.main_color

                // The episode cover's main colour is parsed and softened, then used to tint every
                // icon drawn below so the controls match the cover.
                val renderColor = ColorUtils.toSoftColor(ColorUtils.parseHexColor(mainColorString))

                val drawable =
                    ColorUtils.getTintedDrawable(
                        context,
                        R.drawable.ic_widget_dislike,
                        color = renderColor
                    )
                if (drawable != null) {
                    views.setImageViewBitmap(
                        R.id.iv_player_cover ,
                        ColorUtils.toBitmap(
                            drawable
                        )
                    )
                }

                // The play or pause icon reflects the player state only at build time; a later
                // change needs a fresh updateWidget, for example through notifyPlayWidgetsUpdate.
                if (!QSAudioManager.isPlaying()) {
                    val bg =
                        ColorUtils.getTintedDrawable(
                            context,
                            R.drawable.ic_widget_play,
                            color = renderColor
                        )
                    if (bg != null) {
                        views.setImageViewBitmap(
                            R.id.iv_dislike,
                            ColorUtils.toBitmap(bg)
                        )
                    }
                } else {
                    val bg =
                        ColorUtils.getTintedDrawable(
                            context,
                            R.drawable.ic_widget_pause,
                            color = renderColor
                        )
                    if (bg != null) {
                        views.setImageViewBitmap(
                            R.id.iv_dislike,
                            ColorUtils.toBitmap(bg)
                        )
                    }
                }


                // The cover loads asynchronously, scaled to fit 500x500 px with corners rounded by
                // 12 dp converted to pixels. The push below happens first, so the cover appears
                // only in the second update from BitmapTarget.
                Glide.with(context)
                    .asBitmap()
                    .override(500, 500)
                    .load(audioBean.thumbnailUrl)
                    .transform(
                        CenterInside(), RoundedCorners(
                            DensityUtils.dp2px(
                                context,
                                12f
                            ).toInt()))
                    .into(BitmapTarget(views, context))
            }
        }

        // Instruct the widget manager to update the widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        /**
         * Passing the provider component updates every instance of this widget with the same
         * views.
         */
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                QsMaxEpisodeWidget::class.java
            ), views
        )
    }

    /**
     * Holds the RemoteViews built in updateWidget so the loaded cover can be added to it. If the
     * load fails, the views already pushed stay as they were.
     */
    class BitmapTarget(val views: RemoteViews,val context: Context) : CustomTarget<Bitmap>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }
        override fun onLoadCleared(placeholder: Drawable?) {

        }
        /**
         * Pushes the whole RemoteViews again, including the earlier texts and icons, now with the
         * cover set.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            views.setImageViewBitmap(R.id.iv_main_cover, resource)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(
                ComponentName(
                    context,
                    QsMaxEpisodeWidget::class.java
                ), views
            )
        }

    }


    /**
     * Each id in the loop rebuilds and pushes the same views for all instances, so with three
     * widgets the view is built three times.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        layoutId = R.layout.qs_max_episode_widget
        for (widgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

}
