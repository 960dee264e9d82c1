/*
 * Lets the user name a new playlist and create it once at least three episodes are chosen. The
 * create button checks the title and the episode count, and then createPlayList draws the
 * add-episode fragment's grid into a bitmap. The bitmap is saved and uploaded, and the view model
 * gets the returned url, the trimmed title and the comma-joined episode ids. The view model
 * answers through the onSuccess, onError and onDismiss callbacks set in initView. The overridden
 * finish clears two cached episode keys, so the back icon, the discard dialog and success all
 * clear them.
 */
package com.lormetia.soda.ui.playlist

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.playlist.viewmodel.CreatePlayListViewModel
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.LoadingDialogUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.sankuai.waimai.router.annotation.RouterRegex
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

@RouterRegex
class CreatePlayListActivity : BaseActivity<CreatePlayListViewModel>() {
    override fun setContentView(): Int {
        return 2131624018
    }

    override fun initData() {
        updateCreateButton()
    }

    override fun initView() {
        // When the view model invokes onDismiss, the button background is recomputed so it matches
        // the current episode count.
        viewModel.onDismiss = { refreshCreateButton(this) }

        findViewById<EditText>(R.id.create_play_list_name)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Each edit re-evaluates only the button background; whether the button is enabled
                // does not change here.
                override fun afterTextChanged(s: Editable?) {
                    updateCreateButton()
                }
            })

        // The bus post and the toast happen even when the result is null, but only a non-null
        // playlist opens the detail page and closes this screen.
        viewModel.onSuccess = {
            LoadingDialogUtils.getInstance().dismiss()
            LiveDataBus.get().with("CREATE_PLAY_LIST_EPISODE").postValue(true)
            ToastUtils.showStyled(this, "播单创建成功")
            if (it != null) {
                QsAppLogWrapper.sendEvent("playlist_create_success", QsAppLogWrapper.buildPlaylistMap(it))
                PlayListDetailActivity.start(this, it)
                finish()
            }
        }
        // Re-enables the button that the click handler disabled, so the user can retry after an
        // upload or creation failure.
        viewModel.onError = {
            LoadingDialogUtils.getInstance().dismiss()
            findViewById<TextView>(R.id.create_play_list).isEnabled = true
        }

        // An empty untrimmed title makes the click do nothing. Otherwise the button is disabled
        // first, which blocks a double submit, and each rejected check enables it again.
        findViewById<TextView>(R.id.create_play_list).setOnClickListener {
            val title = findViewById<EditText>(R.id.create_play_list_name).text.toString()
            if (title.isNotEmpty()) {
                findViewById<TextView>(R.id.create_play_list).isEnabled = false
                val newTitle = title.trim()
                if (TextLengthUtils.measure(newTitle) > 15f) {
                    // 最多15字
                    ToastUtils.showStyled(this, "标题太长了，请限制在15字以内")
                    findViewById<TextView>(R.id.create_play_list).isEnabled = true
                } else if (viewModel.episodes.size < 3) {
                    ToastUtils.showStyled(this, "最少添加3个单集")
                    findViewById<TextView>(R.id.create_play_list).isEnabled = true
                } else {
                    // Drops null episodes and ids that are null or empty, then joins the rest with
                    // commas; ids "12", "" and "34" give "12,34".
                    val ids = viewModel.episodes
                        .filterNotNull()
                        .filter { !it.episode_id.isNullOrEmpty() }
                        .joinToString(",") { it.episode_id ?: "" }
                    createPlayList(newTitle, ids)
                }
            }
        }

        findViewById<FrameLayout>(R.id.back_iv).setOnClickListener {
            // confirmDiscard returns true when its dialog is shown, and that dialog finishes the
            // activity itself; false means nothing was entered, so finish here.
            if (!confirmDiscard()) {
                finish()
            }
        }
    }

    private fun refreshCreateButton(activity: CreatePlayListActivity) {
        activity.updateCreateButton()
    }

    private fun updateCreateButton() {
        val textView: TextView = findViewById(R.id.create_play_list)
        // The click handler repeats these checks because the button stays clickable whichever
        // background is shown.
        textView.background =
            if (findViewById<EditText>(R.id.create_play_list_name).text.isNotEmpty() &&
                viewModel.episodes.size >= 3
            )
                ContextCompat.getDrawable(this, 2131230837)
            else ContextCompat.getDrawable(this, 2131230834)
    }

    /**
     * Returns whether a dialog was shown, which happens when a name is typed or any episode is
     * chosen; the dialog's negative button finishes the activity.
     */
    fun confirmDiscard(): Boolean {
        return if (findViewById<EditText>(R.id.create_play_list_name).text.isNotEmpty() ||
            viewModel.episodes.size > 0
        ) {
            DialogUtils.showDialog(this, message = "确定取消此次创建嘛", negativeBtnText = "确定", positiveBtnText = "再想想",
                confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                    override fun onNegativeClick(view: View?) {
                        super.onNegativeClick(view)
                        finish()
                    }
                })
            true
        } else {
            false
        }
    }

    override fun onBackPressed() {
        if (!confirmDiscard()) {
            super.onBackPressed()
        }
    }

    fun createPlayList(title: String, ids: String) {
        // The loading dialog is dismissed by handleCreateResult or, on failure, through onError.
        LoadingDialogUtils.getInstance().show(this)
        // Subscribed on the main thread so the fragment's views are drawn there; saving the bitmap
        // and uploading it block, so they run on the io scheduler.
        Observable.create<String> { emitter -> emitShareImage(this, emitter) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { url -> handleCreateResult(this, title, ids, url) },
                { err -> handleCreateError(this, err) }
            )
    }

    override fun finish() {
        clearSpCache()
        super.finish()
    }

    private fun clearSpCache() {
        SpCache.remove("CREATE_PLAY_LIST_TEMP_EPISODE")
        SpCache.remove("CREATE_PLAY_LIST_EPISODE")
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("创建播单")
    }

    /**
     * The helpers take the activity as a parameter, so the Rx callbacks act on the instance that
     * started the request.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreatePlayListActivity::class.java))
        }

        /**
         * The cast throws if the fragment is missing or of another type; Observable.create routes
         * that throwable to onError. Only saving and uploading move to the io scheduler, which
         * then emits the url.
         */
        private fun emitShareImage(activity: CreatePlayListActivity, emitter: ObservableEmitter<String>) {
            val fragment =
                activity.supportFragmentManager.findFragmentById(R.id.add_episode_fragment)
                            as CreateAddEpisodeFragment
            val bitmap = fragment.getGridBitmap()
            if (bitmap != null) {
                Schedulers.io().scheduleDirect {
                    try {
                        val file = ShareHelper.saveBitmapToCache(bitmap)
                        if (file.exists()) {
                            emitter.onNext(SodaApi2.uploadFile(file.absolutePath))
                        } else {
                            emitter.onError(Throwable("播单图片创建失败"))
                        }
                        // After an onError this call is ignored, because an emitter accepts only
                        // one terminal event.
                        emitter.onComplete()
                    } catch (e: Throwable) {
                        // tryOnError returns false and drops the error when the emitter has
                        // already terminated or been disposed.
                        emitter.tryOnError(e)
                    }
                }
            } else {
                emitter.onError(Throwable("播单图片创建失败"))
            }
        }

        /**
         * Runs on the main thread through observeOn. A null or empty url counts as a failure and
         * goes to onError, which re-enables the button.
         */
        private fun handleCreateResult(
            activity: CreatePlayListActivity,
            title: String,
            ids: String,
            url: String?,
        ) {
            LoadingDialogUtils.getInstance().dismiss()
            if (!url.isNullOrEmpty()) {
                activity.viewModel.createPlayList(title, ids, url)
            } else {
                activity.viewModel.onError?.invoke()
            }
        }

        /**
         * The throwable is not shown to the user; onError dismisses the loading dialog and
         * re-enables the create button.
         */
        private fun handleCreateError(activity: CreatePlayListActivity, err: Throwable) {
            activity.viewModel.onError?.invoke()
        }
    }
}
