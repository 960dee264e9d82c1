/*
 * Fetches the goods list and a room's user ranking into callback fields, and sends one gift to
 * each of several users in turn. A result that arrives while its callback is null is dropped.
 * GiftSendObserver tracks the sending, using the counter and user copy built here.
 */
package com.lormetia.soda.ui.live.detail

import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.ui.live.bean.ListGoods
import com.lormetia.soda.ui.live.bean.RankingWapper

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.internal.Ref

class GiftViewModel : BaseViewModel() {

    var goodsListCallback: ((goodsList: ArrayList<Goods>) -> Unit)? = null

    var rankingCallback: ((rankingWapper: RankingWapper) -> Unit)? = null

    /**
     * Holds the latest RoomChat and replays it to each new subscriber.
     */
    val roomChatSubject = BehaviorRelay.create<RoomChat>()

    fun loadGoods() {
        SodaApi2.getLiveGoods().subscribe(object : BaseViewModelObserver<ListGoods>(this) {
            override fun onNext(t: ListGoods) {
                goodsListCallback?.let { it(t.list) }
            }

        })
    }




    fun sendGiftToUsers(
        roomUserIds: ArrayList<LiveUser>,
        goods: Goods,
        onGiftSent: ((user: LiveUser, goods: Goods) -> Unit)?,
        onFinished: (() -> Unit)?,
        onInsufficientFunds: ((cost: Long) -> Unit)?
    ) {


        val remaining = Ref.IntRef().apply { element = roomUserIds.size }
        // The list is copied so the observer's index mapping stays aligned with the request order,
        // even if the caller's list changes later.
        val users = Ref.ObjectRef<ArrayList<LiveUser>>().apply { element = ArrayList(roomUserIds) }
        val observables = roomUserIds.map { user ->
            val roomUserId = user?.roomUser?.roomUserId ?: 0
            SodaApi2.rewardUser(roomUserId, goods.id, 1)
        }

        // concat starts each reward call only after the previous one completes, so gifts go out in
        // list order and the first error stops the rest.
        Observable.concat(observables)
            .subscribe(GiftSendObserver(remaining, onGiftSent, users, goods, onFinished, onInsufficientFunds, this))
    }

    fun loadRanking(roomId: String) {
        SodaApi2.getRoomUserRanking(roomId).subscribe(object : BaseViewModelObserver<RankingWapper>(this) {
            override fun onNext(t: RankingWapper) {
                rankingCallback?.let { it(t) }

            }

        })
    }


    /**
     * Renamed on the JVM to avoid clashing with the setter the var property already generates.
     */
    @JvmName("assignGoodsListCallback")
    fun setGoodsListCallback(goodsListCallback: ((goodsList: ArrayList<Goods>) -> Unit)?) {
        this.goodsListCallback = goodsListCallback
    }

    @JvmName("assignRankingCallback")
    fun setRankingCallback(rankingCallback: ((rankingWapper: RankingWapper) -> Unit)?) {
        this.rankingCallback = rankingCallback
    }
}
