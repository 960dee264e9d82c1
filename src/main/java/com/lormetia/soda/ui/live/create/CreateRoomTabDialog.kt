/*
 * Shows a bottom sheet with two flow lists of fixed choices, identities and age groups, each
 * backed by a subject adapter built from the choice names. The window spans the full width at the
 * bottom with no dimming. Confirming runs the caller's callback and then closes the sheet, and the
 * caller reads the picks through label().
 */
package com.lormetia.soda.ui.live.create

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.databinding.CreateRoomTabDialogBinding
import com.lormetia.soda.ui.live.RoomType
import com.lormetia.soda.ui.live.bean.RoomSubject
import com.lormetia.soda.view.FlowLayoutManager

class CreateRoomTabDialog(context: Context): Dialog(context, R.style.ShareDialog) {
    val identityAdapter: RoomSecondTypeAdapter = RoomSecondTypeAdapter(context)
    val ageAdapter: RoomSecondTypeAdapter = RoomSecondTypeAdapter(context)
    private var binding: CreateRoomTabDialogBinding? = null
    /**
     * The fixed choices that the two lists show, by name.
     */
    private val identityTypes: ArrayList<RoomType> = arrayListOf(RoomType("高中生"), RoomType("大学生"), RoomType("上班族"))
    private val ageTypes: ArrayList<RoomType> = arrayListOf(RoomType("70后"), RoomType("80后"), RoomType("90后"), RoomType("95后"), RoomType("00后"))
    var confirmCallback: (() -> Unit)? = null

    init {
        val tabView = View.inflate(context, R.layout.create_room_tab_dialog, null)
        setContentView(tabView)
        binding = DataBindingUtil.bind(tabView)

        val attributes: WindowManager.LayoutParams = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.dimAmount = 0f
        window!!.attributes = attributes

        binding?.let {
            it.identityList.layoutManager = FlowLayoutManager()
            it.identityList.adapter = identityAdapter
            it.ageList.layoutManager = FlowLayoutManager()
            it.ageList.adapter = ageAdapter
            identityAdapter.setData(identityTypes.map { type -> RoomSubject(name = type.name) })
            ageAdapter.setData(ageTypes.map { type -> RoomSubject(name = type.name) })

            it.closeView.setOnClickListener {
                dismiss()
            }
            it.confirmView.setOnClickListener {
                // The callback runs before dismiss, while the dialog is still showing.
                confirmCallback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * Joins the selected name of each list with a comma and skips a list whose selectedPosition is
     * -1. With both selected the result has two parts, with one selected it is a single name, and
     * with none it is an empty string. A null name becomes empty text.
     */
    fun label(): String {
        var labelList = arrayListOf<String?>()
        if (identityAdapter.selectedPosition != -1) {
            labelList.add(identityAdapter.getData()[identityAdapter.selectedPosition]?.name)
        }
        if (ageAdapter.selectedPosition != -1) {
            labelList.add(ageAdapter.getData()[ageAdapter.selectedPosition]?.name)
        }
        return labelList.joinToString(",") { it.orEmpty() }
    }
}
