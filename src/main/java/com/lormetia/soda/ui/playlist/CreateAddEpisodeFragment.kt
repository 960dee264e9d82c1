/*
 * Shows the episodes chosen for a new playlist together with a 2x2 cover preview, and can render
 * that preview to a square bitmap. It shares CreatePlayListViewModel with its host activity, and
 * that view model's episodes list holds the selection. Adding episodes goes through
 * SearchActivity. openSearch writes the selection to SpCache under CREATE_PLAY_LIST_EPISODE. On
 * return, the launcher reloads it into the view model, the list adapter and the grid, then calls
 * onFinish, which toggles the empty layout and fires the view model's onDismiss.
 */
package com.lormetia.soda.ui.playlist

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.discover.adapter.PlayListGridAdapter
import com.lormetia.soda.ui.playlist.adapter.PlayListAddEpisodeAdapter
import com.lormetia.soda.ui.playlist.viewmodel.CreatePlayListViewModel
import com.lormetia.soda.ui.search.SearchActivity
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.ImageUtils
import com.lormetia.soda.utils.SpCache
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class CreateAddEpisodeFragment : BaseFragment<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return 2131623976
    }

    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Obtained from the attached activity's ViewModelProvider, so it is shared with the activity
     * and outlives this fragment's view.
     */
    var playListViewModel: CreatePlayListViewModel? = null

    override fun onViewModelReady() {
        super.onViewModelReady()
        playListViewModel = ViewModelProvider(
            (getAttachedContext() as AppCompatActivity),
        )[CreatePlayListViewModel::class.java]
    }

    var episodeAdapter: PlayListAddEpisodeAdapter? = null

    var gridAdapter: PlayListGridAdapter? = null

    /**
     * Depends on onViewModelReady having set playListViewModel; if it is still null, the adapter
     * gets an empty list and onFinish is never installed.
     */
    override fun initData() {
        episodeAdapter?.setData(playListViewModel?.episodes ?: ArrayList())
        // Invoked at the end of the search result handler: it redraws the list, shows either the
        // list or the empty layout, then calls onDismiss.
        playListViewModel?.onFinish = {
            episodeAdapter?.notifyDataSetChanged()
            if (playListViewModel?.episodes.isNullOrEmpty()) {
                view?.findViewById<SwipeRecyclerView>(R.id.recyclerView)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.create_empty)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<SwipeRecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.create_empty)?.visibility = View.GONE
            }
            playListViewModel?.onDismiss?.invoke()
        }
    }

    override fun initView(view: View) {
        view.findViewById<SwipeRecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        // Two columns; with maxItemCount set to 4 in the result handler, this gives the 2x2 cover
        // preview.
        view.findViewById<RecyclerView>(R.id.create_play_image).layoutManager =
            GridLayoutManager(requireContext(), 2)
        gridAdapter = PlayListGridAdapter(requireContext())
        view.findViewById<RecyclerView>(R.id.create_play_image).adapter =
            gridAdapter
        episodeAdapter = PlayListAddEpisodeAdapter(requireContext())
        // Display only here, unlike AddEpisodeActivity, which turns selectMode on.
        episodeAdapter?.selectMode = false
        view.findViewById<SwipeRecyclerView>(R.id.recyclerView).adapter =
            episodeAdapter

        // Two separate views start the same search flow.
        view.findViewById<TextView>(R.id.add_episode2).setOnClickListener {
            openSearch()
        }
        view.findViewById<TextView>(R.id.add_episode).setOnClickListener {
            openSearch()
        }

        // Ignores the result code and reads the cache, so a cancelled search still re-applies the
        // last stored selection.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val list = GsonUtils.getGson()
                    .fromJson<ArrayList<Episode>>(
                        SpCache.get("CREATE_PLAY_LIST_EPISODE", ""),
                        object : TypeToken<ArrayList<Episode>>() {}.type
                    )
                // On a null parse nothing is replaced and the grid keeps its old images, but
                // onFinish still runs below.
                if (list != null) {
                    // setData copies, so the ViewModel's episodes (what the activity counts and
                    // sends) are replaced too, not only the adapter's list.
                    playListViewModel?.episodes?.clear()
                    playListViewModel?.episodes?.addAll(list)
                    episodeAdapter?.data?.clear()
                    episodeAdapter?.data?.addAll(list)
                    // The grid gets its own copy, so padding it does not add a duplicate to the
                    // view model or the list; picks A, B, C become A, B, C, A in the grid while
                    // the list still shows three.
                    val list1 = ArrayList<Episode>()
                    list1.addAll(list)
                    // 只有三个时重复第一个，凑满2x2网格
                    if (list.size == 3) {
                        list1.add(list[0])
                    }
                    gridAdapter?.maxItemCount = 4
                    gridAdapter?.updateData(list1)
                }
                playListViewModel?.onFinish?.invoke()
            }
    }

    fun openSearch() {
        // Lets SearchActivity start from the current selection; the result handler reads the same
        // key back.
        SpCache.put("CREATE_PLAY_LIST_EPISODE", GsonUtils.getGson().toJson(playListViewModel?.episodes))
        Intent(requireActivity(), SearchActivity::class.java).apply {
            this.putExtra("search_scene_type", 2)
            resultLauncher?.launch(this)
        }
    }

    /**
     * Uses the grid's width for both sides, so the capture is square; it needs the fragment's view
     * to exist.
     */
    fun getGridBitmap(): Bitmap? {
        return ImageUtils.captureViewSized(
            requireView().findViewById(R.id.create_play_image),
            requireView().findViewById<RecyclerView>(R.id.create_play_image).width,
            requireView().findViewById<RecyclerView>(R.id.create_play_image).width,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration made in initView.
        resultLauncher?.unregister()
    }
}
