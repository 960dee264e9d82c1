/*
 * Downloads episodes for offline playback and evicts finished ones once the download folder
 * reaches a size limit. Two episode lists are kept as JSON in SpCache, one for transfers in
 * progress and one for finished downloads, and each change reads, edits and writes back a whole
 * list. downloadEpisode records the episode, trims the folder and starts a transfer through the
 * lazily built DownloadManager. Its DownloadObserver moves the episode to the finished list, trims
 * again, notifies DataChangeListeners and, for queued work, starts the next episode in
 * downloadQueue. All state is shared through the companion object, and loadSettings must run
 * before the stored style and size take effect.
 */
package com.lormetia.soda.utils.wrapper

import android.os.Environment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.download.DownloadManager
import com.lormetia.soda.download.DownloadProgress
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.Md5Utils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.log.DebugLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedList

class QSDownLoad {
    companion object {
        val styleAlways = 0
        val styleOnlyWifi = 1
        private val styleManual = 2
        /**
         * Compared in startDownload and replaced by loadSettings with the stored value.
         */
        var autoDownloadStyle = styleAlways
        /**
         * Limit in bytes, 1 GiB by default (1024 * 1024 * 1024 = 1073741824); startDownloading
         * evicts once the folder size reaches it.
         */
        var autoDownloadSize = 1024 * 1024 * 1024L
        /**
         * Holds one listener per url key, so registering again under the same key replaces the
         * earlier listener.
         */
        var progressListeners: MutableMap<String, ProgressListener> =
            LinkedHashMap()
        var dataChangeListeners = ArrayList<DataChangeListener>()

        /**
         * Built on first use, so AppContext.application must be available by then; files go under
         * the app's external Music directory.
         */
        private val downloadManager: DownloadManager by lazy {
            DownloadManager(
                null, AppContext.application.getExternalFilesDir(
                    Environment.DIRECTORY_MUSIC)
                    .toString()
            )
        }
        /**
         * Filled by resumeQueuedDownloads and drained one episode at a time from
         * DownloadObserver.onComplete.
         */
        var downloadQueue = LinkedList<Episode>()



        /**
         * Receives each episode evicted by startDownloading, on the thread that called it.
         */
        class DeleteObserver : Observer<Episode> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Episode) {
                dataChangeListeners.forEach { it.onDataChanged() }
                DebugLog.log(t.title + " 被删除")
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

        }

        class DownloadObserver(
            private val url: String,
            private val episode: Episode,
            private val fromQueue: Boolean = false
        ) : Observer<DownloadProgress?> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(e: DownloadProgress?) {
                // Progress is routed by episode.play_url, not by the url argument. A listener only
                // receives updates if it was registered under playUrl.
                e?.let { progressListeners[episode.play_url]?.onProgress(it) }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()

                // The episode stays in the persisted downloading list; the failure is marked with
                // the manager by url and shown as a toast.
                downloadManager.markFailed(url)
                ToastUtils.showShort(AppContext.application, "下载失败，请重试")
            }

