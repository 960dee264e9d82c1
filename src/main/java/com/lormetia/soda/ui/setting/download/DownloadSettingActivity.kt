/*
 * Settings screen for automatic downloading. It shows and changes the auto-download mode and the
 * storage cap through QSDownLoad, and shows how much the app's external music folder holds.
 * Choices come from list dialogs whose positions index the parallel label and value lists declared
 * here, and they are saved straight back to QSDownLoad. As a QSDownLoad data-change listener,
 * registered in initView and removed in onDestroy, it recomputes both size readouts, and onStart
 * does the same each time the screen becomes visible.
 */
package com.lormetia.soda.ui.setting.download

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseListDialog
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.FileUtils
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class DownloadSettingActivity : BaseActivity<BaseViewModel>(), QSDownLoad.DataChangeListener {

    companion object SettingNavigator{
        fun start(context: Context){
            context.startActivity(Intent(context, DownloadSettingActivity::class.java))
        }
    }

    /**
     * Indexed by QSDownLoad.autoDownloadStyle, from 0 to 2, for the short readout. The last two
     * labels read the same, so the full wording sits in autoDownloadOptions at the same positions.
     */
    val autoDownloadLabels = arrayListOf("手动下载", "自动下载", "自动下载")
    val autoDownloadOptions = arrayListOf("手动下载", "Wi-Fi自动下载", "Wi-Fi和蜂窝网络自动下载")
    /**
     * Labels and byte limits share positions.
     */
    val spaceLabels = arrayListOf("500M", "1G", "2G", "5G", "10G", "20G", "50G")
    /**
     * Values are in bytes. Putting the Long factor first keeps each product in Long, since 50G is
     * 53,687,091,200, past the Int range. Example: 500M is 524,288,000.
     */
    val spaceValues = arrayListOf(
        500L * 1024 * 1024,
        1024L * 1024 * 1024,
        2L * 1024 * 1024 * 1024,
        5L * 1024 * 1024 * 1024,
        10L * 1024 * 1024 * 1024,
        20L * 1024 * 1024 * 1024,
        50L * 1024 * 1024 * 1024
    )

    override fun setContentView(): Int {
        return R.layout.activity_download_setting
    }

    override fun IsFullWindow(): Boolean {
        return false
    }

    /**
     * Left empty; setup happens in initView.
     */
    override fun initData() {

    }

    override fun onDataChanged() {
        refreshDownloadSize()
        refreshMusicSize()
    }

    /**
     * Shows the stored cap as formatted by FileUtils, which can read differently from the entries
     * in spaceLabels.
     */
    fun refreshDownloadSize(){
        val size = QSDownLoad.autoDownloadSize
        val sizeLabel = FileUtils.formatSize(size)
        findViewById<TextView>(R.id.setting_download_space_tv).text = sizeLabel
    }

    /**
     * Measures the app-specific external music directory.
     */
    fun refreshMusicSize(){
        val size = FileUtils.getPathSize(
            AppContext.getApplication()
                .getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString()
        )
        val sizeLabel = FileUtils.formatSize(size)
        findViewById<TextView>(R.id.setting_download_clear_tv).text = sizeLabel
    }

    override fun initView() {
        findViewById<TextView>(R.id.setting_auto_download_style_tv).text = autoDownloadLabels[QSDownLoad.autoDownloadStyle]
        // indexOf returns -1 when the stored cap is not one of the listed values, and max turns
        // that into position 0, the 500M label. Example: a stored 2G value gives position 2.
        val index = Math.max(0, spaceValues.indexOf(QSDownLoad.autoDownloadSize))
        val spaceIndex = Math.min(index, spaceValues.size)
        findViewById<TextView>(R.id.setting_download_space_tv).text = spaceLabels[spaceIndex]

        findViewById<ConstraintLayout>(R.id.setting_auto_download).setOnClickListener {
            val dialog = BaseListDialog(this)
            dialog.setDialogTitle(resources.getString(R.string.setting_auto_download))
            dialog.listener = object : BaseListDialog.OnItemSelectListener {
                override fun onItemSelected(position: Int) {
                    // Logs and shows the short label, then saves the position as the style index.
                    val type = autoDownloadLabels[position]
                    QsAppLogWrapper.onEvent("episode_download_settings", mapOf("type" to type))
                    findViewById<TextView>(R.id.setting_auto_download_style_tv).text = type
                    QSDownLoad.saveAutoDownloadStyle(position)
                }
            }
            dialog.showItems(autoDownloadOptions, QSDownLoad.autoDownloadStyle)
            dialog.show()
        }

        findViewById<ConstraintLayout>(R.id.setting_download_space).setOnClickListener {
            val dialog = BaseListDialog(this)
            dialog.setDialogTitle("下载空间上限")

            dialog.listener = object : BaseListDialog.OnItemSelectListener {
                override fun onItemSelected(position: Int) {
                    val size = spaceValues[position]
                    // Saves the byte value, then refreshes the readout from the stored value.
                    QSDownLoad.saveAutoDownloadSize(size)
                    refreshDownloadSize()
                }
            }
            // Same lookup as in initView, so the dialog preselects the current cap, or the first
            // entry when the cap is not listed.
            val index = Math.max(0, spaceValues.indexOf(QSDownLoad.autoDownloadSize))
            val spaceIndex = Math.min(index, spaceValues.size)
            dialog.showItems(spaceLabels, spaceIndex)
            dialog.show()
        }

        findViewById<ConstraintLayout>(R.id.setting_download_clear).setOnClickListener {
            DownloadActivity.start(this)
        }

        QSDownLoad.addDataChangeListener(this)

    }

    override fun onStart() {
        super.onStart()
        // Recomputes both sizes each time the screen becomes visible, not only when QSDownLoad
        // reports a change.
        onDataChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        QSDownLoad.removeDataChangeListener(this);
    }
}
