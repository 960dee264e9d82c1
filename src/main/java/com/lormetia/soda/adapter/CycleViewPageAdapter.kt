/*
 * Hands a pager the fragments of a fixed list, one page per entry in list order.
 */
package com.lormetia.soda.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages kept alive for the life of the host: each fragment, once made, stays attached while its
 * page is off screen, so the main tabs keep their state.
 */
class CycleViewPageAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int = fragments.size

    /**
     * The pager calls this only when its manager holds no fragment for the page yet, so the listed
     * instance is used. A position outside the list throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
