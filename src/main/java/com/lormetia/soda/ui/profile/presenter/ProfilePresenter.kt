/*
 * View model for a profile screen that loads user details, toggles following, sends rewards with
 * analytics events and formats listened-together time as styled text. userLiveData is the shared
 * state: toggleFollow and rewardUser do nothing while it is empty, and FollowUpdateObserver writes
 * back to it. Reward results reach the screen only through the two callbacks, and nothing happens
 * if they are unset.
 */
package com.lormetia.soda.ui.profile.presenter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordDraftRepository
import com.lormetia.soda.ui.profile.PayViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class ProfilePresenter : PayViewModel() {
    val userLiveData = MutableLiveData<User>()
    val userInfoLiveData = MutableLiveData<UserInfo>()
    /**
     * Called with the amount after the server accepts a reward.
     */
    var rewardSuccessCallback: ((amount: Int) -> Unit)? = null
    /**
     * Called only for a 400 error whose reason is ERROR_REASON_USER_BALANCE_NOT_ENOUGH, after the
     * base observer's own error handling.
     */
    var balanceNotEnoughCallback: ((amount: Int) -> Unit)? = null
    /**
     * Set only by loadUserInfo when the requested uid equals AppContext's sourceName, just before
     * userInfoLiveData is posted.
     */
    var recordDrafts: ArrayList<RecordDraft?>? = null

    /**
     * The state sent is the opposite of the cached user's is_followed, whatever uid is passed;
     * with no cached user, no request is made.
     */
    fun toggleFollow(uid: String?) {
        userLiveData.value?.let { user ->
            SodaApi2.followUser(uid, !user.is_followed).subscribe(
                FollowUpdateObserver(
                    user,
                    this
                )
            )
        }
    }

    fun loadUserInfo(uid: String?) {
        // userLiveData is set with value, which LiveData allows only on the main thread, while
        // userInfoLiveData is posted.
        SodaApi2.getUserDetailV4(uid).subscribe(object : BaseViewModelObserver<UserInfo>(this) {
            override fun onNext(info: UserInfo) {
                // This check compares the returned summary's user_id, while the check below
                // compares the requested uid; the two can differ.
                if (AppContext.getInstance().sourceName == info.detail?.summary?.user_id) {
                    // Copies the top-level phone into the summary before saving both the summary
                    // and the detail.
                    info.detail?.summary?.phone = info.phone
                    info.detail?.summary?.save()
                    info.detail?.save()
                }
                userLiveData.value = info.detail?.summary
                if (uid == AppContext.getInstance().sourceName) {
                    // Each emission of the drafts stream stores the list and posts the same info
                    // again, so userInfoLiveData is updated only once the stream emits.
                    RecordDraftRepository.observeUnreviewedDrafts().subscribe { list ->
                        recordDrafts = list
                        userInfoLiveData.postValue(info)
                    }
                } else {
                    userInfoLiveData.postValue(info)
                }
            }
        })
    }

    fun rewardUser(amount: Int) {
        // Without a cached user, nothing is logged or sent. With a cached user but a null user_id,
        // reward_user is still logged but no request is made.
        userLiveData.value?.let { user ->
            QsAppLogWrapper.instance.sendEvent(
                "reward_user", mapOf(
                    "reward_user_id" to user.user_id,
                    "reward_user_nickname" to user.nickname,
                    "amount" to amount
                )
            )
            user.user_id?.let { userId ->
                SodaApi2.rewardUser(userId, amount)
                    .subscribe(object : BaseViewModelObserver<Any>(this, true, false) {
                        override fun onError(error: Throwable) {
                            super.onError(error)
                            // All three conditions must hold; any other error gets only the base
                            // handling, with no callback.
                            if (error is QSExceptionV4 && error.code == 400 && error.reason == "ERROR_REASON_USER_BALANCE_NOT_ENOUGH") {
                                balanceNotEnoughCallback?.invoke(amount)
                            }
                        }

                        override fun onNext(t: Any) {
                            // The success event reads userLiveData again, so it names whichever
                            // user is cached when the response arrives.
                            QsAppLogWrapper.instance.sendEvent(
                                "reward_user_success", mapOf(
                                    "reward_user_id" to userLiveData.value?.user_id,
                                    "reward_user_nickname" to userLiveData.value?.nickname,
                                    "amount" to amount
                                )
                            )
                            rewardSuccessCallback?.invoke(amount)
                        }
                    })
            }
        }
    }

    /**
     * The hours argument is divided by 3600 and taken modulo 60, so it is read as seconds. For
     * example, 7290 gives h=2, sec=30 and min=1, which produces "和你听了2h1min".
     */
    fun buildListenTogetherText(hours: Long, listen_together_layout: View): SpannableString {
        val hourText = StringBuilder()
        hourText.append("和你听了")
        var h = hours / 3600
        var sec = hours % 60
        var min = hours / 60 - 60 * h
        // Seconds over 30 round the minutes up, which can carry into hours. For example, 3599
        // gives h=0, min=59 and sec=59, then min becomes 60, so the result is 0 min and h=1, shown
        // as "1h".
        if (sec > 30) {
            min += 1
        }
        if (min >= 60) {
            min -= 60
            h += 1
        }
        // Hours are capped at 999.
        if (h >= 1000) {
            h = 999.toLong()
        }
        // The layout is hidden, but the text is still built; with zero time, it is only the
        // four-character prefix.
        if (h == 0.toLong() && min == 0.toLong()) {
            listen_together_layout.visibility = View.GONE
        }
        var hourLength = 0
        var hourNumEnd = 0
        var minLength = 0
        var minNumEnd = 0
        var minRelativeSizeSpan: RelativeSizeSpan? = null
        var hourRelativeSizeSpan: RelativeSizeSpan? = null
        var hs = 0
        var hs2 = 0
        if (h > 0) {
            // hourLength..hourNumEnd spans the digits of h, which are bolded below; hs points at
            // the single "h" letter, which is shown smaller.
            hourLength = hourText.length
            hourText.append(h)
            hourNumEnd = hourText.length

            hourText.append("h")
            hs = hourText.length - 1
            hourRelativeSizeSpan = RelativeSizeSpan(0.68f) //0.68是字体大小比例
        }
        if (min > 0) {
            // minLength..minNumEnd spans the minute digits; hs2 is the start of the three-letter
            // "min" unit.
            minLength = hourText.length
            hourText.append(min)
            minNumEnd = hourText.length

            hourText.append("min")
            hs2 = hourText.length - 3
            minRelativeSizeSpan = RelativeSizeSpan(0.68f)//0.68是字体大小比例
        }
        val sp = SpannableString(hourText)
        // The range 0..4 holds only while the prefix appended at the start stays four characters
        // long.
        sp.setSpan(RelativeSizeSpan(0.68f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//前4个汉字缩小
        if (hourRelativeSizeSpan != null) {
            val bss = StyleSpan(Typeface.BOLD) //加粗
            sp.setSpan(hourRelativeSizeSpan, hs, hs + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(bss, hourLength, hourNumEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //加粗
        }
        if (minRelativeSizeSpan != null) {
            val bss2 = StyleSpan(Typeface.BOLD) //加粗
            sp.setSpan(bss2, minLength, minNumEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//数字加粗
            sp.setSpan(minRelativeSizeSpan, hs2, hs2 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }
}
