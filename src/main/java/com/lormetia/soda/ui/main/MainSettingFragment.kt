/*
 * Builds the settings tab. initView wires each row of the bound layout to a screen, dialog or
 * action, and onResume refreshes server-side flags and the adolescent-mode label. An accelerometer
 * listener, registered in initView, sets shaken once any axis passes 17. That arms the
 * hidden-entry tap counter, which reveals the network and operate rows. Clearing the cache and
 * logging out both go through confirmation dialogs: the cache path swaps a progress view in and
 * out around an Rx completion, and logout resets AppContext state before starting LoginActivity in
 * a fresh task.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.MainSettingFragmentBinding
import com.lormetia.soda.entity.User
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.adolescent.AdolescentModelActivity
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.ui.playlist.CreatePlayListActivity
import com.lormetia.soda.ui.profile.account.AccountActivity
import com.lormetia.soda.ui.profile.account.AccountListActivity
import com.lormetia.soda.ui.profile.account.live.LiveAccountActivity
import com.lormetia.soda.ui.profile.collect.ProfileCollectActivity
import com.lormetia.soda.ui.profile.contentpayment.ProfileContentPaymentActivity
import com.lormetia.soda.ui.setting.SettingViewModel
import com.lormetia.soda.ui.setting.about.AboutActivity
import com.lormetia.soda.ui.setting.account.AccountSecurityActivity
import com.lormetia.soda.ui.setting.download.DownloadSettingActivity
import com.lormetia.soda.ui.setting.feedback.FeedBackActivity
import com.lormetia.soda.ui.setting.input.SettingImportActivity
import com.lormetia.soda.ui.setting.network.SettingNetworkActivity
import com.lormetia.soda.ui.setting.push.SettingPushActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.ImageCacheUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.UpdateManager
import com.lormetia.soda.utils.VibrationHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class MainSettingFragment : BaseFragment<MainViewModel>(){
    /**
     * Set by sensorListener on the first strong movement. Nothing shown clears it, so once true it
     * stays true for the fragment's life.
     */
    var shaken = false
    /**
     * Counts only hidden-entry taps made after shaken became true, and is never reset here.
     */
    var clickCount = 0
    /**
     * Assigned only in setupView by DataBindingUtil.bind. Every use is null-safe, so code that
     * runs before that assignment does nothing.
     */
    var binding : MainSettingFragmentBinding?=null
        private set
    lateinit var settingViewModel : SettingViewModel
    override fun getLayoutId(): Int {
        return R.layout.main_setting_fragment
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        // Without an accelerometer, getDefaultSensor returns null and no listener is registered,
        // so the hidden rows can never be revealed on that device.
        val sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensor?.let {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI)
        }
        settingViewModel = ViewModelProvider(this).get(SettingViewModel::class.java)
        // Version results delivered by SettingViewModel go straight to UpdateManager. The manual
        // check further down compares build ids itself.
        settingViewModel.setVersionCallback { versionBean ->
            UpdateManager.showUpdate(versionBean,requireActivity())
        }
        // Everything in this block needs binding. If it is still null here, no click listener or
        // visibility change is applied.
        binding?.apply {
            settingLogout.setOnClickListener {
                showLogoutDialog()
            }
            settingAbout.setOnClickListener {
                // Every navigation row except live account, adolescent and content payment first
                // invokes episodeResultCallback with false. The call is skipped when the view
                // model or the callback is null.
                viewModel?.episodeResultCallback?.invoke(false)
                AboutActivity.launch(requireActivity())
            }
            // after a shake, more than 10 taps here reveal the hidden entries
            settingHiddenEntry.setOnClickListener {
                if (shaken){
                    clickCount++
                    if (clickCount>10){
                        settingNetwork.visibility = View.VISIBLE
                        settingOperate.visibility = View.VISIBLE
                    }
                }
            }
            // Download row visibility follows the channel flag only when the view is built;
            // onResume does not revisit it.
            if (AppContext.getInstance().isReadyForChannel) {
                settingDownload.visibility = View.VISIBLE
            } else {
                settingDownload.visibility = View.GONE
            }
            // This only hides the rows. Nothing here shows them again if the flag later turns
            // false.
            if (AppContext.getInstance().isGoogleChannelEnabled) {
                settingAccount.visibility = View.GONE
                settingLiveAccount.visibility = View.GONE
            }
            settingDownload.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                DownloadSettingActivity.start(requireActivity())
            }
            settingCreatePlaylist.setOnClickListener{
                viewModel?.episodeResultCallback?.invoke(false)
                CreatePlayListActivity.start(requireActivity())
            }
            settingFeedback.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                FeedBackActivity.start(requireActivity())
            }
            settingAccount.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                // Without a cached user the tap does nothing. Podcast authors get the account
                // list, everyone else their own account page.
                val currentUser = User.loadCachedUser()
                if (currentUser != null) {
                    if(currentUser.is_podcast_author)
                        AccountListActivity.start(requireActivity())
                    else
                        AccountActivity.startForCurrentUser(requireActivity())
                }
            }
            settingLiveAccount.setOnClickListener {
                LiveAccountActivity.start(requireActivity())
            }
            settingAdolescent.setOnClickListener {
                AdolescentModelActivity.start(requireActivity())
            }
            settingClearCache.setOnClickListener {
                DialogUtils.showDialog(requireActivity(),false,message = "确定要清除全部缓存吗？",confirmDialogListener = object :ConfirmDialog.DialogClickListener{
                    override fun onPositiveClick(view: View?) {
                        // Swaps the row content for a progress indicator while clearing runs; both
                        // onComplete and onError restore it.
                        settingClearProgress.visibility = View.VISIBLE
                        settingClearContent.visibility = View.GONE

                        // The downloads folder under the app's external files is deleted
                        // synchronously on the calling thread, before the image cache clear
                        // starts.
                        FileUtils.deleteFiles(AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString())
                        // Results are observed on the main thread because both callbacks touch
                        // views.
                        ImageCacheUtils.clearAllCache(requireActivity())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Any> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(t: Any) {

                                }

                                override fun onComplete() {
                                    viewModel?.episodeResultCallback?.invoke(false)
                                    // The clear can finish after the fragment is detached, and
                                    // requireActivity would then throw, so the UI work stops here.
                                    // The callback above has already run by then.
                                    if (!isAdded) return
                                    ToastUtils.showShort(requireActivity(),"清除成功")
                                    updateCacheSize()
                                    settingClearProgress.visibility = View.GONE
                                    settingClearContent.visibility = View.VISIBLE
                                }
                                override fun onError(e: Throwable) {
                                    if (!isAdded) return
                                    settingClearProgress.visibility = View.GONE
                                    settingClearContent.visibility = View.VISIBLE
                                    ToastUtils.showShort(requireActivity(),"清除失败")
                                }

                            })
                    }
                    override fun onNegativeClick(view: View?) {

                    }

                })
            }
            settingImport.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                SettingImportActivity.launch(requireContext())
            }
            settingPush.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                SettingPushActivity.open(requireActivity())
            }
            settingAccountSecurity.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                AccountSecurityActivity.launch(requireActivity())
            }
            settingCheckUpdate.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                val myBuildId = AppInfoUtils.getBuildId(AppContext.getApplication())
                val version = AppInfoUtils.getVersionName(AppContext.getApplication())
                // Only a strictly larger remote build id shows the update dialog. For example,
                // local 120 against remote 121 shows it, while 121 against 121 shows the
                // up-to-date toast. A null payload shows nothing, and any error shows the same
                // up-to-date toast.
                SodaApi2.Companion.checkUpdate(myBuildId, version)
                    ?.subscribe({
                        val bean = it.data as VersionBean?
                        if(bean != null){
                            if( myBuildId < bean.buildId ){
                                UpdateManager.showUpdate(bean,requireActivity())
                            }
                            else{
                                ToastUtils.showShort(AppContext.getApplication(), "已经是最新版本")
                            }
                        }
                    },{
                        ToastUtils.showShort(AppContext.getApplication(), "已经是最新版本")
                    })
            }
            settingContentPayment.setOnClickListener {
                ProfileContentPaymentActivity.start(requireActivity())
            }
            settingNetwork.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                SettingNetworkActivity.launch(requireActivity())
            }
            settingOperate.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                // Each tap inverts AppContext's logged-in flag and persists the new value under
                // OPERATE. The state label then shows On or Off to match.
                AppContext.getInstance().setLoggedIn(!AppContext.getInstance().isLoggedIn)
                SpCache.put("OPERATE", AppContext.getInstance().isLoggedIn)
                if (AppContext.getInstance().isLoggedIn) {
                    settingOperateState.setText("On")
                } else {
                    settingOperateState.setText("Off")
                }
            }
            settingCollect.setOnClickListener {
                viewModel?.episodeResultCallback?.invoke(false)
                val user = User.loadCachedUser()
                if (user != null) {
                    // Opens collections for the cached user's id; with no cached user the tap does
                    // nothing.
                    ProfileCollectActivity.start(requireActivity(),user.user_id)
                }
            }
        }
    }

    override fun setupView(view: View) {
        // Binds to the already inflated view. This is the only place binding is set, so initView
        // depends on it having run.
        binding = DataBindingUtil.bind(view)
    }

    override fun onResume() {
        super.onResume()
        // The config fetch runs on the io scheduler and is handled on the main thread. On every
        // resume, three AppContext flags are overwritten from the response, then the account rows
        // are hidden if the Google channel flag is on.
        SodaApi2.Companion.fetchConfig()
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe ({
                AppContext.getInstance().isReady = it.enable_episode_download
                AppContext.getInstance().isSplashShown = it.enable_binary_color
                AppContext.getInstance().isGoogleEnabled = it.enable_visitor_login
                if(AppContext.getInstance().isGoogleChannelEnabled){
                    binding?.settingAccount?.visibility = View.GONE
                    binding?.settingLiveAccount?.visibility = View.GONE
                }
            })
        // Read on each resume, so a change made elsewhere shows when the tab comes back. A closed
        // mode shows an empty label rather than Off.
        val isOpen = SpCache.get("ADOLESCENT_MODEL_OPEN", false)
        binding?.settingAdolescentState.let {
            it?.text = if (isOpen) {
                "On"
            } else {
                ""
            }
        }
    }

    override fun onDestroy() {
        // Mirrors the registration in initView, so events stop reaching the listener once the
        // fragment is destroyed.
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(sensorListener)
        super.onDestroy()
    }

    /**
     * Registered in initView with SENSOR_DELAY_UI and unregistered in onDestroy, so the
     * listener receives events only while the fragment lives.
     */
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val values = event.values
                val ax = values[0]  // x轴加速度
                val ay = values[1]  // y轴加速度
                val az = values[2]  // z轴加速度
                // At rest, gravity alone reads about 9.8 on one axis, so a reading above 17 on any
                // axis needs a sharp movement; for example, 18.2 on x triggers it. The !shaken
                // check makes the vibration happen only once.
                if ((Math.abs(ax) > 17 || Math.abs(ay) > 17 || Math.abs(az) > 17) && !shaken){
                    shaken = true
                    VibrationHelper.vibrate(VibrationHelper.longClickPattern)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

    fun updateCacheSize(){
        val cacheSizeText = ImageCacheUtils.getCacheSize(requireContext())
        // An empty cache is reported as 0.00MB, and that exact text is shown as 0MB. Any other
        // value, such as 12.34MB, is shown as returned.
        if (TextUtils.equals(cacheSizeText, "0.00MB")) {
            view?.findViewById<TextView>(R.id.setting_clear_tv)?.text = "0MB"
        } else {
            view?.findViewById<TextView>(R.id.setting_clear_tv)?.text = cacheSizeText
        }
    }

    private fun showLogoutDialog(){
        DialogUtils.showDialog(requireActivity(),false,message = "确定要退出账号吗？",confirmDialogListener = object : ConfirmDialog.DialogClickListener{
            override fun onPositiveClick(view: View?) {
                // Playback is paused and the current audio cleared before the session state is
                // reset.
                if(QSAudioManager.isPlaying()){
                    QSAudioManager.pause()
                }
                QSAudioManager.switchAudio(null)
                settingViewModel.logout()
                val login = Intent(requireContext(), LoginActivity::class.java)
                // Clears source, token, force-update, background and night-mode state in
                // AppContext, so the next session starts without them.
                AppContext.getInstance().source = null
                AppContext.getInstance().setToken(null)
                AppContext.getInstance().setForceUpdate(false)
                AppContext.getInstance().setInBackground(false)
                AppContext.getInstance().setNightMode(false)
                // An active room is left so the logged-out client does not stay joined.
                if (RoomManager.hasJoinedRoom()) {
                    RoomManager.leaveRoom()
                }
                // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task,
                // so pressing back from login cannot return to this settings screen.
                login.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(login)
                requireActivity().overridePendingTransition(R.anim.out_from_bottom,R.anim.in_from_bottom)
            }

            override fun onNegativeClick(view: View?) {
            }

        })
    }
}
