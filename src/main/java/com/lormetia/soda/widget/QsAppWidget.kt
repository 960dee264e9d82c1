/*
 * Shared base for the app's home-screen widgets: it handles the broadcasts they receive and builds
 * the PendingIntents they attach to their views. onReceive first lets AppWidgetProvider run its
 * standard callbacks. Then, on an IO coroutine, it either toggles playback for the widget's own
 * play action or rebuilds the widget through the subclass's updateWidget. The intent helpers open
 * the login, statistic and router activities or send an action back to the concrete widget class.
 * The companion sends broadcasts that make widgets refresh from outside.
 */
package com.lormetia.soda.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.RouterActivity
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.ui.profile.statistic.TimeLengthStatisticActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
open class QsAppWidget : AppWidgetProvider() {

    var layoutId = 0;

    /**
     * Subclasses build a RemoteViews and push it through appWidgetManager. The base throws, so any
     * subclass that can receive a non-toggle broadcast has to override it; onReceive always passes
     * 0 as appWidgetId.
     */
    open fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        throw NullPointerException()
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs first so standard widget broadcasts reach onUpdate, onEnabled and onDisabled before
        // the extra handling below.
        super.onReceive(context, intent)
        // The work runs on a GlobalScope IO coroutine that is not tied to this receiver, so
        // updateWidget and the audio calls run off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            if (context != null) {
                Log.d("QsAppWidget", "onReceive:${this@QsAppWidget} ${intent?.action}")
                // This action comes from the PendingIntent built by createActionBroadcast: STAND
                // starts the first item, PAUSED resumes, and any other status pauses.
                if ("qs_widget_player_audio" == intent?.action) {
                    when (QSAudioManager.playStatus) {
                        PlayStatus.STAND -> QSAudioManager.playFirst()
                        PlayStatus.PAUSED -> QSAudioManager.startPlayback(true)
                        else -> {
                            QSAudioManager.pause()
                        }
                    }
                } else {
                    // Every other action, including the standard update and the refresh action
                    // from notifyPlayWidgetsUpdate, rebuilds the widget; 0 is enough because the
                    // shown implementations address all instances through their provider
                    // component.
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    updateWidget(context, appWidgetManager, 0)
                }
            }
        }
    }

    /**
     * Request code 0 is shared by the login and statistic intents; router intents use the
     * scheme's hash code. The statistic and router intents update the extras of an existing
     * matching PendingIntent; the login intent uses flags 0 and reuses it as first set.
     */
    fun createStatisticIntent(context: Context, id: String): PendingIntent {
        val intent = Intent(context, TimeLengthStatisticActivity::class.java)
        intent.putExtra("id", id)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createLoginIntent(context: Context): PendingIntent {
        val intent = Intent(context, LoginActivity::class.java)
        return PendingIntent.getActivity(context, 0, intent, 0)
    }
    /**
     * Two schemes with equal hash codes would share one PendingIntent, and FLAG_UPDATE_CURRENT
     * would leave it carrying the later scheme.
     */
    fun createRouterIntent(context: Context, scheme: String): PendingIntent {
        val intent = Intent(context, RouterActivity::class.java)
        intent.putExtra("scheme", scheme)
        return PendingIntent.getActivity(context, scheme.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The target is javaClass, the runtime subclass, so the action returns to the provider that
     * built it. Request code 0 and flags 0 make a repeat call with the same action return the
     * existing PendingIntent.
     */
    fun createActionBroadcast(context: Context, viewId: Int, action: String): PendingIntent {
        val intent = Intent()
        intent.action = action
        intent.setClass(context, javaClass)
        return PendingIntent.getBroadcast(context,0, intent, 0)
    }

    /**
     * Request code 1 keeps this PendingIntent apart from the ones made by
     * createRouterIntent.
     */
    fun createDailyIntent(context: Context): PendingIntent {
        val intent = Intent(context, RouterActivity::class.java)
        intent.putExtra("scheme", "soda://daily")
        return PendingIntent.getActivity(context, 1, intent, 0)
    }

    companion object {
        /**
         * The package is set to this app, so the receivers here that accept
         * ACTION_APPWIDGET_UPDATE get it.
         */
        fun requestWidgetUpdate(context: Context) {
            val intent = Intent()
            intent.setPackage(context.packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            context.sendBroadcast(intent)
        }

        /**
         * Each broadcast names its target class, so only that provider receives it. Its action is
         * not the play toggle, so the target's onReceive ends in updateWidget.
         */
        fun notifyPlayWidgetsUpdate(context: Context) {
            val minIntent = Intent()
            minIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            minIntent.action = "qs_play_widget_update"
            minIntent.setClass(context, QsMaxEpisodeWidget::class.java)
            context.sendBroadcast(minIntent)

            val mllIntent = Intent()
            mllIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mllIntent.action = "qs_play_widget_update"
            mllIntent.setClass(context, QsMaxEpisodeWidget::class.java)
            context.sendBroadcast(mllIntent)

            val maxIntent = Intent()
            maxIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            maxIntent.action = "qs_play_widget_update"
            maxIntent.setClass(context, QsListenMaxWidget::class.java)
            context.sendBroadcast(maxIntent)

            val minListenIntent = Intent()
            minListenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            minListenIntent.action = "qs_play_widget_update"
            minListenIntent.setClass(context, QsListenMinWidget::class.java)
            context.sendBroadcast(minListenIntent)
        }
    }
}
