/*
 * Runs a bottom-sheet dialog where the user browses, picks, crops and saves background images for
 * the current room's public screen. Whatever RoomDetailSettingViewModel.publicScreenRelay emits
 * replaces the pages of a ViewPager2 adapter, and each page selection shows or hides the
 * previous/next arrows. Save reads the relay's current value and logs it, then calls
 * uploadRoomImages only when some URL does not start with "http". Close logs an empty choice and
 * clears the room setting through updateRoomInfo. Both view models come from the hosting activity,
 * so the context must be an AppCompatActivity.
 */
package com.lormetia.soda.ui.live.setting

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.jakewharton.rxbinding3.viewpager2.pageSelections
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomPublicScreenImageDialogBinding
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * 图片
 */
class RoomDetailPublicScreenImageDialog(context: Context) :
    BaseBottomSheetDialog(context, R.style.TransparentDialog) {

    private var peekHeight = DensityUtils.dp2px(context, 197f)

    /**
     * Both view models are scoped to the activity, so this dialog shares their state with the rest
     * of the room screen; the cast throws if the context is not an AppCompatActivity.
     */
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }
    val settingVewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }

    var adapter = PublicScreenImageAdapter(context)
        private set

    var binding: RoomPublicScreenImageDialogBinding? = null
        private set

    init {
        val view = View.inflate(
            context,
            R.layout.room_public_screen_image_dialog,
            null
        )
        val bottomSheetLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomSheetLayoutParams.gravity = Gravity.BOTTOM
        setContentView(view, bottomSheetLayoutParams)
        binding = DataBindingUtil.bind(view)
        setCancelable(true)
        // Skipping the collapsed state makes a downward drag hide the sheet instead of stopping it
        // halfway.
        behavior.setSkipCollapsed(true)
        binding?.apply {
            pickButton.setOnClickListener { pickImages(context, it) }

            // Each emission replaces every page with the emitted bgUrls on the main thread.
            settingVewModel.publicScreenRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshImages(it) }
            adapter.let {
                viewPager.adapter = it
            }
            // The arrows are recomputed from the selected index on every selection event, so
            // onPageSelected is the usual place they change.
            viewPager.pageSelections()
                .subscribe { onPageSelected(this, it) }
            prevButton.setOnClickListener { onPrevClick(this, it) }
            nextButton.setOnClickListener { onNextClick(this, it) }
            publicScreenCut.throttleClicks().subscribe { onCutClick(this, context) }
            roomCloseButton.throttleClicks().subscribe { onCloseClick() }
            roomSaveButton.throttleClicks().subscribe { onSaveClick() }
        }
    }

    /**
     * Opens the picker with an empty starting list and a limit of three. This method does not
     * receive the result.
     */
    private fun pickImages(context: Context, view: View) {
        Tracker.onClick(view)
        MediaPickerHelper.selectMedia(
            context as AppCompatActivity,
            arrayListOf(),
            maxChooseMedia = 3
        )
    }

    private fun refreshImages(bean: RoomPublicScreenBean) {
        adapter.setData(bean.bgUrls)
    }

    private fun onSaveClick() {
        val bgUrls = settingVewModel.publicScreenRelay.value!!.bgUrls
        val imageUrls = bgUrls?.joinToString(",") { it }
        val room = viewModel.joinRoom?.room
        QsAppLogWrapper.onEventRoom(
            "room_public_screen_save_success",
            room,
            hashMapOf("type" to "image", "image_urls" to imageUrls)
        )
        // With no room id the event is already logged, but the dialog stays open.
        val roomId = room?.id ?: return
        // If every URL starts with "http" there is nothing local to upload and the dialog just
        // closes. Otherwise the whole list, remote entries included, goes to uploadRoomImages, and
        // the dialog closes in its callback.
        val list = bgUrls?.filter { !it.startsWith("http") }
        if (list.isNullOrEmpty()) {
            dismiss()
        } else {
            settingVewModel.uploadRoomImages(roomId.toString(), bgUrls) {
                dismiss()
            }
        }
    }

    /**
     * With 3 images, page 0 hides only prev, page 2 hides only next, and page 1 shows both. A null
     * index shows both.
     */
    private fun onPageSelected(binding: RoomPublicScreenImageDialogBinding, integer: Int?) {
        if (integer == null || integer != 0) {
            binding.prevButton.visibility = View.VISIBLE
        } else {
            binding.prevButton.visibility = View.GONE
        }
        if (integer == null || integer != adapter.mDatas.size - 1) {
            binding.nextButton.visibility = View.VISIBLE
        } else {
            binding.nextButton.visibility = View.GONE
        }
    }

    private fun onPrevClick(binding: RoomPublicScreenImageDialogBinding, view: View) {
        Tracker.onClick(view)
        val viewPager = binding.viewPager
        // Clamped at 0, so a tap on the first page keeps it in place.
        viewPager.currentItem = Math.max(viewPager.currentItem - 1, 0)
    }

    private fun onNextClick(binding: RoomPublicScreenImageDialogBinding, view: View) {
        Tracker.onClick(view)
        val viewPager = binding.viewPager
        viewPager.currentItem = Math.min(viewPager.currentItem + 1, adapter.mDatas.size - 1)
    }

    /**
     * Assumes the adapter has an item at the current page. The current image string is stored in
     * settingVewModel.roomId before the crop is launched with 720 and 350.
     */
    private fun onCutClick(binding: RoomPublicScreenImageDialogBinding, context: Context) {
        val oldImage = adapter.mDatas[binding.viewPager.currentItem]
        settingVewModel.roomId = oldImage
        MediaPickerHelper.cropImage(
            context as Activity,
            adapter.mDatas[binding.viewPager.currentItem],
            720,
            350
        )
    }

    /**
     * The dialog is dismissed before the event is logged. updateRoomInfo gets the room id and
     * null, and it is skipped when no room is joined.
     */
    private fun onCloseClick() {
        dismiss()
        val room = viewModel.joinRoom?.room
        QsAppLogWrapper.onEventRoom(
            "room_public_screen_save_success",
            room,
            hashMapOf("type" to "none")
        )
        room?.apply {
            settingVewModel.updateRoomInfo(id.toString(), null)
        }
    }

    /**
     * Calls super.show() so that it does not loop back into the show() override below.
     */
    fun showImages(showCut: Boolean) {
        super.show()
        QsAppLogWrapper.onPageView(
            "房间 - 玩法公屏 - 图片公屏",
            QsAppLogWrapper.buildRoomMap(viewModel.joinRoom?.room)
        )

        // Without main-screen data the dialog stays shown but keeps its earlier pages and arrow
        // state.
        val roomMainScreen = viewModel.joinRoom?.room?.roomMainScreen ?: return
        binding?.apply {
            viewPager.currentItem = 0
            val hasImage = !roomMainScreen.bgUrls.isNullOrEmpty()
            // With zero images or one image there is nowhere to page, so both arrows are hidden.
            if (!hasImage || roomMainScreen.bgUrls?.size == 1) {
                nextButton.visibility = View.GONE
                prevButton.visibility = View.GONE
            }
            publicScreenCut.visibility = if (showCut) View.VISIBLE else View.GONE
            // An empty list leaves the adapter unchanged rather than clearing it.
            roomMainScreen.bgUrls?.apply {
                if (isNotEmpty()) {
                    adapter.setData(this)
                }
            }
        }
    }

    fun showCutButton() {
        binding?.publicScreenCut?.visibility = View.VISIBLE
    }

    /**
     * A plain show() never shows the cut button. A second page view is logged on top of the one
     * showImages sends.
     */
    override fun show() {
        showImages(false)
        QsAppLogWrapper.onPageView("房间 - 玩法公屏 - 图片公屏", QsAppLogWrapper.buildRoomMap(viewModel.joinRoom?.room))
    }
}
