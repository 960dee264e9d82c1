/*
 * Turns the RTM channel join result into the join stream. Success emits the roomId, completes and
 * posts 0 to rtmJoinResult; failure errors the emitter, which triggers joinChat's retry.
 */
package com.lormetia.soda.ui.live.detail

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class RtmJoinCallback(
  private val emitter: ObservableEmitter<String>,
  private val roomId: String,
  private val model: RoomDetailViewModel
  ) : ResultCallback<Void> {

  override fun onSuccess(result: Void?) {
    emitter.onNext(roomId)
    emitter.onComplete()
    model.rtmJoinResult.postValue(0)
  }

  override fun onFailure(error: ErrorInfo?) {
    emitter.onError(Throwable(error?.errorDescription ?: "加入聊天室失败"))
  }
}
