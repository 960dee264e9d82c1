/*
 * Shows the forgotten-password screen from its layout through data binding, with no setup or data
 * loading of its own. AdolescentPswActivity starts it for result from verify mode.
 */
package com.lormetia.soda.ui.adolescent

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.databinding.AdolescentPswForgetLayoutBinding

class AdolescentPswForgetActivity : BaseActivity<BaseViewModel>() {

    private var binding: AdolescentPswForgetLayoutBinding? = null


    companion object{
        /**
         * It is started for result with request code 1. The caller finishes on RESULT_OK, which
         * this class's own code never sets.
         */
        fun start(context: Activity){
            val intent = Intent(context, AdolescentPswForgetActivity::class.java)
            context.startActivityForResult(intent, 1)
        }

    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView<AdolescentPswForgetLayoutBinding>(this, R.layout.adolescent_psw_forget_layout)
        return binding?.root
    }
    override fun initView() {

    }



    override fun initData() {

    }
}
