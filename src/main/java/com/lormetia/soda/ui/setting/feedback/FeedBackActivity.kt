/*
 * Collects a feedback text, a contact field and up to four images, then submits them as one text
 * report. The adapter's list always ends in an empty add-tile entry after the images. The submit
 * button is enabled when there is text or at least one image. On submit, a single Rx chain runs on
 * the io scheduler. It uploads each image to OSS with a freshly fetched token and builds the
 * report with device and app details. It then passes the report to SodaApi2.sendTextViaWebhook. On
 * the main thread it shows a loading dialog and, on success, a toast before closing the screen.
 */
package com.lormetia.soda.ui.setting.feedback

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.media.MediaSelector
import com.example.media.bean.MediaSelectorFile
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.net.QSException
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DeviceUtils
import com.lormetia.soda.utils.LcAliOSSWrapper
import com.lormetia.soda.utils.LoadingDialogUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedBackActivity : BaseActivity<BaseViewModel>() {

    companion object FeedBackStarter {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }

    }

    /**
     * Created in initView, so it must not be touched before that runs.
     */
    lateinit var adapter: FeedBackAdapter

    /**
     * The state is re-evaluated on every text change, after a tile is deleted and after images are
     * picked.
     */
    private fun updateSubmitState() {
        // Empty entries are add tiles (a × in the last slot blanks its entry), so only a non-empty
        // one is an attached image.
        findViewById<TextView>(R.id.feedback_button).isEnabled = !findViewById<EditText>(R.id.feedback_et).text.isNullOrEmpty() || adapter.getDataList().any { !it.isNullOrEmpty() }
    }

    /**
     * The argument is the composed report from buildAndUploadFeedback, not an image. The !! throws
     * if SodaApi2 returns null, and RxJava routes that to onError.
     */
    private fun uploadImageRequest(img: String): Observable<String> {
        return SodaApi2.sendTextViaWebhook(img)!!
    }

    /**
     * Runs inside Observable.create on the io scheduler, so the blocking uploads below are
     * allowed. An exception thrown here ends the chain in onError.
     */
    private fun buildAndUploadFeedback(emitter: ObservableEmitter<String>) {
        val images = adapter.getDataList().filterNotNull().filter { it.isNotEmpty() }
        // 上传图片并获取图片的Url
        val result = images.map { "https://cdnimage.app.example/" + uploadImageToOss(it) }
        val stringBuilder = StringBuilder()
        stringBuilder.append("用户id：${AppContext.instance.sourceName}\n")
        stringBuilder.append("联系方式：${findViewById<EditText>(R.id.feedback_phone).text}\n")
        stringBuilder.append("型号：${DeviceUtils.getBrand()} ${DeviceUtils.getModel()}\n")
        stringBuilder.append("版本号：${AppInfoUtils.getVersionName(AppContext.getApplication())}(${AppInfoUtils.getVersionCode(this)})\n")
        stringBuilder.append("Android版本：${DeviceUtils.getAndroidVersion()}\n")
        stringBuilder.append("反馈内容：${findViewById<EditText>(R.id.feedback_et).text}")
        if (result.isNotEmpty()) {
            // The list is appended in its toString form. For example, two uploads give one
            // bracketed, comma-separated line.
            stringBuilder.append("\n$result\n")
        }
        // 构建反馈内容
        emitter.onNext(stringBuilder.toString())
        // Exactly one string is emitted, so flatMap performs exactly one send.
        emitter.onComplete()
    }

    /**
     * A token is fetched for every image. A null token result raises QSException and a null upload
     * path raises QSExceptionV4.
     */
    private fun uploadImageToOss(img: String): String {
        val result = SodaApi2.fetchAliToken()
        if (result != null) {
            // The token is set on the shared wrapper before the upload so that this call uses it.
            LcAliOSSWrapper.getInstance().tokenBean = result.stsToken
            val ossPath = LcAliOSSWrapper.getInstance().uploadBlocking(img, result.guid)
                ?: throw QSExceptionV4(0, "图片上传失败", null)
            return ossPath
        } else {
            throw QSException(0, "数据解析失败", null)
        }
    }

    override fun initData() {
        // Each click subscribes a new chain, and the Disposable is not kept.
        findViewById<TextView>(R.id.feedback_button).setOnClickListener {
            Observable.create<String> { buildAndUploadFeedback(it) }
                .flatMap { uploadImageRequest(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        LoadingDialogUtils.getInstance()
                            .show(this@FeedBackActivity)
                    }

                    // The single item marks a finished send, so the dialog is closed and the
                    // screen finishes.
                    override fun onNext(data: String) {
                        LoadingDialogUtils.getInstance().dismiss()
                        ToastUtils.showShort(this@FeedBackActivity, "提交成功")
                        finish()
                    }

                    // Only the dialog is dismissed, so the screen stays open with its input for
                    // another attempt.
                    override fun onError(e: Throwable) {
                        LoadingDialogUtils.getInstance().dismiss()
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    override fun initView() {
        adapter = FeedBackAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The list starts with one empty entry, which the adapter renders as the add tile.
        adapter.addData(listOf(""))
        adapter.onDeleted = { updateSubmitState() }
        findViewById<EditText>(R.id.feedback_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

        })
    }

    override fun setContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == MediaSelector.RESULT_CODE && requestCode == MediaSelector.REQUEST_CODE) {
            val paths: List<MediaSelectorFile>? =
                MediaSelector.getResultMedia(data)
            if (paths != null) {
                // The picker was given the current images as its preselection, so its result
                // replaces the list instead of extending it. The trailing empty entry restores the
                // add tile. With four picked the list holds five entries, but the adapter shows
                // only four, which hides the tile.
                val files = paths.map { it.filePath }
                val upload = ArrayList<String>(files)
                upload.add("")
                adapter.replaceItems(upload)
                updateSubmitState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is logged on every resume, including returns from the picker.
        QsAppLogWrapper.onPageView("意见反馈")
    }
}
