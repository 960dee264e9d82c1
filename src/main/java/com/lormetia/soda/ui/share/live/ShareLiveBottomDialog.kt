/*
 * Shows a full-width bottom dialog for sharing a live room. It has a horizontal row of link-share
 * targets and a cancel button. The adapter gets a callback that closes this dialog once a target
 * has handled its tap.
 */
package com.lormetia.soda.ui.share.live

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.share.ShareHelper

@Suppress("DEPRECATION", "KDocUnresolvedReference")
class ShareLiveBottomDialog(private val context: Context, private val room: Room) :
    Dialog(context, R.style.BDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_fragment_share)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BEnterMenuAnimation)
        // Full screen width with height wrapping the content, so the sheet sits at the bottom and
        // takes only the space its row and cancel button need.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //分享
        val shareAdapter = ShareLiveWebAdapter(context, room) {
            // The adapter calls this after every tap on a share target, so the dialog closes
            // whatever target was picked.
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = shareAdapter
        }
        // The item list is supplied only after the adapter is attached, so the first binding
        // already has the room and dismiss callback it uses.
        shareAdapter.setData(ShareHelper.getLinkShareItems())

        findViewById<TextView>(R.id.share_cancel).setOnClickListener {
            dismiss()
        }
    }

}
