/*
 * Loads pages of orders from one of two endpoints, picked by `type`, using the inherited
 * `lastScore` as the paging cursor. setType and setUserId only store values, and loadData reads
 * them on every call, so they must be called before the first load.
 */
package com.lormetia.soda.ui.profile.account.contentpayment

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.BuyOrder

class AccountContentPaymentViewModel : BaseListViewModel<BuyOrder>() {
    private var type=0
    private var userId=""
    fun loadData(isRefresh: Boolean){
        if (isRefresh){
            // Zero restarts paging from the first page; a load-more call keeps whatever cursor the
            // previous page left.
            lastScore=0
        }
        if (type==0){
            // Purchased orders take only the cursor; `userId` is used only by the sold-orders
            // request.
            SodaApi2.getPurchasedOrders(lastScore)
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {

                })
        }else{
            // `userId` is an empty string if setUserId was never called.
            SodaApi2.getSoldOrders(userId,lastScore)
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {

                })
        }
    }
    fun setType(type:Int){
        this.type=type
    }

    fun setUserId(id:String){
        userId=id
    }
}
