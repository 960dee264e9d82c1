/*
 * Result callback for RTM channel sends: success is logged under the RtmMessageUtil tag, and
 * failure is ignored.
 */
package com.lormetia.soda.ui.live

import android.util.Log
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Description: 频道发送回调
 */
class ChannelMessageCallback : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        Log.d("RtmMessageUtil", "onSuccess: $result")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {

    }
}
