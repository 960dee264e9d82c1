/*
 * Shows the audio play queue in a bottom sheet that can be dragged to reorder and swiped to
 * delete. The adapter's list is QSAudioManager.playList itself, so drags and deletes change the
 * queue directly. While a room is joined, row 0 is a room header, and every row position is one
 * more than its queue index. The code applies this offset when it moves, deletes and binds rows.
 * An "AUDIO_LIST_SYNC" event on LiveDataBus redraws the rows and the empty view, and a stored
 * QSAudioManager error replaces the list with a retry view.
 */
package com.lormetia.soda.ui.audiolist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.SpacesItemDecoration
import com.sankuai.waimai.router.annotation.RouterRegex
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import kotlinx.android.synthetic.main.activity_audio_list.*
import java.util.Collections

@RouterRegex
class AudioListActivity : BaseBottomSheetMVPActivity<BasePresenter<MvpView>>() {
    /**
     * Turns row positions into queue indices and reorders the shared queue in place with adjacent
     * swaps. It then saves the queue and tells the adapter about the move.
     */
    private class ItemMoveListener(private val adapter: AudioListAdapter): OnItemMoveListener {
        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
            adapter.notifyItemRemoved(srcHolder.adapterPosition)
        }

        override fun onItemMove(
            srcHolder: RecyclerView.ViewHolder,
            targetHolder: RecyclerView.ViewHolder
        ): Boolean {
            val srcPosition = srcHolder.adapterPosition
            val targetPosition = targetHolder.adapterPosition
            // With a joined room, row 0 is the room header, so queue indices are one less than
            // row indices.
            val offset = if (RoomManager.hasJoinedRoom()) 1 else 0
            val srcIndex = srcPosition - offset
            val targetIndex = targetPosition - offset
            // A negative index means the room header was the source or the target, so the move is
            // refused and the header stays at row 0.
            if (srcIndex < 0 || targetIndex < 0) return false
            // A forward move bubbles the item to the right. For src 1 and target 3, it swaps (1,2)
            // and then (2,3), so the item ends at 3 and the items between move left by one.
            if (srcIndex < targetIndex) {
                for (i in srcIndex until targetIndex) {
                    Collections.swap(adapter.list, i, i + 1)
                }
            } else {
                // A backward move bubbles the item to the left. For src 3 and target 1, it swaps
                // (3,2), then (2,1), and stops at i == target + 1, so the item lands at 1. The
                // guard is false only when src equals target, and then nothing is swapped.
                if(targetIndex + 1 <= srcIndex) {
                    var i = srcIndex
                    while(true){
                        Collections.swap(adapter.list, i, i - 1)
                        if(i == targetIndex + 1) break;
                        i--
                    }
                }
            }
            // The queue is saved after the swaps so the stored order matches the list.
            // notifyItemMoved takes row positions, not queue indices.
            QSAudioManager.savePlayListAsync()
            adapter.notifyItemMoved(srcPosition, targetPosition)
            // Index 0 is the head of the queue, so dropping an item there makes it current: a
            // playing queue restarts on the new first track, otherwise only the first track is
            // loaded.
            if(targetIndex == 0){
                if(QSAudioManager.playStatus == PlayStatus.PLAYING) {
                    QSAudioManager.stop()
                    QSAudioManager.playFirst()
                }else{
                    QSAudioManager.playFirstTrack()
                }
            }
            return true
        }

    }

    companion object {
        /**
         * Vibrates, then opens the sheet with the bottom-sheet animations. The context is cast to
         * Activity for the transition, so passing any other kind of Context throws after the
         * activity has already started.
         */
        fun start(context: Context){
            VibrationHelper.vibrate(VibrationHelper.clickPattern)
            context.startActivity(Intent(context, AudioListActivity::class.java))
            (context as Activity).overridePendingTransition(R.anim.anim_bottom_sheet_in, R.anim.anim_bottom_sheet_out)
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_audio_list
    }

    override fun isCancelable(): Boolean? {
        return true
    }

    override fun getTopOffset(): Int {
        return ScreenUtils.getStatusBarHeightOrDefault(this) + DensityUtils.dp2px(this, 10f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this)
        val window = window
        // Stretches the window to full size, anchored at the bottom. The sheet then starts below
        // the status bar, at the distance that getTopOffset returns.
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        // With skipCollapsed set, the sheet moves between expanded and hidden and never stops
        // half-open.
        bottomSheetBehavior.skipCollapsed = true
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(this, 4f)))
        val adapter = AudioListAdapter(this)
        recyclerView.isLongPressDragEnabled = true
        // Builds the swipe menu for each row. While a room is joined, the header (view type 0)
        // gets no menu. Every other row gets one delete item that copies its text, colour and
        // background from the inflated swipe_delete_button TextView, 80dp wide and full row
        // height.
        recyclerView.setSwipeMenuCreator { _, rightMenu, viewType ->
            if(RoomManager.hasJoinedRoom() && viewType == 0){
                return@setSwipeMenuCreator
            }
            val deleteItem: SwipeMenuItem = SwipeMenuItem(this)
            val view = View.inflate(this, R.layout.swipe_delete_button, null)
            (view as android.widget.TextView).let { deleteItem.setText(it.text.toString()).setTextColor(it.currentTextColor).setBackground(it.background).setWidth(DensityUtils.dp2px(this, 80f)).setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT) }
            rightMenu.addMenuItem(deleteItem)
        }
        recyclerView.setOnItemMoveListener(ItemMoveListener(adapter))
        // Subtracts the header row from the adapter position to get the queue index. If row 0 is
        // tapped while audio is playing, playback is paused and nothing is removed. Otherwise the
        // queue entry is removed and that row is animated out. The empty view is checked again
        // either way.
        recyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            recyclerView.smoothCloseMenu()
            var position = adapterPosition
            if(RoomManager.hasJoinedRoom()){
                position--
            }
            if(adapterPosition == 0 && QSAudioManager.playStatus == PlayStatus.PLAYING){
                QSAudioManager.pause()
            }else{
                QSAudioManager.removeFromPlayList(position)
                adapter.notifyItemRemoved(adapterPosition)
            }
            showDataEmptyView(adapter.list.isNullOrEmpty())
        }
        recyclerView.setOnItemStateChangedListener { _, actionState ->
            if(actionState == 2){
                VibrationHelper.vibrate(VibrationHelper.longClickPattern)
            }
        }
        recyclerView.adapter = adapter
        // The empty check runs before the error check, so a stored error replaces the list or
        // empty view with the retry view.
        showDataEmptyView(QSAudioManager.playList.isNullOrEmpty())
        val error = QSAudioManager.lastError
        if(error != null) showNetWorkErrorView(error)
        play_list_close.setOnClickListener { finish() }
        // A sync event can change any part of the queue, so every row is redrawn rather than only
        // the changed ones.
        LiveDataBus.get().with("AUDIO_LIST_SYNC", Boolean::class.java)
            .observe(this){
                adapter.notifyDataSetChanged()
                showDataEmptyView(QSAudioManager.playList.isNullOrEmpty())
            }
        empty_layout.setContentTopMargin(82)
    }

    override fun initView() {
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("想听")
    }

    override fun onStart() {
        super.onStart()
        //未隐藏时完全展开
        if(bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN){
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun initData() {
    }

    /**
     * Shows either the list or the empty layout. The empty state's button opens MainActivity
     * through startClearTop.
     */
    override fun showDataEmptyView(isEmpty: Boolean) {
        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        empty_layout.setShown(isEmpty)
        empty_layout.showState(title = "多逛逛总有想听的", imageRes = R.drawable.ic_emptyview_default,
            listener = { MainActivity.Launcher.startClearTop(this) }, btnText = "去逛逛")
    }

    /**
     * The parameter is the Throwable that produced the error text and image. Retry calls
     * QSAudioManager.refresh() and leaves the list hidden until a later update.
     */
    override fun showNetWorkErrorView(isShow: Throwable) {
        recyclerView?.visibility = View.GONE
        empty_layout.setShown(true)
        empty_layout.showState(getString(R.string.empty_error_retry),
            EmptyLayout.getErrorMessage(isShow),
            EmptyLayout.getErrorImageRes(isShow), { QSAudioManager.refresh() })
    }

}
