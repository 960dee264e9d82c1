// Stand-in for rxbinding3-viewpager2 (not served by Maven Central): pageSelections().
@file:JvmName("RxViewPager2")

package com.jakewharton.rxbinding3.viewpager2

import androidx.viewpager2.widget.ViewPager2
import io.reactivex.Observable

/** Emits the current page at once, then each page the pager selects, until disposed. */
fun ViewPager2.pageSelections(): Observable<Int> = Observable.create { emitter ->
    emitter.onNext(currentItem)
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            emitter.onNext(position)
        }
    }
    // Unlike RxBinding, this stub does not refuse a subscriber that is off the main thread.
    registerOnPageChangeCallback(callback)
    emitter.setCancellable { unregisterOnPageChangeCallback(callback) }
}
