/*
 * Shows the signed-in user's invite codes as a horizontally snapping card list, with a separate
 * share card that renders the currently selected code as four characters plus a QR code linking to
 * a download page. The view model's LiveData feeds showInviteCodeList, which sorts the codes, sums
 * their remaining uses, fills the adapter and draws the first code on the share card. The field
 * position holds the index of the selected code and ties the pieces together: the scroll listener
 * updates it, while the copy and share buttons read it. Sharing goes through
 * ShareInvitationBottomDialog, which gets this activity as its ShareContent; showShare then
 * captures the share card via getShareBitmap and either caches it or saves it to the gallery.
 */
package com.lormetia.soda.ui.share.invitation

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClipboardUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.File

import kotlinx.android.synthetic.main.activity_share_invitation.*

class ShareInvitationCodeActivity : BaseActivity<InvitationCodeViewModel>(), ShareContent {
    // Index into adapter.data of the code shown on the share card. It is reset to 0 whenever a new
    // list arrives and is changed only when a scroll settles on a different card.
    var position = 0
    var adapter = ShareInvitationCodeAdapter(this)
    private var contentScaled = false

    override fun initView() {

        // Each emission replaces the whole list and resets the selection, so a later update also
        // sends the user back to the first card.
        viewModel.getInviteCodeLiveData().observe(this) { showInviteCodeList(it) }
        viewPager.setNestedScrollingEnabled(false)

        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewPager.layoutManager = layoutManager
        viewPager.setAdapter(adapter)

        // 初始化PagerSnapHelper
        val snapHelper = object : PagerSnapHelper() {}
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared before attaching.
        viewPager.onFlingListener = null
        snapHelper.attachToRecyclerView(viewPager)

        // 添加滑动监听器
        viewPager.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The selection is read only once scrolling has stopped and the snap helper has
                // settled on a card. Mid-fling positions never reach the share card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerView = snapHelper.findSnapView(layoutManager)
                    if (centerView != null) {
                        val newPosition = layoutManager.getPosition(centerView)
                        // Redrawing only on a real change avoids rebuilding the QR bitmap when the
                        // user lets go on the same card.
                        if (position != newPosition) {
                            position = newPosition
                            val currentItem = adapter.data[position]
                            // Null entries in the list are skipped, leaving the share card showing
                            // the previous code while position already points at the new index.
                            currentItem?.let {
                                showInviteCode(share_content_layout.findViewById(R.id.frame_layout), it)
                            }
                        }
                    }
                }
            }
        })

        viewPager.setLayerType(View.LAYER_TYPE_SOFTWARE, null)


        share_button.setOnClickListener {

            QsAppLogWrapper.onEvent("12", mapOf("from" to "invitation"))
            // The dialog receives the selected bean plus this activity as ShareContent. Its share
            // actions come back into showShare and getShareBitmap.
            ShareInvitationBottomDialog(this, adapter.data[position], this).show()
        }
        // Read once when initView runs, so the nickname used in copied text is the cached one from
        // that moment.
        val myUser = User.loadCachedUser()

        copy_button.setOnClickListener {
            val inviteCodeBean = adapter.data[position]
            val webPageUrl = if (AppContext.isDebug()) {
                "https://beta-h5.share.example/"
            } else {
                "https://h5.share.example/"
            } + "download/?code=${inviteCodeBean?.code_value}"
            // Builds the clipboard text from the string resource using, in order, the code, the
            // download link and the nickname. The link is formed the same way as the QR link in
            // showInviteCode.
            val text = getString(R.string.share_invitation_desc, inviteCodeBean?.code_value, webPageUrl, myUser?.nickname)
            ToastUtils.showShort(this@ShareInvitationCodeActivity, "邀请码已复制")
            ClipboardUtils.copyText(this@ShareInvitationCodeActivity, "link", text)
        }
    }

    override fun initData() {
        // Starts loading. The page renders only when getInviteCodeLiveData emits, through the
        // observer registered in initView.
        viewModel.loadInviteCodes()
        viewModel.subscribeCodeUpdates()
    }

    override fun setContentView(): Int {
        return R.layout.activity_share_invitation
    }

    fun showInviteCodeList(t: InviteCodeListBean) {
        val inviteCodeList = t.invite_code_list
        // Sorting happens in place on the bean's own list before it is handed to the adapter, so
        // the adapter sees codes with the most remaining uses first.
        if (inviteCodeList != null && inviteCodeList.size > 1) {
            // 剩余数量倒序
            inviteCodeList.sortWith(RemainCountComparator())
        }
        var remainCount = 0
        // A null remain counts as 0. For example, codes with remain 3, null and 2 display a total
        // of 5.
        t.invite_code_list?.forEach {
            remainCount += it?.remain ?: 0
        }
        invitation_code_count.text = "$remainCount"
        adapter.setData(t.invite_code_list)
        // The list may have been reordered, so the selection and scroll offset go back to the
        // first card to keep position matching what is on screen.
        position = 0
        viewPager.scrollToPosition(0)

        if (t.invite_code_list.isNullOrEmpty()) {
            showDataEmptyView(true)
        } else {
            showDataEmptyView(false)
            val inviteCodeBean = adapter.data[0]
            inviteCodeBean?.let {
                showInviteCode(share_content_layout.findViewById(R.id.frame_layout), it)
                // scaleContentLayout reads measured widths and heights, so it waits until the card
                // has been laid out. It divides sizes in place, so it runs only for the first list.
                share_content_layout.postDelayed({
                    if (!contentScaled) {
                        contentScaled = true
                        scaleContentLayout()
                    }
                }, 200)
            }
            invitation_code_count_layout.visibility = View.VISIBLE
            bottom_layout.visibility = View.VISIBLE
        }

        // The progress indicator is hidden whether the list turned out empty or not.
        progress.visibility = View.GONE
    }

    // Fills the given card with one code. The four character views are written only when the code
    // has exactly four characters. Otherwise, they keep whatever they showed before, while the QR
    // code is always regenerated.
    fun showInviteCode(view: View, inviteCodeBean: InviteCodeBean) {
        val text = inviteCodeBean.code_value?.toCharArray()
        if (text != null && text.size == 4) {
            view.findViewById<TextView>(R.id.share_invitation_text1).text = text[0].toString()
            view.findViewById<TextView>(R.id.share_invitation_text2).text = text[1].toString()
            view.findViewById<TextView>(R.id.share_invitation_text3).text = text[2].toString()
            view.findViewById<TextView>(R.id.share_invitation_text4).text = text[3].toString()
        }
        val link = if (AppContext.isDebug()) {
            "https://beta-h5.share.example/"
        } else {
            "https://h5.share.example/"
        } + "download/?code=${inviteCodeBean.code_value}"

        // The QR bitmap is 60dp square, drawn black on a transparent background so the card's own
        // background shows through. It encodes the full download link, including the code.
        val bitmap = ImageUtils.createQrCode(link,DensityUtils.dpToPx(this,60f),DensityUtils.dpToPx(this,60f), "UTF-8","M","0",Color.BLACK,Color.TRANSPARENT)
        view.findViewById<ImageView>(R.id.share_qrcode).setImageBitmap(bitmap)
    }

    @SuppressLint("CheckResult")
    override fun showShare(share: ShareBean) {
        // No scheduler is given, so the capture, the file write and the subscriber all run
        // synchronously on the thread that calls showShare.
        Observable.create { emitter: ObservableEmitter<File> ->
            val bitmap = getShareBitmap()
            // BITMAP saves to the gallery under a timestamped name. Every other type writes to the
            // app cache, which is the file then handed to the system share for MORE.
            if (share.type != ShareBean.BITMAP) {
                emitter.onNext(ShareHelper.saveBitmapToCache(bitmap))
            } else {
                emitter.onNext(ShareHelper.saveImageToGallery("Invitation_"+System.currentTimeMillis()+".png", bitmap))
            }
            emitter.onComplete()
        }.subscribe { imagePath ->
            if (share.type == ShareBean.MORE) {
                ShareHelper.shareImageFile(this@ShareInvitationCodeActivity, imagePath)
            } else {
                // Any type other than MORE, including ones that only wrote to the cache, ends with
                // a toast showing the saved file's path.
                ToastUtils.showLong(this@ShareInvitationCodeActivity, "保存成功 ${imagePath.absoluteFile}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageResume("邀请码分享页面")
    }

    override fun getShareBitmap(): Bitmap {
        // Captures the same frame_layout that showInviteCode fills, so the image shows the
        // currently selected code in its design-width layout after scaleContentLayout has run.
        return ImageUtils.captureView(share_content_layout.findViewById(R.id.frame_layout))
    }

    // Reference width in pixels that the share card is laid out at, regardless of screen width.
    private val designWidth = 1440f

    // 按设计宽度缩放分享图中的各个视图
    private fun scaleContentLayout() {
        // scale is the screen width over the design width. Every measured size below is divided by
        // it to map the card back to design pixels. For example, on a 1080px-wide window scale is
        // 0.75, so a 300px-high view becomes 400px, and the card's width becomes exactly 1440.
        val scale = ScreenUtils.getWindowWidth(this) / designWidth
        val frameLayout = share_content_layout.findViewById<ConstraintLayout>(R.id.frame_layout)
        // If the card is not found, nothing is resized and the capture uses the on-screen size.
        if (frameLayout != null) {
            val layoutParams = frameLayout.layoutParams
            layoutParams.height = (frameLayout.height / scale).toInt()
            layoutParams.width = designWidth.toInt()

            val invitationParams = frameLayout.findViewById<ImageView>(R.id.share_invitation_image_bg).layoutParams
            invitationParams.width = designWidth.toInt()
            invitationParams.height = (frameLayout.findViewById<ImageView>(R.id.share_invitation_image_bg).height / scale).toInt()
            frameLayout.findViewById<ImageView>(R.id.share_invitation_image_bg).layoutParams = invitationParams
            val share_invitation_image_layout = frameLayout.findViewById<ConstraintLayout>(R.id.share_invitation_image_layout)
            val imageParams = share_invitation_image_layout.layoutParams as ViewGroup.MarginLayoutParams
            imageParams.topMargin = (imageParams.topMargin / scale).toInt()
            imageParams.bottomMargin = (imageParams.bottomMargin / scale).toInt()

            // This view is looked up from the activity rather than from frameLayout, unlike its
            // siblings.
            val share_invitation_image_bg2 = findViewById<ImageView>(R.id.share_invitation_image_bg2)
            val bgSize = share_invitation_image_bg2.layoutParams as ViewGroup.MarginLayoutParams
            bgSize.leftMargin = (bgSize.leftMargin / scale).toInt()
            bgSize.rightMargin = (bgSize.rightMargin / scale).toInt()
            bgSize.width = (findViewById<ImageView>(R.id.share_invitation_image_bg2).width / scale).toInt()
            bgSize.height = (findViewById<ImageView>(R.id.share_invitation_image_bg2).height / scale).toInt()
            findViewById<ImageView>(R.id.share_invitation_image_bg2).layoutParams = bgSize

            // TextView.textSize takes sp, so 38 at scale 0.75 gives about 50.7sp. It is a fixed
            // base value, not the view's current size divided by scale.
            frameLayout.findViewById<TextView>(R.id.share_invitation_text1).textSize = 38F/scale
            frameLayout.findViewById<TextView>(R.id.share_invitation_text2).textSize = 38F/scale
            frameLayout.findViewById<TextView>(R.id.share_invitation_text3).textSize = 38F/scale
            frameLayout.findViewById<TextView>(R.id.share_invitation_text4).textSize = 38F/scale
            val text_layout1 = frameLayout.findViewById<TextView>(R.id.share_invitation_text1).layoutParams as ViewGroup.MarginLayoutParams
            // Only width and height values that are set in pixels scale meaningfully. MATCH_PARENT
            // (-1) or WRAP_CONTENT (-2) divided by 0.75 truncate to -1 and -2, so they keep their
            // meaning.
            text_layout1.width = (text_layout1.width / scale).toInt()
            text_layout1.height = (text_layout1.height / scale).toInt()
            text_layout1.leftMargin = (text_layout1.leftMargin / scale).toInt()
            text_layout1.topMargin = (text_layout1.topMargin / scale).toInt()
            text_layout1.rightMargin = (text_layout1.rightMargin / scale).toInt()
            frameLayout.findViewById<TextView>(R.id.share_invitation_text1).layoutParams= text_layout1

            val text_layout2 = frameLayout.findViewById<TextView>(R.id.share_invitation_text2).layoutParams as ViewGroup.MarginLayoutParams
            text_layout2.width = (text_layout2.width / scale).toInt()
            text_layout2.height = (text_layout2.height / scale).toInt()
            text_layout2.leftMargin = (text_layout2.leftMargin / scale).toInt()
            text_layout2.rightMargin = (text_layout2.rightMargin / scale).toInt()
            text_layout2.topMargin = (text_layout2.topMargin / scale).toInt()
            frameLayout.findViewById<TextView>(R.id.share_invitation_text2).layoutParams= text_layout2


            val text_layout3 = frameLayout.findViewById<TextView>(R.id.share_invitation_text3).layoutParams as ViewGroup.MarginLayoutParams
            text_layout3.width = (text_layout3.width / scale).toInt()
            text_layout3.height = (text_layout3.height / scale).toInt()
            text_layout3.leftMargin = (text_layout3.leftMargin / scale).toInt()
            text_layout3.rightMargin = (text_layout3.rightMargin / scale).toInt()
            text_layout3.topMargin = (text_layout3.topMargin / scale).toInt()
            frameLayout.findViewById<TextView>(R.id.share_invitation_text3).layoutParams= text_layout3


            val text_layout4 = frameLayout.findViewById<TextView>(R.id.share_invitation_text4).layoutParams as ViewGroup.MarginLayoutParams
            text_layout4.width = (text_layout4.width / scale).toInt()
            text_layout4.height = (text_layout4.height / scale).toInt()
            text_layout4.leftMargin = (text_layout4.leftMargin / scale).toInt()
            text_layout4.rightMargin = (text_layout4.rightMargin / scale).toInt()
            text_layout4.topMargin = (text_layout4.topMargin / scale).toInt()
            frameLayout.findViewById<TextView>(R.id.share_invitation_text4).layoutParams= text_layout4

            val share_logo = frameLayout.findViewById<ImageView>(R.id.share_logo)
            val logoLayoutParams = share_logo.layoutParams as ViewGroup.MarginLayoutParams
            logoLayoutParams.width = (logoLayoutParams.width / scale).toInt()
            logoLayoutParams.height = (logoLayoutParams.height / scale).toInt()
            logoLayoutParams.bottomMargin = (logoLayoutParams.bottomMargin / scale).toInt()
            frameLayout.findViewById<ImageView>(R.id.share_logo).layoutParams = logoLayoutParams
            val qrcode = frameLayout.findViewById<ImageView>(R.id.share_qrcode)
            val qrcodeLayoutParams = qrcode.layoutParams as ViewGroup.MarginLayoutParams
            qrcodeLayoutParams.width = (qrcodeLayoutParams.width / scale).toInt()
            qrcodeLayoutParams.height = (qrcodeLayoutParams.height / scale).toInt()
            qrcodeLayoutParams.bottomMargin = (qrcodeLayoutParams.bottomMargin / scale).toInt()
            frameLayout.findViewById<ImageView>(R.id.share_qrcode).layoutParams = qrcodeLayoutParams
            val qrcodeText = frameLayout.findViewById<TextView>(R.id.share_invitation_text)
            val qrcodeTextLayoutParams = qrcodeText.layoutParams as ViewGroup.MarginLayoutParams
            qrcodeTextLayoutParams.topMargin = (qrcodeTextLayoutParams.topMargin / scale).toInt()
            // Only the top margin and text size of this caption are adjusted. Its width and height
            // are left as laid out.
            frameLayout.findViewById<TextView>(R.id.share_invitation_text).textSize = 12F/scale
        }
    }

    override fun showDataEmptyView(show: Boolean) {
        super.showDataEmptyView(show)
        // showState is applied even when hiding, so the empty view always carries the empty-list
        // message and drawable.
        empty_layout.setShown(show)
        empty_layout.showState("", getString(R.string.invitation_code_empty_str), R.drawable.empty_default)
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    // Orders codes by remain, largest first. A null bean or null remain counts as 0. For example,
    // comparing remain 3 with remain 5 calls compareValues(5, 3), which is positive, so the 5
    // sorts ahead.
    class RemainCountComparator : Comparator<InviteCodeBean?> {
        override fun compare(o1: InviteCodeBean?, o2: InviteCodeBean?): Int {
            return compareValues(o2?.remain ?: 0, o1?.remain ?: 0)
        }
    }

    companion object
}
