/*
 * Shows an episode's text in a WebView once the view model publishes episode data. It picks the
 * text, toggles an empty-state title, and configures the WebView. It then linkifies the text on an
 * IO coroutine and loads the resulting HTML on the main thread, using the view model's text
 * colour.
 */
package com.lormetia.soda.ui.episode

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.ui.episode.presenter.EpisodeViewModel
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.WebSettingsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EpisodeDetailFragment : BaseFragment<EpisodeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.episode_detail_fragment
    }

    override fun initView(view: View) {
        
    }

    @SuppressLint("JavascriptInterface")
    override fun initData() {
        viewModel.episodeData.observe(this) {
            it?.apply {
                // description wins, and summary_description is used only when description is null,
                // so an empty description is not replaced.
                val text = this.description ?: this.summary_description
                // The empty title shows when the chosen text is null or empty, and is hidden
                // otherwise.
                requireView().findViewById<TextView>(R.id.empty_title).visibility = if (text.isNullOrEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<WebView>(R.id.episode_detail_desc).webViewClient = EpisodeWebViewClient(this)
                WebSettingsUtil.configureWebView(requireView().findViewById<WebView>(R.id.episode_detail_desc), false)
                requireView().findViewById<WebView>(R.id.episode_detail_desc).setBackgroundColor(Color.TRANSPARENT)
                text?.let {
                    // Linkifying runs off the main thread, and the WebView is touched only after
                    // switching back to Main.
                    GlobalScope.launch(Dispatchers.IO) {
                        val linkifyText = WebSettingsUtil.linkifyText(it)
                        GlobalScope.launch(Dispatchers.Main) {
                            // The fragment's view can be null by the time this runs, and the safe
                            // calls then skip loading.
                            view?.findViewById<WebView>(R.id.episode_detail_desc)?.loadDataWithBaseURL(
                                null,
                                WebSettingsUtil.buildHtmlContent(
                                    linkifyText,
                                    ColorUtils.toHexString(viewModel.textColor)
                                ),
                                "text/html; charset=UTF-8",
                                null,
                                null
                            )
                        }
                    }


                }
            }

        }
    }
}