            override fun onComplete() {
                // The record is stored at the front of the finished list before eviction runs, and
                // eviction works from the other end, so it reaches this episode last.
                addDownloadedEpisode(episode)
                removeDownloadingEpisode(episode)
                startDownloading()
                dataChangeListeners.forEach { it.onDataChanged() }
                // Each queued completion starts exactly one successor, so queued episodes download
                // one after another rather than in parallel.
                if (fromQueue && downloadQueue.isNotEmpty()) {
                    downloadEpisode(
                        downloadQueue.removeFirst(),
                        true
                    )
                }
            }

        }

        fun saveAutoDownloadStyle(style: Int) {
            autoDownloadStyle = style
            SpCache.put(
                "AUTO_DOWNLOAD_STYLE",
                autoDownloadStyle
            )
        }

        fun saveAutoDownloadSize(size: Long) {
            autoDownloadSize = size
            SpCache.put(
                "AUTO_DOWNLOAD_SIZE",
                size
            )
            // Evicts immediately instead of waiting for the next download; for example, setting
            // 500 MiB while the folder holds 800 MiB deletes records until the size is below 500
            // MiB or the list is empty.
            startDownloading()
        }

        @JvmStatic
        fun loadSettings() {
            // Falls back to styleAlways and 1 GiB when nothing has been stored.
            autoDownloadStyle =
                SpCache.get(
                    "AUTO_DOWNLOAD_STYLE",
                    styleAlways
                ).toInt()
            autoDownloadSize =
                SpCache.get(
                    "AUTO_DOWNLOAD_SIZE",
                    1024 * 1024 * 1024L
                ).toLong()
        }

        fun addProgressListener(url: String, progress: ProgressListener) {
            progressListeners[url] = progress
        }

        fun removeProgressListener(url: String) {
            progressListeners.remove(url)
        }

        fun removeDataChangeListener(dataChange: DataChangeListener) {
            dataChangeListeners.remove(dataChange)
        }

        fun addDataChangeListener(dataChange: DataChangeListener) {
            dataChangeListeners.add(dataChange)
        }

        /**
         * An episode equal to an existing one (by Episode.equals) replaces it in place to refresh
         * its fields, and a new one is appended; the whole list is then stored again.
         */
        fun addDownloadingEpisode(episode: Episode) {
            val downloadingMusic = getDownloadingEpisodes()
            if (!downloadingMusic.contains(episode)) {
                downloadingMusic.add(episode)
            } else {
                val index = downloadingMusic.indexOf(episode)
                if (index >= 0) {
                    downloadingMusic[index] = episode
                }
            }
            SpCache.put("DOWNLOAD_ING_MUSIC", Gson().toJson(downloadingMusic))
        }

        fun removeDownloadingEpisode(episode: Episode) {
            val downloadingMusic = getDownloadingEpisodes()
            downloadingMusic.remove(episode)
            SpCache.put("DOWNLOAD_ING_MUSIC", Gson().toJson(downloadingMusic))
        }

        fun removeDownloadingByUrl(url: String) {
            val downloadingMusic = getDownloadingEpisodes()
            // Removes every entry with a matching play_url, duplicates included.
            downloadingMusic.removeAll(downloadingMusic.filter { it.play_url == url })
            SpCache.put("DOWNLOAD_ING_MUSIC", Gson().toJson(downloadingMusic))
        }

        fun removeDownloadedByUrl(url: String) {
            val downloadingMusic = getDownloadedEpisodes()
            downloadingMusic.removeAll(downloadingMusic.filter { it.play_url == url })
            SpCache.put("DOWNLOAD_MUSIC", Gson().toJson(downloadingMusic))
        }

        /**
         * Each call deserializes a new list, so edits to it are lost unless written back with
         * SpCache.put; Gson returns null for an empty stored string, which gives an empty list.
         */
        fun getDownloadingEpisodes(): ArrayList<Episode> {
            val music = SpCache.get(
                "DOWNLOAD_ING_MUSIC", ""
            )
            val listType = object : TypeToken<ArrayList<Episode>>() {}.type
            val episodes = GsonUtils.getGson().fromJson<ArrayList<Episode>>(music, listType)
            return episodes ?: ArrayList()

        }

        fun getDownloadedEpisodes(): ArrayList<Episode> {
            val music = SpCache.get(
                "DOWNLOAD_MUSIC", ""
            )
            val listType = object : TypeToken<ArrayList<Episode>>() {}.type
            val episodes = GsonUtils.getGson().fromJson<ArrayList<Episode>>(music, listType)
            return episodes ?: ArrayList()
        }

        /**
         * New records go to index 0, newest first, which startDownloading relies on when it
         * reverses the list to pick what to evict.
         */
        fun addDownloadedEpisode(episode: Episode) {
            val downloadedMusic = getDownloadedEpisodes()
            if (!downloadedMusic.contains(episode)) {
                downloadedMusic.add(0, episode)
            } else {
                val index = downloadedMusic.indexOf(episode)
                if (index >= 0) {
                    downloadedMusic[index] = episode
                }
            }
            SpCache.put("DOWNLOAD_MUSIC", Gson().toJson(downloadedMusic))
        }

        fun downloadEpisode(episode: Episode, fromQueue: Boolean = false) {
            val url = episode.play_url ?: ""
            // Queued episodes already come from the persisted downloading list, so they are not
            // added again.
            if (!fromQueue) addDownloadingEpisode(episode)
            // Evicts before the transfer starts, so room is made first.
            startDownloading()
            downloadManager.download(
                url, toLocalFileName(url),
                DownloadObserver(url, episode, fromQueue)
            )
        }

        fun resumeQueuedDownloads() {
            // Appends every persisted in-progress episode but starts only the first; the rest
            // follow from DownloadObserver.onComplete.
            getDownloadingEpisodes().forEach { downloadQueue.add(it) }
            if (downloadQueue.isNotEmpty()) downloadEpisode(downloadQueue.removeFirst(), true)
        }

        // Removes downloaded episodes while the download folder is at or above the size limit.
        private fun startDownloading() {
            // The source is subscribed directly with no scheduler, so the whole loop runs
            // synchronously on the caller's thread, and `it` is the DeleteObserver.
            ObservableSource<Episode> {
                var canDownloadMore: Boolean
                do {
                    canDownloadMore = true
                    if (FileUtils.getPathSize(downloadManager.getDownloadPath())
                        >= autoDownloadSize
                    ) {
                        val downloadedEpisodes = getDownloadedEpisodes()
                        // After reversing, the record stored last, the oldest added through
                        // addDownloadedEpisode, is at index 0.
                        downloadedEpisodes.reverse()
                        if (downloadedEpisodes.isNotEmpty()) {
                            val toDelEpisode = downloadedEpisodes.removeAt(0)
                            // A record with a null play_url is dropped from the list without
                            // deleting a file or notifying the observer.
                            toDelEpisode.play_url?.let { url ->
                                downloadManager.deleteFile(toLocalFileName(url))
                                it.onNext(toDelEpisode)
                            }
                            SpCache.put("DOWNLOAD_MUSIC", Gson().toJson(downloadedEpisodes))
                        }
                        // While the folder is at or over the limit, the loop repeats as long as
                        // records remain. For example, with a 1 GiB limit, a 1.2 GiB folder and
                        // 150 MiB per file, the first pass leaves 1.05 GiB, the second leaves 0.9
                        // GiB, and the third pass exits.
                        canDownloadMore = downloadedEpisodes.isEmpty()

                    }
                } while (!canDownloadMore)
                it.onComplete()
            }.subscribe(DeleteObserver())
        }

        fun startDownload(episode: Episode) {
            if (autoDownloadStyle == styleAlways) {
                return
            }
            // On the Wi-Fi-only setting nothing starts unless AppInfoUtils.isWifi reports Wi-Fi.
            if ((autoDownloadStyle == styleOnlyWifi)
                && !AppInfoUtils.isWifi(AppContext.application)
            ) {
                return
            }
            // Skips only when both the record and the file exist, per isDownloaded.
            if (!isDownloaded(episode.play_url ?: "")) {
                downloadEpisode(episode)
            }
        }

        fun deleteEpisodes(selectList: ArrayList<Episode>, observer: Observer<Episode>) {
            // Runs on the IO scheduler, and the caller's observer gets each deleted episode and
            // the completion on the main thread.
            Observable.create<Episode> {
                val episodes = getDownloadedEpisodes()
                episodes.removeAll(selectList)
                selectList.forEach { episode ->
                    it.onNext(episode)
                    episode.play_url?.let { url -> deleteEpisodeFiles(url) }
                }
                // Writes the snapshot read before the loop minus selectList, overriding the
                // DOWNLOAD_MUSIC writes made inside deleteEpisodeFiles.
                SpCache.put("DOWNLOAD_MUSIC", Gson().toJson(episodes))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        /**
         * Clears the url from both persisted lists, cancels any transfer, then removes both the
         * partial and the complete file.
         */
        fun deleteEpisodeFiles(url: String) {
            removeDownloadingByUrl(url)
            removeDownloadedByUrl(url)
            downloadManager.cancel(url)
            downloadManager.deleteTempFile(toLocalFileName(url))
            downloadManager.deleteFile(toLocalFileName(url))
        }

        fun getLocalFilePath(url: String): String {
            return downloadManager.getAllFilePath(toLocalFileName(url))
        }

        fun isDownloading(url: String): Boolean {
            return downloadManager.isDownloading(url)
        }

        /**
         * Needs both a finished record and a file on disk, so either one alone reports false.
         */
        fun isDownloaded(url: String): Boolean {
            val localFiles = getDownloadedEpisodes().filter { it.play_url == url }
            return localFiles.isNotEmpty() &&
                    downloadManager.isFileExists(toLocalFileName(url))
        }

        /**
         * Name is the MD5 of the full url plus its extension, so the same url always maps to the
         * same file, and every file lookup in this class goes through it.
         */
        fun toLocalFileName(url: String): String {
            val postfix = FileUtils.getFileExtension(url)
            return "${Md5Utils.md5(url)}.$postfix"
        }
    }

    /**
     * Receives DownloadProgress updates from DownloadObserver for the url it was registered under.
     */
    interface ProgressListener {
        fun onProgress(progress: DownloadProgress)
    }

    /**
     * Called after each completed download and each eviction by startDownloading; deleteEpisodes
     * reports through its own observer instead.
     */
    interface DataChangeListener {
        fun onDataChanged()
    }
}
