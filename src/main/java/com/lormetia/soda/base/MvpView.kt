package com.lormetia.soda.base

import android.app.Activity
import androidx.annotation.UiThread

interface MvpView {
    /**
     * 获取Activity
     *
     * @return
     */
    val iActivity: Activity

    /**
     * 隐藏Loading
     */
    @UiThread
    fun dismissLoading()

    /**
     * 显示Loading
     */
    @UiThread
    fun showLoading()

    /**
     * toast提示
     *
     * @param msg 消息内容
     */
    @UiThread
    fun showShortMsg(msg: String?)

    /**
     * 网络错误提示
     *
     * @param e 错误
     */
    fun showNetWorkErrorView(e: Throwable)

    /**
     * 数据是否为空
     *
     */
    fun showDataEmptyView(boo: Boolean)

}
