/*
 * Receives the episode stream from a delete-all request. Once that stream completes, it has the
 * download screen's view model reload the list; its other callbacks do nothing.
 */
package com.lormetia.soda.ui.setting.download

import com.lormetia.soda.entity.Episode

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class DeleteAllObserver(private val activity: DownloadActivity) : Observer<Episode> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Episode) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
        activity.viewModel.loadDownloads()
    }
}
