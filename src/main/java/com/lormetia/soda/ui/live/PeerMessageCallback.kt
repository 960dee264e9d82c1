/*
 * Result callback for RTM peer-to-peer sends: success is logged with a peer prefix, and failure is
 * ignored.
 */
package com.lormetia.soda.ui.live

import android.util.Log
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class PeerMessageCallback : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        Log.d("RtmMessageUtil", "peer onSuccess: $result")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {

    }
}
