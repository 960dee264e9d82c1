/*
 * Full-window host for a profile fragment declared in the layout. It copies the "id" extra into
 * that fragment's arguments with isMy set to false, and gives the same id to the AudioMenuView.
 * Other screens open it through launch, which logs analytics before starting the activity.
 */
package com.lormetia.soda.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.ui.audio.widget.AudioMenuView
import com.lormetia.soda.ui.profile.presenter.ProfilePresenter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.sankuai.waimai.router.annotation.RouterRegex

@RouterRegex
class ProfileActivity : BaseActivity<ProfilePresenter>() {
    override fun setContentView(): Int {
        return 2131624371
    }

    override fun IsFullWindow(): Boolean {
        return true
    }

    override fun initView() {
        val id = intent.getStringExtra("id")
        val bundle = Bundle()
        bundle.putString("id", id)
        bundle.putBoolean("isMy", false)
        // The fragment must exist in the layout, otherwise the !! throws. It reads these arguments
        // later, when it loads.
        supportFragmentManager.findFragmentById(R.id.profile_fragment_layout)!!.arguments = bundle

        (findViewById<AudioMenuView>(R.id.audio_view)).user = id
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object Launcher {

        fun launch(context: Context, id: String?) {
            // Two events are sent: one carrying user_id, with a null id sent as the string "NULL",
            // and one with no parameters.
            QsAppLogWrapper.sendEvent("7", mapOf("user_id" to (id ?: "NULL")))
            QsAppLogWrapper.sendEvent("7")

            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
