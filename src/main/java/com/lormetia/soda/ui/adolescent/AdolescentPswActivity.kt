/*
 * Handles the adolescent-mode password in three modes chosen by the start extras: set, confirm and
 * verify. In set mode, a second copy of this activity is started with the typed code as
 * confirmCode. When the confirm copy matches, it stores the password, turns the mode on and
 * returns RESULT_OK, and onActivityResult then closes the first copy as well. Verify mode checks
 * the input against the stored password and turns the mode off, and each change of state goes to
 * both SpCache and LiveDataBus.
 */
package com.lormetia.soda.ui.adolescent

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.jakewharton.rxbinding4.view.clicks
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.databinding.AdolescentPswLayoutBinding
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.ToastUtils
import java.util.concurrent.TimeUnit

class AdolescentPswActivity : BaseActivity<BaseViewModel>() {

    private var binding: AdolescentPswLayoutBinding? = null
    /**
     * This holds the code typed on the previous set screen; when it is not null, this instance is
     * the confirm step.
     */
    var confirmCode: String? = null
        private set
    /**
     * This is the latest complete input from inputCodeLayout, and it stays null until the user
     * finishes typing.
     */
    var password: String? = null
    var verifyPsw = false
        private set
    companion object{
        /**
         * The activity is always started for result with request code 1, so a finishing confirm or
         * verify step reports back to its caller.
         */
        fun start(context: Activity, confirmCode: String? = null, isVerifyPsw: Boolean = false){
            val intent = Intent(context, AdolescentPswActivity::class.java)
            intent.putExtra("confirmCode", confirmCode)
            intent.putExtra("isVerifyPsw", isVerifyPsw)
            context.startActivityForResult(intent, 1)
        }

    }

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView<AdolescentPswLayoutBinding>(this, R.layout.adolescent_psw_layout)
        return binding?.root
    }
    override fun initView() {

        confirmCode = intent.getStringExtra("confirmCode")
        verifyPsw = intent.getBooleanExtra("isVerifyPsw", false)

        binding?.apply {

            // Verify mode ignores confirmCode for the title and offers the forgotten-password
            // link, while the other two modes differ only in their title.
            if (verifyPsw){
                textView.text = "验证密码"
                textView2.visibility = View.VISIBLE
                textView2.setOnClickListener {
                    AdolescentPswForgetActivity.start(this@AdolescentPswActivity)
                }
            }else{
                if (confirmCode != null){
                    textView.text = "确认密码"
                }else{
                    textView.text = "设置密码"
                }
            }
            // The stored password is read once here, so verify compares against the value stored
            // when the screen opened.
            var pswPrefs = SpCache.get("ADOLESCENT_MODEL_PSW", "")

            // throttleFirst keeps only the first tap in each one-second window, so a double tap
            // cannot run the store or start steps twice.
            adolescentButton.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe{
                // The match is checked again on click, because the input listener only shows a
                // mismatch and still enables the button.
                if (confirmCode != null && confirmCode != password){
                    textView3.text = "两次输入的密码不一致"
                    textView3.visibility = View.VISIBLE
                    return@subscribe
                }
                if (verifyPsw){
                    if (pswPrefs != password){
                        textView3.text = "密码错误"
                        textView3.visibility = View.VISIBLE
                        return@subscribe
                    }
                    val status = false
                    SpCache.put("ADOLESCENT_MODEL_OPEN", status)
                    LiveDataBus.get().with("ADOLESCENT_MODEL_OPEN", Boolean::class.java).postValue(status)
                    ToastUtils.showShort(this@AdolescentPswActivity, "青少年模式已关闭")
                    KeyboardUtils.hideKeyboard(this@AdolescentPswActivity)
                    setResult(RESULT_OK)
                    finish()
                }else{
                    // In the confirm step, the password is saved before the flag is set to true.
                    // The upload is fired without using its reply, and the toast and finish follow
                    // at once.
                    if (confirmCode != null){
                        SpCache.put("ADOLESCENT_MODEL_PSW", password)
                        val status = true
                        SpCache.put("ADOLESCENT_MODEL_OPEN", status)
                        LiveDataBus.get().with("ADOLESCENT_MODEL_OPEN", Boolean::class.java).postValue(status)
                        SodaApi2.uploadAdolescentPsw(password)?.subscribe { code ->
                            // the reply is not used
                        }
                        ToastUtils.showShort(this@AdolescentPswActivity, "青少年模式已开启")
                        KeyboardUtils.hideKeyboard(this@AdolescentPswActivity)
                        setResult(RESULT_OK)
                        finish()
                    }else{
                        // In the set step, the confirm step is opened for result instead of saving
                        // anything. This copy stays beneath it until onActivityResult finishes it.
                        start(this@AdolescentPswActivity, password)
                    }
                }
            }
            // Each completed entry replaces password and enables the button, even when it does not
            // match confirmCode.
            inputCodeLayout.setOnInputCompleteListener {
                password = it
                if (confirmCode != null && confirmCode != it){
                    textView3.text = "两次输入的密码不一致"
                    textView3.visibility = View.VISIBLE
                }
                adolescentButton.isEnabled = true
            }

            // Posting through the button's queue delays the keyboard request by 200 ms, so it runs
            // after initView has returned.
            adolescentButton.postDelayed( {
                inputCodeLayout.showKeyboard()
            }, 200)


        }
    }




    /**
     * The request code is ignored, so any child that returns RESULT_OK, such as the confirm step,
     * also finishes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            finish()
        }
    }


    override fun initData() {

    }
}
