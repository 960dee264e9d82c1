package com.lormetia.soda.service

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.example.media.picker.ActivityStack
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.notice.NoticeUnReadBean
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache

class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    private var startedActivityCount = 0
    fun registerCallbacks(context: Context) {
        val app = context.applicationContext as Application
        // 避免重复注册导致多次回调
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.getInstance().push(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // 当页面从后台切换到前台时，校验未读消息
        if (startedActivityCount == 0) {
            SodaApi2.getUnreadNoticeCount().subscribe { t -> updateUnreadNotice(t) }
        }
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount < 0) {
            startedActivityCount = 0
        }

        if (startedActivityCount == 0) {
            // 切换到后台的逻辑
            QSAudioManager.saveVolumeMap(QSAudioManager.currentAudio)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    companion object {

        private val instance = ActivityLifecycleObserver()

        @JvmStatic
        fun getInstance(): ActivityLifecycleObserver {
            return instance
        }

        private fun updateUnreadNotice(t: NoticeUnReadBean) {
            SpCache.put("unRead", t.total > 0)
            LiveDataBus.get().with("UPDATE_NOTICE")
                .postValue(true)
        }
    }
}
