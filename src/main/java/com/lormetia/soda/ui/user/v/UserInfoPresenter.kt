/*
 * Saves profile edits. Entries under the avatar and banner keys hold local file paths; these files
 * are uploaded on an IO thread and each path is replaced by the upload guid before the map goes to
 * the server. On success it shows a message, then either saves the returned user and finishes the
 * activity with RESULT_OK, or runs the caller's callback. An upload failure throws a QSException
 * inside the create block, which ends the stream with an error instead of sending the update.
 */
package com.lormetia.soda.ui.user.v

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.QSException
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.LcAliOSSWrapper

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.internal.Ref

class UserInfoPresenter(context: Context, view: MvpView) : BasePresenter<MvpView>(context, view) {
    val userLiveData = MutableLiveData<User?>()

    /**
     * Uploads any avatar or banner file first, replacing each local path in a copy of fields with
     * the uploaded guid, then sends the copy to the server; fields keeps the paths for another save.
     */
    fun updateUserInfo(fields: MutableMap<String, Any>, finishOnSuccess: Boolean = true, callback: (() -> Unit)? = null) {
        val map = fields.toMutableMap()
        val filePath = Ref.ObjectRef<String>()
        filePath.element = ""

        val observable = Observable.create<MutableMap<String, Any>> { emitter ->
            if (map.containsKey("avatar_image_guid")) {
                filePath.element = map["avatar_image_guid"] as String
                // The avatar is checked first. If its upload fails, the exception stops the block
                // before the banner upload or the server request can run.
                if (!uploadImage(filePath.element, map, "avatar_image_guid")) {
                    throw QSException(0, "头像上传失败", null)
                }
            }
            if (map.containsKey("banner_image_guid")) {
                filePath.element = map["banner_image_guid"] as String
                if (!uploadImage(filePath.element, map, "banner_image_guid")) {
                    throw QSException(0, "背景上传失败", null)
                }
            }
            emitter.onNext(map)
            emitter.onComplete()
        }
        observable
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).flatMap { SodaApi2.updateUserInfo(map) }
                .subscribe(object : BasePresenterObserver<User?>(this, true) {
                    override fun onNext(t: User?) {
                        view.showShortMsg("修改成功")
                        if (finishOnSuccess) {
                            // The returned user is saved only on the finishing path; the callback
                            // path leaves local storage unchanged.
                            t?.save()
                            view.iActivity?.setResult(Activity.RESULT_OK)
                            view.iActivity?.finish()
                        } else {
                            callback?.invoke()
                        }
                    }
                })
    }

    /**
     * Fetches a new STS token for each image and throws if none arrives. On success it replaces
     * the path under key with the token's guid (empty if null); on failure it removes the key and
     * returns false. Example: {"avatar_image_guid": "/a.jpg"} with guid "g1" becomes
     * {"avatar_image_guid": "g1"}.
     */
    private fun uploadImage(fileGuid: String, map: MutableMap<String, Any>, key: String): Boolean {
        val aliTokenWrapper = SodaApi2.fetchStsToken() ?: throw QSException(0, "数据解析失败", null)
        var allUpload = true
        // The token has to be set on the shared wrapper instance before uploadBlocking runs,
        // because the upload uses whatever token the wrapper holds.
        LcAliOSSWrapper.getInstance().tokenBean = aliTokenWrapper.stsToken
        val urlBean = LcAliOSSWrapper.getInstance().uploadBlocking(fileGuid, aliTokenWrapper.guid)
        if (urlBean != null) {
            map[key] = aliTokenWrapper.guid ?: ""
        } else {
            map.remove(key)
            allUpload = false
        }
        return allUpload
    }
}
