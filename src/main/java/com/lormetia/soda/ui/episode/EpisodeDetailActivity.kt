/*
 * Builds the episode screen in code and first shows an episode the launcher cached as JSON, then
 * asks EpisodeViewModel to load it. A single observer on episodeData redraws the title, podcast
 * name and download button on each change. The two fragment containers get generated ids that are
 * saved and restored, so fragments brought back after recreation find the same containers. The
 * book block stays hidden until loadGuoMai returns an entry for this episode id.
 */
package com.lormetia.soda.ui.episode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.presenter.EpisodeViewModel
import com.lormetia.soda.ui.guomai.showSellBook
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.view.QSProgress

/**
 * Episode page (soda://episode?id=...): title, podcast, play, then the show notes
 * (EpisodeDetailFragment) and the recommendations (EpisodeRecommendFragment), which share this
 * activity's EpisodeViewModel.
 */
class EpisodeDetailActivity : BaseActivity<EpisodeViewModel>() {

    private lateinit var titleView: TextView
    private lateinit var podcastView: TextView
    private lateinit var playView: TextView
    private lateinit var downloadView: QSProgress
    private lateinit var bookView: View
    /**
     * NO_ID means no id has been generated yet; bindView fills each one in once, and
     * onSaveInstanceState keeps it.
     */
    private var detailId = View.NO_ID
    private var recommendId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are read before super.onCreate because that call restores old fragments into their
        // containers by id, and the containers built in bindView must reuse the saved ids to
        // receive them.
        detailId = savedInstanceState?.getInt("detail_id", View.NO_ID) ?: View.NO_ID
        recommendId = savedInstanceState?.getInt("recommend_id", View.NO_ID) ?: View.NO_ID
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("detail_id", detailId)
        outState.putInt("recommend_id", recommendId)
    }

    override fun bindView(): View {
        val pad = DensityUtils.dip2px(this, 16f)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(this).apply { textSize = 18f; setPadding(pad, pad, pad, 0) }
        podcastView = TextView(this).apply { setPadding(pad, pad / 2, pad, 0) }
        playView = TextView(this).apply { text = "播放"; setPadding(pad, pad / 2, pad, pad / 2) }
        // The download button: it downloads the episode and then shows it downloaded.
        downloadView = QSProgress(this, null).apply {
            id = R.id.episode_detail_download
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, 0, pad, 0)
        }
        // The episode's book on sale, shown once books.config names one for this episode.
        bookView = layoutInflater.inflate(R.layout.episode_detail_sell_book, content, false).apply { visibility = View.GONE }
        if (detailId == View.NO_ID) detailId = View.generateViewId()
        if (recommendId == View.NO_ID) recommendId = View.generateViewId()
        val detail = FrameLayout(this).apply { id = detailId }
        val recommend = FrameLayout(this).apply { id = recommendId }
        listOf(titleView, podcastView, playView, downloadView, bookView, detail, recommend).forEach { content.addView(it) }
        val root = NestedScrollView(this).apply { addView(content) }
        setContentView(root)
        // replace removes whatever fragment is in each container, including one restored from
        // saved state, so each container ends up holding only the fragment added here.
        supportFragmentManager.beginTransaction()
            .replace(detail.id, EpisodeDetailFragment())
            .replace(recommend.id, EpisodeRecommendFragment())
            .commit()
        return root
    }

    override fun initView() {
        // Defaults to true, so startById and deep links show the play row; only start with
        // showPlay = false hides it.
        playView.visibility = if (intent.getBooleanExtra("show_play", true)) View.VISIBLE else View.GONE
        // Until an episode has arrived, the tap does nothing.
        playView.setOnClickListener { viewModel.episodeData.value?.let { QSAudioManager.playEpisode(it) } }
        podcastView.setOnClickListener {
            PodcastDetailActivity.openFromEpisode(this, viewModel.episodeData.value)
        }
        // Fires for the cached copy and again for each later value, such as the one loadEpisode
        // brings, so the views follow whichever came last.
        viewModel.episodeData.observe(this) {
            titleView.text = it?.title
            podcastView.text = it?.podcast_summary?.title
            downloadView.episode = it
            viewModel.applyCoverColor()
        }
    }

    override fun initData() {
        // The caller caches the episode as JSON so the page shows it before the network answer.
        val json = SpCache.get("episode_detail", "")
        // Removed right away so each cached episode serves only one launch, and a later open by id
        // alone can't pick up a stale copy.
        SpCache.remove("episode_detail")
        val cached = if (json.isNullOrEmpty()) null else Gson().fromJson(json, Episode::class.java)
        val id = intent.getStringExtra("id") ?: intent.data?.getQueryParameter("id")
        // The cache is used only when no id came in or the ids match; for example, an intent id of
        // 42 with a cached episode 17 skips the cache and waits for the load.
        if (cached != null && (id == null || cached.episode_id == id)) {
            viewModel.episodeData.value = cached
        }
        // With no id from the extra or the link, the cached episode's own id is loaded.
        val episodeId = id ?: cached?.episode_id
        viewModel.loadEpisode(episodeId)
        viewModel.loadGuoMai { books ->
            books.episodes?.get(episodeId)?.let {
                bookView.visibility = View.VISIBLE
                showSellBook(bookView, it)
            }
        }
    }

    companion object Launcher {
        /**
         * A null context or episode returns without starting anything. Otherwise the episode is
         * cached as JSON first, so initData can show it before the load finishes.
         */
        fun start(context: Context?, episode: Episode?, showPlay: Boolean = true) {
            if (context == null || episode == null) return
            SpCache.put("episode_detail", Gson().toJson(episode))
            context.startActivity(Intent(context, EpisodeDetailActivity::class.java).apply {
                putExtra("id", episode.episode_id)
                putExtra("show_play", showPlay)
            })
        }

        fun open(context: Context?, episode: Episode?) = start(context, episode)

        fun launch(context: Context?, episode: Episode?, showPlay: Boolean = true) = start(context, episode, showPlay)

        /** The callers' other names for this companion. */
        val launcher: Launcher get() = this
        val navigator: Launcher get() = this

        /**
         * Writes no cache, so the page waits for loadEpisode unless an earlier start left a
         * matching cache still unread.
         */
        fun startById(context: Context, id: String) {
            context.startActivity(Intent(context, EpisodeDetailActivity::class.java).putExtra("id", id))
        }
    }
}
