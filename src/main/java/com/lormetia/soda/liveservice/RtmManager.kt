/*
 * Holds one process-wide Agora RTM client and at most one channel, and relays the SDK's channel
 * and client events to registered RtmEventListener objects in the order they were added. Callers
 * call initialize first, then login and joinChannel. Every other method goes through the nullable
 * client or channel with safe calls, so before setup those methods do nothing and their callbacks
 * never fire. Messages are sent as text with offline messaging enabled, and mute state is
 * published as a channel attribute.
 */
package com.lormetia.soda.liveservice

import android.content.Context
import android.util.Log

import io.agora.rtm.ChannelAttributeOptions
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions

object RtmManager {
  private var rtmClient: RtmClient? = null
  private var rtmChannel: RtmChannel? = null
  private val tag = RtmManager::class.java.simpleName
  /**
   * addListener keeps this list free of duplicates, and a null entry may be stored once; the it?.
   * calls skip it.
   */
  private var listeners = arrayListOf<RtmEventListener?>()

  /**
   * Passed to createChannel in joinChannel, so it receives events only for the channel joined
   * there. Image, file and member-count events stop here.
   */
  private var channelListener: RtmChannelListener = object : RtmChannelListener {
    override fun onAttributesUpdated(attributeList: MutableList<RtmChannelAttribute>?) {
      Log.d(tag, "onAttributesUpdated: $attributeList")
      listeners?.forEach {
        it?.onAttributesUpdated(attributeList)
      }
    }

    override fun onMemberCountUpdated(memberCount: Int) {

    }

    override fun onMemberJoined(member: RtmChannelMember?) {
      Log.d(tag, "onMemberJoined: ")
      listeners?.forEach {
        it?.onMemberJoined(member)
      }
    }

    override fun onMemberLeft(member: RtmChannelMember?) {
      listeners?.forEach {
        it?.onMemberLeft(member)
      }
    }

    override fun onMessageReceived(message: RtmMessage?, fromMember: RtmChannelMember?) {
      Log.d(tag, "channel onMessageReceived: ${message?.text} $fromMember")
      listeners?.forEach {
        it?.onMessageReceived(message, fromMember)
      }
    }

    override fun onImageMessageReceived(message: RtmImageMessage?, member: RtmChannelMember?) {

    }

    override fun onFileMessageReceived(message: RtmFileMessage?, member: RtmChannelMember?) {

    }
  }

