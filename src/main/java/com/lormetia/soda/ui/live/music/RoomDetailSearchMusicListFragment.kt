/*
 * Hosts a music search box above two pages, songs and podcasts, which are shown in a ViewPager and
 * switched by a tab indicator. The query reaches the shared MusicViewModel through
 * messageLiveData: the IME search action posts the typed text, while clear and cancel post null.
 * Watching the search field's focus and text decides whether the search icon, the clear button and
 * the cancel text are shown. When the fragment becomes visible to the user, the keyboard opens
 * after a 400 ms delay, and it is hidden again when the fragment is hidden.
 */
package com.lormetia.soda.ui.live.music

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.adapter.ViewPageAdapter
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.RoomDetailMusicListLayoutBinding
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.KeyboardUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class RoomDetailSearchMusicListFragment : BaseFragment<MusicViewModel>() {
    /**
     * Null until setupView binds the inflated view, and it stays null if the bind fails.
     */
    var binding: RoomDetailMusicListLayoutBinding? = null
        private set
    /**
     * Both pages are created together with this fragment and reused; their order in fragments
     * gives page indexes 0 and 1.
     */
    private val musicFragment = RoomDetailMusicListViewFragment()
    private val episodeFragment = RoomDetailEpisodeListViewFragment()
    val fragments = arrayListOf<Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.room_detail_music_list_layout
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun initView(view: View) {
        // The order must match TabAdapter, where index 0 is titled songs and index 1 podcasts.
        fragments.add(musicFragment)
        fragments.add(episodeFragment)
        // Nothing below is wired if binding is null.
        binding?.run {
            val commonNavigator = CommonNavigator(requireContext())
            commonNavigator.adapter = TabAdapter(this, this@RoomDetailSearchMusicListFragment)
            val adapter = ViewPageAdapter(childFragmentManager, fragments)
            viewPager.adapter = adapter
            // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
            viewPager.offscreenPageLimit = 2
            magicIndicator.navigator = commonNavigator
            // Keeps the indicator in sync with pager swipes; tab taps go the other way through
            // TabAdapter's click listener.
            ViewPagerHelper.bind(magicIndicator, viewPager)
            musicSearchEt.focusChanges().subscribe { updateProgress(this, it) }
            clearButton.setOnClickListener {
                musicSearchEt.setText("")
                // Posting null tells observers that the query has been cleared.
                viewModel.messageLiveData.postValue(null)
            }
            cancelText.setOnClickListener {
                musicSearchEt.setText("")
                musicSearchEt.clearFocus()
                viewModel.messageLiveData.postValue(null)
                KeyboardUtils.hideSoftInput(requireContext(), musicSearchEt)
            }
            musicSearchEt.textChanges()
                .subscribe {
                    // Text that is only whitespace still counts as empty here, so the search icon
                    // stays visible.
                    if (it.trim().isNullOrEmpty()) {
                        searchIcon.visibility = View.VISIBLE
                        clearButton.visibility = View.GONE
                    } else {
                        searchIcon.visibility = View.GONE
                        clearButton.visibility = View.VISIBLE
                    }
                }
            musicSearchEt.editorActions()
                .subscribe {
                    if (musicSearchEt.text.trim().isNotEmpty()) {
                    }
                    // Only the search action posts the query, and the text is posted untrimmed;
                    // other editor actions are ignored.
                    when (it) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            KeyboardUtils.hideSoftInput(requireContext(), musicSearchEt)
                            viewModel.messageLiveData.postValue(musicSearchEt.text)
                        }
                    }
                }
        }
    }

    /**
     * On focus loss both cancel and clear are hidden, even when text remains in the field.
     */
    private fun updateProgress(binding: RoomDetailMusicListLayoutBinding, it: Boolean) {
        binding.apply {
            if (it) {
                cancelText.visibility = View.VISIBLE
            } else {
                cancelText.visibility = View.GONE
                clearButton.visibility = View.GONE
            }
        }
    }

    override fun initData() {
    }

    private class TabAdapter(
        private val binding: RoomDetailMusicListLayoutBinding,
        private val fragment: RoomDetailSearchMusicListFragment
    ) : CommonNavigatorAdapter() {
        /**
         * Fixed at 2 to match the two entries in fragments.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val badgePagerTitleView = BadgePagerTitleView(context)
            val simplePagerTitleView = ColorTransitionPagerTitleView(context)
            simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.soda_white50)
            simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.colorWhiteBody)
            simplePagerTitleView.textSize = 15f
            simplePagerTitleView.paint.isFakeBoldText = true
            // Index 0 gets the songs label and every other index the podcast label.
            simplePagerTitleView.text = if (index == 0) "歌曲" else "播客"
            simplePagerTitleView.setOnClickListener { binding.viewPager.currentItem = index }
            badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
            return badgePagerTitleView
        }

        override fun getTitleWeight(context: Context?, index: Int): Float {
            return super.getTitleWeight(context, index)
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY uses the fixed lineWidth, so each indicator line is 25 dp wide and 3 dp
            // high whatever the title width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(Color.WHITE)
            indicator.lineHeight = DensityUtils.dp(fragment.requireContext(), 3f).toFloat()
            indicator.lineWidth = DensityUtils.dp(fragment.requireContext(), 25f).toFloat()
            return indicator
        }
    }

    /**
     * Runs only while attached to an activity; otherwise only the superclass call runs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (activity != null) {
            if (isVisibleToUser) {
                // The isAdded check stops showKeyboard from calling requireActivity after the
                // fragment has been detached during the 400 ms delay.
                binding?.musicSearchEt?.postDelayed({ if (isAdded) showKeyboard(this) }, 400)
            } else {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                // Closes the soft keyboard for this fragment's window when it is hidden from the
                // user.
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun showKeyboard(fragment: RoomDetailSearchMusicListFragment) {
        KeyboardUtils.showSoftInput(fragment.requireActivity(), fragment.binding?.musicSearchEt)
    }

}
