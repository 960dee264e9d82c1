/*
 * After a follow-toggle request succeeds, pushes a follow-type chat from the local user about the
 * target user onto chatRelay, but only if the prior state was not following. It then reports the
 * inverted state and the list index.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.live.LiveUser

class ToggleFollowObserver(
  private val isFollowing: Boolean,
  private val model: RoomDetailViewModel,
  private val user: LiveUser?,
  private val onToggled: ((Boolean, Int) -> Unit)?,
  private val index: Int
  ) :
  BaseViewModelObserver<Any>(model) {
  override fun onNext(t: Any) {
    if (!isFollowing) {
      val chat = RoomChat()
      chat.from = model.localUser
      chat.chatType = RoomChatType.CHAT_TYPE_FOLLOW
      chat.chatExtra = ChatExtra(user)
      model.chatRelay.accept(chat)
    }
    onToggled?.invoke(!isFollowing, index)
  }
}
