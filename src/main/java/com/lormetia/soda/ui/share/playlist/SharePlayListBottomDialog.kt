/*
 * Shows the playlist share targets in a dialog anchored to the bottom of the screen, filling the
 * width and wrapping its height. The DiscoverBean and the optional bitmap go straight to the web
 * share adapter. The adapter also gets a callback that dismisses the dialog.
 */
package com.lormetia.soda.ui.share.playlist

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.playlist.SharePlayListWebAdapter
import kotlinx.android.synthetic.main.dialog_episode_share.*

class SharePlayListBottomDialog(
    private val context: Context,
    private val discoverBean: DiscoverBean,
    private var bitmap: Bitmap?,
) : Dialog(context, R.style.ShareDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_episode_share)
        recyclerView.layoutManager = LinearLayoutManager(getContext())

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.bottomAnimStyle)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val baseRecyclerAdapter: BaseRecyclerAdapter<BaseViewHolder<ShareBean>, ShareBean> =
            SharePlayListWebAdapter(context, discoverBean, bitmap) {
                dismiss()
            }
        // This horizontal manager is the one the list uses.
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = baseRecyclerAdapter

        // Uses the default share items, unlike the image items the activity shows.
        baseRecyclerAdapter.setData(ShareHelper.getDefaultShareItems())

        // Cancel closes the dialog the same way the adapter callback does.
        share_cancel.setOnClickListener {
            dismiss()
        }
    }
}
