/*
 * Provides the shared lifecycle for the app's activities. onCreate sets up the window before
 * super.onCreate, then applies the layout id and subscribes to the "LOGIN" bus channel. It then
 * builds the ViewModel from the subclass's generic argument, wires it back to this activity, and
 * calls initBaseViewModel, initView and initData in that order. Between onStart and onStop an RTM
 * listener is registered; its room-destroyed event, or one exact member-count update, makes
 * RoomManager leave the room and shows a dialog. MvpView calls go to the shared loading-dialog and
 * toast utilities, and resume and pause feed the analytics agent.
 */
package com.lormetia.soda.base

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider

import com.lormetia.soda.R
import com.lormetia.soda.liveservice.RtmEventListener
import com.lormetia.soda.liveservice.RtmManager
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.live.RtmMessageUtil
import com.lormetia.soda.ui.live.bean.RoomBizEventType
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.LoadingDialogUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.ui.share.ShareHelper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.lang.reflect.ParameterizedType

import me.jessyan.autosize.AutoSizeCompat

/**
 * baseactivity 基类
 */
abstract class BaseActivity<T : BaseViewModel> : RxAppCompatActivity(), MvpView {
    /**
     * Holds the application density captured on the first call of setCustomDensity. While it is 0,
     * the one-time setup in that method has not yet run.
     */
    private var sNoncompatDensity = 0f
    /**
     * Holds the application's scaled (font) density. The ComponentCallbacks registered in
     * setCustomDensity refresh it whenever a configuration change reports a positive font scale.
     */
    protected var sNoncompatScaledDensity = 0f

