/*
 * Extension helpers that switch AppBarLayout scrolling on or off and limit how often view clicks
 * are passed on.
 */
package com.lormetia.soda.base

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

fun AppBarLayout.setScrollEnabled(enabled: Boolean) {
    val child = getChildAt(0)
    val params = child.layoutParams as AppBarLayout.LayoutParams
    if (!enabled) {
        params.scrollFlags = 0
    } else {
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
    }
    // Reassigning the params makes the first child apply the new scroll flags; the bar needs at
    // least one child.
    child.layoutParams = params;
}

fun View.throttleClicks(duration: Long = 500): Observable<Unit> {
    // Only the first click in each window passes, so clicks at 0, 200 and 600 ms emit at 0 and
    // 600.
    return clicks().throttleFirst(duration, TimeUnit.MILLISECONDS)
}
