/*
 * Builds its screen in code and drives the shared QsRecorder against one draft keyed by
 * createTime. initData finds or creates the draft, points the recorder at that draft's path and
 * file, and registers for callbacks that update the elapsed time and button label on the main
 * thread. 完成 stops the recorder, stores name, length and time in the draft, saves it, signals
 * draft lists and passes the draft on; only that path saves it.
 */
package com.lormetia.soda.ui.main.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.media.MediaSelector
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.manager.QsRecorder
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordDraftRepository
import com.lormetia.soda.record.RecordPathUtil
import com.lormetia.soda.record.RecorderStatus
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.MediaPickerHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Records an episode into a draft: record and pause on one button, the draft's name and its cover
 * (picked and cropped as the profile's avatar), and "完成" saves the draft and opens
 * RecordUploadActivity with it. A draft opened again by its createTime records on
 * after what it already holds.
 */
class RecordActivity : BaseActivity<RecordViewModel>(), QsRecorder.RecordCallback {
    companion object {
        /**
         * Exposes launcher as a static field, so Java callers reach it without the Companion.
         */
        @JvmField
        val launcher = RecordLauncher
    }

    object RecordLauncher {
        /** Starts a new recording. */
        fun start(context: Context) {
            context.startActivity(Intent(context, RecordActivity::class.java))
        }

        /** Reopens the draft made at createTime. */
        fun start(activity: Activity, createTime: Long) {
            // The extra key must match the one initData reads.
            activity.startActivity(Intent(activity, RecordActivity::class.java).putExtra("createTime", createTime))
        }
    }

    private var draft: RecordDraft? = null
    private var timeText: TextView? = null
    private var recordButton: Button? = null
    private var nameEdit: EditText? = null
    private var coverView: ImageView? = null
    // Set by 完成: RecordUploadActivity then encodes the draft with the recorder and releases it.
    private var handedOn = false

    override fun bindView(): View? {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        timeText = TextView(this).apply { textSize = 32f; text = DateUtils.formatDuration(0) }
        recordButton = Button(this).apply { text = "开始录音" }
        val finishButton = Button(this).apply { text = "完成" }
        nameEdit = EditText(this).apply { id = R.id.title_text; hint = "录音名称" }
        coverView = ImageView(this).apply { id = R.id.cover_image; visibility = View.GONE }
        val coverButton = Button(this).apply { text = "选择封面" }
        coverButton.setOnClickListener { MediaPickerHelper.setActivityMaxSize(this) }
        root.addView(nameEdit, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(coverView, LinearLayout.LayoutParams(240, 240))
        root.addView(coverButton)
        root.addView(timeText)
        root.addView(recordButton)
        root.addView(finishButton)
        recordButton?.setOnClickListener { toggleRecording() }
        finishButton.setOnClickListener { finishRecording() }
        setContentView(root)
        return root
    }

    override fun initView() {
    }

    override fun initData() {
        // Without the extra, the current time becomes createTime, which then names the new draft,
        // its directory and its file.
        val createTime = intent.getLongExtra("createTime", System.currentTimeMillis())
        // A draft saved earlier with the same createTime is reused; otherwise the new one is named
        // "录音 " plus the month, day, hour and minute of createTime.
        draft = RecordDraftRepository.getDraftList().firstOrNull { it?.createTime == createTime }
            ?: RecordDraft(createTime = createTime, name = "录音 " + DateUtils.formatTimestamp(createTime, "MM-dd HH:mm"),
                fileName = createTime.toString())
        nameEdit?.setText(draft?.name)
        draft?.coverImage?.let { showCover(it) }
        // Both directory and file name derive from createTime, so a draft reopened by it records
        // into the same place.
        QsRecorder.init(this, RecordPathUtil.getDraftPath(createTime), createTime.toString())
        QsRecorder.addRecordListener(this)
        // Runs after init so the shown time is the recorder's total for this draft.
        showTime()
    }

    private fun toggleRecording() {
        // PLAYING means recording here; every status other than PLAYING and PAUSED starts a fresh
        // recording.
        when (QsRecorder.recorderStatus) {
            RecorderStatus.PLAYING -> QsRecorder.pauseRecording()
            RecorderStatus.PAUSED -> QsRecorder.resumeRecording()
            else -> QsRecorder.startRecording()
        }
    }

    private fun finishRecording() {
        QsRecorder.stopRecording()
        val recordDraft = draft ?: return
        // A name that trims to empty, such as "  ", keeps the draft's earlier name.
        recordDraft.name = nameEdit?.text?.toString()?.trim()?.ifEmpty { null } ?: recordDraft.name
        recordDraft.length = QsRecorder.getTotalDuration()
        recordDraft.lastModTime = System.currentTimeMillis()
        RecordDraftRepository.saveDraft(recordDraft)
        // Tells draft lists elsewhere to reload now that this draft is saved.
        LiveDataBus.get().with("MY_EPISODE_DRAFT_REFRESH", Boolean::class.java).postValue(true)
        // Set before finish() so onDestroy neither stops nor releases the recorder that the upload
        // screen goes on using.
        handedOn = true
        startActivity(Intent(this, RecordUploadActivity::class.java).putExtra("record", recordDraft))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's result, as the profile's avatar takes it: the first file, cropped.
        val path = MediaSelector.getResultMedia(data)?.firstOrNull()?.filePath
        // A cancelled or failed pick leaves the cover as it was; the new path reaches storage only
        // when 完成 saves the draft.
        if (requestCode == MediaSelector.REQUEST_CODE && resultCode == MediaSelector.RESULT_CODE && path != null) {
            draft?.coverImage = path
            showCover(path)
        }
    }

    private fun showCover(path: String) {
        coverView?.visibility = View.VISIBLE
        ImageLoader.load(this, coverView, localPath = path)
    }

    private fun showTime() {
        timeText?.text = DateUtils.formatDuration(QsRecorder.getTotalDuration())
    }

    override fun onRecordPoint(pointIndex: Long, points: ShortArray) {
        // Views may only be touched on the main thread, so each recorded point posts a refresh of
        // the elapsed time there.
        AndroidSchedulers.mainThread().scheduleDirect { showTime() }
    }

    override fun onRecorderStatusChanged(recorderStatus: RecorderStatus) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // Any status but PLAYING, stopped included, shows the resume label.
            recordButton?.text = if (recorderStatus == RecorderStatus.PLAYING) "暂停" else "继续录音"
        }
    }

    override fun onDestroy() {
        // Leaving without 完成, for example by Back, stops and releases the recorder without saving
        // the draft.
        if (!handedOn) {
            QsRecorder.stopRecording()
            QsRecorder.release()
        }
        super.onDestroy()
    }
}
