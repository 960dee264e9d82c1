/*
 * Settings screen that wires each row to a destination screen or an action, and keeps a few hidden
 * rows behind a two-step unlock. An accelerometer listener, registered in initView and removed in
 * onDestroy, sets developerUnlocked on a hard shake. After that, clicks on the title count up
 * until the network and operate rows appear. onResume re-reads stored flags through
 * refreshDebugViews, and the cache row shows a size from ImageCacheUtils that is recomputed after
 * a successful clear. Version checks and logout go through SettingViewModel, which initView
 * creates.
 */
package com.lormetia.soda.ui.setting

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.ui.playlist.CreatePlayListActivity
import com.lormetia.soda.ui.profile.account.AccountActivity
import com.lormetia.soda.ui.profile.account.AccountListActivity
import com.lormetia.soda.ui.profile.collect.ProfileCollectActivity
import com.lormetia.soda.ui.setting.about.AboutActivity
import com.lormetia.soda.ui.setting.account.AccountSecurityActivity
import com.lormetia.soda.ui.setting.download.DownloadSettingActivity
import com.lormetia.soda.ui.setting.feedback.FeedBackActivity
import com.lormetia.soda.ui.setting.input.SettingImportActivity
import com.lormetia.soda.ui.setting.network.SettingNetworkActivity
import com.lormetia.soda.ui.setting.push.SettingPushActivity
import com.lormetia.soda.utils.DialogCallbacks
import com.lormetia.soda.utils.DialogUtil
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.ImageCacheUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.UpdateManager
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class SettingActivity : BaseMVPActivity<BasePresenter<MvpView>>() {
    override fun setContentView(): Int {
        return R.layout.activity_setting
    }

    /**
     * Assigned in initView. Both the update row and the logout confirm use it, so neither may run
     * before initView.
     */
    lateinit var viewModel: SettingViewModel
    /**
     * Only the shake listener sets this, and nothing in this class sets it back to false, so the
     * unlock lasts for this activity instance.
     */
    private var developerUnlocked = false
    /**
     * Counts only title clicks made after the unlock; clicks before the shake leave it at zero.
     */
    private var titleClickCount = 0

    override fun initData() {
        // Fills the cache-size label on first load; the clear action's onComplete repeats this.
        updateCacheSize()
    }


    private fun refreshDebugViews() {
        // The stored value is read as an Int, so "DEVELOPER" must be saved as an Int; any non-zero
        // value counts as enabled.
        val developerEnabled = SpCache.get("DEVELOPER", 0) != 0
        // This branch only shows the network row. With the flag off, the row keeps whatever
        // visibility it already had.
        if (developerEnabled) {
            findViewById<ConstraintLayout>(R.id.setting_network).visibility = View.VISIBLE
        }
        val wrapper = AppContext.getInstance()
        // While the logged-in flag is true, the operate row is shown and labelled On. When it is
        // false, only the label changes to Off and the row's visibility is left as it is.
        if (wrapper.isLoggedIn()) {
            findViewById<ConstraintLayout>(R.id.setting_operate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.setting_operate_tv).text = "On"
        } else {
            findViewById<TextView>(R.id.setting_operate_tv).text = "Off"
        }
    }

    override fun initView() {
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // The accelerometer drives the shake unlock. On a device without one no listener is
        // registered, so shaking cannot unlock the hidden rows.
        val headphoneSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (headphoneSensor != null) {
            sensorManager.registerListener(
                shakeListener,
                headphoneSensor,
                SensorManager.SENSOR_DELAY_UI
            )
        }

        viewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        // When the view model delivers a version result, UpdateManager shows it over this
        // activity.
        viewModel.setVersionCallback {
            UpdateManager.showUpdate(it, this@SettingActivity)
        }

        findViewById<TextView>(R.id.logout_button).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            showLogoutDialog()
        }
        findViewById<ConstraintLayout>(R.id.setting_about).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            AboutActivity.launch(this)
        }
        findViewById<TextView>(R.id.title_tv).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            // Worked trace after a shake unlock: clicks one to ten raise the count to 10 with no
            // visible effect. The eleventh click makes it 11, which is over 10, so the network and
            // operate rows become visible. Every later click sets them visible again.
            if (isDeveloperUnlocked()) {
                titleClickCount++
                if (getTitleClickCount() > 10) {
                    findViewById<ConstraintLayout>(R.id.setting_network).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.setting_operate).visibility = View.VISIBLE
                }
            }
        }
        val wrapper = AppContext.getInstance()
        // The download settings row is shown only when isReadyForChannel is true; otherwise it is
        // hidden with GONE.
        if (wrapper.isReadyForChannel()) {
            findViewById<ConstraintLayout>(R.id.setting_download).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.setting_download).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.setting_download).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            DownloadSettingActivity.start(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_create_play_list).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            CreatePlayListActivity.start(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_feedback).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            FeedBackActivity.start(this)
        }
        val appWrapper = AppContext.getInstance()
        // The account-list row is hidden only when the channel is exactly "google" and
        // isGoogleEnabled is true. Its click listener is still attached below.
        if (appWrapper.channel == "google" && appWrapper.isGoogleEnabled()) {
            findViewById<ConstraintLayout>(R.id.setting_account_list).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.setting_account_list).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            // With no cached user the click does nothing. Podcast authors get the account list,
            // and every other user gets their own account page.
            val user = User.loadCachedUser()
            if (user != null) {
                if (user.is_podcast_author) {
                    AccountListActivity.start(this)
                } else {
                    AccountActivity.startForCurrentUser(this)
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.setting_clear).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            DialogUtil.showConfirm(
                this,
                message = "确定要清除全部缓存吗？", callback = object : DialogCallbacks.DialogCallback {
                    override fun onConfirm(v: View?) {
                        // A progress spinner replaces the size label while clearing. Both onError
                        // and onComplete swap them back, so the row leaves the loading state once
                        // the stream ends either way.
                        findViewById<ProgressBar>(R.id.setting_clear_progress).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.setting_clear_tv).visibility = View.GONE
                        // Files under the app's external Downloads directory are deleted right
                        // here in the confirm callback, before the image cache clear is
                        // subscribed.
                        FileUtils.deleteFiles(
                            AppContext.getApplication().getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS
                            ).toString()
                        )
                        // Results arrive on the main thread because the callbacks touch views.
                        // onSubscribe and onNext ignore their arguments, so only completion or an
                        // error changes anything.
                        ImageCacheUtils.clearAllCache(this@SettingActivity)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Any> {
                                override fun onSubscribe(disposable: Disposable) {}
                                override fun onNext(data: Any) {}
                                override fun onError(throwable: Throwable) {
                                    findViewById<ProgressBar>(R.id.setting_clear_progress).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.setting_clear_tv).visibility =
                                        View.VISIBLE
                                    ToastUtils.showShort(
                                        this@SettingActivity, "清除失败"
                                    )
                                }

                                override fun onComplete() {
                                    ToastUtils.showShort(this@SettingActivity, "清除成功")
                                    // The size is recomputed only on success; after an error the
                                    // label keeps its old value.
                                    updateCacheSize()
                                    findViewById<ProgressBar>(R.id.setting_clear_progress).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.setting_clear_tv).visibility =
                                        View.VISIBLE
                                }
                            })
                    }

                    override fun onCancel(v: View?) {}
                })
        }
        findViewById<ConstraintLayout>(R.id.setting_podcast_input).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            SettingImportActivity.launch(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_push).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            SettingPushActivity.open(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_account).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            AccountSecurityActivity.launch(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_update).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            viewModel.checkVersion()
        }
        findViewById<ConstraintLayout>(R.id.setting_network).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            SettingNetworkActivity.launch(this)
        }
        findViewById<ConstraintLayout>(R.id.setting_operate).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            val wrapperToGrad = AppContext.getInstance()
            // Each click inverts the logged-in flag, stores the new value under "OPERATE" and sets
            // the label to match: true shows On, false shows Off.
            wrapperToGrad.setLoggedIn(!wrapperToGrad.isLoggedIn())
            SpCache.put("OPERATE", wrapperToGrad.isLoggedIn())
            if (wrapperToGrad.isLoggedIn()) {
                findViewById<TextView>(R.id.setting_operate_tv).text = "On"
            } else {
                findViewById<TextView>(R.id.setting_operate_tv).text = "Off"
            }
        }
        findViewById<ConstraintLayout>(R.id.setting_collect).setOnClickListener {
            com.bytedance.applog.tracker.Tracker.onClick(it)
            val user = User.loadCachedUser()
            if (user != null) {
                // Opens the collection screen for the cached user's id. Without a cached user the
                // click is ignored.
                ProfileCollectActivity.start(this, user.user_id)
            }
        }

    }

    fun updateCacheSize() {
        val cacheSize = ImageCacheUtils.getCacheSize(this)
        // This is an exact text comparison. A size formatted as "0.00MB" is shown as "0MB", and
        // any other string, such as "12.34MB", is shown unchanged.
        if (TextUtils.equals(cacheSize, "0.00MB")) {
            findViewById<TextView>(R.id.setting_clear_tv).text = "0MB"
        } else {
            findViewById<TextView>(R.id.setting_clear_tv).text = cacheSize
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the network and operate rows reflect the stored flags after the
        // user returns from another screen.
        refreshDebugViews()
        QsAppLogWrapper.trackPage("设置")
    }

    override fun onDestroy() {
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(shakeListener)
        super.onDestroy()
    }

    fun getTitleClickCount(): Int {
        return titleClickCount
    }

    fun setTitleClickCount(count: Int) {
        titleClickCount = count
    }

    fun isDeveloperUnlocked(): Boolean {
        return developerUnlocked
    }

    fun setDeveloperUnlocked(value: Boolean) {
        developerUnlocked = value
    }

    private val shakeListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // Readings are in m/s² per axis, and a magnitude over 17 on any single axis counts
                // as a shake. For example, (3, -18, 9) passes on y, while a device at rest near
                // (0, 0, 9.8) does not.
                if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                    // Only the first qualifying shake unlocks and vibrates. Later shakes do
                    // nothing because the flag is already true.
                    if (!isDeveloperUnlocked()) {
                        setDeveloperUnlocked(true)
                        VibrationHelper.vibrate(VibrationHelper.longClickPattern)
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    private fun showLogoutDialog() {
        DialogUtil.showConfirm(
            this,
            message = "确定要退出账号吗？",
            callback = object : DialogCallbacks.DialogCallback {
                override fun onConfirm(v: View?) {
                    // Playback is stopped if it is running, and the current audio is cleared
                    // before the view model logs out.
                    if (QSAudioManager.isPlaying()) {
                        QSAudioManager.stop()
                    }
                    QSAudioManager.switchAudio(null)
                    viewModel.logout()
                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                    val wrapper = AppContext.getInstance()
                    // The token is cleared before LoginActivity starts.
                    wrapper.setToken(null)
                    // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes this
                    // activity and the rest of the old back stack, so Back cannot return to
                    // settings.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    // Applies the slide animations to this switch to the login screen.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }

                override fun onCancel(v: View?) {}
            }
        )
    }
}
