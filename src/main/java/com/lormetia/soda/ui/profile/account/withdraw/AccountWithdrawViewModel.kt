/*
 * Loads one user's withdrawal orders page by page, using the paging cursor lastScore from the base
 * list view model.
 */
package com.lormetia.soda.ui.profile.account.withdraw

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.AccountType
import com.lormetia.soda.ui.profile.account.model.WithdrawOrder

class AccountWithdrawViewModel : BaseListViewModel<WithdrawOrder>() {
    var userId  = ""
    var accountType = AccountType.ACCOUNT_TYPE_PERSONAL.value

    fun loadOrders(withClear: Boolean) {
        if (withClear) {
            // A clearing load resets the cursor to 0 so the fetch starts from the first page; the
            // same flag goes to the page transformer and the observer.
            lastScore = 0
        }
        SodaApi2.fetchOrders(lastScore, userId, arrayOf("1", "2"))
            .compose(createPageTransformer(withClear))
            .subscribe(object : BaseListObserver(this, withClear){

            })
    }
}
