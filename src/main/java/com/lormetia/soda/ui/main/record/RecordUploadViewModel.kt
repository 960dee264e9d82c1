/*
 * Uploads an audio file and an image file and then publishes an episode from them. Each upload
 * first fetches upload credentials from SodaApi2. It then puts the STS token on the shared
 * LcAliOSSWrapper instance and runs the upload as an observable of Float progress values. Results
 * are left in public fields that the screen reads: progress, error flags and guids. Each upload's
 * Disposable also marks it as in flight and is cleared when the upload ends. publishEpisode
 * creates the episode on the server, publishes it through episodeLiveData, updates and saves the
 * draft, and posts a refresh event.
 */
package com.lormetia.soda.ui.main.record

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordDraftRepository
import com.lormetia.soda.ui.user.FileType
import com.lormetia.soda.utils.LcAliOSSWrapper
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class RecordUploadViewModel : BaseViewModel(){
    val episodeLiveData = MutableLiveData<Episode>()

    var progress = 0f

    var audioProgress = 0f

    var imageProgress = 0f

    var extraFlag = false

    var audioError = false

    var imageError = false

    var coverColor: String? = null

    private var isPublishing = false
    var draft: RecordDraft? = null

    var extraText: String? = null

    var audioDisposable: Disposable? = null
    var imageDisposable: Disposable? = null
    fun uploadAudio(filePath: String, uploadCallback: (() -> Unit)?) {
        // While an audio upload is in flight this call does nothing; the field is cleared in both
        // the error and completion callbacks, so a later call can start again.
        if(audioDisposable != null) return
        audioDisposable = SodaApi2.getUploadConfig(FileType.FILE_TYPE_AUDIO.ordinal.toString())
            .flatMap { uploadLinkBean ->
                LcAliOSSWrapper.getInstance().tokenBean = uploadLinkBean.stsToken
                Observable.create(ObservableOnSubscribe<Float> { emitter ->
                    guid = uploadLinkBean.guid
                    LcAliOSSWrapper.getInstance().uploadWithProgress(
                        filePath, uploadLinkBean.guid, emitter
                    )
                })
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the latest value is kept; nothing is posted, so the UI has to read this
                // field itself.
                audioProgress = it
            }, {
               it.printStackTrace()
                ToastUtils.showStyled(mContext, "音频上传失败")
                // The flag stays true; nothing in this class resets it.
                audioError = true
                audioDisposable = null
            }, {
                // The callback runs only on completion, never after an error.
                uploadCallback?.invoke()
                audioDisposable = null
            })
    }
    var guid: String? = null
    var imageGuid: String? = null
    fun uploadImage(filePath: String, uploadCallback: () -> Unit) {
        if(imageDisposable != null) return
        // Same flow as uploadAudio, but credentials come from getUploadToken with no file type
        // argument.
        imageDisposable = SodaApi2.getUploadToken().flatMap { uploadLinkBean ->
                LcAliOSSWrapper.getInstance().tokenBean = uploadLinkBean.stsToken
                Observable.create(ObservableOnSubscribe<Float> { emitter ->
                    imageGuid = uploadLinkBean.guid
                    LcAliOSSWrapper.getInstance().uploadWithProgress(
                        filePath, uploadLinkBean.guid, emitter
                    )
                })
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                imageProgress = it
            }, {
                it.printStackTrace()
                ToastUtils.showStyled(mContext, "图片上传失败")
                imageError = true
                imageDisposable = null
            }, {
                uploadCallback()
                imageDisposable = null
            })
    }

    /**
     * Disposing stops any further callbacks, so neither the completion callback nor the error
     * handling runs for a cancelled upload.
     */
    fun dispose() {
        audioDisposable?.dispose()
        imageDisposable?.dispose()
    }

    fun publishEpisode(podcastId: String?, isPrivate: Boolean, channels: String?, audioId: String?, imageId: String?, description: String?, doCompletion: ((Boolean)-> Unit)? = null) {
        // The flag is set before the request, so repeated taps send only one createEpisode call.
        if(isPublishing) return
        isPublishing = true
        SodaApi2.createEpisode(podcastId, isPrivate, channels, audioId, imageId, description).subscribe(object : BaseViewModelObserver<Episode>(this){
            override fun onNext(t: Episode) {
                episodeLiveData.value = t
                // The draft takes the server-assigned episode id and is marked as under review
                // before it is saved.
                draft?.id = episodeLiveData.value?.episode_id
                draft?.isReView = true
                RecordDraftRepository.saveDraft(draft)
                doCompletion?.invoke(true)
                // Any observer of this key on LiveDataBus is told to reload the episode drafts.
                LiveDataBus.get().with("MY_EPISODE_DRAFT_REFRESH", Boolean::class.java)
                    .postValue(true)
            }

            override fun onError(e: Throwable) {
                // Failure shows a toast and reports false to the caller.
                ToastUtils.showStyled(mContext, "发布失败")
                doCompletion?.invoke(false)
            }

        })
    }
}