  /**
   * Registered with the client in initialize. Connection changes, peer messages and token expiry
   * are relayed to every listener, while peer online status is only logged.
   */
  private var clientListener: RtmClientListener = object : RtmClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
      Log.d(tag, "onConnectionStateChanged: $state $reason")
      listeners?.forEach {
        it?.onMemberCountUpdated(state, reason)
      }
    }

    override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
      Log.d(tag, "onMessageReceivedPeer: ${message?.text} $peerId")
      listeners?.forEach {
        it?.onPeerMessageReceived(message, peerId)
      }
    }

    override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {
      Log.d(tag, "onPeersOnlineStatusChanged: $status")
    }

    // A listener can answer by passing a new token to renewToken.
    override fun onTokenExpired() {
      Log.d(tag, "onTokenExpired: ")
      listeners?.forEach {
        it?.onTokenPrivilegeWillExpire()
      }
    }

    override fun onImageMessageReceivedFromPeer(
      rtmImageMessage: RtmImageMessage?,
      peerId: String?
    ) {

    }

    override fun onMediaUploadingProgress(
      rtmMediaOperationProgress: RtmMediaOperationProgress?,
      requestId: Long
    ) {
    }

    override fun onMediaDownloadingProgress(
      rtmMediaOperationProgress: RtmMediaOperationProgress?,
      requestId: Long
    ) {
    }

    override fun onFileMessageReceivedFromPeer(
      rtmFileMessage: RtmFileMessage?,
      peerId: String?
    ) {
    }
  }

  fun addListener(listener: RtmEventListener?) {
    // indexOf compares with equals, so a listener added twice is stored and notified only once.
    if (listeners.indexOf(listener) == -1) {
      listeners.add(listener)
    }
  }

  fun clearListeners() {
    listeners.clear()
  }

  /**
   * Only the first call creates the client; later calls, even with another Context, keep it.
   */
  fun initialize(context: Context) {
    if (rtmClient == null) {
      rtmClient =
        RtmClient.createInstance(
          context,
          "YOUR_AGORA_APP_ID",
          clientListener
        )
    }
  }

  /**
   * Keeps the rtmChannel reference, so joinChannel ignores calls until logout clears it.
   */
  fun leaveChannel() {
    rtmChannel?.leave(null)
  }

  fun login(token: String, uid: String, callback: ResultCallback<Void>?) {
    rtmClient?.login(token, uid, callback)
  }

  /**
   * Leaves the channel after logging out, then drops the reference so the next joinChannel builds
   * a fresh channel.
   */
  fun logout() {
    rtmClient?.logout(null)
    leaveChannel()
    rtmChannel = null
  }

  /**
   * Does nothing while a channel object exists, even for another name. Without a client,
   * rtmChannel stays null and callback never fires.
   */
  fun joinChannel(channelName: String, callback: ResultCallback<Void>? = null) {
    if (rtmChannel == null) {
      rtmChannel = rtmClient?.createChannel(channelName, channelListener)
      rtmChannel?.join(callback)
      Log.d(tag, "joinChannel: $rtmChannel ${rtmChannel?.id}")
    }
  }

  fun removeListener(listener: RtmEventListener?) {
    listeners.remove(listener)
  }

  fun renewToken(token: String) {
    rtmClient?.renewToken(token, RenewTokenCallback())
  }

  fun sendChannelMessage(text: String, callback: ResultCallback<Void>?) {
    val message = rtmClient?.createMessage(text)
    // A fresh options object is built for each send, for both channel and peer messages.
    val options = SendMessageOptions().apply {
      this.enableOfflineMessaging = true
    }
    rtmChannel?.sendMessage(message, options, callback)
  }

  fun sendPeerMessage(peerId: String, text: String, callback: ResultCallback<Void>?) {
    val message = rtmClient?.createMessage(text)
    val options = SendMessageOptions().apply {
      this.enableOfflineMessaging = true
    }
    rtmClient?.sendMessageToPeer(
      peerId,
      message,
      options,
      callback,
    )
  }

  fun getRtmClient(): RtmClient? {
    return rtmClient
  }

  /**
   * Writes through the client rather than rtmChannel, so roomId need not be the joined channel.
   * For example, userId 42 with isMute true gives "42", "true", "42" and the current milliseconds,
   * so each user's single key is overwritten on every change.
   */
  fun updateMute(roomId: String, userId: Int, isMute: Boolean) {
    Log.d(tag, "updateMute: $isMute")
    val attr = RtmChannelAttribute(
      userId.toString(),
      isMute.toString(),
      userId.toString(),
      System.currentTimeMillis()
    )
    val options = ChannelAttributeOptions(true)

    rtmClient?.addOrUpdateChannelAttributes(
      roomId,
      mutableListOf(attr),
      options,
      MuteUpdateCallback(isMute)
    )
  }


  /**
   * These result handlers only log, so a failed renewal is not reported to listeners or callers.
   */
  class RenewTokenCallback : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
      Log.d(tag, "renewToken onSuccess: ")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
      Log.d(tag, "renewToken onFailure: $errorInfo ")
    }
  }

  /**
   * isMute is captured only so the log shows which state was being written.
   */
  class MuteUpdateCallback(private val isMute: Boolean) : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
      Log.d(tag, "onSuccess: $isMute")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
      Log.d(tag, "onFailure: $errorInfo")
    }

  }
}
