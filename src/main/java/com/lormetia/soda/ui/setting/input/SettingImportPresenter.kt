/*
 * Runs the import as a single RxJava chain: fetch an upload token, upload the file, ask the server
 * to parse the uploaded file, then report the list to the view. Each step starts only after the
 * previous one emits, and errors go to BasePresenterObserver instead of onNext.
 */
package com.lormetia.soda.ui.setting.input

import android.content.Context
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AliTokenWrapper
import com.lormetia.soda.utils.LcAliOSSWrapper
import io.reactivex.rxjava3.core.Observable

class SettingImportPresenter(context: Context, view: ImportView):BasePresenter<ImportView>(context, view) {
    fun importFile(filePath:String){
        // Upload the file to OSS, then let the server parse the uploaded OPML
        SodaApi2.requestUploadToken().flatMap {
            // Each emitted token wrapper triggers one upload, and the String the upload emits is
            // the key that the next step passes to parseOpml.
            uploadToOss(filePath, it)
        } .flatMap {
            parseOpml(it)
        }.subscribe(object : BasePresenterObserver<ArrayList<Podcast>>(this){
            override fun onNext(t: ArrayList<Podcast>) {
                view.onImportSuccess(t)
            }
        })
    }

    private fun uploadToOss(filePath: String, aliTokenWrapper: AliTokenWrapper): Observable<String> {
        // The token is set on the singleton uploader before the upload starts, so this upload uses
        // the credentials that were just fetched.
        LcAliOSSWrapper.getInstance().tokenBean = aliTokenWrapper.stsToken
        return LcAliOSSWrapper.getInstance().uploadAsync(filePath, aliTokenWrapper.guid)
    }

    private fun parseOpml(opml_file_key:String): Observable<ArrayList<Podcast>> {
        return SodaApi2.parseOpmlRemote(opml_file_key)
    }
}