    /**
     * Assigned in onCreate by initViewModel. Reading it earlier, for example from initFullWindow,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: T
    protected var TAG = this.javaClass.simpleName

    companion object {
        /**
         * Runs once when the class is first loaded, before any activity instance is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Only acts on API 30 and above. When the display offers more than one mode, it sets the
     * window's preferred mode to the first entry of supportedModes. With one mode, no modes or a
     * null display, the window is left as it was.
     */
    private fun initDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = display
            val modes = display?.supportedModes
            modes?.let {
                if (it.size > 1) {
                    val firstDisplayMode = it[0]
                    val window = window
                    val layoutParams = window.attributes
                    layoutParams.preferredDisplayModeId = firstDisplayMode.modeId
                    // The changed params take effect only after they are assigned back to the
                    // window.
                    window.attributes = layoutParams
                }
            }
        }
    }

    /**
     * Runs after the ViewModel is created and wired, so subclasses can use viewModel here.
     */
    protected abstract fun initView()

    /**
     * Hook that runs after viewModel, mContext and baseView are set but before initView.
     * BaseListActivity uses it to attach itself as the list view.
     */
    open fun initBaseViewModel() {

    }

    /**
     * 请求网络数据
     */
    protected abstract fun initData()

    /**
     * 布局文件
     */
    open fun setContentView(): Int = 0

    /**
     * 布局文件
     */
    open fun bindView(): View? = null

    /**
     * 是否沉浸
     */
    open fun IsFullWindow(): Boolean = false

    /**
     * Mvp返回
     */
    open fun IFinish() {

        // Implements MvpView's close request by finishing this activity.
        finish()
    }

    /**
     * Only read by initFullWindow, and only when IsFullWindow returns true. Returning false adds
     * the translucent-navigation flag.
     */
    open fun isNavigationShow(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the status bar and window flags are in place before any
        // content is created.
        initFullWindow()
        super.onCreate(savedInstanceState)
        initDisplay()

        // The id from setContentView() is applied only when bindView returns null.
        if (bindView() == null) {
            setContentView(setContentView())
        }
        val rootView = window.decorView
        // The filter is applied to the decor view, so when it is enabled every child view is drawn
        // in grayscale.
        setViewGray(rootView)
        // Every activity subscribes to the "LOGIN" channel and opens LoginActivity whenever it
        // fires.
        LiveDataBus.get().with("LOGIN").observe(this
        ) { LoginActivity.launch(this) }
        viewModel = initViewModel() //mViewModel 持有视图的Activity，以及管理activity的生命周期。
        viewModel.mContext = this //为viewmodel 提供上下文
        viewModel.baseView = this
        // Order matters here: initBaseViewModel and initView rely on the wiring above, and
        // initData runs last, after the back button is bound.
        initBaseViewModel()
        initView()
        showBack()
        initData()
    }

    /**
     * Only acts when AppContext's isSplashShown is true. It then draws the view through a hardware
     * layer whose paint has saturation 0, so all content appears gray.
     */
    private fun setViewGray(view: View) {
        if (AppContext.getInstance().isSplashShown) {
            val paint = Paint()
            val grayScaleMatrix = ColorMatrix()
            grayScaleMatrix.setSaturation(0f)

            val colorMatrixColorFilter = ColorMatrixColorFilter(grayScaleMatrix)
            paint.colorFilter = colorMatrixColorFilter
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }

    /**
     * Binds the layout's btn_back to finish(). Layouts without that id are skipped because
     * findViewById returns null.
     */
    private fun showBack() {
        val leftBtn = findViewById<View>(R.id.btn_back)
        leftBtn?.setOnClickListener {
            finish()
        }
    }




    override fun onStart() {
        super.onStart()
        // The listener is active only between onStart and onStop, so stopped activities in the
        // back stack ignore room events.
        RtmManager.addListener(myRtmEventHandler)
    }


    override fun onStop() {
        super.onStop()
        RtmManager.removeListener(myRtmEventHandler)
    }

    /**
     * Rescales the application's and the given activity's display metrics so the full width (or
     * the height when useHeight is true) spans designSize dp. All the work runs only while
     * sNoncompatDensity is 0, which means once per activity instance. Example: 1080 px wide with
     * designSize 360 gives density 3.0 and densityDpi 480.
     */
    fun setCustomDensity(activity: Activity, application: Application, designSize: Int = 0, useHeight: Boolean = false) {
        val appDisplayMetrics = application.resources.displayMetrics
        if (sNoncompatDensity == 0f) {
            sNoncompatDensity = appDisplayMetrics.density
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity
            // Keeps the saved scaled density in step with system font changes. It does not
            // re-apply the target values already written.
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {}
            })
            val targetDensity = (if (!useHeight) appDisplayMetrics.widthPixels else appDisplayMetrics.heightPixels).toFloat() / designSize
            // Preserves the user's font ratio. For example, original density 2.0 and scaledDensity
            // 2.4 with a target of 3.0 give 2.4 / 2.0 * 3.0 = 3.6.
            val targetScaledDensity = sNoncompatScaledDensity / sNoncompatDensity * targetDensity
            // Density 1.0 corresponds to 160 dpi, so 3.0 becomes 480.
            val targetDensityDpi = (160 * targetDensity).toInt()
            appDisplayMetrics.density = targetDensity
            appDisplayMetrics.scaledDensity = targetScaledDensity
            appDisplayMetrics.densityDpi = targetDensityDpi
            val activityDisplayMetrics = activity.resources.displayMetrics
            activityDisplayMetrics.density = targetDensity
            activityDisplayMetrics.scaledDensity = targetScaledDensity
            activityDisplayMetrics.densityDpi = targetDensityDpi
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Each call re-applies AutoSize's global density conversion to the returned resources. The
        // Observable is subscribed without a scheduler, so the conversion runs on the calling
        // thread before the return.
        Observable.create<Resources?> { AutoSizeCompat.autoConvertDensityOfGlobal(resources) }.subscribe()
        return resources
    }

    /**
     * Sets the tv_title text when the layout has that view and does nothing otherwise.
     */
    protected fun setTitle(title: String?) {
        val titleView = findViewById<TextView>(R.id.tv_title)
        if (titleView != null) {
            titleView.text = title
        }
    }

    open fun initFullWindow() {
        // The status bar is always set up. Everything below runs only for full-window activities.
        StatusBarUtils.setupStatusBar(this)
        if (!IsFullWindow()) return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (!isNavigationShow()) {
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            window.attributes = attrs
        }
        window.statusBarColor = Color.TRANSPARENT
        // Clearing to 0 first drops any earlier visibility flags before the layout-fullscreen and
        // stable flags are set.
        window.decorView.systemUiVisibility = 0
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    override val iActivity: Activity
        get() = this

    /**
     * Reads the first type argument of the direct generic superclass, cast to Class<T>. The
     * concrete activity must therefore extend a parameterized base whose first argument is its
     * ViewModel class. ViewModelProvider(this) scopes the instance to this activity.
     */
    open fun initViewModel(): T {
        val type = javaClass.genericSuperclass as ParameterizedType
        val persistentClass = type.actualTypeArguments[0] as Class<T>
        return ViewModelProvider(this).get(persistentClass)
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
    }

    override fun showLoading() {
        // The loading dialog is a shared singleton, and onDestroy releases it for this activity.
        LoadingDialogUtils.getInstance().show(this)
    }

    override fun dismissLoading() {
        LoadingDialogUtils.getInstance().dismiss()
    }

    override fun showShortMsg(msg: String?) {
        // A null message throws a NullPointerException because of !!.
        ToastUtils.showShort(this, msg!!)
    }

    open fun showLongMsg(msg: String?) {
        // As with showShortMsg, a null message throws a NullPointerException.
        ToastUtils.showLong(this, msg!!)
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
    }

    override fun onDestroy() {
        // Releases the loading dialog and tells the ViewModel before super.onDestroy. This
        // requires viewModel to have been assigned in onCreate.
        LoadingDialogUtils.getInstance().release(this)
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Paired with onPause to report this activity's session to analytics.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New intents and, below, activity results are both forwarded to
        // ShareHelper.onWeiboIntent, whichever activity receives them.
        ShareHelper.onWeiboIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareHelper.onWeiboIntent(data)
    }

    /**
     * The message callbacks post their work with runOnUiThread, because doMessage shows dialogs.
     */
    var myRtmEventHandler = object : RtmEventListener() {
        override fun onPeerMessageReceived(message: RtmMessage?, peerId: String?) {
            runOnUiThread { doMessage(message?.text) }
        }

        override fun onMemberCountUpdated(channelNumber: Int, currentNumber: Int) {
            super.onMemberCountUpdated(channelNumber, currentNumber)
            // Reacts only to the exact pair channelNumber 5 and currentNumber 8. The room is left
            // at once, the dialog is posted to the main thread, and its confirm button finishes
            // the activity only when it is a LiveDetailActivity.
            if (channelNumber == 5 && currentNumber == 8) {
                RoomManager.leaveRoom()
                AndroidSchedulers.mainThread().scheduleDirect {
                    DialogUtils.showDialog(this@BaseActivity, false,
                            message = "你有其他设备在房间内，此设备将退出该房间",
                            confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                                override fun onPositiveClick(view: View?) {
                                    if (this@BaseActivity is LiveDetailActivity) {
                                        (this@BaseActivity).finish()
                                    }
                                }
                            })
                }
            }
        }

        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
            runOnUiThread {
                doMessage(message?.text)
            }
        }
    }

    /**
     * Parses the text into an RTM event and ignores a null result. Only the owner-destroyed-room
     * event is handled: the room is left first, then the dialog is shown. Confirming closes only a
     * LiveDetailActivity, and other activities stay open.
     */
    private fun doMessage(text: String?) {
        val rtmEvent = RtmMessageUtil.parseRtmEvent(text)
        if (rtmEvent != null) {
            val eventType = rtmEvent.base_event?.bizEventType
            if (eventType == RoomBizEventType.ROOM_BIZ_EVENT_TYPE_OWNER_DESTROY_ROOM) {
                RoomManager.leaveRoom()
                DialogUtils.showDialog(this, false,
                        message = "房间已被注销",
                        confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                            override fun onPositiveClick(view: View?) {
                                if (this@BaseActivity is LiveDetailActivity) {
                                    (this@BaseActivity).finish()
                                }
                            }
                        })

            }
        }
    }

}
