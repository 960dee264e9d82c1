/*
 * Callback with no arguments that triggers a room info refresh on the activity.
 */
package com.lormetia.soda.ui.live

internal class InitViewRefreshAction3(private val activity: LiveDetailActivity) : () -> Unit {
     override fun invoke() = activity.refreshRoomInfo()
 }
