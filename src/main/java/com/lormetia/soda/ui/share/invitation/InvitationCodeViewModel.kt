/*
 * Fetches the invite code list from SodaApi2 and publishes it through a LiveData that callers read
 * via getInviteCodeLiveData; nothing arrives there until loadInviteCodes is called.
 */
package com.lormetia.soda.ui.share.invitation

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2

class InvitationCodeViewModel : BaseViewModel() {
    private val inviteCodeLiveData = MutableLiveData<InviteCodeListBean>()

    fun loadInviteCodes() {
        SodaApi2.getInviteCodeList().subscribe(object : BaseViewModelObserver<InviteCodeListBean>(this) {
            override fun onNext(t: InviteCodeListBean) {
                // Assigning value directly means this onNext must run on the main thread.
                getInviteCodeLiveData().value = t
            }
        })
    }

    fun getInviteCodeLiveData(): MutableLiveData<InviteCodeListBean> {
        return inviteCodeLiveData
    }

    fun subscribeCodeUpdates(){
        // The result is not used
        SodaApi2.updateInviteCode().subscribe { }
    }
}
