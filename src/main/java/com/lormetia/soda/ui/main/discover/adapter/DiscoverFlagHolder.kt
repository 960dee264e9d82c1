/*
 * Binds a feed row whose tap invokes the activity-scoped DiscoverViewModel's errorCallback, if one
 * is set.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverListBean
import com.lormetia.soda.ui.main.discover.presenter.DiscoverViewModel

class DiscoverFlagHolder (itemView: View) : BaseViewHolder<DiscoverListBean>(itemView) {

    /**
     * The cast needs an AppCompatActivity context, and every holder in that activity gets the same
     * view model instance.
     */
    var viewModel: DiscoverViewModel? = ViewModelProvider(itemView.context as AppCompatActivity).get(DiscoverViewModel::class.java)

    override fun bind(position: Int, bean: DiscoverListBean?) {
        // The listener is set again on every bind, and nothing from the bean is used.
        itemView.setOnClickListener { viewModel?.errorCallback?.invoke() }
    }
}
