/*
 * Entry screen for importing subscriptions. Each app row opens ImportGuideActivity with its own
 * type, and the file row requests storage permissions and then opens a text picker tagged with
 * request code 111. onActivityResult turns the picked Uri into a path and passes it to the
 * presenter. When the import succeeds, the presenter calls onImportSuccess, which reports the
 * count, posts to the "UPDATE_PROFILE_SUBSCRIBE" bus key and opens SubscribeActivity with the
 * list.
 */
package com.lormetia.soda.ui.setting.input

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.setting.SubscribeActivity
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.UriUtils

class SettingImportActivity:BaseMVPActivity<SettingImportPresenter>(),ImportView{
    override fun setContentView(): Int {
        return 2131624465
    }

    override fun initData() {

    }

    override fun initView() {
        // These integers must match the branches in ImportGuideActivity.initData: 0, 1 and 2 for
        // the three named rows and 3 for the "more" row.
        findViewById<ConstraintLayout>(R.id.input_from_pocket).setOnClickListener {
            ImportGuideActivity.launch(this@SettingImportActivity, 0)
        }
        findViewById<ConstraintLayout>(R.id.input_from_castbox).setOnClickListener {
            ImportGuideActivity.launch(this@SettingImportActivity, 1)
        }
        findViewById<ConstraintLayout>(R.id.input_from_microcosm).setOnClickListener {
            ImportGuideActivity.launch(this@SettingImportActivity, 2)
        }
        findViewById<ConstraintLayout>(R.id.input_from_file).setOnClickListener {
            // The subscriber gets one Boolean that is true only when every requested permission is
            // granted; if any is refused, nothing opens and no message is shown.
            RxPermissions(this@SettingImportActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    // 111 is the request code that onActivityResult checks, so changing one
                    // without the other causes picked files to be ignored.
                    FileUtils.openTextPicker(this@SettingImportActivity, "/", 111)
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.input_from_more).setOnClickListener {
            ImportGuideActivity.launch(this@SettingImportActivity, 3)
        }
    }
    override fun createPresenter(): SettingImportPresenter {
        return SettingImportPresenter(this,this)
    }

    /**
     * The toast reports the list size, so an empty result still shows a success message with a
     * count of 0.
     */
    override fun onImportSuccess(podcast: ArrayList<Podcast>) {
        ToastUtils.showShort(this@SettingImportActivity,"成功导入" + podcast.size + "个节目")
        // Posts true so that observers of this key can refresh the user's subscriptions before the
        // subscribe screen opens.
        LiveDataBus.get().with("UPDATE_PROFILE_SUBSCRIBE").postValue(true)
        SubscribeActivity.start(this@SettingImportActivity, podcast)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and a null result Intent fall through without any
        // message.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            val filePath = UriUtils.getPath(this@SettingImportActivity, data.data)
            // A null or empty path stops here with a failure toast, and the presenter is never
            // called.
            if (filePath.isNullOrEmpty()) {
                ToastUtils.showShort(this@SettingImportActivity,"导入失败，文件不存在！")
                return
            }
            presenter.importFile(filePath)
        }
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, SettingImportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
