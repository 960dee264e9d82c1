package com.lormetia.soda.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.UserDetail

/**
 * Implementation of App Widget functionality.
 */
class QsListenMaxWidget : QsAppWidget() {
    override fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Construct the RemoteViews object
        val user = User.loadCachedUser()
        val detail = UserDetail.loadCachedDetail()
        // Missing detail or stat shows as 0 h 0 min.
        var secondsCount = detail?.stat?.listening_total_seconds ?: 0
        // Rounds to the nearest minute: 3,719 s is 1 h, 1 min + 59 s, so it shows 1 h 2 min. A
        // remainder of exactly 30 s rounds down.
        var s = secondsCount % 60
        var hour = secondsCount / 3600;
        var min = secondsCount / 60 - hour * 60
        if (s > 30) {
            min++
        }
        // The round-up can reach 60 minutes, e.g. 3,599 s gives 0 h 60 min, which becomes 1 h 0
        // min.
        if (min >= 60) {
            min -= 60
            hour++
        }
        // Hours are capped at 999 so the count fits three digits.
        if (hour >= 1000) {
            hour = 999
        }

        val views = RemoteViews(context.packageName, R.layout.qs_listen_max_widget)
        views.setTextViewText(R.id.tv_listen_hour, "$hour")
        views.setTextViewText(R.id.tv_listen_min, "$min")
        // Signed out, a tap opens login; signed in with no user_id, no tap target is set.
        if (user == null) {
            views.setOnClickPendingIntent(R.id.ll_user_login_root, createLoginIntent(context))
        } else if(user.user_id != null) {
            views.setOnClickPendingIntent(R.id.ll_user_login_root, createStatisticIntent(context, user.user_id!!))
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(ComponentName(context, QsListenMaxWidget::class.java), views)

    }
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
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
