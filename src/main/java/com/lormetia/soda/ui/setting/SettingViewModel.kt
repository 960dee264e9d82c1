/*
 * Backs the settings screen with two server actions: logging out and checking for a newer build.
 * Logout ends the push-linked session on the server when a push client id exists, and it clears
 * the local user whether that call succeeds or fails. The version check compares the installed
 * build id with the server's. It reports a newer build through a callback that the screen
 * registers beforehand with setVersionCallback. If no callback is set, a newer version produces no
 * visible result.
 */
package com.lormetia.soda.ui.setting

import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.manager.BehaviorTracker
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.push.PushHelper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.utils.wrapper.UmengHelper
import com.lormetia.soda.widget.QsAppWidget

class SettingViewModel : BaseViewModel() {

    private var versionCallback: ((VersionBean) -> Unit)? = null

    fun setVersionCallback(versionCallback: ((VersionBean) -> Unit)?) {
        this.versionCallback = versionCallback
    }

    fun logout() {
        val application = AppContext.getApplication()
        val clientId = PushHelper.getClientId(application)
        // Without a push client id no server call is made; only the local user is cleared.
        if (!clientId.isNullOrEmpty()) {
            SodaApi2.logout(clientId).subscribe(object: BaseViewModelObserver<Any>(this, false, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed server logout still clears the local user, but it leaves the
                    // analytics profile, behavior records, widget and log user id as they were.
                    User.logout()
                }

                override fun onNext(t: Any) {
                    // On success, the analytics sign-off and behavior records are cleared before
                    // the local user. The widget update and log id reset come after User.logout,
                    // so they run with no user signed in.
                    UmengHelper.instance.signOffProfile()
                    BehaviorTracker.clearRecords()
                    User.logout()
                    QsAppWidget.requestWidgetUpdate(AppContext.getApplication())
                    QsAppLogWrapper.instance.resetUserId()
                }

            })
        } else {
            User.logout()
        }
    }

    /**
     * Asks the server for the latest version. A newer build goes to the version callback; the same
     * or an older one, or a failed request, says the app is up to date.
     */
    fun checkVersion() {
        val myBuildId = AppInfoUtils.getBuildId(AppContext.getApplication())
        val version = AppInfoUtils.getVersionName(AppContext.getApplication())
        SodaApi2.checkUpdate(myBuildId, version)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A response whose data is null gives neither the callback nor a toast.
                val bean = it.data as VersionBean?
                if (bean != null) {
                    // The build ids are compared with <: local 120 against server 121 calls the
                    // callback, while 121 or 130 installed shows the up-to-date toast.
                    if (myBuildId < bean.buildId) {
                        versionCallback?.invoke(bean)
                    } else {
                        ToastUtils.showShort(AppContext.getApplication(), "已经是最新版本")
                    }
                }
            }, {
                // Any request or parse error is shown to the user as "already the latest version",
                // not as a failure.
                ToastUtils.showShort(AppContext.getApplication(), "已经是最新版本")
            })
    }

}
