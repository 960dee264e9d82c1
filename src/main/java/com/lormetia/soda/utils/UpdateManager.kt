/*
 * Holds the most recently shown update dialog. It limits update checks by a timestamp saved in
 * SpCache under UPDATE_ISCHECK.
 */
package com.lormetia.soda.utils

import android.app.Activity
import com.lormetia.soda.entity.VersionBean
import com.lormetia.soda.update.UpdateDialog

class UpdateManager {
    companion object UpdateManagerCompanion {
        private var dialog: UpdateDialog?= null

        fun getDialog(): UpdateDialog? {
            return dialog
        }

        fun setDialog(dialog: UpdateDialog?) {
            this.dialog = dialog
        }

        fun showUpdate(version: VersionBean, context: Activity) {
            // Showing the dialog saves the current time, which restarts the wait measured by
            // shouldCheckUpdate.
            setDialog(UpdateDialog(context, version))
            SpCache.put("UPDATE_ISCHECK", System.currentTimeMillis())
            dialog?.show()
        }


        fun shouldCheckUpdate(): Boolean {
            val now = System.currentTimeMillis()
            // When no time is saved, the default is now, so the equality test makes a first check
            // return true.
            val lastCheckupTime = SpCache.get("UPDATE_ISCHECK", now)

            // Integer division floors the hours, and h must be above 24. So 24 h 59 min gives 24
            // and false, while 25 h gives true.
            val h = (now - lastCheckupTime) / (1000 * 60 * 60) // 时间差小时
            return (h > 24 || lastCheckupTime == now) // 如果不是刚被初始化过就进行判断
        }

    }
}
