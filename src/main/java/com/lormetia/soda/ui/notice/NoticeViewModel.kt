/*
 * Loads the main notice list page by page and fetches single users. Each page request asks for a
 * fixed set of notification types. The result then passes through prepareNoticePage, which
 * guarantees a list and pins the top system notice on refresh, and through autoLinkPage, which
 * hands the page to QsAutoLinkUtil. Only after that do the shared page transformer and list
 * observer deliver it. lastScore is the paging cursor kept by the base view model, and a refresh
 * resets it to zero.
 */
package com.lormetia.soda.ui.notice

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.TraceBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.notice.bean.NotificationType
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import io.reactivex.rxjava3.core.ObservableSource

class NoticeViewModel :BaseListViewModel<Notice>(){

    fun loadNoticeList(refresh:Boolean){
        if (refresh) {
            lastScore = 0
        }
        // notification types requested for the notice list
        SodaApi2.getNotificationList(lastScore,    "1",
                               "9",
                               "3",
                               "51001",
                               "51002",
                               "51003",
                               "51004",
                               "51005",
                               "51010",
                               "51011",
                               "51012",
                               "51013",
                               NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_PODCAST_REWARWED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_REWARWED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_PASS.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_CREATED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_REJECTED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_CONTRIBUTION_REWARWED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_ROOM_CREATED.type.toString(),
                               NotificationType.NOTIFICATION_BIZ_TYPE_ROOM_RELIVE.type.toString())
            .map { prepareNoticePage(refresh, it) }
            .flatMap { autoLinkPage(it) }
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, refresh){})

    }


    /**
     * Runs on each raw page before link parsing, and turns a null list into an empty one so the
     * insert below cannot be skipped. Example: a refresh returning two notices plus a top notice
     * yields three items, with the top notice at index 0. A load-more page of two stays at two, so
     * the pinned notice appears only once, at the head of the list.
     */
    private fun prepareNoticePage(refresh: Boolean, page: NoticePage<ArrayList<Notice>>): NoticePage<ArrayList<Notice>>{
        if (page.list == null){
            page.list = ArrayList()
        }
        // on refresh the top system notification goes first in the list
        val topSystemNotification = page.topSysNotification
        if (topSystemNotification != null && refresh) {
            page.list?.add(0, topSystemNotification)
        }
        return page
    }

    /**
     * Returning an ObservableSource lets the pipeline use flatMap, so the page reaches the
     * transformer only after QsAutoLinkUtil has emitted it.
     */
    private fun autoLinkPage(page: NoticePage<ArrayList<Notice>>): ObservableSource<NoticePage<ArrayList<Notice>>> {
        return QsAutoLinkUtil.parseNoticePage(page)
    }

    /**
     * Fetches a user by uid with the given trace data and posts the result on the "UPDATE_USER"
     * bus channel typed as User; nothing is kept in this view model.
     */
    fun fetchUser(uid: String?, bean: TraceBean?){
        SodaApi2.getUser(uid ,bean)
            .subscribe(object : BaseViewModelObserver<User>(this){
                override fun onNext(data: User) {
                    LiveDataBus.get().with("UPDATE_USER", User::class.java).postValue(data)
                }
            })
    }
}
