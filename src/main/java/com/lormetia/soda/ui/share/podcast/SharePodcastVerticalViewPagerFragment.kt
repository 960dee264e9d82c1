/*
 * Shows two vertical podcast share layouts in a ViewPager, the plain card first and the themed
 * card second, and tells the share host which one is current. getFragment and setPosition read the
 * pager from the view and index into fragments, so both depend on initView having run.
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

class SharePodcastVerticalViewPagerFragment: BaseFragment<BaseViewModel>(), ShareHostFragment {

    var fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return 2131624484
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        fragments = arrayListOf(SharePodcastVerticalFragment(), SharePodcastThemeVerticalFragment())
        view.findViewById<ViewPager>(R.id.viewpage).adapter = ViewPageAdapter(childFragmentManager, fragments)
    }

    override fun getFragment(): Fragment {
        // The pager's current index selects the list entry: 0 is the plain card and 1 the themed
        // one. The call throws if the view is gone.
        return fragments[view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem]
    }

    override fun setPosition(position: Int) {
        view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem = position
    }
}
