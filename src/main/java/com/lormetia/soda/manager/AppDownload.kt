/*
 * Exposes one shared download manager, built on first access to download, and one Observer that
 * relays Rx download events to four replaceable callback slots. Because the slots are shared,
 * whichever caller set them last gets every event. resetCallbacks clears them, so later events go
 * nowhere.
 */
package com.lormetia.soda.manager

import android.os.Environment

import com.lormetia.soda.download.DownloadManager
import com.lormetia.soda.download.DownloadProgress
import com.lormetia.soda.utils.AppContext

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

object AppDownload {
  var onSubscribeCallback: (() -> Unit)? = null
  var onNextCallback: ((DownloadProgress) -> Unit)? = null
  var onErrorCallback: (() -> Unit)? = null
  var onCompleteCallback: (() -> Unit)? = null
  private var downloadDir: String =
    AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()
  private val downloaderLazy: Lazy<DownloadManager> = lazy {
    DownloadManager(
      null,
      AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()
    )
  }

  val download: DownloadManager
    get() = downloaderLazy.value

  val downloadObserver: Observer<DownloadProgress> = object : Observer<DownloadProgress> {
    override fun onSubscribe(d: Disposable) {
      onSubscribeCallback?.invoke()
    }

    override fun onNext(t: DownloadProgress) {
      onNextCallback?.invoke(t)
    }

    // The Throwable is dropped, so onErrorCallback learns only that the download failed.
    override fun onError(e: Throwable) {
      onErrorCallback?.invoke()
    }

    override fun onComplete() {
      onCompleteCallback?.invoke()
    }
  }

  fun resetCallbacks() {
    onSubscribeCallback = null
    onNextCallback = null
    onErrorCallback = null
    onCompleteCallback = null
  }
}
