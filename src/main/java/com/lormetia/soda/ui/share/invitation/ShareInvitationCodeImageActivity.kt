/*
 * Shows an invite code as a share card and turns the card into an image to share or save. start
 * passes the code and text as extras. initData reads them, fills both the visible card and a
 * second card used for capture, and lists the share targets. After a short delay, the visible card
 * is scaled down or given a top margin to fit between the title and the target list. showShare,
 * part of the ShareContent contract, captures the capture card and writes it to a file or the
 * gallery, then shares the file or shows a toast.
 */
package com.lormetia.soda.ui.share.invitation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.media.utils.FileUtils
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.ShareInvitationImageAdapter
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File

class ShareInvitationCodeImageActivity : BaseActivity<BaseViewModel>(), ShareContent {

    /**
     * Read from the intent in initData. When it is null, no cards are filled and no targets are
     * listed.
     */
    private var inviteCode: InviteCodeBean? = null
    private var shareText: String? = null

    companion object {
        /**
         * These extra keys must match the ones read back in initData.
         */
        fun start(context: Context, inviteCodeBean: InviteCodeBean, shareText: String) {
            val intent = Intent(context, ShareInvitationCodeImageActivity::class.java)
            intent.putExtra("code", inviteCodeBean)
            intent.putExtra("shareText", shareText)
            context.startActivity(intent)
        }

        /**
         * The room left is the window height minus the title bar, the target list, 20dp and the
         * status bar. A card taller than that is shrunk uniformly; otherwise it is centred by its
         * top margin.
         */
        private fun scaleShareLayout(activity: ShareInvitationCodeImageActivity) {
            val titleHeight = activity.findViewById<ConstraintLayout>(R.id.title_layout).height
            val recyclerViewHeight = activity.findViewById<RecyclerView>(R.id.recyclerView).height
            val maxHeight = ScreenUtils.getWindowHeight(activity) - titleHeight - recyclerViewHeight -  DensityUtils.dpToPx(activity, 20f) -
            ScreenUtils.getStatusBarHeightOrDefault(activity)
            if (maxHeight < activity.findViewById<ConstraintLayout>(R.id.show_layout).height) {
                val oldRowHeight = activity.findViewById<ConstraintLayout>(R.id.show_layout).height
                // Example: a 1000 px card and 800 px of room give a scale of 0.8. Scaling shrinks
                // the view around its centre and leaves 100 px empty above it, so a translationY
                // of (800 - 1000) / 2 = -100 lifts its top back.
                val scaleRow: Float = maxHeight.toFloat() / activity.findViewById<ConstraintLayout>(R.id.show_layout).height
                activity.findViewById<ConstraintLayout>(R.id.show_layout).scaleX = scaleRow
                activity.findViewById<ConstraintLayout>(R.id.show_layout).scaleY = scaleRow
                //重新设置位移
                activity.findViewById<ConstraintLayout>(R.id.show_layout).translationY =
                    (scaleRow * oldRowHeight - oldRowHeight) / 2
            } else {
                val lp = activity.findViewById<ConstraintLayout>(R.id.show_layout).layoutParams as ViewGroup.MarginLayoutParams
                // Example: 900 px of room and a 700 px card give a 100 px top margin, splitting
                // the spare height evenly.
                lp.topMargin = (maxHeight - activity.findViewById<ConstraintLayout>(R.id.show_layout).height) / 2
                activity.findViewById<ConstraintLayout>(R.id.show_layout).layoutParams = lp
            }
        }

        /**
         * This captures frame_layout, not the on-screen show_layout, so the scaling done in
         * scaleShareLayout does not touch the saved image.
         */
        private fun saveShareImage(
            activity: ShareInvitationCodeImageActivity,
            bean: ShareBean,
            emitter: ObservableEmitter<File>
        ) {
            val bitmap: Bitmap = ImageUtils.captureView(activity.findViewById<ConstraintLayout>(R.id.frame_layout))
            if (bean.type != ShareBean.MORE) {
                // Every share type except MORE writes to the same file name, replacing the
                // previous image.
                val file = File(com.lormetia.soda.utils.FileUtils.getDirectory(activity, "Share"), "lormetia_share.png")
                com.lormetia.soda.social.internal.image.ImageUtils.saveBitmapToFile(bitmap, file.absolutePath)
                emitter.onNext(file)
            } else {
                // Gallery saves are named with the current time in milliseconds. The emitted File
                // carries only that name, not a full path.
                val fileName = "汽水儿_" + System.currentTimeMillis() + ".png"
                ImageUtils.saveImageToGallery(activity, bitmap, fileName)
                emitter.onNext(File(fileName))
            }
            // Completes after a single emission, so the subscriber runs once per share.
            emitter.onComplete()
        }

        private fun handleSavedImage(bean: ShareBean, activity: ShareInvitationCodeImageActivity, file: File) {
            // Only BITMAP passes the file on for sharing; MORE and every other type end with a
            // styled toast.
            if (bean.type == ShareBean.BITMAP) {
                ShareHelper.shareImageFile(activity, file)
            } else {
                ToastUtils.showStyled(
                    activity,
                    "保存成功"
                )
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_share_invitation_code_image
    }

    override fun initData() {
        // Read back as a Serializable under the key written by start. The cast gives null when the
        // extra is absent.
        inviteCode = intent.getSerializableExtra("code") as InviteCodeBean?
        shareText = intent.getStringExtra("shareText")
        inviteCode?.let {
            val adapter = ShareInvitationImageAdapter(this, it, this) {
            }
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            adapter.setData(ShareHelper.getImageShareItems())
            // Both cards get the same code. frame_layout is the one captured for sharing, and
            // show_layout is the one shown on screen.
            initShareView(findViewById<ConstraintLayout>(R.id.frame_layout))
            initShareView(findViewById<ConstraintLayout>(R.id.show_layout))
        }
    }

    fun initShareView(view: View) {
        // The text views are filled only when the code has exactly four characters.
        inviteCode?.code_value?.toCharArray()?.let {
            if (it.size == 4) {
                view.findViewById<TextView>(R.id.share_invitation_text1).text =
                    it[0].toString()
                view.findViewById<TextView>(R.id.share_invitation_text2).text =
                    it[1].toString()
                view.findViewById<TextView>(R.id.share_invitation_text3).text =
                    it[2].toString()
                view.findViewById<TextView>(R.id.share_invitation_text4).text =
                    it[3].toString()
            }
        }
        val baseUrl = if (AppContext.isDebug()) {
            "https://beta-h5.lormetia.com/"
        } else {
            "https://h5.lormetia.com/"
        }
        // Drawn 50dp square here, larger than the 41dp QR codes in the list cards.
        val qrBitmap = ImageUtils.createQrCode(
            baseUrl + "download/?code=" + inviteCode?.code_value,
            DensityUtils.dpToPx(this, 50f),
            DensityUtils.dpToPx(this, 50f),
            "UTF-8",
            "M",
            "0",
            Color.BLACK,
            Color.TRANSPARENT
        )
        view.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(qrBitmap)
    }

    override fun initView() {
        val activity = this
        // Delayed 200 ms so the heights read in scaleShareLayout come from views that have been
        // laid out; before layout they read as zero.
        findViewById<ConstraintLayout>(R.id.title_layout).postDelayed({
            scaleShareLayout(activity)
        }, 200)
    }

    @SuppressLint("CheckResult")
    override fun showShare(bean: ShareBean) {
        val activity = this@ShareInvitationCodeImageActivity
        // No schedulers are set, so the capture, the file write and the share or toast all run
        // synchronously on the calling thread.
        Observable.create { emitter: ObservableEmitter<File> ->
            saveShareImage(activity, bean, emitter)

        }.subscribe { file: File ->
            handleSavedImage(bean, activity, file)
        }
    }

    override fun getShareBitmap(): Bitmap {
        // Captures the same card as showShare, freshly on each call.
        return ImageUtils.captureView(findViewById<ConstraintLayout>(R.id.frame_layout))
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

}
