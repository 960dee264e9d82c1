/*
 * Binds each Podcast row: cover image with radius 4, title, push switch, and a click that opens
 * the podcast detail screen. Switch changes go out as position and new value through onChecked,
 * which the activity supplies.
 */
package com.lormetia.soda.ui.setting.push

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ImageLoader
import kotlinx.android.synthetic.main.item_setting_push.view.*

class SettingPushAdapter(context: Context,val onChecked:(position:Int,checked:Boolean)->Unit):BaseAdapter<Podcast>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Podcast> {
        return PushViewHolder(inflateView(parent, R.layout.item_setting_push))
    }

    inner class PushViewHolder(itemView: View) :BaseViewHolder<Podcast>(itemView){
        override fun bind(position: Int, bean: Podcast?) {
            // A null bean leaves the row as it was, with any earlier listeners still attached.
            if(bean == null) return
            ImageLoader.loadWithOptions(itemView.context,itemView.download_image,bean.cover_image?.mini_size_url,radius = 4,placeholderId = R.mipmap.ic_default_round_cover)
            itemView.download_name.text = bean.title
            // The listener from the previous bind is cleared before isChecked is set, so restoring
            // the stored state reports nothing.
            itemView.switch_button.setOnCheckedChangeListener(null)
            itemView.switch_button.isChecked = bean.is_need_push
            // The position captured here is the one at bind time, and onChecked fires only for
            // changes made after this line.
            itemView.switch_button.setOnCheckedChangeListener { button, b ->  onChecked.invoke(position,b) }
            itemView.setOnClickListener { PodcastDetailActivity.open(it.context,bean) }
        }
    }
}
