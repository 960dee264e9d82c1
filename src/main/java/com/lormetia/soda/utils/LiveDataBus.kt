/*
 * Routes events by string key through one shared LiveData per key, held in a map guarded by its
 * own lock so keys can be looked up from any thread. Each LiveData counts its values and wraps
 * every observer, so an observer only hears values set after it joined. The wrapper map lets
 * removeObserver go from the caller's observer to its wrapper and back.
 */
package com.lormetia.soda.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 基于 LiveData 的事件总线：LiveDataBus.get().with("KEY").postValue(...) / .observe(owner) { }
 *
 * There is one LiveData per key, whatever type a caller asks for, so a key must always carry the
 * same kind of value. Events are not sticky: an observer added after a value was set only gets the
 * values set after it was added.
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, BusLiveData<Any?>>()

    /**
     * The LiveData for [key], created on first use. [type] only types the result; nothing checks
     * that the posted values are of that class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        synchronized(bus) {
            // getOrPut under the lock means two threads asking for a new key get the same
            // instance.
            return bus.getOrPut(key) { BusLiveData() } as MutableLiveData<T>
        }
    }

    fun with(key: String): MutableLiveData<Any> {
        return with(key, Any::class.java)
    }

    /**
     * Counts the values set, so an observer can skip the value that was already there when it
     * was added. postValue() lands in setValue() on the main thread, so both are counted.
     */
    private class BusLiveData<T> : MutableLiveData<T>() {
        /**
         * Only touched on the main thread, since LiveData's setValue and observe run there.
         */
        private var version = 0
        private val wrappers = HashMap<Observer<in T>, SkipPendingObserver<T>>()

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrap(observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrap(observer))
        }

        /**
         * Accepts the caller's observer or the wrapper, which LiveData itself passes in when the
         * owner is destroyed.
         */
        override fun removeObserver(observer: Observer<in T>) {
            var target: Observer<in T> = observer
            if (observer is SkipPendingObserver<*>) {
                // The wrapper itself is removed below; only the map entry keyed by the caller's
                // observer needs dropping here.
                wrappers.remove(observer.observer)
            } else {
                wrappers.remove(observer)?.let { target = it }
            }
            super.removeObserver(target)
        }

        /**
         * The same observer keeps one wrapper, so adding it twice is not delivered twice.
         */
        private fun wrap(observer: Observer<in T>): SkipPendingObserver<T> {
            // The version is captured when observing starts, and the lambda reads the live count
            // later. Example: after three values an observer is wrapped with 3, so the replay of
            // the third value is skipped; the next setValue makes 4, which passes.
            return wrappers.getOrPut(observer) { SkipPendingObserver(observer, version) { version } }
        }
    }

    private class SkipPendingObserver<T>(
        val observer: Observer<in T>,
        private val versionAtObserve: Int,
        private val currentVersion: () -> Int
    ) : Observer<T> {
        override fun onChanged(t: T) {
            // LiveData hands a new observer the current value at once; that value predates this
            // observer and is dropped.
            if (currentVersion() <= versionAtObserve) return
            observer.onChanged(t)
        }
    }

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get(): LiveDataBus = instance
    }
}
