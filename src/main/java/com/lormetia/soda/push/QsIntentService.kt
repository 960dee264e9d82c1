/*
 * Receives push SDK callbacks and turns them into app-wide signals. An arriving notification
 * refreshes the unread notice state, and when its title or content contains 播单 it also posts play
 * list and subscription updates through LiveDataBus. Transmitted payloads are parsed as
 * PushWrapperBean, and "jump" actions are rebroadcast as a "qs_router" intent. A new client id is
 * cached for PushHelper.getClientId.
 */
package com.lormetia.soda.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.TextLengthUtils

/**
 * desc   : 个推服务
 */
class QsIntentService : GTIntentService() {

    override fun onNotificationMessageArrived(context: Context, gTNotificationMessage: GTNotificationMessage) {
        Log.d(TAG, "onNotificationMessageArrived: $gTNotificationMessage")
        if (gTNotificationMessage.content.contains("播单") || gTNotificationMessage.title.contains("播单")) {
            LiveDataBus.get().with("UPDATE_PLAY_LIST_DETAIL").postValue(DiscoverBean())
            LiveDataBus.get().with("UPDATE_PROFILE_SUBSCRIBE").postValue(true)
        }
        // "unRead" is stored before UPDATE_NOTICE is posted, so observers reading SpCache on that
        // signal see the new value; a total of 3 stores true and 0 stores false.
        SodaApi2.getNoticeUnRead().subscribe {
            SpCache.put("unRead", it.total > 0)
            LiveDataBus.get().with("UPDATE_NOTICE").postValue(true)
        }

    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {

    }

    override fun onNotificationMessageClicked(context: Context?, gTNotificationMessage: GTNotificationMessage?) {
        Log.d(TAG, "onNotificationMessageClicked: ${gTNotificationMessage?.content}")

    }

    override fun onReceiveClientId(context: Context?, cid: String?) {
        // A null or empty id is skipped, so any previously cached id stays.
        cid?.takeIf { it.isNotEmpty() }?.let {
            SpCache.put("CID", it)
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val read = TextLengthUtils.bytesToString(msg.payload)
        Log.d(TAG, "onReceiveMessageData: $read")
        read?.let {
            // Only action "jump" is handled. The scheme is null when data is absent, and the
            // intent is broadcast rather than started, so a "qs_router" receiver performs the
            // routing.
            val pushWrapperBean = GsonUtils.getGson().fromJson(read, PushWrapperBean::class.java)
            if (TextUtils.equals(pushWrapperBean.action, "jump")) {
                val intent = Intent("qs_router")
                intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("scheme", pushWrapperBean.data?.scheme)
                context.sendBroadcast(intent)
            }
        }

    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {

    }
}
