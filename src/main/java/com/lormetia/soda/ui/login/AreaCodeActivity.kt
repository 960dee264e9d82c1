/*
 * Shows the list of countries and regions with their dialing codes, and is started for a result.
 * initData reads AreaCode.json from assets on an IO thread and parses it with Gson into groups. On
 * the main thread it flattens them into one list, with a name-only header row before each group's
 * entries, and passes that to AreaCodeAdapter. A tap on an entry in the adapter returns the chosen
 * code and closes the screen.
 */
package com.lormetia.soda.ui.login

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.ui.login.bean.AreaCodeBean
import com.lormetia.soda.ui.login.bean.AreaCodeGroupBean
import com.lormetia.soda.utils.GsonUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.BufferedReader
import java.io.InputStreamReader

class AreaCodeActivity :BaseActivity<BaseViewModel>() {

    val adapter: AreaCodeAdapter by lazy { AreaCodeAdapter(this) }
    override fun initView() {
        // The toolbar title reads "Choose country or region" and starts hidden or shown according
        // to the offset listener below.
        findViewById<TextView>(R.id.title_tv).text = "选择国家或地区"
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@AreaCodeActivity)
            adapter = this@AreaCodeActivity.adapter
        }

        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses. With a page_title 60 px tall, an offset of -60 shows the toolbar title (alpha
        // 1) and -59 hides it (alpha 0), so it switches on and off instead of fading.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if ((-verticalOffset) >= findViewById<TextView>(R.id.page_title).height) {
                findViewById<TextView>(R.id.title_tv).alpha = 1f
            } else {
                findViewById<TextView>(R.id.title_tv).alpha = 0f
            }

        }

    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.activity_area_code
    }

    override fun initData() {
        // The emitter is typed as ArrayList while the observer takes List; the observer still
        // works because an ArrayList is a List.
        Observable.create<ArrayList<AreaCodeGroupBean>> {
            try {
                // 读取文件
                val stringBuilder = StringBuilder()
                val assetManager = this@AreaCodeActivity.resources.assets
                val bf = BufferedReader(
                    InputStreamReader(assetManager.open("AreaCode.json"))
                )
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line).append("\n")
                }
                // 解析成分组列表
                val gson = GsonUtils.getGson()
                // A TypeToken subclass keeps the generic element type, which Gson needs to build
                // AreaCodeGroupBean objects instead of plain maps.
                val type = object : com.google.gson.reflect.TypeToken<ArrayList<AreaCodeGroupBean>>() {}.getType()
                val datas =
                    gson.fromJson<ArrayList<AreaCodeGroupBean>>(stringBuilder.toString(), type)
                it.onNext(datas)
                it.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<AreaCodeGroupBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                // Groups A with [x, y] and B with [z] become the rows [A, x, y, B, z].
                override fun onNext(areaCodeEntities: List<AreaCodeGroupBean>) {
                    val areaCodes: MutableList<AreaCodeBean> = ArrayList()
                    for (i in areaCodeEntities.indices) {
                        // 每组前插入一个只有名称的标题项
                        val areaCodeBean = AreaCodeBean()
                        areaCodeBean.name = areaCodeEntities[i].groupBy
                        areaCodes.add(areaCodeBean)
                        val data: List<AreaCodeBean> = areaCodeEntities[i].data
                        areaCodes.addAll(data)
                    }
                    adapter.setDataList(areaCodes)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    companion object {
        /**
         * The caller gets the result under request code 1000 and reads the "area_code" extra that
         * AreaCodeAdapter sets.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AreaCodeActivity::class.java)
            activity.startActivityForResult(intent, 1000)
        }
    }

    override fun onResume() {
        super.onResume()

        // A page view is logged on every resume, using the same title string.
        QsAppLogWrapper.onPageView("选择国家或地区")
    }

}
