/*
 * Keeps every recording draft in one JSON array stored in SpCache under RECORD_DRAFT_LIST, and
 * links each draft to a folder under QsRecorder.baseDir that is named from its createTime. Readers
 * parse that JSON with Gson and fall back to an empty list, either directly or through Observables
 * that read on the io scheduler and emit once on the Android main thread. Writers always rewrite
 * the whole array: saveDraft replaces one draft, saveDraftList stores a given list, and
 * cleanOrphanDrafts prunes both the list and the folders on disk.
 */
package com.lormetia.soda.record

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.manager.QsRecorder
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.SpCache

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

object RecordDraftRepository {
    var draftName = ""
    var draftPath = ""
    var draftFileName = ""

    fun reset() {
        draftName = ""
        draftPath = ""
        draftFileName = ""
    }
    fun deleteRecord(seconds: Long) {
        // seconds is a draft's createTime; buildRecordName turns it into that draft's folder name.
        deleteFile(buildRecordName(seconds))
    }

    fun deleteFile(file: String) {
        // file is a name relative to QsRecorder.baseDir, and the whole folder is removed.
        FileUtils.deleteFolder(File(QsRecorder.baseDir + "/" + file).absolutePath)
    }

    // Keeps drafts whose record folder exists and deletes folders that no draft refers to.
    fun cleanOrphanDrafts(list: ArrayList<RecordDraft?>): java.util.ArrayList<RecordDraft?> {
        val validDrafts = ArrayList<RecordDraft?>()
        // Collects the name of every entry directly under baseDir, files as well as folders; it
        // stays empty when baseDir is missing or cannot be listed.
        val subDirList2 = ArrayList<String>()
        val file = File(QsRecorder.baseDir)
        if (file.exists()) {
            val subFiles = file.listFiles()
            if (subFiles != null) {
                for (item in subFiles) {
                    subDirList2.add(item.name)
                }
            }
        }
        val subDirList1 = ArrayList<String>()

        for (item in list) {
            // A null entry is looked up with createTime 0.
            val dirName = buildRecordName(item?.createTime ?: 0L)
            if (subDirList2.contains(dirName)) {
                validDrafts.add(item)
                subDirList1.add(dirName)
            }
        }

        // Any entry that no kept draft points to is deleted, so other files or folders placed in
        // baseDir are removed as well.
        val orphanFiles = ArrayList<String>()
        for (item in subDirList2) {
            if (subDirList1.contains(item).not()) {
                orphanFiles.add(item)
            }
        }

        for (item in orphanFiles) {
            deleteFile(item)
        }

        // The pruned list overwrites the stored one, so drafts with no folder are also dropped
        // from storage.
        val json = GsonUtils.getGson().toJson(validDrafts)
        SpCache.put("RECORD_DRAFT_LIST", json)

        return validDrafts
    }

    fun observeDraftList(): Observable<ArrayList<RecordDraft?>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<RecordDraft?>> { subscriber ->
            loadDrafts(subscriber)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadDrafts(subscriber: ObservableEmitter<ArrayList<RecordDraft?>>) {
        val list = SpCache.get("RECORD_DRAFT_LIST", "")
        // Gson returns null for an empty string, which is what SpCache gives when nothing is
        // stored yet, hence the empty-list fallback.
        val draftList: ArrayList<RecordDraft?> =
            GsonUtils.getGson().fromJson(list, object : TypeToken<ArrayList<RecordDraft?>>() {}.type) ?: ArrayList()
        // Emits one list and then completes; an exception thrown while parsing reaches the
        // subscriber's onError through Observable.create.
        subscriber.onNext(draftList)
        subscriber.onComplete()
    }

    /**
     * Same parse as loadDrafts, but it runs synchronously on the caller's thread.
     */
    fun getDraftList(): ArrayList<RecordDraft?> {
        val list = SpCache.get("RECORD_DRAFT_LIST", "")
        return GsonUtils.getGson().fromJson(list, object : TypeToken<ArrayList<RecordDraft?>>() {}.type)
            ?: ArrayList()
    }

    fun observeUnreviewedDrafts(): Observable<ArrayList<RecordDraft?>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<RecordDraft?>> { subscriber ->
            loadUnreviewedDrafts(subscriber)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadUnreviewedDrafts(subscriber: ObservableEmitter<ArrayList<RecordDraft?>>) {
        val list = SpCache.get("RECORD_DRAFT_LIST", "")
        val ds: ArrayList<RecordDraft?> =
            GsonUtils.getGson().fromJson(list, object : TypeToken<ArrayList<RecordDraft?>>() {}.type) ?: ArrayList()
        // Null entries are dropped, so only drafts whose isReView is false are emitted.
        val data = ArrayList(ds.filter { it != null && !it.isReView}.toList())
        subscriber.onNext(data)
        subscriber.onComplete()
    }

    fun observeReviewingDrafts(): Observable<ArrayList<RecordDraft?>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<RecordDraft?>> { subscriber ->
            loadReviewingDrafts(subscriber)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadReviewingDrafts(subscriber: ObservableEmitter<ArrayList<RecordDraft?>>) {
        val list = SpCache.get("RECORD_DRAFT_LIST", "")
        val ds: ArrayList<RecordDraft?> =
            GsonUtils.getGson().fromJson(list, object : TypeToken<ArrayList<RecordDraft?>>() {}.type) ?: ArrayList()
        // The counterpart of loadUnreviewedDrafts: it keeps non-null drafts whose isReView is
        // true.
        val data = ArrayList(ds.filter { it != null && it.isReView }.toList())
        subscriber.onNext(data)
        subscriber.onComplete()
    }

    fun buildRecordName(seconds: Long): String {
        // Names take the form record_ followed by the year, month, day, hour, minute and second
        // joined by underscores, so two timestamps that format to the same second share one
        // folder.
        return "record_" + DateUtils.formatTimestamp(seconds, "yyyy_MM_dd_HH_mm_ss")
    }

    fun saveDraft(recordDraft: RecordDraft?) {
        val list = SpCache.get("RECORD_DRAFT_LIST", "")
        var draftList: ArrayList<RecordDraft?>? =
            GsonUtils.getGson().fromJson(list, object : TypeToken<ArrayList<RecordDraft?>>() {}.type)
        if (draftList == null) {
            draftList = ArrayList()
        }
        // Because equals compares only createTime, remove takes out a stored copy of the same
        // draft and add puts the new one at the end; a null argument removes the first null entry
        // and then appends null.
        draftList.remove(recordDraft)
        draftList.add(recordDraft)
        SpCache.put("RECORD_DRAFT_LIST", GsonUtils.getGson().toJson(draftList))
    }

    fun saveDraftList(draftList: ArrayList<RecordDraft?>?) {
        // Gson writes a null list as JSON null, and the readers then treat it as an empty list.
        val json = GsonUtils.getGson().toJson(draftList)
        SpCache.put("RECORD_DRAFT_LIST", json)
    }
}
