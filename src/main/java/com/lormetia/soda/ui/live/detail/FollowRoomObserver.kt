/*
 * When the request it observes succeeds, it reports true to the callback and reloads the user list
 * of the joined room; errors use the base observer's handling.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseViewModelObserver

class FollowRoomObserver(
    private val callback: ((Boolean) -> Unit)?,
    private val model: RoomDetailViewModel
) :
  BaseViewModelObserver<Any>(model) {

  override fun onNext(t: Any) {
    callback?.invoke(true)
    model.joinRoom?.room?.let { model.loadRoomUsers(it.id.toString()) }
  }
}
