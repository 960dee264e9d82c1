/*
 * Turns a recording draft from the intent into a published episode: QsRecorder encodes the audio,
 * the view model uploads it, an optional cover image follows, and then the episode is published.
 * Control passes through callbacks, from the encode callback to viewModel.uploadAudio,
 * uploadImage, viewModel.uploadImage (only when a cover exists) and uploadAudioAndPublish. The
 * view model holds the shared state: the draft, the three progress values, the guids and the cover
 * color. A 16 ms timer polls those progress values and draws a weighted percentage. After a
 * successful publish the timer is stopped and an animator takes over the bar to finish it.
 */
package com.lormetia.soda.ui.main.record

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.databinding.RecordDraftUploadLayoutBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.QsRecorder
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordPathUtil
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

class RecordUploadActivity : BaseActivity<RecordUploadViewModel>() {
    /**
     * Null until bindView runs, so every view access goes through safe calls.
     */
    private var binding: RecordDraftUploadLayoutBinding? = null
    /**
     * Last weighted value written by the timer, and the start point of the final animation.
     */
    private var progress = 0f
    private var draft: RecordDraft? = null
    private var uploadDisposable: Disposable? = null
    private var uploadStarted = false
    fun getBinding(): RecordDraftUploadLayoutBinding? {
        return binding
    }

    fun getProgress(): Float {
        return progress
    }

    fun getUploadDisposable(): Disposable? {
        return uploadDisposable
    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(this, R.layout.record_draft_upload_layout)
        return binding?.root
    }

    override fun initData() {
        // Without a "record" extra the draft is null, so the encode and upload chain below never
        // starts, while the timer and the click handlers still run.
        draft = intent.getSerializableExtra("record") as RecordDraft?
        viewModel.draft = draft
        binding?.titleText?.setText(draft?.name ?: "")
        // A non-null episode marks the result OK for the caller, and the view-episode click reads
        // the same value.
        viewModel.episodeLiveData.observe(this, { episode: Episode? ->
            if (episode != null) {
                setResult(Activity.RESULT_OK)
            }
        })
        draft?.let {
            // QsRecorder must be initialized with the draft's folder and its createTime name
            // before encode is called.
            QsRecorder.init(this, RecordPathUtil.getDraftPath(it.createTime), it.createTime.toString())
            QsRecorder.encode { progress ->
                if (progress == -1f) {
                    viewModel.audioError = true
                    ToastUtils.showShort(this, "转码失败")
                } else {
                    viewModel.progress = progress
                    // The upload starts once the encode reaches 1. This callback can fire again at
                    // 1, so uploadStarted lets only the first start the upload.
                    if (viewModel.progress >= 1 && !uploadStarted) {
                        uploadStarted = true
                        // The output file is read only after the encode has reached 1.
                        val audioPath = QsRecorder.recordOutPutPath.absolutePath
                        viewModel.uploadAudio(audioPath) {
                            uploadImage(it)
                        }
                        Log.d(TAG, "encode: 转码成功")
                    }
                }
            }
        }
        bindCoverImage()
        // Ticks at about frame rate on the main thread. For example, encode 1, audio 0.5 and image
        // 0 give 0.5 + 0.2 = 0.7, shown as 70%. With all three at 1 the sum is 0.98, so only the
        // animator in uploadAudioAndPublish brings the bar to 100%.
        uploadDisposable = Observable.interval(0, 16, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Weighted overall progress of the separate steps
                setProgress(
                    viewModel.progress * 0.5f +
                            viewModel.audioProgress * 0.4f +
                            viewModel.imageProgress * 0.08f
                )
                // The bar and the label take whole percents, truncated: 0.987 shows as 98.
                binding?.uploadProgressView?.setProgress((progress * 100).toInt())
                binding?.progressText?.text = "${(progress * 100).toInt()}%"
            }
        binding?.viewEpisodeText?.setOnClickListener {
            // Passes whatever episode the live data holds at the moment of the click.
            EpisodeDetailActivity.start(this, viewModel?.episodeLiveData?.value)
            finish()
        }
        binding?.closeLayout?.setOnClickListener {
            // Stops the view model's work before the screen closes.
            viewModel?.dispose()
            finish()
        }
    }

