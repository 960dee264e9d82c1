/*
 * Shows a full-width dialog at the bottom of the screen with a horizontal list of image share
 * items for one invite code. onCreate sets the content layout, window gravity and animation, then
 * builds a ShareInvitationImageAdapter from the invite code and the save callback. It fills that
 * adapter from ShareHelper.getImageShareItems and wires the cancel button. The adapter gets a
 * lambda that dismisses this dialog, so the adapter can close it.
 */
package com.lormetia.soda.ui.share.invitation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseRecyclerAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.share.ShareBean
import com.lormetia.soda.ui.share.ShareContent
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.ShareInvitationImageAdapter

class ShareInvitationBottomDialog(
    private val context: Context,
    private val inviteCode: InviteCodeBean?,
    private val saveCallback: ShareContent
) : Dialog(
    context,
    2132083597
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131624470)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(2132082930)
        // The width fills the screen and the height wraps its content, so the sheet is only as
        // tall as the list.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val adapter: BaseRecyclerAdapter<BaseViewHolder<ShareBean>, ShareBean> =
            ShareInvitationImageAdapter(context, inviteCode, saveCallback) {
                dismiss()
            }
        // This replaces the vertical manager set above, so the list scrolls horizontally and is
        // not reversed.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setData(ShareHelper.getImageShareItems())

        // The click is passed to Tracker before the dialog is dismissed.
        findViewById<TextView>(R.id.share_cancel).setOnClickListener{ view ->
            Tracker.onClick(view)
            dismiss()
        }

    }

}
