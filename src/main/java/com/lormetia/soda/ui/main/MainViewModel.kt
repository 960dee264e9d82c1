/*
 * Collects the main screen's network calls to SodaApi2 and hands their results back through
 * callbacks set by the caller, the SpCache store, a LiveDataBus channel and AppContext. Each load
 * method subscribes on its own and has no ordering with the others. loadUserInfo needs a user
 * already cached on the device, and its result replaces currentUser. A one-second ticker drives
 * tickCallback through a subscription kept in the shared CountdownTimer field; startTimer creates
 * it and stopTimer releases it.
 */
package com.lormetia.soda.ui.main

import android.os.Environment
import android.util.Log
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.HotKeyword
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.BindType
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.CountdownTimer
import com.lormetia.soda.utils.CrashReporter
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.UmengHelper
import com.lormetia.soda.push.PushHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class MainViewModel : BaseViewModel() {
    var hasUnread = false

    var loading = false

    var versionUpdateCallback: ((VersionBean) -> Unit)? = null

    var loginSuccessCallback: (() -> Unit)? = null

    var tickCallback: (() -> Unit)? = null

    var episodeResultCallback: ((Boolean) -> Unit)? = null

    var currentUser: User? = null

    /**
     * Ticks at once and then every second on the main thread. The subscription is written to
     * CountdownTimer.timerDisposable, which keeps only the latest one.
     */
    fun startTimer() {
        CountdownTimer.timerDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tickCallback?.invoke() }
    }

    /**
     * Disposing the subscription and then nulling the field means a second stop call does nothing.
     */
    fun stopTimer() {
        CountdownTimer.timerDisposable?.dispose()
        CountdownTimer.timerDisposable = null
    }


    /**
     * A null or empty push client id sends nothing, and the server's response is ignored.
     */
    fun registerPushToken() {
        PushHelper.getClientId(AppContext.getApplication())?.let {
            if (it.isNotEmpty()) {
                SodaApi2.bindUserClientId(it).subscribe(object : BaseViewModelObserver<Any>(this, false, false) {
                    override fun onNext(t: Any) { }
                })
            }
        }
    }


    fun checkUpdate() {
        val versionCode = AppInfoUtils.getVersionCode(AppContext.getApplication())
        val versionName = AppInfoUtils.getVersionName(AppContext.getApplication())
        // If the server's buildId is above the local version code, versionUpdateCallback fires.
        // Otherwise the app's external Downloads directory is cleared. Failures are only logged.
        SodaApi2.checkUpdate(versionCode, versionName)?.subscribe({ versionBean ->
            versionBean.data?.let {
                if (versionCode < it.buildId) {
                    versionUpdateCallback?.invoke(it)
                } else {
                    FileUtils.deleteFiles(
                        AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                            .toString()
                    )
                }
            }
        }, {
            Log.d("TAG", "checkUpdate: $it")
        })
    }

    fun loadEpisodeState(
        episodeId: String,
        block: ((Boolean) -> Unit)?
    ) {
        // block receives true for an emitted episode, and false after the base observer has
        // handled an error.
        SodaApi2.getEpisodeState(episodeId)
            .subscribe(object : BaseViewModelObserver<Episode>(this, false) {
                override fun onNext(t: Episode) {
                    block?.invoke(true)
                }


                override fun onError(e: Throwable) {
                    super.onError(e)
                    block?.invoke(false)
                }
            })
    }

    fun loadHotKeywords(block: ((HotKeyword) -> Unit)?) {
        SodaApi2.getHotKeywords()?.subscribe {
            block?.invoke(it)
        }
    }

    fun loadUnreadNotice() {
        SodaApi2.getUnreadNoticeCount().subscribe() {
            // Stores whether any notice is unread, then posts true on the UPDATE_NOTICE channel so
            // observers can read the cached flag again.
            SpCache.put("unRead", it.total > 0)
            LiveDataBus.get().with("UPDATE_NOTICE").postValue(true)
        }
    }

    /**
     * The detail request is skipped when no user is cached.
     */
    fun loadUserInfo(block: (() -> Unit)? = null) {
        currentUser = User.loadCachedUser()
        currentUser?.let {
            SodaApi2.getUserDetailV4(it.user_id).subscribe {
                // The response is applied only when its user id equals AppContext's source name.
                // Otherwise nothing is saved and block is not invoked.
                if (AppContext.getInstance().getSourceName() == it?.detail?.summary?.user_id) {
                    // Copies the top-level phone into the summary before saving it, and the saved
                    // summary becomes currentUser. Its id and nickname then go to crash reporting,
                    // to AppContext's source and token, and to analytics sign-in, all before block
                    // runs.
                    it?.detail?.summary?.phone = it?.phone
                    it?.detail?.summary?.save()
                    currentUser = it?.detail?.summary
                    it?.detail?.save()
                    CrashReporter.setReportUserId(currentUser?.user_id)
                    AppContext.getInstance().setSource(currentUser?.user_id)
                    AppContext.getInstance().setToken(currentUser?.nickname)
                    BehaviorTracker.openUserStore()
                    CrashReporter.putUserData(
                        AppContext.getApplication(),
                        currentUser?.user_id,
                        currentUser?.nickname
                    )
                    UmengHelper.signInProfile(currentUser?.user_id)
                    block?.invoke()
                }
            }
        }

        // Runs whether or not a user is cached. Each bound type found switches one AppContext flag
        // on, and none is switched off here.
        SodaApi2.getBoundTypes().subscribe() {

            if (it.boundTypes?.contains(BindType.BIND_TYPE_ALIPAY) == true) {
                AppContext.getInstance().setForceUpdate(true)
            }
            if (it.boundTypes?.contains(BindType.BIND_TYPE_WEIXIN) == true) {
                AppContext.getInstance().setNightMode(true)
            }
            if (it.boundTypes?.contains(BindType.BIND_TYPE_PHONE) == true) {
                AppContext.getInstance().setInBackground(true)
            }
        }
    }
}
