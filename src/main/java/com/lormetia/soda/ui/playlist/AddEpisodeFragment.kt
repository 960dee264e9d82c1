/*
 * Shows a vertical list filled by PlayListAddEpisodeAdapter and opens AddEpisodeActivity when the
 * add_episode2 view is tapped. initView sets up both on the view it is given, while initData and
 * onDestroyView add nothing beyond the base behaviour.
 */
package com.lormetia.soda.ui.playlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.playlist.adapter.PlayListAddEpisodeAdapter

class AddEpisodeFragment : BaseFragment<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return 2131558437
    }

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = PlayListAddEpisodeAdapter(requireContext())
        }
        view.findViewById<TextView>(R.id.add_episode2).setOnClickListener {
            // requireContext throws if the fragment is no longer attached when the click arrives.
            AddEpisodeActivity.start(requireContext())
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
