/*
 * Takes a link from the "scheme" extra, or from the intent data when that extra is absent, opens
 * the screen it names and then closes itself. If MainActivity is not on the ActivityStack and the
 * link is not a home link, MainActivity is started first so the target opens above it. Live room
 * links go straight to LiveDetailActivity with the link's parameters, and every other link goes to
 * UriRouter.route.
 */
package com.lormetia.soda.ui

import android.content.Intent
import android.util.Log
import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.UriRouter

class RouterActivity : BaseActivity<BaseViewModel>() {

    companion object {}

    override fun setContentView(): Int {
        return R.layout.router_layout
    }

    override fun initView() {
        var uri = intent.getStringExtra("scheme")
        if (uri == null){
            uri = intent?.data?.toString()
        }
        Log.d(TAG, "RouterActivity: $uri")
        val hasMain = ActivityStack.getInstance().hasActivity(MainActivity::class.java.simpleName)
        val isMainScheme = uri?.startsWith("soda://home") ?: false
        val isLiveRoom = uri?.startsWith("soda://live/room") ?: false
        if (!hasMain && !isMainScheme){
            MainActivity.start(this)
            if (isLiveRoom){
                val intent = Intent(this, LiveDetailActivity::class.java)
                UriRouter.putUriParams(intent,uri)
                startActivity(intent)
            }else{
                UriRouter.route(this, uri)
            }
        }else{
            if (isLiveRoom){
                val intent = Intent(this, LiveDetailActivity::class.java)
                UriRouter.putUriParams(intent,uri)
                // This reads the "id" extra only after putUriParams has filled the intent from the
                // uri.
                val liveId = intent.getStringExtra("id")
                val currentRoom = RoomManager.currentRoom
                // Only open the room if it is not the one already joined
                if (liveId != currentRoom?.room?.id.toString()){
                    startActivity(intent)
                }

            }else{
                UriRouter.route(this, uri)
            }
        }

        // The router never shows a screen of its own, so it finishes on every path.
        finish()
    }

    override fun initData() {

    }
}
