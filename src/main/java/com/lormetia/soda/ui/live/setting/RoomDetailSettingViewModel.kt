/*
 * Holds room-setting state and wraps the SodaApi2 calls used by the room setting screens. Each of
 * the three update methods, on success, posts true to the "ROOM_INFO_REFRESH" channel of
 * LiveDataBus before running the caller's callback, so other observers reload room info.
 * uploadRoomImages chains file uploads into updateRoomInfo, which saves the uploaded images as
 * public screen settings. The BehaviorRelays keep the latest loading, background, public screen
 * and selected-type values for dialogs to subscribe to. Load methods deliver their results through
 * callbacks or LiveData, not return values.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.example.media.picker.ActivityStack
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.ObjectWrapper
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.LiveWarn
import com.lormetia.soda.ui.live.bean.PublicScreenType
import com.lormetia.soda.ui.live.bean.RoomBackgroundBean
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.ui.live.bean.RoomTyp
import com.lormetia.soda.ui.live.bean.WarnType
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.LoadingDialogUtils
import com.lormetia.soda.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import java.io.File

class RoomDetailSettingViewModel : BaseViewModel() {

    var saveCallback: (() -> Unit)? = null

    var submitCallback: (() -> Unit)? = null

    var deleteCallback: (() -> Unit)? = null

    var updateCallback: (() -> Unit)? = null

    var uploadCallback: (() -> Unit)? = null

    var cancelCallback: (() -> Unit)? = null

    var liveUserCallback: ((LiveUser) -> Unit)? = null

    var roomId: String? = null
    /**
     * How many mic seats the room offers; a request is accepted only while fewer users are seated.
     */
    val seatCount: MutableLiveData<Int> = MutableLiveData(7)

    /**
     * What part of the room a report is about.
     */
    @JvmName("reportRoomTopics")
    fun getRoomTopics(): ArrayList<String> = arrayListOf("房间名称", "房间公告", "房间背景", "公屏", "聊天", "语音")

    /**
     * Why a room or user is reported.
     */
    @JvmName("roomReportReasons")
    fun getReportReasons(): ArrayList<String> = arrayListOf("色情低俗", "政治敏感", "违法犯罪", "辱骂攻击", "广告引流", "其他")
    val roomTypes: MutableLiveData<ArrayList<RoomTyp>> = MutableLiveData()
    /**
     * Starts at false, so a new subscriber first receives the hidden state.
     */
    private val loadingRelay = BehaviorRelay.createDefault<Boolean>(false)
    fun getLoading(): BehaviorRelay<Boolean> {
        return loadingRelay
    }

    /**
     * Created empty, so subscribers receive nothing until a first value is accepted.
     */
    val backgroundRelay: BehaviorRelay<RoomBackgroundBean> = BehaviorRelay.create()
    val publicScreenRelay: BehaviorRelay<RoomPublicScreenBean> = BehaviorRelay.create()
    val selectedTypeRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(7)
    val backgrounds: ArrayList<RoomBackgroundBean> = ArrayList()
    val roomTopics = arrayListOf("房间话题", "声音言论")
    val reportReasons = arrayListOf("广告欺诈", "政治谣言", "淫秽色情", "侮辱谩骂", "嘲讽/不友善", "其他")

    fun checkContent(content: String) {
        // sendReport may return null, in which case nothing is subscribed and no request runs.
        SodaApi2.sendReport(content)?.subscribe { onContentChecked(it) }
    }

    private fun onContentChecked(obj: String) {

    }

    fun reportTarget(targetId: String, remark: String, ignored: Int) {
        SodaApi2.banRoom(targetId, remark, ignored).subscribe(object : BaseViewModelObserver<LiveWarn>(this) {
            override fun onNext(liveWarn: LiveWarn) {

            }
        })
    }

    fun updateRoomInfo(
        roomId: String,
        screenBean: RoomPublicScreenBean? = null,
        callback: (() -> Unit)? = null
    ) {
        // With no bean, the settings are an empty JSON object; otherwise the bean is serialized
        // with Gson and reparsed, so its JSON field names become the settings keys.
        val data = if (screenBean == null)
            JSONObject()
        else
            JSONObject(GsonUtils.getGson().toJson(screenBean))
        SodaApi2.updateRoom(roomId, settings = data)
            .subscribe(object :BaseViewModelObserver<Any>(this, false, false){
                override fun onNext(t: Any) {
                    LiveDataBus.get().with("ROOM_INFO_REFRESH").postValue(true)
                    callback?.invoke()
                    val rootPath =
                        AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            .toString()
                    // Runs only after a successful update; it removes the Crop folder under the
                    // app's external Pictures directory.
                    FileUtils.deleteFiles(File("$rootPath/Crop/").absolutePath)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // super.onError runs first; the toast uses the error's message, or a fixed
                    // fallback text when the message is null.
                    ToastUtils.showStyled(
                        AppContext.getApplication(),
                        throwable.message?: "图片违规"
                    )
                }
            })
    }

    fun updateRoomSettings(
        roomId: String,
        title: String? = null,
        description: String? = null,
        topic_tags: ArrayList<String>? = null,
        room_kind_id: Long = 0,
        txt_chat_write_level: Long = 0,
        max_participant: Long = 0,
        bean: RoomPublicScreenBean? = null,
        callback: (() -> Unit)? = null
    ) {
        // Fields the caller leaves out go as null or 0; the refresh flag is posted even when
        // callback is null.
        SodaApi2.updateRoom(roomId, title, description, topic_tags, room_kind_id, txt_chat_write_level, max_participant)
            .subscribe(object : BaseViewModelObserver<Any>(this) {
                override fun onNext(t: Any) {
                    LiveDataBus.get().with("ROOM_INFO_REFRESH").postValue(true)
                    callback?.invoke()
                }
            })
    }

    /**
     * Saves the room's kind, type and subject (0 for one not chosen).
     */
    fun updateRoom(roomId: String, kindId: Long = 0, typId: Long = 0, subjectId: Long = 0, callback: (() -> Unit)? = null) {
        // Named arguments send only the kind, type and subject, leaving the other update
        // parameters at their defaults.
        SodaApi2.updateRoom(roomId, room_kind_id = kindId, room_typ = typId, room_subject_id = subjectId)
            .subscribe(object : BaseViewModelObserver<Any>(this) {
                override fun onNext(t: Any) {
                    LiveDataBus.get().with("ROOM_INFO_REFRESH").postValue(true)
                    callback?.invoke()
                }
            })
    }

    fun reportTargetWithType(targetId: String, remark: String, ignored: Int, type: Int) {
        SodaApi2.warnRoom(targetId, remark, ignored, type).subscribe(object : BaseViewModelObserver<LiveWarn>(this) {
            override fun onNext(liveWarn: LiveWarn) {

            }
        })
    }

    fun loadWarnList(roomId: String, targetId: String, warnType: WarnType, callback: ((ArrayList<LiveWarn>) -> Unit)?) {
        // The warn type is sent as its ordinal, so reordering WarnType's constants changes the
        // value sent to the server.
        SodaApi2.listLiveUserWarns(roomId, targetId, 0, 20, warnType.ordinal).subscribe(object : BaseViewModelObserver<PageBean<ArrayList<LiveWarn>>>(this) {
            override fun onNext(t: PageBean<ArrayList<LiveWarn>>) {
                // A null list means the callback is never invoked, so callers get no signal for
                // that case.
                t.list?.let {
                    callback?.invoke(it)
                }
            }
        })
    }

    // Uploads every image, then stores the uploaded URLs as the room's public screen images.
    fun uploadRoomImages(roomId: String, imageUrls: ArrayList<String>?, result: () -> Unit) {
        // Posts the loading dialog to the main thread, so this method may be called from any
        // thread; the dialog may appear after the uploads have started.
        AndroidSchedulers.mainThread().scheduleDirect {
            LoadingDialogUtils.getInstance()
                    .show(ActivityStack.getInstance().topActivity)
        }
        // flatMap runs the uploads concurrently and emits URLs as each one finishes, so their
        // order can differ from imageUrls. toList waits for every upload to finish, and its list
        // is an ArrayList, which the cast relies on. A single failed upload sends the whole chain
        // to the error branch, and the room is not updated.
        Observable.fromIterable(imageUrls)
                .flatMap { uploadPath: String -> SodaApi2.uploadFileAsync(uploadPath) }
                .map { uploadedUrl: String? -> "https://cdnimage.example/$uploadedUrl" }
                .toList()
                .map { uploadedUrls: List<String> ->
                    RoomPublicScreenBean(
                        uploadedUrls as ArrayList<String>,
                        roomMainScreenTyp = PublicScreenType.ROOM_MAIN_SCREEN_TYP_IMAGES
                    )
                }
                .subscribe({ bean: RoomPublicScreenBean ->
                    LoadingDialogUtils.getInstance().dismiss()
                    // result is passed on as updateRoomInfo's callback, so it runs only after the
                    // server accepts the new public screen images.
                    updateRoomInfo(roomId, bean, result)
                }) { throwable: Throwable? ->
                    LoadingDialogUtils.getInstance().dismiss()
                    ToastUtils.showStyled(
                            AppContext.getApplication(),
                            "图片上传失败"
                    )
                }
    }

    fun loadRoomKinds() {
        SodaApi2.getRoomWrapper()?.subscribe{ onRoomKindsLoaded(it) }
    }

    private fun onRoomKindsLoaded(wrapper: ObjectWrapper?) {
        // Takes configTyps from the first room kind only; a null wrapper, an empty kind list or
        // null configTyps all post an empty list. postValue lets this run off the main thread.
        roomTypes.postValue((wrapper?.roomKinds?.firstOrNull()?.configTyps?: arrayListOf()).run {
            if (isEmpty()) ArrayList() else this
        })
    }

    fun loadUserInfo(userId: String, callback: ((User?) -> Unit)?) {
        SodaApi2.getUserDetail(userId).subscribe{ onUserInfoLoaded(callback, it) }
    }

    private fun onUserInfoLoaded(callback: ((User?) -> Unit)?, it: UserInfo) {
        // user_info can be null, and the callback receives it unchanged.
        callback?.invoke(it.user_info)
    }

    fun loadBackgrounds(context: Context) {
        val titles = context.resources.getStringArray(R.array.roomBackgroundUrls)
        // Entries are appended without clearing backgrounds first, so calling this twice
        // duplicates every background.
        titles.forEach {
            backgrounds.add(RoomBackgroundBean(it))
        }
    }

}
