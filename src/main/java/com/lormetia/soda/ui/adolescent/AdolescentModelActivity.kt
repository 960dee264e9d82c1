/*
 * Shows the entry screen for adolescent mode, whose one button either starts password setup or,
 * when the mode is on, asks before turning it off. The on/off state is stored in SpCache under
 * ADOLESCENT_MODEL_OPEN. It is read again in onResume, so the screen shows any change made by
 * AdolescentPswActivity once that activity returns.
 */
package com.lormetia.soda.ui.adolescent

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.databinding.AdolescentModelLayoutBinding
import com.lormetia.soda.utils.ConfirmDialog.EmptyDialogClickListener
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.SpCache

class AdolescentModelActivity : BaseActivity<BaseViewModel>() {

    private var binding: AdolescentModelLayoutBinding? = null
    /**
     * This mirrors the stored flag and is set only in onResume. The click handler reads it to
     * choose between the close dialog and password setup.
     */
    var enabled = false

    companion object{
        fun start(context: Context){
            val intent = Intent(context, AdolescentModelActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView<AdolescentModelLayoutBinding>(this, R.layout.adolescent_model_layout)
        return binding?.root
    }
    override fun initView() {
        binding?.apply {

            textView.setOnClickListener {
                if (enabled){
                    showCloseDialog()
                }else{
                    AdolescentPswActivity.start(this@AdolescentModelActivity)
                }
            }

        }
    }

    /**
     * Only the positive button goes on, and it opens AdolescentPswActivity in verify mode. The
     * stored password must be entered there before the flag is cleared.
     */
    fun showCloseDialog(){
        DialogUtils.showDialog(this, title = "是否关闭青少年模式？", message = "关闭后，青少年模式下的功能保护限制将会被解除", confirmDialogListener = object :EmptyDialogClickListener(){
            override fun onPositiveClick(view: View) {
                super.onPositiveClick(view)
                AdolescentPswActivity.start(this@AdolescentModelActivity, isVerifyPsw = true)
            }
        })
    }


    /**
     * This runs each time the screen comes back. For example, after setup stores true, the button
     * text changes from start_model to set_psw without restarting the activity.
     */
    override fun onResume() {
        super.onResume()
        binding?.apply {
            enabled = SpCache.get("ADOLESCENT_MODEL_OPEN", false)
            if (enabled){
                textView.text = getString(R.string.set_psw)
            }else{
                textView.text = getString(R.string.start_model)
            }
        }
    }
    override fun initData() {

    }
}
