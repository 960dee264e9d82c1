/*
 * Each holder owns one PublishSubject, exposed as a Subject so callers can both push updates and
 * subscribe; a subscriber misses updates pushed before it subscribed.
 */
package com.lormetia.soda.view.gift

import android.view.View
import com.lormetia.soda.adapter.BaseViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * 礼物行的 ViewHolder：更新经 [getUpdateSubject] 送来，由子类节流后重绘。
 */
abstract class GiftViewHolder<T : Any>(itemView: View) : BaseViewHolder<T>(itemView) {
    private val updateSubject: Subject<T> = PublishSubject.create()

    fun getUpdateSubject(): Subject<T> = updateSubject
}
