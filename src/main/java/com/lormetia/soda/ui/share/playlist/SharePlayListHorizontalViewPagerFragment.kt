/*
 * Hosts the horizontal playlist share card in a ViewPager with exactly one page and exposes it
 * through ShareHostFragment. Callers read the current page's fragment with getFragment and move
 * the pager with setPosition, and both look up the pager in the root view.
 */
package com.lormetia.soda.ui.share.playlist

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.share.ShareHostFragment

class SharePlayListHorizontalViewPagerFragment :
    BaseFragment<BaseViewModel>(), ShareHostFragment{
    /**
     * getFragment indexes this list by the pager's current item, so it needs the list that
     * initView builds.
     */
    var fragments: ArrayList<Fragment> = ArrayList()
    override fun getLayoutId(): Int  = R.layout.share_episode_horizontal_layout


    override fun initData() {
    }


    override fun initView(view: View) {
        fragments = arrayListOf(
           SharePlayListHorizontalFragment()
        )
        view.findViewById<ViewPager>(R.id.viewpage).adapter = ViewPageAdapter(childFragmentManager, fragments)
    }

    override fun getFragment(): Fragment {
        return fragments[requireView().findViewById<ViewPager>(R.id.viewpage).currentItem]
    }

    /**
     * ViewPager clamps the position to its page range, so any value selects the single page.
     */
    override fun setPosition(position: Int) {
        requireView().findViewById<ViewPager>(R.id.viewpage).currentItem = position
    }
}
