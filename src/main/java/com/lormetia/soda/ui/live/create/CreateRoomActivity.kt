/*
 * Runs the screen where a user names and classifies a new live room before creating it. Room kinds
 * from the view model are merged into a grid of types. Picking a type fills a second list of
 * subjects and selects the first one at once. Tapping create checks the name, derives a background
 * from the chosen ids, logs the event and asks the view model to create the room. The created room
 * is then posted on the bus and the detail screen opens, while a bottom dialog adds an extra label
 * to the cover row.
 */
package com.lormetia.soda.ui.live.create

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.databinding.CreateRoomLayoutBinding
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.live.bean.RoomTyp
import com.lormetia.soda.utils.AnimationHelper
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.FlowLayoutManager
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.random.Random

class CreateRoomActivity : BaseActivity<CreateRoomViewModel>() {
    /**
     * Stays null until bindView runs; initView returns early without it.
     */
    private var binding: CreateRoomLayoutBinding? = null
    val roomTypeAdapter: RoomTypeAdapter = RoomTypeAdapter(this)
    val roomSecondTypeAdapter: RoomSecondTypeAdapter = RoomSecondTypeAdapter(this)
    var tabDialog: CreateRoomTabDialog? = null
    /**
     * Height of the type section, 0 until it is measured 100 ms after the kinds arrive; the type
     * subscriber passes it as the expand target, so a type chosen before then passes 0.
     */
    var typeLayoutHeight: Int = 0
    /**
     * Both arrays are read from resources on first use, not when the activity is constructed.
     */
    val nameList: Array<String> by lazy { resources.getStringArray(R.array.create_room_name) }
    val roomBackgrounds: Array<String> by lazy { resources.getStringArray(R.array.create_room_background) }

