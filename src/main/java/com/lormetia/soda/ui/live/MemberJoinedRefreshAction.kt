/*
 * Callback for a member joining that refreshes the activity's room info.
 */
package com.lormetia.soda.ui.live

internal class MemberJoinedRefreshAction(private val activity: LiveDetailActivity): () -> Unit {
    override fun invoke() = activity.refreshRoomInfo()
}
