/*
 * Loads system notices page by page: a refresh resets lastScore to zero, then the request for type
 * "255" passes through the shared page transformer into the list observer.
 */
package com.lormetia.soda.ui.notice

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2

class NoticeSystemViewModel : BaseListViewModel<Notice>() {

    fun loadSystemNotices(refresh:Boolean){
        if (refresh) {
            lastScore = 0
        }
        SodaApi2.getNotificationList(lastScore, "255")
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this,refresh){})
    }
}
