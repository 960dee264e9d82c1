/*
 * Shows one user's listened, finished or paid episode list, with a swipe-to-delete menu, a title
 * that appears after scrolling, and a layer for recommending an episode with a reason. launch puts
 * playType and userId into the intent. initData copies them into ProfilePlayViewModel and loads
 * the first page, whose result comes back through showList or showNetWorkErrorView. Refresh, load
 * more, retry, the delayed reload in start and audio changes all go back through loadEpisodes. A
 * recommendation runs from episodeCallback to inputRecommendLayout, then onReasonSelected and the
 * view model, and returns through completeCallback and the UPDATE_EPISODE bus message.
 */
package com.lormetia.soda.ui.profile.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListActivity
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.InputRecommendLayout
import com.lormetia.soda.view.SpacesItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProfilePlayActivity : BaseListActivity<ProfilePlayViewModel, Episode, PlayListAdapter>(),
    InputRecommendLayout.RecommendReasonListener,
    AudioStateListener {

    /**
     * Created on first use with a second argument of 0; loadData registers this activity as its
     * reason listener.
     */
    private val inputRecommendLayout by lazy { InputRecommendLayout(this, 0) }
    /**
     * Running sum of the vertical scroll deltas in pixels, which the scroll listener compares with
     * maxOffset to decide whether the title shows.
     */
    var scrollOffset = 0

    companion object {
        /**
         * These extra keys must match the ones initData reads; a null userId is stored as is, and
         * loadEpisodes then loads nothing.
         */
        fun launch(context: Context, playType: Int, userId: String?) {
            val intent = Intent(context, ProfilePlayActivity::class.java)
            intent.putExtra("playType", playType)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun createAdapter(): PlayListAdapter {
        //设置adapter
        return PlayListAdapter(this)
    }

    override fun showList(t: List<Episode>?) {
        // Restores the list in case an earlier load failure had replaced it with the error state.
        recyclerView?.visibility = View.VISIBLE
        findViewById<EmptyLayout>(R.id.empty_layout).setShown(false)
        adapter.setData(t)
        // The view model puts a blank header row at the front on every refresh, so a list of one
        // item holds no episodes: a refresh that returns none gives size 1 and turns off refresh
        // and load more, while null leaves both on.
        showDataEmptyView(t != null && t.size <= 1)
    }

    override fun initBaseViewModel() {
        super.initBaseViewModel()
        //推荐弹层
        viewModel.episodeCallback = {
            viewModel.recommendEpisode = it
            inputRecommendLayout.showWithText()
        }
    }

    override fun initLayoutManager() {
        super.initLayoutManager()
        recyclerView?.let {
            if (it is SwipeRecyclerView) {
                it.setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
                    if (viewType == 0) return@setSwipeMenuCreator

                    val oneItem = SwipeMenuItem(this)
                    val itemView =
                        View.inflate(
                            this@ProfilePlayActivity,
                            R.layout.define_delete_item_with_check,
                            null
                        )
                    // The menu item copies its background, text and text colour from the inflated
                    // layout, whose first child must be a TextView or this cast throws.
                    val label = (itemView as ViewGroup).getChildAt(0) as TextView
                    oneItem.setBackground(itemView.background).setText(label.text.toString())
                        .setTextColor(label.currentTextColor).setTextSize(14)
                        .setWidth(DensityUtils.dp(this@ProfilePlayActivity, 80f)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    rightMenu.addMenuItem(oneItem)
                }

                it.setOnItemMenuClickListener { menuBridge, adapterPosition ->
                    it.smoothCloseMenu()

                    // The row leaves the list before the server call, so the screen changes at
                    // once; the removed Episode is passed on so its episode_id chooses what the
                    // server deletes.
                    val removed = adapter!!.data.removeAt(adapterPosition)
                    adapter!!.notifyItemRemoved(adapterPosition)
                    viewModel.deleteEpisode(removed)
                }
            }
        }
    }

    override fun setContentView() = R.layout.activity_profile_play

    override fun initData() {
        // A missing playType falls back to TYPE_LISTENED. Both values must be set before
        // loadEpisodes, which returns early while userId is null or empty.
        val playType = intent.getIntExtra("playType", ProfilePlayViewModel.TYPE_LISTENED)
        val userId = intent.getStringExtra("userId")
        viewModel.playType = playType
        viewModel.userId = userId
        viewModel.loadEpisodes(true)
    }

    override fun loadData() {
        // Scroll distance, from DensityUtils.dp, past which the title bar shows the count title.
        val maxOffset = DensityUtils.dp(this, 44.0f)

        inputRecommendLayout.setInputRecommendReason(this)
        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtils.dp(this, 4.0f)))
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy

                // For example, once the list has scrolled down more than maxOffset, the title
                // becomes buildTitle, such as 听过·12 when totalCount is 12; scrolling back to
                // maxOffset or less clears it.
                if (scrollOffset > maxOffset) {
                    findViewById<TextView>(R.id.title_tv).text = viewModel.buildTitle()
                } else {
                    findViewById<TextView>(R.id.title_tv).text = ""
                }
            }
        })

        // Runs after a recommendation succeeds and closes the flow that episodeCallback opened.
        viewModel.completeCallback = {
            ToastUtils.showShort(this, "推荐成功")
            inputRecommendLayout.dismiss()
        }

        // Replaces the row equal to the posted episode so that changes such as is_recommend show;
        // an episode that is not in the list is ignored.
        LiveDataBus.get().with("UPDATE_EPISODE", Episode::class.java)
            .observe(this) { episode ->
                val index = adapter!!.data.indexOf(episode)
                if (index != -1) {
                    adapter!!.data[index] = episode
                    adapter!!.notifyItemChanged(index)
                }
            }

        findViewById<EmptyLayout>(R.id.empty_layout).setContentBottomMargin(82)
    }

    /**
     * Forwards the chosen reason; the view model pairs it with the recommendEpisode that
     * episodeCallback stored.
     */
    override fun onReasonSelected(recommendReason: String?) {
        viewModel.recommendCurrentEpisode(recommendReason)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here and removed in onDestroy, so audio callbacks stop when the screen ends.
        QSAudioManager.addListener(this)
    }

    override fun start() {
        // Only the listened list reloads here, from the first page, half a second later; the other
        // types keep their data.
        if (viewModel.playType == ProfilePlayViewModel.TYPE_LISTENED) {
            GlobalScope.launch {
                delay(500)
                viewModel.loadEpisodes(true)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        QSAudioManager.removeListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadEpisodes(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.loadEpisodes(true)
    }

    override fun showDataEmptyView(isDataEmpty: Boolean) {
        // Both gestures are off while only the header row is present, and showList turns them back
        // on once episodes arrive.
        refreshLayout?.setEnableRefresh(!isDataEmpty)
        refreshLayout?.setEnableLoadMore(!isDataEmpty)
    }

    override fun showNetWorkErrorView(throwable: Throwable) {
        // Hides the list so the empty layout with the error can show; showList makes the list
        // visible again.
        recyclerView?.visibility = View.GONE

        findViewById<EmptyLayout>(R.id.empty_layout).apply {
            setShown(true)

            // The retry click reloads from the first page.
            showState(
                getString(R.string.my_like_none),
                EmptyLayout.getErrorMessage(throwable),
                EmptyLayout.getErrorImageRes(throwable),
                View.OnClickListener { _v ->
                    viewModel.loadEpisodes(true)
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the page view with a label for each play type; every type other than listened and
        // finished is logged as paid content.
        QsAppLogWrapper.onPageView(
            when (viewModel.playType) {
                ProfilePlayViewModel.TYPE_LISTENED -> "听过"
                ProfilePlayViewModel.TYPE_FINISHED -> "听完"
                else -> "付费内容"
            }
        )
    }

    override fun IsFullWindow() = false

    /**
     * Left empty: of these callbacks, only onAudioChanged affects this screen.
     */
    override fun onStatusChanged(episode: AudioBean?, isPlaying: PlayStatus) {
    }

    override fun onProgress(bufferProgress: Int, progress: Long, duration: Long) {

    }

    override fun onAudioUpdated(episode: AudioBean?) {
    }

    override fun onAudioChanged(oldEpisode: AudioBean?, reason: Int) {
        // The listened list reloads from the first page on any audio change, the finished list
        // only when reason is -2, and other types ignore it.
        when {
            viewModel.playType == ProfilePlayViewModel.TYPE_LISTENED -> {
                viewModel.loadEpisodes(true)
            }
            viewModel.playType == ProfilePlayViewModel.TYPE_FINISHED && reason == -2 -> {
                viewModel.loadEpisodes(true)
            }
        }
    }
}
