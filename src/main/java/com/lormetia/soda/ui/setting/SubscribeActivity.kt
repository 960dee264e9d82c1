/*
 * Shows a two-column grid of subscribed podcasts and handles OPML files that other apps share with
 * or open in it. A list passed to start travels as JSON through SpCache under "subscribe_list" and
 * is read back in initData. It is removed in onDestroy unless the activity is only being recreated
 * for a configuration change. Imports go to SubscribePresenter, which reports back through
 * onPodcastsImported. That callback shows the result, notifies other screens through LiveDataBus
 * and displays the imported list.
 */
package com.lormetia.soda.ui.setting

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.UriUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_subscribe.*

class SubscribeActivity : BaseMVPListActivity<SubscribePresenter, Podcast, SubscribeAdapter>(), SubscribeView {

	override fun setContentView(): Int {
		return R.layout.activity_subscribe
	}


	override fun createLayoutManager(): RecyclerView.LayoutManager {
		return GridLayoutManager(this, 2)
	}

	override fun createAdapter(): SubscribeAdapter {
		return SubscribeAdapter(this)
	}

	override fun createPresenter(): SubscribePresenter {
		return SubscribePresenter(this, this)
	}

	// An empty result means the server is still importing in the background, so the user is sent
	// toward the discover page instead of being told a count.
	override fun onPodcastsImported(podcasts: ArrayList<Podcast>) {
		if (podcasts.isEmpty()) {
			ToastUtils.showShort(this, "后台正在导入中，先去逛逛发现页")
		} else {
			ToastUtils.showShort(this, "成功导入${podcasts.size}个节目")
		}
		// This is posted for every import result, empty or not, so the profile's subscription data
		// can refresh.
		LiveDataBus.get().with("UPDATE_PROFILE_SUBSCRIBE").postValue(true)
		showList(podcasts)
	}

	override fun initData() {
		// A missing key yields the empty default, so no cached list is shown and only the intent
		// handling below runs.
		val listJson = SpCache.get("subscribe_list", "")
		if (!listJson.isNullOrEmpty()) {
			val podcastList = Gson().fromJson<ArrayList<Podcast>>(listJson, PodcastListTypeToken().type)
			if (!podcastList.isNullOrEmpty()) {
				showList(podcastList)
			}
		}
		// 监听从外部导入Opml
		val action = intent.action
		val type = intent.type
		if (Intent.ACTION_SEND == action && type != null) {
			if (type.startsWith("text/")) {
				val clipData = intent.clipData
				if (clipData != null && clipData.itemCount > 0) {
					val uri = clipData.getItemAt(0).uri
					if (uri != null) {
						val filePath = UriUtils.getPath(this, uri)
						// An unresolved path is passed on as an empty string rather than stopping
						// the import here.
						presenter.importOpml(filePath ?: "")
					} else {
						ToastUtils.showShort(this, "导入Url错误")
					}
				}
			}
		} else if (Intent.ACTION_VIEW == action) {
			// ACTION_VIEW imports only for the application/opml or text/xml types; other types are
			// left alone with no message.
			if (type != null && (type == "application/opml" || type == "text/xml")) {
				val uri = intent.data
				if (uri != null) {
					val filePath = UriUtils.getPath(this, uri)
					presenter.importOpml(filePath ?: "")
				} else{
					ToastUtils.showShort(this, "导入Url错误")
				}
			}
		}
	}


	override fun initView() {
		super.initView()
	}

	override fun onDestroy() {
		super.onDestroy()
		// The cache is kept across rotation so the recreated activity can read the list again in
		// initData.
		if (!isChangingConfigurations) {
			SpCache.remove("subscribe_list")
		}
	}

	// The list comes only from the cache or an import, so refresh and load-more have nothing to
	// fetch.
	override fun onRefresh(refreshLayout: RefreshLayout) {

	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {}
	override fun onResume() {
		super.onResume()
		QsAppLogWrapper.instance.onPageView("设置-订阅")
	}

	override fun showDataEmptyView(showOrHidden: Boolean) {
		empty_layout.setShown(showOrHidden)
		empty_layout.showState(
			desc = "先去逛逛发现页",
			listener = {
				MainActivity.Launcher.startClearTop(this)
			},
			btnText = "去逛逛"
		)
	}

	companion object {
		fun start(context: Context, podcasts: ArrayList<Podcast>?) {
			val intent = Intent(context, SubscribeActivity::class.java)
			// With a null list nothing is written, so the activity shows whatever is already
			// cached under the key, if anything.
			if (podcasts != null) {
				SpCache.put("subscribe_list", Gson().toJson(podcasts))
			}
			context.startActivity(intent)
		}
	}
}
