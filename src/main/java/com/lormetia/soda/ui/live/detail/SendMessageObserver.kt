/*
 * Turns a chat-send result into callbacks: success calls onSent, and failure runs the base error
 * handling and then onFailed.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseViewModelObserver

class SendMessageObserver(
    private val onSent: (() -> Unit)?,
    private val onFailed: (() -> Unit)?,
    private val model: RoomDetailViewModel
) :
  BaseViewModelObserver<Any>(model) {

  override fun onError(e: Throwable) {
    super.onError(e)
    onFailed?.invoke()
  }

  override fun onNext(t: Any) {
    onSent?.invoke()
  }
}
