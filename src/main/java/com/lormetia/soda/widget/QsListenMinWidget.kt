/*
 * Shows the user's total listening time as hours and minutes, fetching fresh user details instead
 * of reading the cached detail. updateWidget requests the detail for the cached user's id, and the
 * subscription callback hands the result to updateWidgetFromInfo. That method saves parts of the
 * result, converts the seconds and pushes one RemoteViews to every instance of this provider.
 */
package com.lormetia.soda.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.presenter.UserInfo

/**
 * Implementation of App Widget functionality.
 */
class QsListenMinWidget : QsAppWidget() {
    override fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val user = User.loadCachedUser()
        // The views are built only when the subscription delivers, so nothing changes on screen
        // until the request returns; a null user still triggers the request, with a null id.
        SodaApi2.getUserDetail(user?.user_id).subscribe { userInfo: UserInfo? ->
            updateWidgetFromInfo(context, user, userInfo)
        }
    }
    private fun updateWidgetFromInfo(
        context: Context,
        user: User?,
        userInfo: UserInfo?
    ) {
        // The phone number is copied into the summary before both objects are saved, so the saved
        // summary carries it.
        userInfo?.detail?.summary?.phone = userInfo?.phone
        userInfo?.detail?.summary?.save()
        userInfo?.detail?.save()
        val detail = userInfo?.detail
        var secondsCount = detail?.stat?.listening_total_seconds ?: 0
        // Minutes round to the nearest one and carry into hours; for example 3599 s gives s=59,
        // hour=0, min=59, then min=60 carries to 1 h 0 min. 7265 s gives 2 h 1 min, and hours are
        // capped at 999. A null userInfo shows 0 and 0.
        var s = secondsCount % 60
        var hour = secondsCount / 3600;
        var min = secondsCount / 60 - hour * 60
        if (s > 30) {
            min++
        }
        if (min >= 60) {
            min -= 60
            hour++
        }
        if (hour >= 1000) {
            hour = 999
        }

        val views = RemoteViews(context.packageName, R.layout.qs_listen_min_widget)
        views.setTextViewText(R.id.tv_listen_hour, "$hour")
        views.setTextViewText(R.id.tv_listen_min, "$min")
        // A cached user whose user_id is null gets no click action on this view.
        if (user == null) {
            views.setOnClickPendingIntent(R.id.ll_user_login_root, createLoginIntent(context))
        } else if(user.user_id != null) {
            views.setOnClickPendingIntent(R.id.ll_user_login_root, createStatisticIntent(context, user.user_id!!))
        }
        // Instruct the widget manager to update the widget
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(
            ComponentName(
                context,
                QsListenMinWidget::class.java
            ), views
        )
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
