/*
 * Hosts two horizontal share designs in a ViewPager, with the plain podcast card first and the
 * themed card second. getFragment and setPosition reach the pager through the fragment's view, so
 * both need that view to exist.
 */
package com.lormetia.soda.ui.share.podcast

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.share.ShareHostFragment

class SharePodcastHorizontalViewPagerFragment :
    BaseFragment<BaseViewModel>(), ShareHostFragment {
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_episode_hz_viewpager
    }

    override fun initView(parentView: View) {
        // Rebuilt on each initView; list indexes match pager positions.
        fragments = arrayListOf(SharePodcastHorizontalFragment(), SharePodcastThemeHorizontalFragment())
        parentView.findViewById<ViewPager>(R.id.viewpage).run {
            adapter = ViewPageAdapter(
                childFragmentManager,
                fragments
            )
        }
    }

    var fragments = ArrayList<Fragment>()

    override fun getFragment(): Fragment {
        // currentItem indexes the list directly, so page order and list order must agree.
        return fragments[view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem]
    }

    override fun setPosition(position: Int) {
        view?.findViewById<ViewPager>(R.id.viewpage)!!.setCurrentItem(position)
    }
}