    /**
     * Runs after the audio upload: it loads the cover bitmap, takes its dominant color and uploads
     * the image, then publishes.
     */
    private fun uploadImage(draft: RecordDraft) {
        // With no cover picked, the episode is published without an image.
        if (draft.coverImage.isNullOrEmpty()) return uploadAudioAndPublish()
        draft.coverImage?.let { path ->
            Glide.with(this)
                .asBitmap()
                .load(Uri.fromFile(File(path)))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Palette works asynchronously on up to 10 colors. The dominant swatch is
                        // stored as a hex coverColor before the image upload begins.
                        Palette.from(resource)
                            .maximumColorCount(10)
                            .generate { palette ->
                                val dominantSwatch =
                                    palette?.dominantSwatch ?: return@generate
                                viewModel.coverColor =
                                    ColorUtils.toHexString(dominantSwatch.rgb)
                                viewModel.uploadImage(path) {
                                    uploadAudioAndPublish()
                                }
                            }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ToastUtils.showShort(
                            this@RecordUploadActivity,
                            "图片上传失败，请重新选择图片"
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

    }

    /**
     * Only stores the value; the timer is what draws it.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
    }

    private fun uploadAudioAndPublish() {
        // With no draft there is nothing to publish.
        val it: RecordDraft = draft ?: return
        viewModel.publishEpisode(
            null,
            false,
            null,
            viewModel.guid,
            viewModel.imageGuid,
            // Without a description the episode is told by the draft's name, the title shown here.
            it.desc ?: it.name,
        ) { publishResult ->
            if (publishResult) {
                setResult(Activity.RESULT_OK)
                // The timer is disposed first, otherwise its ticks would overwrite the animator's
                // frames with the weighted value.
                uploadDisposable?.dispose()
                // Animates from the current value to 1 over 300 ms, for example from 0.98 to 1.
                val animator = ValueAnimator.ofFloat(getProgress(), 1f)
                    animator?.addUpdateListener {
                        val p = it.animatedValue as Float
                        binding?.uploadProgressView?.setProgress((p * 100).toInt())
                        binding?.progressText?.text = "${(p * 100).toInt()}%"
                        // At the last frame the progress views are hidden and the view-episode
                        // link appears.
                        if (it.animatedFraction == 1f) {
                            binding?.uploadProgressView?.visibility = View.GONE
                            binding?.progressText?.visibility = View.GONE
                            binding?.uploadingText?.visibility = View.GONE
                            binding?.viewEpisodeText?.visibility = View.VISIBLE
                        }
                    }
                animator?.duration = 300
                animator?.start()
            } else {
                // On a failed publish the screen closes without setting a result.
                finish()
            }
        }
    }

    private fun bindCoverImage() {
        // Only an empty string shows the placeholder. A null cover goes to the else branch and
        // loads the path "".
        if (draft?.coverImage?.isEmpty() == true) {
            binding?.emptyCoverIcon?.visibility = View.VISIBLE
            binding?.emptyCoverText?.visibility = View.VISIBLE
        } else {
            binding?.emptyCoverIcon?.visibility = View.GONE
            binding?.emptyCoverText?.visibility = View.GONE
            val path = draft?.coverImage ?: ""
            // A path starting with "http" loads as a remote URL; any other path loads as a local
            // file.
            if (path.startsWith("http")) {
                ImageLoader.loadImage(this, binding?.coverImage, path, radius = 10)
                return
            }
            ImageLoader.loadImage(this, binding?.coverImage, localPath = path, radius = 10)
        }
    }

    override fun initView() {
        binding?.let {
            // These names must match the caller's views for the shared-element transition.
            ViewCompat.setTransitionName(it.titleText, "name")
            ViewCompat.setTransitionName(it.coverImage, "image")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status-bar translucency is cleared and navigation translucency added, so the status bar
        // can be made transparent before StatusBarUtils styles it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val attributes = window.attributes
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        window.attributes = attributes
        window.statusBarColor = Color.TRANSPARENT
        StatusBarUtils.setupStatusBar(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer writes to views after destroy.
        uploadDisposable?.dispose()
        // The recording is done with here, unless its encode still runs on the open files.
        if (QsRecorder.encodeDisposable == null) QsRecorder.release()
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view each time the screen comes to the foreground.
        QsAppLogWrapper.logPageView("稿件上传")
    }

    companion object
}
