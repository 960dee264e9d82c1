/*
 * Shows the flattened area-code list with two row kinds, chosen by whether tel is empty. Header
 * rows show only the group name. Code rows show the name and "+tel". Tapping a code row returns
 * the code to the hosting Activity as its result and finishes it.
 */
package com.lormetia.soda.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.login.bean.AreaCodeBean

class AreaCodeAdapter(context: Context) : BaseAdapter<AreaCodeBean>(context) {
    override fun getItemViewType(position: Int): Int {
        // An item whose tel is "86" gets type 0, a code row; a null or empty tel gets type -1, a
        // header.
        return if (TextUtils.isEmpty(datas[position].tel)) {
            -1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AreaCodeBean> {
        // Only -1 picks the header layout; every other type inflates a code row.
        if (viewType == -1) {
            return AreaCodeTitleViewHolder(inflate(parent, R.layout.area_code_item_title))
        }
        return AreaCodeViewHolder(inflate(parent, R.layout.area_code_item))
    }

    inner class AreaCodeTitleViewHolder(view: View) :
        BaseViewHolder<AreaCodeBean>(view) {
        override fun bind(position: Int, data: AreaCodeBean?) {
            itemView.findViewById<TextView>(R.id.area_code_title).text = data?.name
        }
    }

    inner class AreaCodeViewHolder(view: View) :
        BaseViewHolder<AreaCodeBean>(view) {
        override fun bind(position: Int, data: AreaCodeBean?) {
            data?.let {
                itemView.findViewById<TextView>(R.id.area_code_name).text = it.name
                // A tel of "44" is shown as "+44".
                itemView.findViewById<TextView>(R.id.area_code_value).text = "+${it.tel}"
                itemView.setOnClickListener {
                    // The code is returned only when the adapter was built with an Activity as its
                    // context; with any other context the tap does nothing.
                    if (context is Activity) {
                        val intent = Intent()
                        // The extra holds the bare tel without the "+" shown on screen, so a row
                        // showing "+44" returns "44".
                        intent.putExtra("area_code", data?.tel)
                        (context as Activity).setResult(Activity.RESULT_OK, intent)
                        (context as Activity).finish()
                    }
                }
            }
        }

    }

    companion object {

    }
}
