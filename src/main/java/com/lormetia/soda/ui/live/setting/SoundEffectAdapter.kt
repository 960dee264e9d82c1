/*
 * Binds sound effects into list rows and plays the tapped one through RtcManager. Each row shows
 * the effect's icon string as its title and its name as its subtitle, and the whole row is the
 * click target.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.SoundEffectItemBinding
import com.lormetia.soda.liveservice.RtcManager

class SoundEffectAdapter(context: Context) : BaseAdapter<SoundEffect>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundEffectViewHolder {
        return SoundEffectViewHolder(inflate(parent, R.layout.sound_effect_item))
    }

    inner class SoundEffectViewHolder(view: View) :
        BindViewHolder<SoundEffect, SoundEffectItemBinding>(view) {
        override fun bind(position: Int, data: SoundEffect?) {
            // A null item leaves the row unbound, so it keeps whatever text and click listener it
            // had before.
            data?.let { effect ->
                binding?.titleText?.text = effect.icon
                binding?.subtitleText?.text = effect.name
                // The listener captures the position passed to this bind call, so the index sent
                // to the player is the row's position when it was last bound.
                itemView.setOnClickListener {
                    onPlayClicked(position, effect)
                }
            }
        }

        /**
         * The adapter position is passed as the effect index, paired with the file path to play.
         */
        private fun onPlayClicked(index: Int, sound: SoundEffect) {
            RtcManager.instance.playAudioEffect(index, sound.filePath)
        }
    }
}
