/*
 * Loads recharge orders page by page, sending lastScore to the API as the paging cursor.
 */
package com.lormetia.soda.ui.profile.account.recharge

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.RechargeOrder
import com.lormetia.soda.ui.profile.account.model.RewardType

class AccountRechargeViewModel : BaseListViewModel<RechargeOrder>() {

    private var rewardTypeValue = RewardType.REWARD_TYPE_PERSON.value
    var userId = ""

    fun loadOrders(refresh: Boolean) {
        // A refresh resets the cursor to 0, so the first page is fetched again instead of the next
        // one.
        if (refresh) {
            lastScore = 0
        }
        // The same refresh flag goes to both the page transformer and the observer, so they agree
        // on whether this is a first page or a following one.
        SodaApi2.getRechargeOrders(lastScore).compose(createPageTransformer(refresh)).subscribe(object : BaseListObserver(this, refresh) {

        })
    }
}
