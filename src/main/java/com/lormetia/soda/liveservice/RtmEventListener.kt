/*
 * Base class with empty open callbacks, so a subclass passed to RtmManager overrides only the
 * events it uses. Every argument is nullable, so overrides must handle null members, messages and
 * lists.
 */
package com.lormetia.soda.liveservice

import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage

/**
 * What RtmManager forwards to its listeners, from both the channel and the client; each
 * listener overrides only what it needs.
 */
open class RtmEventListener {
    open fun onAttributesUpdated(attributeList: MutableList<RtmChannelAttribute>?) {
    }

    open fun onMemberJoined(member: RtmChannelMember?) {
    }

    open fun onMemberLeft(member: RtmChannelMember?) {
    }

    open fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
    }

    /**
     * Carries the client's connection state and reason, not a member count.
     */
    open fun onMemberCountUpdated(channelNumber: Int, currentNumber: Int) {
    }

    /**
     * peerId names the sender of a one-to-one message, which carries no channel member.
     */
    open fun onPeerMessageReceived(message: RtmMessage?, peerId: String?) {
    }

    open fun onTokenPrivilegeWillExpire() {
    }
}
