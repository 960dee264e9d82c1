/*
 * Collects an ID and a name, keeps the next button enabled only while both fields are non-empty,
 * and on a click passes both values to the view model's verify. When verify runs its callback, the
 * screen sets the app's first-launch flag, closes itself and opens CreateRoomActivity. bindView
 * must run before initView, because initView reaches every view through the binding. initData also
 * asks the shared view model to load room kinds.
 */
package com.lormetia.soda.ui.live.create

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.jakewharton.rxbinding4.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RealNameLayoutBinding
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import io.reactivex.rxjava3.core.Observable

class RealNameActivity : BaseActivity<CreateRoomViewModel>() {

    /**
     * Stays null until bindView runs; if it is still null, initView wires no listeners.
     */
    private var binding: RealNameLayoutBinding? = null

    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.real_name_layout
        )
        return binding?.root
    }

    override fun initData() {
        viewModel.loadRoomKinds()
    }


    override fun initView() {
        StatusBarUtils.setupStatusBar(this)
        // combineLatest emits only after both fields have emitted, and textChanges emits the
        // current text on subscribe, so the button state is set at once. For example, ID "123"
        // with an empty name leaves it disabled.
        binding?.let { layout ->
            Observable.combineLatest(layout.realId.textChanges(), layout.realName.textChanges())
            { id, name ->
                layout.realNameNext.isEnabled = id.isNotEmpty() && name.isNotEmpty()
            }.subscribe {}

            layout.realNameNext.throttleClicks()
                .subscribe {
                    val id = layout.realId.text.toString()
                    val name = layout.realName.text.toString()
                    // The name goes first and the ID second; this block runs only when verify
                    // invokes it.
                    viewModel.verify(name, id) {
                        AppContext.instance.isFirstLaunch = true
                        finish()
                        CreateRoomActivity.start(this@RealNameActivity)
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("实名认证")
    }

    // Shakes the view left and right along the X axis.
    fun serviceAnimator(view: View) {
        // Offsets alternate between -50 and +50 pixels from fraction 0.1 to 0.9 and start and end
        // at 0, so the view comes back to rest. With the 1000 ms duration, fraction 0.26 is at 260
        // ms, where the view sits at +50.
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -50f),
            Keyframe.ofFloat(0.26f, 50f), Keyframe.ofFloat(0.42f, -50f), Keyframe.ofFloat(0.58f, 50f), Keyframe.ofFloat(0.74f, -50f), Keyframe.ofFloat(0.9f, 50f), Keyframe.ofFloat(1f, 0f)))
        animator.duration = 1000
        animator.start()
    }

    companion object {
        /**
         * Opens a new RealNameActivity from any context; it takes no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RealNameActivity::class.java))
        }
    }
}
