/*
 * Bottom sheet for sharing an episode link. It spans the full width at the bottom of the screen
 * with the dialogWindowAnim animation and lists the default share items horizontally through
 * ShareEpisodeWebAdapter. It closes when the adapter invokes its callback or when cancel is
 * tapped.
 */
package com.lormetia.soda.ui.share.episode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.ShareEpisodeWebAdapter

class ShareEpisodeBottomDialog(private val context: Context,private val episode: Episode) :
    Dialog(context, R.style.dialog_theme1) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_episode_bottom)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setWindowAnimations(R.style.dialogWindowAnim)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The trailing lambda dismisses the dialog whenever the adapter invokes it.
        val shareEpisodeWebAdapter = ShareEpisodeWebAdapter(context, episode){
            dismiss()
        }
        // This horizontal manager replaces the vertical one set above and is the one in effect.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = shareEpisodeWebAdapter
        shareEpisodeWebAdapter.setData(ShareHelper.getDefaultShareItems())
        findViewById<TextView>(R.id.share_cancel).setOnClickListener {
            dismiss()
        }
    }
}
