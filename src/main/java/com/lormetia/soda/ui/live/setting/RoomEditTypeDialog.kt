/*
 * A bottom sheet for changing a room's type and subject. show() calls loadRoomKinds, and the
 * resulting roomTypes list fills a three-column type grid. Picking a type emits on
 * typeAdapter.typeRelay, which refills the subject flow list and expands the second section. After
 * each load, a delayed restoreSelection pins the type layout's height and reselects the room's
 * current type; after a further delay, it also reselects the room's current subject. The confirm
 * button sends the chosen ids through updateRoom. Its completion lambda copies the choices onto
 * the shared room, logs the change and dismisses; every dismiss then runs saveCallback.
 */
package com.lormetia.soda.ui.live.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomEditTypeDialogBinding
import com.lormetia.soda.ui.live.bean.RoomKind
import com.lormetia.soda.ui.live.bean.RoomTyp
import com.lormetia.soda.ui.live.create.RoomSecondTypeAdapter
import com.lormetia.soda.ui.live.create.RoomTypeAdapter
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.AnimationHelper
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.FlowLayoutManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
class RoomEditTypeDialog(context: Context)
    : BaseBottomSheetDialog(context, 2132082931){

    var typeAdapter = RoomTypeAdapter(context)
    var subjectAdapter = RoomSecondTypeAdapter(context)
    private var selectedTypeIndex = -1
    /**
     * This holds the measured height of createRoomTypeLayout. It stays 0 until restoreSelection
     * has run, and onTypeChanged passes it to the expand animation.
     */
    var typeLayoutHeight = 0

    val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
                .get(RoomDetailSettingViewModel::class.java)
    }

    companion object {
        /**
         * ANIMATION_DELAY_MS is the wait before the room's subject is reselected.
         * CALLBACK_DELAY_MS is the wait between loading the types and restoring the selection.
         */
        private const val ANIMATION_DELAY_MS = 50L
        private const val CALLBACK_DELAY_MS = 100L
    }
    val infoViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
                .get(RoomDetailViewModel::class.java)
    }
    private var binding: RoomEditTypeDialogBinding? = null

    init {
        val contentView = View.inflate(context, R.layout.room_edit_type_dialog, null)
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        setContentView(contentView, params)
        binding = DataBindingUtil.bind(contentView)

        setCancelable(true)
        behavior.skipCollapsed = true

        binding?.run {
            typeSubList.adapter = typeAdapter
            typeSubList.layoutManager = GridLayoutManager(context, 3)

            typeHeaderList.adapter = subjectAdapter
            typeHeaderList.layoutManager = FlowLayoutManager()

            createRoomTypeButton.throttleClicks().subscribe { onCreateRoomClick(it) }
            // Emissions are moved to the main thread because onTypeChanged updates views.
            typeAdapter.typeRelay
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onTypeChanged(this, it) }

            // The activity is the lifecycle owner here, so every new list of types re-runs
            // onSubjectsLoaded.
            viewModel.roomTypes.observe(context as AppCompatActivity ) { onSubjectsLoaded(this, it) }

            createRoomLabelTitle.throttleClicks()
                    .subscribe { onLabelTitleClick(it)  }
        }
    }

    private fun onCreateRoomClick(unit: Unit){
        infoViewModel.joinRoom?.room?.run {
            // If no type or subject is selected, that id is sent as 0; for example, with no
            // subject selected, subjectId is 0.
            viewModel.updateRoom(id.toString(), kindId = typeAdapter.typeRelay.value?.kindId?:0,
                    typId = typeAdapter.typeRelay.value?.id?:0,
                    subjectId = subjectAdapter.subjectRelay.value?.id?:0
            ) { onTypeUpdateDone() }
        }
    }

    private fun onTypeUpdateDone(){
        // The shared room object is updated in place, so anything else reading infoViewModel sees
        // the new kind, type and subject.
        infoViewModel.joinRoom?.room?.apply {
            roomKind = RoomKind(typeAdapter.typeRelay.value?.kindId?:0)
        }
        infoViewModel.joinRoom?.room?.roomTyp = typeAdapter.typeRelay.value
        infoViewModel.joinRoom?.room?.roomSubject = subjectAdapter.subjectRelay.value
        QsAppLogWrapper.instance.onEventRoom("room_typ_update_success", infoViewModel.joinRoom?.room)
        dismiss()
    }

    private fun onTypeChanged(binding: RoomEditTypeDialogBinding, typ: RoomTyp?){
        // Any type change resets the subject choice to the first entry. The relay receives null
        // when the type has no subjects.
        subjectAdapter.selectedPosition = 0
        subjectAdapter.subjectRelay.accept(typ?.configSubjects?.firstOrNull())
        subjectAdapter.setData(typ?.configSubjects)
        binding.typeNameLabel.text = typ?.name
        binding.createRoomSecondType.visibility = View.VISIBLE
        // If restoreSelection has not run yet, typeLayoutHeight is still 0 when passed here.
        AnimationHelper.expandWithDelay(
            binding.createRoomSecondType,
            binding.createRoomTypeLayout,
            typeLayoutHeight
        )
    }
    
    private fun onSubjectsLoaded(binding: RoomEditTypeDialogBinding, data: ArrayList<RoomTyp>?){
        typeAdapter.setData(data)
        // Posting with a delay lets the list handle the new data before the layout height is read.
        binding.typeSubList.postDelayed({
            restoreSelection(binding)
        }, CALLBACK_DELAY_MS)
    }
    
    private fun restoreSelection(binding: RoomEditTypeDialogBinding) {
        // Pin the type layout to its measured height before restoring the room's current type
        typeLayoutHeight = binding.createRoomTypeLayout.height
        binding.createRoomTypeLayout.layoutParams.height = typeLayoutHeight
        binding.createRoomTypeLayout.requestLayout()
        
        // indexOf compares entries with RoomTyp.equals. If the room has no type, or its type is
        // not in the list, nothing is preselected.
        val selected = infoViewModel.joinRoom?.room?.roomTyp ?: return
        val index = typeAdapter.items.indexOf(selected)
        if (index == -1) return
        
        typeAdapter.selectedPosition = index
        var newTyp = typeAdapter.items[index]
        // The relay's subscriber runs later on the main thread. It calls onTypeChanged, which
        // resets the subject to the first entry and expands the section.
        typeAdapter.typeRelay.accept(newTyp)
        typeAdapter.notifyDataSetChanged()
        
        subjectAdapter.setData(newTyp?.configSubjects)
        
        // The 50 ms wait lets the onTypeChanged reset run first, so applySubjectSelection can then
        // override it with the room's own subject.
        GlobalScope.launch(Dispatchers.IO) {
            kotlinx.coroutines.delay(ANIMATION_DELAY_MS)
            GlobalScope.launch(Dispatchers.Main) {
                applySubjectSelection(newTyp)
            }
        }
    }
    
    private fun applySubjectSelection(type: RoomTyp?) {
        val subject = infoViewModel.joinRoom?.room?.roomSubject ?: return
        // The result is -1 when the type is null, has no subjects, or does not contain the room's
        // subject.
        val index = type?.configSubjects?.indexOf(subject) ?: -1
        
        if (index != -1) {
            subjectAdapter.selectedPosition = index
            subjectAdapter.subjectRelay.accept(type?.configSubjects?.get(index))
        } else {
            // In this branch no row is highlighted, yet the relay holds the first subject.
            // Confirming therefore sends that subject's id.
            subjectAdapter.selectedPosition = -1
            subjectAdapter.subjectRelay.accept(type?.configSubjects?.firstOrNull())
        }
        
        subjectAdapter.notifyDataSetChanged()
    }

    private fun onLabelTitleClick(unit: Unit){
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // saveCallback runs after every dismiss(), both after a successful update and after the
        // label-title tap.
        viewModel.saveCallback?.invoke()
    }

    override fun show() {
        QsAppLogWrapper.instance.onPageView("房间 - 房间设置 - 房间类型", QsAppLogWrapper.instance.buildRoomMap(infoViewModel.joinRoom?.room))
        // Loading the types updates roomTypes, which triggers onSubjectsLoaded and the selection
        // restore. The load is requested before the sheet is shown.
        viewModel.loadRoomKinds()
        super.show()
    }
}