    /**
     * Inflates through data binding so the activity keeps the binding that initView needs.
     */
    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(this, R.layout.create_room_layout)
        return binding?.root
    }

    override fun initData() {
        // Only starts the request; the kinds arrive later through kindsLiveData, which initView
        // observes.
        viewModel.loadRoomKinds()
    }

    override fun initView() {
        val localBinding = binding ?: return
        // Taps within 500 ms of an accepted tap are dropped, so a double tap does not send two
        // create requests.
        localBinding.createRoom.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val roomName = localBinding.createRoomName.text.toString()
            if (roomName.isEmpty()) {
                ToastUtils.showShort(this, "请输入房间名称")
                return@subscribe
            }
            // Length counts UTF-16 units, so a 21-character name is rejected and a 20-character
            // one passes.
            if (roomName.length > 20) {
                ToastUtils.showShort(this, "名字太长了，请少于20个字")
                return@subscribe
            }
            // The kind is the chosen type's; with none chosen the id falls back to 0 and the name
            // to an empty string.
            val kindId = roomTypeAdapter.typeRelay.value?.kindId ?: 0L
            val kindName = viewModel.kindsLiveData.value?.firstOrNull { it.id == kindId }?.name ?: ""
            val typeId = roomTypeAdapter.typeRelay.value?.id ?: 0L
            val typeName = roomTypeAdapter.typeRelay.value?.name ?: "0"
            val themeId = roomSecondTypeAdapter.subjectRelay.value?.id ?: 0L
            val themeName = roomSecondTypeAdapter.subjectRelay.value?.name ?: ""
            // The background is picked from the name length and the selected ids
            val seed = kindId + roomName.length + typeId + themeId
            val background = roomBackgrounds[(seed % roomBackgrounds.size).toInt()]
            QsAppLogWrapper.onEventRoom("room_created", null, mapOf(
                "room_name" to roomName,
                "room_kind_id" to kindId,
                "ROOM_KIND_NAME" to kindName,
                "room_typ_id" to typeId,
                "room_typ_name" to typeName,
                "room_theme_id" to themeId,
                "room_theme_name" to themeName))
            viewModel.createRoom(roomName, kindId, typeId, themeId, background)
        }
        StatusBarUtils.applyStyle(this)
        // On success the room is posted on the bus under LIVE_ROOM_CREATE and this screen
        // finishes. The detail screen then opens with the room id as text (empty if absent), the
        // whole JoinRoom and true.
        viewModel.roomLiveData.observe(this, { room ->
            LiveDataBus.get().with("LIVE_ROOM_CREATE", Room::class.java).postValue(room.room)
            finish()
            LiveDetailActivity.launchRoom(this, room.room?.id?.toString().orEmpty(), room, true)
        })
        // combineLatest emits only after all three sources have emitted once, so until then the
        // button keeps its layout state. After that it is enabled only with a non-empty name, a
        // type and a subject.
        Observable.combineLatest(
            localBinding.createRoomName.textChanges(),
            roomTypeAdapter.typeRelay,
            roomSecondTypeAdapter.subjectRelay
        ) { name, type, second ->
            localBinding.createRoom.isEnabled = !name.isNullOrEmpty() && type != null && second != null
        }.subscribe { }
        localBinding.tagList.adapter = roomTypeAdapter
        localBinding.tagList.layoutManager = GridLayoutManager(this, 3)
        localBinding.firstTypeList.adapter = roomSecondTypeAdapter
        localBinding.firstTypeList.layoutManager = FlowLayoutManager()
        // Each new type swaps in that type's subjects with position 0 selected and pushes the
        // first subject, which drives the theme text below. The second-type row is then shown and
        // expanded to the measured height.
        roomTypeAdapter.typeRelay.subscribe {
            val secondTypeList = it?.configSubjects
            // The old subject's text is cleared before the new first subject sets its own.
            AnimationHelper.animateWidthToText(localBinding.createRoomTheme, "", localBinding.createRoomThemeLayout)
            localBinding.createRoomTheme.text = ""
            roomSecondTypeAdapter.selectedPosition = 0
            roomSecondTypeAdapter.setData(secondTypeList)
            roomSecondTypeAdapter.subjectRelay.accept(secondTypeList?.firstOrNull())
            localBinding.firstTypeText.text = it.name
            localBinding.createRoomSecondType.visibility = View.VISIBLE
            AnimationHelper.expandWithDelay(
                localBinding.createRoomSecondType,
                localBinding.createRoomTypeLayout,
                typeLayoutHeight)
        }
        roomSecondTypeAdapter.subjectRelay.subscribe {
            // A subject with id 0 gives no text; otherwise the name gets a separator, so a subject
            // named Chat with id 5 shows Chat｜.
            val coverText = if (it.id != 0L) it.name + "｜" else ""
            localBinding.createRoomTheme.text = coverText
            AnimationHelper.animateWidthToText(localBinding.createRoomTheme, coverText, localBinding.createRoomThemeLayout)
        }
        viewModel.kindsLiveData.observe(this, { kinds ->
            val list: ArrayList<RoomTyp> = ArrayList()
            kinds?.forEach {
                if (it == null) {
                    return@forEach
                }
                it.configTyps?.let { configTyps -> list.addAll(configTyps) }
            }
            roomTypeAdapter.setData(list)
            // Delayed so the type section has laid out with its new data. Its measured height is
            // then fixed in the layout params and kept for the expand animation.
            localBinding.tagList.postDelayed({
                typeLayoutHeight = localBinding.createRoomTypeLayout.height
                localBinding.createRoomTypeLayout.layoutParams.height = typeLayoutHeight
                localBinding.createRoomTypeLayout.requestLayout()
            }, 100)
        })
        localBinding.tagLayout.setOnClickListener {
            // Fills the name field with a random preset name; this also feeds the textChanges
            // stream that enables the button.
            val index = Random.Default.nextInt().absoluteValue % nameList.size
            val roomName = nameList[index]
            localBinding.createRoomName.setText(roomName)
        }
        localBinding.coverLayout.setOnClickListener {
            // The dialog is built once and reused, so its selections persist between openings. The
            // callback is reassigned on each click and writes the dialog's label to the cover row.
            if (tabDialog == null) {
                tabDialog = CreateRoomTabDialog(this)
            }
            tabDialog?.confirmCallback = {
                localBinding.secondTypeText.text = tabDialog?.label()
            }
            tabDialog?.show()
        }
    }

    companion object Launcher {
        /**
         * Opens the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateRoomActivity::class.java))
        }
    }

}
