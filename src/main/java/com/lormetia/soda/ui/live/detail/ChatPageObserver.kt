/*
 * Receives one page of room chats and reverses its order. It then either publishes the page as the
 * whole chat list or appends it to the list that chatListRelay already holds.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.PageBean

class ChatPageObserver(
  private val replace: Boolean,
  private val model: RoomDetailViewModel
  ) :
  BaseViewModelObserver<PageBean<ArrayList<RoomChat>>>(model) {

  override fun onNext(t: PageBean<ArrayList<RoomChat>>) {
    val list = t.list ?: ArrayList()
    list.reverse()
    if (replace) {
      model.chatListRelay.accept(list)
    } else {
      val current = model.chatListRelay.value ?: ArrayList()
      // The page is added to the same list object the relay holds, and that object is emitted
      // again.
      current.addAll(list)
      model.chatListRelay.accept(current)
    }
  }

  override fun onError(e: Throwable) {
    // 加载失败时不做处理
  }
}
