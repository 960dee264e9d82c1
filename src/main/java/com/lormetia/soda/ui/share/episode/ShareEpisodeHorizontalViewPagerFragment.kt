/*
 * Hosts two horizontal episode share fragments as pages of a ViewPager and lets the share host
 * read or set the current page. The page list is rebuilt in initView, so getFragment and
 * setPosition rely on the view existing; the !! assertion throws when it does not.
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

class ShareEpisodeHorizontalViewPagerFragment : BaseFragment<BaseViewModel>(), ShareHostFragment {
    var fragments= arrayListOf <Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_share_episode_horizontal_viewpager
    }
    override fun initData() {
    }

    override fun initView(view: View) {
         fragments= arrayListOf <Fragment>(ShareEpisodeHorizontalFragment(),ShareEpisodeThemeHorizontalFragment())
        view.findViewById<ViewPager>(R.id.viewpage).adapter=ViewPageAdapter(childFragmentManager,fragments)
    }

    override fun getFragment(): Fragment {
        // Indexes the page list with the pager's current item, so list order must match adapter
        // order.
        return fragments[view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem]
    }

    override fun setPosition(position: Int) {
        view?.findViewById<ViewPager>(R.id.viewpage)!!.currentItem=position
    }
}
