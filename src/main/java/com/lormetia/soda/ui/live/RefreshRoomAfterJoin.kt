/*
 * After two seconds, reloads the joined room's detail with a join refresh callback, or does
 * nothing without a room id.
 */
package com.lormetia.soda.ui.live

import kotlinx.coroutines.delay

internal suspend fun LiveDetailActivity.refreshRoomAfterJoin() {
    delay(2000)
    viewModel.joinRoom?.room?.id?.let { id ->
        viewModel.loadRoomDetail(id.toString(), MemberJoinedRefreshAction(this))
    }
}
