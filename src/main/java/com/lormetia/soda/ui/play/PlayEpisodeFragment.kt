/*
 * Shows the current episode's title and podcast name, a follow/subscribe toggle, and a horizontal
 * strip of other listeners, all driven by PlayViewModel. initData connects view-model observers
 * and initView wires clicks, event-bus updates and a two-second listener poll. The MotionLayout's
 * progress acts as the toggle state: 1 means followed or subscribed (or not offered), 0 means the
 * button may act. Poll results come back through userSummariesCallback into updateListeners, which
 * pins the current user first. The fragment registers with QSAudioManager from attach to detach,
 * but its audio callbacks do nothing.
 */
package com.lormetia.soda.ui.play

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.media.picker.ActivityStack
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.play.adapter.ListenerAdapter
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class PlayEpisodeFragment : BaseFragment<PlayViewModel>(), AudioStateListener {
    /**
     * Poll subscription created in initView; onDestroyView disposes and clears it so ticks stop
     * once the view is gone.
     */
    private var disposable: Disposable? = null
    /**
     * Lazy, so requireContext is only called on first use, which must come after the fragment is
     * attached.
     */
    private val listenerAdapter by lazy { ListenerAdapter(requireContext()) }
    /**
     * Set in initData; updateListeners reads it, so a listener callback before initData would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var currentUser: User

    // layout resource id of this fragment
    override fun getLayoutId() = 2131624355

    override fun initData() {
        // Falls back to an empty User when nothing is cached, so the listener strip still gets a
        // first entry.
        currentUser = User.loadCachedUser() ?: User()
        // viewLifecycleOwner throws if there is no view, so initData can only run once the view
        // exists.
        viewModel?.currentEpisode?.observe(viewLifecycleOwner) {
            updateEpisodeView(it)
        }
        viewModel?.userSummariesCallback = {
            updateListeners(it)
        }
        // Uses the fragment's own lifecycle rather than viewLifecycleOwner; the rewarded flag
        // shows or hides the listener strip.
        viewModel?.rewardedState?.observe(this) {
            updateListenersVisibility(it)
        }
    }

    /**
     * A null episode leaves the current texts and toggle untouched.
     */
    private fun updateEpisodeView(episode: Episode?) {
        if (episode != null) {
            requireView().findViewById<TextView>(R.id.play_episode_title).text = episode.title
            episode.podcast_summary?.let {
                requireView().findViewById<TextView>(R.id.play_podcast_name).text = it.title
            }
            // For contribution episodes the toggle tracks the first author: end state if already
            // followed or if that author's user_id equals AppContext's sourceName.
            if (episode.typ == EpisodeType.TYP_CONTRIBUTION) {
                if (episode.authors?.firstOrNull()?.summary?.is_followed == true || (episode.typ == EpisodeType.TYP_CONTRIBUTION && AppContext.getInstance().sourceName == episode.authors?.firstOrNull()?.summary?.user_id)) {
                    requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 1F
                } else {
                    requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 0F
                }
            } else if (episode.podcast_summary?.is_subscribe == true) {
                requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 1F
            } else if (episode.podcast_summary?.is_private == true) {
                requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 1F
            } else {
                requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 0F
            }
            // Applied after the branches above and overrides them: e.g. an unsubscribed payable
            // podcast first gets 0, then 1 here, so the button cannot act.
            if (episode.podcast_summary?.isCanBePaid == true || episode.podcast_summary?.isAlreadyBePaid == true) {
                requireView().findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress = 1F
            }
        }
    }

    override fun initView(view: View) {
        // Emits immediately, then every 2 seconds, on the main thread; each tick reloads listener
        // summaries unless playback is paused (viewModel!! throws if the view model is null).
        disposable =
            Observable.interval(0, 2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!viewModel!!.playbackPaused) {
                        viewModel?.loadUserSummaries()
                    }
                }
        // On a failed follow, rewinds the toggle to its start and re-enables it so the user can
        // retry.
        viewModel?.followFailedCallback = {
            view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).transitionToStart()
            view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).isEnabled = true
        }
        // Subscription changes posted on the bus always re-enable the button, but only update the
        // toggle when this activity is not on top and the podcast_id matches the current episode's
        // podcast.
        LiveDataBus.get().with("update_subscribe", Podcast::class.java)
            .observe(viewLifecycleOwner) {
                view.findViewById<ImageFilterView>(R.id.play_subscribe_button).isEnabled = true
                if (!ActivityStack.getInstance().isTopActivity(requireActivity())) {
                    viewModel?.currentEpisode?.value?.let { episode ->
                        if (it.podcast_id == episode.podcast_summary?.podcast_id) {
                            // Writes the new state into the cached summary, so a later
                            // updateEpisodeView on the same episode agrees.
                            episode.podcast_summary?.updateSubscribe(it)
                            if (episode.podcast_summary?.is_subscribe == true) {
                                view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress =
                                    1F
                            } else {
                                view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress =
                                    0F
                            }
                        }
                    }
                }
            }
        // Same handling for follow changes, matched by user_id against the first author of the
        // current episode.
        LiveDataBus.get().with("UPDATE_FOLLOW", User::class.java).observe(viewLifecycleOwner) {
            view.findViewById<ImageFilterView>(R.id.play_subscribe_button).isEnabled = true
            if (!ActivityStack.getInstance().isTopActivity(requireActivity())) {
                viewModel?.currentEpisode?.value?.let { episode ->
                    val user = episode.authors?.firstOrNull()?.summary
                    if (it.user_id == user?.user_id) {
                        user?.is_followed = it.is_followed
                        if (user?.is_followed == true) {
                            view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress =
                                1F
                        } else {
                            view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress =
                                0F
                        }
                    }
                }
            }
        }
        view.findViewById<ImageFilterView>(R.id.play_subscribe_button).setOnClickListener {
            // Only acts at progress 0: animates to the end at once and disables the button until a
            // bus event or followFailedCallback re-enables it.
            if (view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).progress == 0F) {
                view.findViewById<MotionLayout>(R.id.play_podcast_name_layout).transitionToEnd()
                view.findViewById<ImageFilterView>(R.id.play_subscribe_button).isEnabled = false
                viewModel?.followOrSubscribe()
            }
        }

        view.findViewById<TextView>(R.id.play_podcast_name).setOnClickListener {
            PodcastDetailActivity.navigator.openFromEpisode(
                requireActivity(),
                viewModel?.currentEpisode?.value
            )
        }
        view.findViewById<TextView>(R.id.play_episode_title).setOnClickListener {
            EpisodeDetailActivity.Launcher.start(
                requireActivity(),
                viewModel?.currentEpisode?.value,
                false
            )
        }

        // The adapter shows at most eight listeners.
        listenerAdapter.itemLimit = 8
        val mLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.play_listeners_view).layoutManager = mLayoutManager
        view.findViewById<RecyclerView>(R.id.play_listeners_view).adapter = listenerAdapter
    }

    /**
     * Mutates the passed list: removes the first element equal to currentUser and reinserts it at
     * index 0, e.g. [A, me, B] becomes [me, A, B] and [A, B] becomes [me, A, B].
     */
    fun updateListeners(listener: ArrayList<User>) {
        listener.remove(currentUser)
        listener.add(0, currentUser)
        listenerAdapter.setItems(listener)
        // view may be null if the callback arrives after the view is destroyed; a rewarded value
        // of false hides the strip, null or true shows it.
        view?.let { v ->
            if (viewModel?.rewardedState?.value == false) {
                v.findViewById<RecyclerView>(R.id.play_listeners_view).visibility = View.GONE
            } else {
                v.findViewById<RecyclerView>(R.id.play_listeners_view).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Java callers see this accessor as playListenerAdapter.
     */
    @JvmName("playListenerAdapter")
    fun getListenerAdapter(): ListenerAdapter {
        return listenerAdapter
    }

    private fun updateListenersVisibility(visible: Boolean) {
        if (visible) {
            requireView().findViewById<RecyclerView>(R.id.play_listeners_view).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.play_listeners_view).visibility =
                View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with removeListener in onDetach so the manager holds this fragment only while it
        // is attached.
        QSAudioManager.addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
    }

    override fun onDetach() {
        super.onDetach()
        QSAudioManager.removeListener(this)
    }

    /**
     * The AudioStateListener callbacks below are empty; the fragment registers but reacts to no
     * audio events.
     */
    override fun onAudioChanged(bean: AudioBean?, duration: Int) {
    }

    override fun onAudioUpdated(bean: AudioBean?) {
    }

    override fun onProgress(progress: Int, total: Long, chapterNow: Long) {
    }

    override fun onStatusChanged(status: AudioBean?, isPlaying: PlayStatus) {
    }

    override fun start() {
    }
}
