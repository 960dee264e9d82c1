package com.lormetia.soda.pay

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import com.bytedance.applog.tracker.Tracker

/**
 * desc   :支付宝登录回调
 */
class  AliPayAuthActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only logs the launching intent; no result is forwarded from here.
        Log.d("TAG", "onCreate: $intent")
    }

    /**
     * Each touch is passed to Tracker.b before normal dispatch, so the event is seen even if a view
     * consumes it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        Tracker.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }


}
