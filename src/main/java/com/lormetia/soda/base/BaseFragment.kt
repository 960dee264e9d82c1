/*
 * Shared base for fragments. onCreateView inflates the layout once and caches it in a weak
 * reference, so later calls reuse the same view while it is still alive. On each fresh inflation
 * it builds the activity-scoped ViewModel, wires it to this fragment, and calls onViewModelReady
 * and then initView. initData runs later, from onActivityCreated. The hidden flag is saved with
 * the instance state and reapplied on recreation, and resume and pause report page start and end
 * to analytics.
 */
package com.lormetia.soda.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.lormetia.soda.utils.LoadingDialogUtils
import com.lormetia.soda.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

/**
 *baseFragment基类
 */

abstract class BaseFragment<VM : BaseViewModel> : Fragment(), MvpView {
    /**
     * The reference is weak, so the cached view can be collected. Once it is cleared, onCreateView
     * inflates again and repeats the ViewModel setup.
     */
    private var viewRef: WeakReference<View>? = null
    /**
     * Set in onAttach. createViewModel casts it to AppCompatActivity, and it is also passed to the
     * ViewModel as mContext.
     */
    private var context: Context? = null
    protected lateinit var viewModel: VM
    protected val pageName = this.javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (viewRef?.get() == null) {
            val view = inflater.inflate(getLayoutId(), container, false)
            setupView(view)
            viewRef = WeakReference(view)
            viewModel = createViewModel() //mViewModel 持有视图的Activity，以及管理activity的生命周期。
            viewModel.mContext = context //为viewmodel 提供上下文
            viewModel.baseView = this
            onViewModelReady()
            initView(view)
        }

        // On recreation, re-applies the hidden flag saved by onSaveInstanceState. If
        // fragmentManager is null, nothing is committed.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN")
            val ft = fragmentManager?.beginTransaction()
            if (isSupportHidden) {
                ft?.hide(this)
            } else {
                ft?.show(this)
            }
            ft?.commit()
        }

        viewRef?.get()?.run {
            isClickable = true //防止点击穿透
            if (parent != null) { //ViewPager中fragment，viewRef 不为空，但是已经被移除，所有再次添加时候提示已经存在parent
                (parent as ViewGroup).removeView(this)
            }
        }

        // This is non-null here because the branch above assigns viewRef whenever the cached view
        // was missing.
        return viewRef!!.get()
    }

    open fun onViewModelReady() {}

    /**
     * initData runs only after the view exists and the host activity has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    protected abstract fun getLayoutId(): Int

    open fun setupView(view: View) {
    }

    protected abstract fun initView(view: View)

    /**
     * 请求网络数据
     */
    protected abstract fun initData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override val iActivity: Activity
        get() = requireActivity()

    protected fun getAttachedContext(): Context? {
        return context
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
    }

    override fun showLoading() {
        LoadingDialogUtils.getInstance().show(activity)
    }

    override fun dismissLoading() {
        LoadingDialogUtils.getInstance().dismiss()
    }

    override fun showShortMsg(msg: String?) {
        ToastUtils.showShort(activity, msg!!)
    }

    override fun showDataEmptyView(isEmpty: Boolean) {}

    override fun onResume() {
        super.onResume()

        MobclickAgent.onPageStart(pageName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * Reads the type argument the same way as BaseActivity. The provider is the host activity, so
     * the ViewModel instance is shared with that activity and with any of its fragments asking for
     * the same class. It needs onAttach to have stored an AppCompatActivity.
     */
    open fun createViewModel(): VM {
        val type = javaClass.genericSuperclass as ParameterizedType
        val persistentClass = type.actualTypeArguments[0] as Class<VM>
        return ViewModelProvider(this.context as AppCompatActivity).get(persistentClass)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onCreateView.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden)
    }

    companion object
}
