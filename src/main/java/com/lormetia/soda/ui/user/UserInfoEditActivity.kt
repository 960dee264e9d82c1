/*
 * Lets the user edit their profile: avatar, background image, nickname, sex, birthday and
 * signature. initView loads the cached user and attaches the pickers, text watchers and
 * image-selector clicks. Each edit records only its own field in the changes map, and
 * refreshSaveButton enables saving whenever that map is non-empty. The presenter's userLiveData
 * holds the user that the watchers compare against. Saving checks length limits, then passes the
 * whole map to presenter.updateUserInfo; images go into the map as local file paths from the media
 * selector.
 */
package com.lormetia.soda.ui.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.example.media.MediaSelector
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.user.v.UserInfoPresenter
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.android.synthetic.main.activity_user_info_edit.*
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class UserInfoEditActivity : BaseMVPActivity<UserInfoPresenter>() {
    /**
     * A new picker is built on every birthday tap; it is kept in a field so the finish and cancel
     * buttons of its custom layout can reach it.
     */
    var timePickerView: TimePickerView? = null
    /**
     * Same pattern as timePickerView, for the sex picker.
     */
    var optionsPickerView: OptionsPickerView<String>? = null
    /**
     * Assigned only inside this class, from the cached user; when it is null, initData fills
     * nothing.
     */
    var user: User? = null
        private set
    /**
     * Pending edits by field name: Long seconds for birthday_timestamp, Int 1 to 4 for sex, and
     * String for nickname, sign and image paths. A text field that returns to its stored value
     * removes its entry.
     */
    val changes = mutableMapOf<String, Any>()
    /**
     * Key under which the next media-selector result is stored. Set by the avatar or background
     * click before the selector opens, and read again in onActivityResult.
     */
    var imageGuid = ""

    override fun setContentView(): Int {
        return R.layout.activity_user_info_edit
    }

    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this, this)
    }

    override fun initData() {
        // Publishes the same user object to the presenter, so the pickers and watchers read and
        // update that one instance.
        presenter.userLiveData.value = user
        user?.let {
            ImageLoader.loadWithOptions(this, user_info_edit_head, it.avatar_image?.base_url)
            ImageLoader.loadWithOptions(this, user_bg_image, it.background_image?.base_url, radius = 8)
            // If the initView watchers are already attached, this setText fires them; userLiveData
            // was set just above, so the text matches and no change is recorded.
            user_name_et.setText(it.nickname)
            // Codes 1 to 4 map to the same labels, in the same order, as the picker list; any
            // other code leaves the field blank.
            user_gender_et.text = when (it.sex) {
                1 -> "男"
                2 -> "女"
                3 -> "说不上来"
                4 -> "没想好"
                else -> null
            }
            // birthday_timestamp is in seconds, so it is multiplied by 1000 to give the formatter
            // milliseconds.
            user_birthday_et.text =
                DateUtils.formatTimestamp(
                    it.birthday_timestamp * 1000,
                    "yyyy年MM月dd日"
                )
            user_sign_et.setText(it.sign)
        }
    }

    override fun initView() {
        // initView loads the saved user, so initData fills the fields from that
        // object.
        user = User.loadCachedUser()
        // The click must set imageGuid before opening the selector, because onActivityResult uses
        // it to choose the map key and the preview view.
        user_info_edit_head.setOnClickListener {
            imageGuid = "avatar_image_guid"
            MediaPickerHelper.setActivityMaxSize(this)
        }
        user_bg_image.setOnClickListener {
            imageGuid = "banner_image_guid"
            MediaPickerHelper.resetActivitySelector(this)
        }
        user_info_birthday_layout.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            //时间选择器
            val startDate: Calendar = Calendar.getInstance()
            // Bounds the wheel's selectable range to the two dates parsed here.
            startDate.timeInMillis = DateUtils.parseTime("1980-01-01", "yyyy-MM-dd")
            val endDate: Calendar = Calendar.getInstance()
            endDate.timeInMillis = DateUtils.parseTime("2100-01-01", "yyyy-MM-dd")
            // The picked Date is converted from milliseconds to seconds to match
            // birthday_timestamp.
            timePickerView = TimePickerBuilder(this) { date: Date, v: View ->
                val time: String = DateUtils.formatChineseDate(date)
                user_birthday_et.text = time
                changes["birthday_timestamp"] = date.time / 1000
                refreshSaveButton()
            }.setLayoutRes(R.layout.pickerview_custom_time) { v ->
                v.findViewById<WheelView>(R.id.year).setTextSize(22f)
                v.findViewById<WheelView>(R.id.month).setTextSize(22f)
                v.findViewById<WheelView>(R.id.day).setTextSize(22f)
                val tvSubmit: View = v.findViewById(R.id.tv_finish)
                // returnData fires the callback above before dismissing; cancel only dismisses, so
                // nothing is recorded.
                tvSubmit.setOnClickListener {
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                }
                val tvCancel: View = v.findViewById(R.id.tv_cancel)
                tvCancel.setOnClickListener {
                    timePickerView?.dismiss()
                }
            }
                .setTextColorCenter(resources.getColor(R.color.font_color))
                .setTextColorOut(resources.getColor(R.color.color_other))
                .setLineSpacingMultiplier(2.7f).setItemVisibleCount(5)
                .setRangDate(startDate, endDate)
                .isAlphaGradient(true)
                .setBgColor(resources.getColor(R.color.transparent))
                .build()
            (presenter.userLiveData.value?.birthday_timestamp ?: 0L)
                .let { it * 1000 }
                .let {
                    // With no user or a zero timestamp, the wheel opens on the fixed default
                    // parsed here instead of time zero.
                    if (it == 0L) {
                        DateUtils.parseTime("1997-06-30", "yyyy-MM-dd")
                    } else {
                        it
                    }
                }.let {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = it
                    timePickerView?.setDate(cal)
                }
            timePickerView?.show()
        }
        user_gender_et.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            //性别选择器
            val lists = ArrayList<String>()
            lists.add("男")
            lists.add("女")
            lists.add("说不上来")
            lists.add("没想好")
            optionsPickerView =
                OptionsPickerBuilder(
                    this
                ) { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    user_gender_et.text = lists[options1]
                    // Picker positions 0 to 3 become sex codes 1 to 4; for example, choosing the
                    // third entry (index 2) stores 3.
                    val sex = options1 + 1
                    changes["sex"] = sex
                    // Also updates the presenter's user, which is the same object as the user
                    // field once initData has run, so the next opening preselects this choice.
                    presenter.userLiveData.value?.let { it.sex = sex }
                    refreshSaveButton()
                }.setLayoutRes(R.layout.pickerview_custom_options) { v ->
                    v.findViewById<WheelView>(R.id.options1).setTextSize(22f)
                    val tvSubmit: View = v.findViewById(R.id.tv_finish)
                    tvSubmit.setOnClickListener {
                        optionsPickerView?.returnData()
                        optionsPickerView?.dismiss()
                    }
                    val tvCancel: View = v.findViewById(R.id.tv_cancel)
                    tvCancel.setOnClickListener {
                        optionsPickerView?.dismiss()
                    }
                }
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(ContextCompat.getColor(this, R.color.picker_text_out))
                    .setLineSpacingMultiplier(2.7f).setItemVisibleCount(6)
                    .isAlphaGradient(true)
                    .setBgColor(resources.getColor(R.color.transparent))
                    .build()
            optionsPickerView?.setPicker(
                lists
            )
            user?.let {
                // Turns the stored code back into a position; max clamps codes of 0 or below to
                // the first entry, so sex 0 gives -1, which becomes 0.
                optionsPickerView?.setSelectOptions(max(it.sex - 1, 0))
            }
            optionsPickerView?.show()
        }
        user_sign_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text equal to the stored signature clears the change. A null stored signature
                // with an empty field also counts as unchanged, because null differs from "" in
                // the first comparison.
                if (presenter.userLiveData.value?.sign != s.toString()) {
                    if (presenter.userLiveData.value?.sign.isNullOrEmpty() && s.isNullOrEmpty()) {
                        changes.remove("sign")
                    } else {
                        changes["sign"] = s.toString()
                    }
                } else {
                    changes.remove("sign")
                }
                refreshSaveButton()
            }
        })
        // Removes newlines from typed or pasted text, so the nickname stays on one line.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            return@InputFilter source.toString().replace("\n", "")
        }
        user_name_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null stored nickname with an empty field still records a change, since null
                // never equals the string.
                if (presenter.userLiveData.value?.nickname == s.toString()) {
                    changes.remove("nickname")
                } else {
                    changes["nickname"] = s.toString()
                }
                refreshSaveButton()
            }
        })
        // Assigning filters replaces any input filters the layout declared.
        user_name_et.filters = arrayOf(filter)
        user_info_edit_save.setOnClickListener {
            // Limits are checked only at save time: 20 characters for the nickname and 50 for the
            // signature. Longer text shows a toast and keeps the pending changes.
            if (user_name_et.text.toString().length > 20) {
                ToastUtils.showStyled(this, "该昵称过长，请重新输入")
                return@setOnClickListener
            }
            if (user_sign_et.text.toString().length > 50) {
                ToastUtils.showStyled(this, "该签名过长，请重新输入")
                return@setOnClickListener
            }
            // An empty map sends nothing.
            if (changes.isNotEmpty()) {
                presenter.updateUserInfo(changes)
            }
        }
    }

    /**
     * Called after every change to the map, so the button state follows it.
     */
    fun refreshSaveButton() {
        user_info_edit_save.isEnabled = changes.isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("修改个人资料")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only results carrying the media selector's own request and result codes.
        if (resultCode != MediaSelector.RESULT_CODE || requestCode != MediaSelector.REQUEST_CODE) {
            return
        }
        val medias = MediaSelector.getResultMedia(data)
        // Only the first selected item is used; its local file path goes under the current
        // imageGuid key and is previewed at once in the matching view.
        if (medias != null && medias.size > 0) {
            val path = medias[0].filePath
            changes[imageGuid] = path
            refreshSaveButton()
            if (TextUtils.equals(imageGuid, "avatar_image_guid")) ImageLoader.loadWithOptions(
                this,
                user_info_edit_head,
                localUrl = path,
                radius = 108
            )
            else if (TextUtils.equals(imageGuid, "banner_image_guid")) ImageLoader.loadWithOptions(
                this,
                user_bg_image,
                localUrl = path,
                radius = 8
            )
        }
    }

    companion object {
        fun start(context: Activity) {
            // Starts the screen for a result with request code 2001, which the caller's
            // onActivityResult receives when this screen closes.
            context.startActivityForResult(
                Intent(
                    context, UserInfoEditActivity::class.java
                ), 2001
            )
        }
    }
}
