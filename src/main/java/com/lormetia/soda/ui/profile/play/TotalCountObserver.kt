/*
 * On refresh pages, stores the page total, or 0, in totalCount before the base list handling; used
 * for the listened list.
 */
package com.lormetia.soda.ui.profile.play

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.net.PageBean

class TotalCountObserver(
    private val refresh: Boolean,
    private val model: ProfilePlayViewModel
) : BaseListObserver(model, refresh, false) {
    override fun onNext(t: PageBean<*>?) {
        if (refresh) model.totalCount.value = t?.total ?: 0
        super.onNext(t)
    }
}
