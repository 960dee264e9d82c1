/*
 * Starts the push SDK and resolves the client id, preferring the value QsIntentService cached
 * under "CID" and otherwise asking the SDK.
 */
package com.lormetia.soda.push

import android.content.Context
import com.igexin.sdk.PushManager
import com.lormetia.soda.utils.SpCache

object PushHelper {

    @JvmStatic
    fun initPush(context: Context) {
        PushManager.getInstance().initialize(context)
    }

    fun getClientId(context: Context):String?{
        var cid= SpCache.get("CID","")
        if (cid.isNullOrEmpty()){
            cid=PushManager.getInstance().getClientid(context)?:""
        }
        return cid
    }

}
