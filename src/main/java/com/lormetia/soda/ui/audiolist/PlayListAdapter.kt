/*
 * Shows the shared play list held by QSAudioManager and builds one PlayListViewHolder per row from
 * the item_playlist layout. Each holder receives a listener that redraws every row when playback
 * starts or reports a status, so all play buttons and time texts refresh together.
 */
package com.lormetia.soda.ui.audiolist

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.view.PlayProgressView

class PlayListAdapter(context: Context) : BaseAdapter<AudioBean>(context) {
    init {
        setData(QSAudioManager.playList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AudioBean> {
        return PlayListViewHolder(
            object : PlayProgressView.PlayProgressListener {
                override fun onProgressChanged(status: Int) {
                    // Progress updates with any status other than -1 cause no redraw.
                    if (status == -1) {
                        notifyDataSetChanged()
                    }
                }

                override fun start() {
                    notifyDataSetChanged()
                }
            },
            inflate(parent, R.layout.item_playlist)
        )
    }
}
