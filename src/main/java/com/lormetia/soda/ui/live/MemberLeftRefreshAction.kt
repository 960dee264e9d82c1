/*
 * Callback for a member leaving that refreshes the activity's room info.
 */
package com.lormetia.soda.ui.live

internal class MemberLeftRefreshAction(private val activity: LiveDetailActivity): () -> Unit {
    override fun invoke() = activity.refreshRoomInfo()
}
