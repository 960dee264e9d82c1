/*
 * Imports an OPML file through three chained steps: fetch an upload token, upload the file to
 * object storage, then have the server parse the uploaded file into podcasts. Each flatMap step
 * starts only after the previous one emits. A failure at any step skips the rest and lands in the
 * error handler, which shows a retry message.
 */
package com.lormetia.soda.ui.setting

import android.content.Context
import com.lormetia.soda.base.BaseListPresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AliTokenWrapper
import com.lormetia.soda.utils.LcAliOSSWrapper
import io.reactivex.rxjava3.core.Observable

class SubscribePresenter(context: Context, view: SubscribeView): BaseListPresenter<SubscribeView>(context, view) {

    private fun uploadOpmlFile(filePath: String, tokenBean: AliTokenWrapper): Observable<String> {
        // The STS token is set on the shared singleton first, because uploadAsync receives only
        // the path and the guid.
        LcAliOSSWrapper.getInstance().tokenBean = tokenBean.stsToken
        return LcAliOSSWrapper.getInstance().uploadAsync(filePath, tokenBean.guid)
    }

    private fun parseOpml(opmlFileKey: String): Observable<ArrayList<Podcast>> {
        return SodaApi2.getOpmlPodcasts(opmlFileKey)
    }

    fun importOpml(filePath: String) {
        SodaApi2.getAliToken()
            .flatMap { t -> uploadOpmlFile(filePath, t) }
            .flatMap { opmlFileKey -> parseOpml(opmlFileKey) }
            .subscribe(object : BasePresenterObserver<ArrayList<Podcast>>(this, true, false) {
                override fun onNext(t: ArrayList<Podcast>) {
                    view.onPodcastsImported(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showShortMsg("导入失败，请重试")
                }

            })
    }
}
