/*
 * Hosts the two vertical episode share styles, plain and themed, as pages of a ViewPager, and
 * reports or sets the current page for the share host. getFragment and setPosition both look up
 * the pager in this fragment's view, so they need that view to exist.
 */
package com.lormetia.soda.ui.share.episode

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.share.ShareHostFragment

class ShareEpisodeVerticalViewPagerFragment : BaseFragment<BaseViewModel>(), ShareHostFragment {
    var fragments = ArrayList<Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.qs_fragment_share_host_vertical_episode
    }

    override fun initView(view: View) {
        fragments = arrayListOf(ShareEpisodeVerticalFragment(),ShareEpisodeThemeVerticalFragment())
        view.findViewById<ViewPager>(R.id.viewpage).adapter =
            ViewPageAdapter(childFragmentManager, fragments)
    }

    override fun initData() {

    }

    override fun getFragment(): Fragment {
        // The pager's current index lines up with the fragments list order given to the adapter.
        return fragments[view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem]
    }

    override fun setPosition(position: Int) {
        view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem = position
    }
}
