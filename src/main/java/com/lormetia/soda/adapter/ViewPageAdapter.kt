/*
 * Feeds a FragmentStatePagerAdapter from a list. Pages that leave the screen are removed with
 * their state saved, and getItem is asked again when a page comes back.
 */
package com.lormetia.soda.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages come straight from the supplied list, so its order is the tab order and each index must
 * hold a fragment before paging.
 */
class ViewPageAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the listed instance rather than a new one. A position outside the list throws
        // IndexOutOfBoundsException.
        return fragments[position]
    }
}
