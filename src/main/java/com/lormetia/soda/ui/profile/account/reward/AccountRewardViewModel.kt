/*
 * Loads pages of reward orders for the list base class, using a person-reward endpoint or a typed
 * endpoint filtered by user.
 */
package com.lormetia.soda.ui.profile.account.reward

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.RewardOrder
import com.lormetia.soda.ui.profile.account.model.RewardType

class AccountRewardViewModel: BaseListViewModel<RewardOrder>() {
    private var rewardType: Int = RewardType.REWARD_TYPE_PERSON.value
    private var userId: String = ""

    fun loadOrders(refresh: Boolean) {
        if (refresh) {
            // A refresh resets the inherited lastScore cursor to 0 so paging starts again from the
            // first page, while load-more keeps the current cursor.
            lastScore = 0L
        }
        // Person rewards use their own endpoint; other types are filtered by type and user
        if (rewardType == RewardType.REWARD_TYPE_PERSON.value) {
            SodaApi2.getPersonRewardOrders(lastScore)
                .compose(createPageTransformer(refresh))
                .subscribe(object : BaseListObserver(this, refresh) {})
        } else {
            // userId is sent only on this path.
            SodaApi2.getRewardOrders(lastScore, rewardType, userId)
                .compose(createPageTransformer(refresh))
                .subscribe(object : BaseListObserver(this, refresh) {})
        }

    }

    fun setRewardType(type: Int) {
        rewardType = type
    }

    fun setUserId(id:String) {
        userId = id
    }
}
