/*
 * After a successful follow request, flips is_followed on the given user. It then sends the
 * presenter's current user on the UPDATE_USER and UPDATE_FOLLOW bus channels and posts it to
 * userLiveData again.
 */
package com.lormetia.soda.ui.profile.presenter

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.LiveDataBus

class FollowUpdateObserver(private val user: User, private val presenter: ProfilePresenter) :
    BaseViewModelObserver<Any?>(presenter) {
    override fun onNext(t: Any?) {
        // toggleFollow passes the object it read from userLiveData, so this flip is seen in the
        // values posted below unless that LiveData changed meanwhile.
        user.is_followed = !user.is_followed
        LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(presenter.userLiveData.value)
        LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).postValue(presenter.userLiveData.value)
        // 重新发送当前用户以通知观察者
        presenter.userLiveData.postValue(presenter.userLiveData.value)
    }
}
