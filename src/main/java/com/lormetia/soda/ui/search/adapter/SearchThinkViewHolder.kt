/*
 * Binds a plain-text suggestion row, highlighting it against the last keyword from the
 * activity-shared SearchViewModel. A tap stores the bean as currentThinkBean (only when searchMode
 * is 0) and then pushes the text into keywordLiveData, so observers of that model receive it as
 * the new keyword.
 */
package com.lormetia.soda.ui.search.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.viewModel.SearchViewModel

class SearchThinkViewHolder(itemView: View) : BaseViewHolder<SearchThinkBean>(itemView) {
    val viewModel: SearchViewModel

    init {
        viewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)
    }

    override fun bindData(position: Int, bean: SearchThinkBean?) {
        if (bean == null) return
        // Rows whose container has no blank text return before any view is touched.
        val data = bean.searchContainer?.data?.blank ?: return

        itemView.findViewById<TextView>(R.id.search_think_text).text = viewModel.highlightWithLastKeyword(itemView.context, data)

        itemView.setOnClickListener {
            if (viewModel.searchMode == 0) {
                // Assigned before keywordLiveData is set, so an observer reacting to the keyword
                // can already read this bean.
                viewModel.currentThinkBean = bean
            }
            viewModel.keywordLiveData.value = data
        }
    }
}
