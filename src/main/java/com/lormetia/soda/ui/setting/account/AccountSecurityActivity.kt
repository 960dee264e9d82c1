/*
 * Shows whether the cached user has a bound phone and offers either phone binding or further
 * account settings. initView loads the cached user into the user field and wires the two rows;
 * initData reads that field, so it must run afterwards. When a result with request code 1001 and
 * RESULT_OK comes back, the user is reloaded and the display refreshed.
 */
package com.lormetia.soda.ui.setting.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class AccountSecurityActivity : BaseMVPActivity<BasePresenter<MvpView>>() {
    override fun setContentView(): Int {
        return R.layout.activity_account_security
    }

    override fun initView() {
        user = User.loadCachedUser()
        findViewById<ConstraintLayout>(R.id.account_bind_layout).setOnClickListener {
            // Opens binding only when the phone is null or empty, the same test initData uses to
            // show the arrow.
            if (user?.phone == null || user?.phone!!.count() <= 0)
                BindPhoneActivity.start(this)
        }
        findViewById<ConstraintLayout>(R.id.account_more_layout).setOnClickListener {
            AccountSecuritySettingActivity.launch(this);
        }
    }

    override fun initData() {
        // A null phone sets null text, which a TextView shows as empty.
        findViewById<TextView>(R.id.account_bind_value).text = user?.phone
        if (user?.phone.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.account_bind_arrow).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.account_bind_arrow).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the shown phone unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            user = User.loadCachedUser()
            initData()
        }
    }

    /**
     * Other classes can read it, but only this activity replaces it.
     */
    var user: User? = null
        private set

    companion object {
        fun launch(context: Context) {
            with(context) {
                startActivity(
                    Intent(
                        this,
                        AccountSecurityActivity::class.java
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.instance.onPageView("账号安全")
    }
}
