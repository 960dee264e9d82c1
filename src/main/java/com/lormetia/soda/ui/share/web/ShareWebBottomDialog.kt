/*
 * Shows a dialog anchored to the bottom at full width that lists the given share items in one
 * horizontal row through ShareWebAdapter. Tapping any item or the cancel text closes the dialog.
 */
package com.lormetia.soda.ui.share.web

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetia.soda.R
import com.lormetia.soda.ui.share.ShareBean

class ShareWebBottomDialog(context: Context,private val shareItems:ArrayList<ShareBean>):Dialog(context,R.style.BottomDialog){
    private val appContext=context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_web2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(context)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_animation)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The adapter calls this after each tile click, so the dialog closes once the chosen
        // action has started.
        val adapter = ShareWebAdapter(appContext){
            dismiss()
        }
        // This horizontal manager replaces the vertical one assigned above, so the items lay out
        // in a single row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(appContext, RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        adapter.setData(shareItems)
        findViewById<TextView>(R.id.share_cancel).setOnClickListener { dismiss() }
    }
}
