/*
 * A process-wide countdown: start() emits 1 through 60, one second apart with the first at once,
 * passes each to listener on the Android main thread, then clears isRunning and calls onComplete.
 */
package com.lormetia.soda.utils

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

object CountdownTimer {
    var isRunning = false
    var listener: TickListener? = null

    var timerDisposable: Disposable? = null

    /**
     * 启动倒计时：每秒回调一次，共 60 次
     */
    fun start() {
        isRunning = true

        // The value passed to onTick counts up from 1 to 60.
        timerDisposable = Flowable.intervalRange(
            1, 60,
            0, 1, TimeUnit.SECONDS
        )
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                listener?.onTick(aLong)
            }
            .doOnComplete {
                isRunning = false
                listener?.onComplete()
            }
            .subscribe()
    }

    interface TickListener {
        fun onTick(millisRemaining: Long)
        fun onComplete()
    }
}
