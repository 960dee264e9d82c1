/*
 * Sends account sign-in and sign-out to the Umeng MobclickAgent client and gives the fixed Chinese
 * labels used for like and collect events. Members are @JvmStatic so that Java calls them
 * directly.
 */
package com.lormetia.soda.utils.wrapper

import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计：账号登入登出与事件标签。
 */
object UmengHelper {

    @JvmStatic
    val instance: UmengHelper
        get() = this

    /** Ties the statistics to [userId]; a null id does nothing. */
    @JvmStatic
    fun signInProfile(userId: String?) {
        // An empty id is skipped as well as a null one, so no profile is signed in under a blank
        // id.
        if (userId.isNullOrEmpty()) return
        MobclickAgent.onProfileSignIn(userId)
    }

    @JvmStatic
    fun signOffProfile() {
        MobclickAgent.onProfileSignOff()
    }

    /** The label of a like event: liking or unliking. */
    @JvmStatic
    fun getLikeLabel(isLiked: Boolean): String = if (isLiked) "喜欢" else "取消喜欢"

    /** The label of a collect event: collecting or uncollecting. */
    @JvmStatic
    fun getCollectLabel(isCollected: Boolean): String = if (isCollected) "收藏" else "取消收藏"
}
