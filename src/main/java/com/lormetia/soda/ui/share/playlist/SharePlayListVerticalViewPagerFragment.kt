/*
 * Hosts the playlist share card in a ViewPager whose only page is one
 * SharePlayListVerticalFragment, supplied through ViewPageAdapter on the child fragment manager.
 * getFragment and setPosition go through the pager's current item, so the view must exist when
 * they are called.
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

class SharePlayListVerticalViewPagerFragment : BaseFragment<BaseViewModel>(), ShareHostFragment {

    override fun getLayoutId(): Int = 2131624500

    var fragments = arrayListOf<Fragment>()

    override fun initView(view: View) {
        fragments = arrayListOf<Fragment>(SharePlayListVerticalFragment())
        view.findViewById<ViewPager>(R.id.viewpage).adapter = ViewPageAdapter(childFragmentManager, fragments)
    }

    override fun initData() {}

    override fun getFragment(): Fragment {
        // With a single page, only position 0 maps to an entry in fragments.
        return fragments[view!!.findViewById<ViewPager>(R.id.viewpage).currentItem]
    }

    override fun setPosition(position: Int) {
        view!!.findViewById<ViewPager>(R.id.viewpage).currentItem = position
    }

}
