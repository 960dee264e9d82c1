/*
 * Bottom-sheet dialog for playback speed, the sleep timer, the audio-effect switches and entering
 * car mode, kept in step with QSAudioManager's shared state. The init block builds the sliders,
 * wires the listeners and then calls refreshSettings, which reads the manager's per-podcast play
 * settings and sleep timer into the checkboxes and sliders. Speed can be global or stored per
 * podcast in a PlaySettingBean, chosen by the switch_button checkbox; setSpeedEnabled creates or
 * updates that bean and persists it. The dialog registers as an AudioStateListener in init and
 * unregisters in dismiss, reloading its state whenever the current episode changes.
 */
package com.lormetia.soda.ui.play

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lormetia.soda.R
import com.lormetia.soda.entity.AudioBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.EpisodeType
import com.lormetia.soda.mediaplayer.PlayStatus
import com.lormetia.soda.ui.audio.AudioStateListener
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.QsSettingSwitch
import com.lormetia.soda.view.SliderBar

class PlaySettingDialog(context: Context) : Dialog(context, R.style.BottomDialog), AudioStateListener {
    /**
     * Speed last resolved by updateSpeedState and used to pick the matching slider item; it starts
     * from the global speed.
     */
    private var playbackSpeed = QSAudioManager.playbackSpeed
    /**
     * Episode whose podcast keys the per-podcast settings; set from the current audio in init and
     * replaced only in onAudioChanged.
     */
    var episode: Episode? = null
        private set
    init {
        setContentView(R.layout.dialog_play_setting)
        // Anchors the dialog to the bottom at full width with no background dimming.
        window!!.attributes = window!!.attributes.also {
            it.gravity = Gravity.BOTTOM
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.dimAmount = 0.0f
        }
        val currentAudioBean = QSAudioManager.currentAudio
        episode = currentAudioBean?.episode
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Each entry is parsed with toFloat when chosen or matched, so every option must stay a
        // numeric string.
        findViewById<SliderBar>(R.id.speed_slider).data = listOf("0.5", "1", "1.25", "1.5", "1.75", "2", "3")
        findViewById<SliderBar>(R.id.speed_slider).unit = "x"
        if (episode?.typ == EpisodeType.TYP_NORMAL) {
            findViewById<TextView>(R.id.play_setting_curr_podcast).text = context.getString(R.string.only_current_episode)
        } else {
            findViewById<TextView>(R.id.play_setting_curr_podcast).text = context.getString(R.string.only_current_podcast)
        }
        findViewById<SliderBar>(R.id.speed_slider).setSliderListener(object : SliderBar.SliderListener {
            override fun onItemSelected(selected: Int, content: String, byUser: Boolean) {
                // With the per-podcast switch on, the pick is written into the podcast's stored
                // setting, if one exists, and persisted; otherwise only the global speed changes.
                if (findViewById<CheckBox>(R.id.switch_button).isChecked) {
                    QSAudioManager.playSettings?.get(episode?.podcast_summary?.podcast_id)?.also {
                        it.speed = findViewById<SliderBar>(R.id.speed_slider).data[findViewById<SliderBar>(R.id.speed_slider).currentItem].toFloat()
                    }
                    QSAudioManager.changeSpeed(content.toFloat(), true)
                    QSAudioManager.savePlaySettings()
                    episode?.podcast_summary?.let { podcast ->
                        QsAppLogWrapper.onEventPodcast("speed_play", podcast, mapOf(
                            "type" to "应用到当前节目/主播",
                            "speed" to content
                        ))
                    }
                } else {
                    QsAppLogWrapper.onEvent("speed_play", mapOf(
                        "type" to "通用",
                        "speed" to content
                    ))
                    QSAudioManager.changeSpeed(content.toFloat())
                }
            }
        })
        // Only the first entry is non-numeric; SleepSliderListener handles index 0 separately and
        // parses every other entry with toInt.
        findViewById<SliderBar>(R.id.sleep_slider).data = listOf("关闭", "5", "10", "15", "20", "30", "40", "50", "60")
        findViewById<SliderBar>(R.id.sleep_slider).setSelectTextSize(DensityUtils.dp2px(context, 12f))
        findViewById<SliderBar>(R.id.sleep_slider).setHasTitle(true)
        findViewById<SliderBar>(R.id.sleep_slider).setSliderListener(SleepSliderListener())
        // Observing needs a LifecycleOwner, so the reset-to-first-item hook is wired only when the
        // dialog sits on an AppCompatActivity, and it follows that activity's lifecycle.
        if (context is AppCompatActivity) {
            LiveDataBus.get().with("UPDATE_SLEEP").observe(context, { v: Any ->
                findViewById<SliderBar>(R.id.sleep_slider).animateToItem(0)
                Log.d("TAG", "UPDATE_SLEEP: ")
            })
        }
        // Tapping the row sets the checkbox in code, which leaves isPressed false so the checkbox
        // listener below skips it; the change is applied here directly instead.
        findViewById<LinearLayout>(R.id.sleep_switch_button_layout).setOnClickListener {
            findViewById<CheckBox>(R.id.sleep_switch_button).isChecked = !findViewById<CheckBox>(R.id.sleep_switch_button).isChecked
            setSleepTimerEnabled(findViewById<CheckBox>(R.id.sleep_switch_button).isChecked)
        }
        findViewById<LinearLayout>(R.id.speed_switch_button).setOnClickListener {
            findViewById<CheckBox>(R.id.switch_button).isChecked = !findViewById<CheckBox>(R.id.switch_button).isChecked
            setSpeedEnabled(findViewById<CheckBox>(R.id.switch_button).isChecked)
        }
        // The isPressed check limits this to direct taps, so the programmatic isChecked writes in
        // refreshSettings and the row handlers never trigger a second apply.
        findViewById<CheckBox>(R.id.switch_button).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (buttonView != null && buttonView.isPressed)
                setSpeedEnabled(isChecked)
        }
        findViewById<CheckBox>(R.id.sleep_switch_button).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (buttonView != null && buttonView.isPressed)
                setSleepTimerEnabled(isChecked)
        }
        // When the sleep slider is disabled, clicks on it show the lock toast instead.
        findViewById<SliderBar>(R.id.sleep_slider).setEnableClick(SleepLockToast(context))
        // State is loaded before registering, so the first onAudioChanged only reloads if the
        // episode differs from the one read here.
        refreshSettings()
        QSAudioManager.addListener(this)
        findViewById<QsSettingSwitch>(R.id.silence_loudness_switch_button).setCheck(QSAudioManager.loudnessEnabled)
        findViewById<QsSettingSwitch>(R.id.silence_loudness_switch_button).setOnCheckedChangeListener(VocalBoosterSwitchListener())
        findViewById<QsSettingSwitch>(R.id.silence_skipping_switch_button).setCheck(QSAudioManager.skipSilence)
        findViewById<QsSettingSwitch>(R.id.silence_skipping_switch_button).setOnCheckedChangeListener(SkipSilenceSwitchListener())
        findViewById<QsSettingSwitch>(R.id.silence_equilibrium_switch_button).setCheck(QSAudioManager.volumeEquilibrium)
        findViewById<QsSettingSwitch>(R.id.silence_equilibrium_switch_button).setOnCheckedChangeListener(LoudnessBalanceSwitchListener())

        findViewById<TextView>(R.id.car_switch_button).setOnClickListener {
            dismiss()
            context.startActivity(Intent(context, PlayCarActivity::class.java))
        }
    }
    /**
     * Resolves the speed to show: the podcast's stored speed when the switch is on and a setting
     * exists, else the global speed. It then selects the slider item whose value equals it
     * exactly; for example, 1.25 selects index 2, and a speed missing from the list leaves the
     * slider where it was.
     */
    private fun updateSpeedState(smooth: Boolean = true) {
        val playSetting = QSAudioManager.playSettings?.get(episode?.podcast_summary?.podcast_id)
        playbackSpeed = if (findViewById<CheckBox>(R.id.switch_button).isChecked) playSetting?.speed ?: QSAudioManager.playbackSpeed else QSAudioManager.playbackSpeed
        for ((k, speed) in findViewById<SliderBar>(R.id.speed_slider).data.withIndex()) {
            if (playbackSpeed == speed.toFloat()) {
                // Despite its name, smooth = true jumps straight to the item; false animates to
                // it.
                if (smooth) {
                    findViewById<SliderBar>(R.id.speed_slider).currentItem = k
                }else{
                    findViewById<SliderBar>(R.id.speed_slider).animateToItem(k)
                }
                break
            }
        }
        if (findViewById<CheckBox>(R.id.switch_button).isChecked) {
            // The elvis operator binds tighter than ==, and ?: null leaves the value unchanged, so
            // a missing episode gets the program label.
            if (episode?.typ ?: null == EpisodeType.TYP_NORMAL) {
                findViewById<TextView>(R.id.speed_label).text = context.getString(R.string.intro_curr_episode)
            } else {
                findViewById<TextView>(R.id.speed_label).text = context.getString(R.string.intro_curr_program)
            }
        } else {
            findViewById<TextView>(R.id.speed_label).text = context.getString(R.string.intro_anyone)
        }
    }

    /**
     * Reloads the checkboxes and sliders from the manager. The speed checkbox mirrors the stored
     * enabel flag and is false when no setting exists for the podcast.
     */
    private fun refreshSettings() {
        val playSettings = QSAudioManager.playSettings?.get(episode?.podcast_summary?.podcast_id)
        if (playSettings != null && playSettings.enabel) {
            findViewById<CheckBox>(R.id.switch_button).isChecked = playSettings.enabel
        } else {
            findViewById<CheckBox>(R.id.switch_button).isChecked = false
        }
        updateSpeedState()
        // A sleepTimer of 0 (off) or -1 (end of episode) both show the first item; any other value
        // is matched as text, so 15 selects "15" at index 3.
        val selectItem = if (QSAudioManager.sleepTimer == 0 || QSAudioManager.sleepTimer == -1) "关闭" else QSAudioManager.sleepTimer.toString()
        // The end-of-episode mode locks the slider so a numeric timer cannot be picked alongside
        // it.
        if (QSAudioManager.sleepTimer == -1) {
            findViewById<CheckBox>(R.id.sleep_switch_button).isChecked = true
            findViewById<SliderBar>(R.id.sleep_slider).setEnable(false)
        } else {
            findViewById<CheckBox>(R.id.sleep_switch_button).isChecked = false
            findViewById<SliderBar>(R.id.sleep_slider).setEnable(true)
        }
        findViewById<SliderBar>(R.id.sleep_slider).currentItem = findViewById<SliderBar>(R.id.sleep_slider).data.indexOf(selectItem)
    }

    /**
     * Ignores the argument and reads the manager directly, reloading only when the episode
     * actually differs by equals.
     */
    override fun onAudioChanged(currentAudio: AudioBean?, currentIndex: Int) {
        if (episode != QSAudioManager.currentAudio?.episode) {
            episode = QSAudioManager.currentAudio?.episode
            refreshSettings()
        }
    }

    /**
     * These callbacks are no-ops; the dialog only reacts to episode changes.
     */
    override fun onStatusChanged(currentAudioBean: AudioBean?, isPlaying: PlayStatus) {
    }

    override fun onAudioUpdated(currentAudio: AudioBean?) {
    }

    override fun onProgress(currentIndex: Int, current: Long, duration: Long) {

    }

    override fun start() {

    }

    /**
     * Pairs with addListener in init so the manager stops calling back into a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        QSAudioManager.removeListener(this)
    }

    /**
     * Turning the timer on locks the slider and moves it back to the first item;
     * SleepSliderListener ignores that move because it was not made by the user. Turning it off
     * unlocks the slider and clears the timer with 0.
     */
    fun setSleepTimerEnabled(enabled: Boolean) {
        if (enabled) {
            QsAppLogWrapper.onEvent("sleep_timer", mapOf(
                "type" to "定时到单集结束",
                "current_time" to DateUtils.formatTimestamp(System.currentTimeMillis(), "HH:mm")
            ))
            findViewById<SliderBar>(R.id.sleep_slider).setEnable(false)
            // -1 stops playback when the current episode ends
            QSAudioManager.startSleepTimer(-1)
            findViewById<SliderBar>(R.id.sleep_slider).animateToItem(0)
        } else {
            findViewById<SliderBar>(R.id.sleep_slider).setEnable(true)
            QSAudioManager.startSleepTimer(0)
        }
    }

    /**
     * Creates a setting for the current podcast from the slider's current speed if none exists,
     * for example PlaySettingBean(id, true, 1.5f) when "1.5" is selected, or updates the flag and
     * speed of the existing one. Without a podcast id nothing is stored.
     */
    fun setSpeedEnabled(enabled: Boolean) {
        val playSetting = QSAudioManager.playSettings?.get(episode?.podcast_summary?.podcast_id)
        if (playSetting == null) {
            episode?.podcast_summary?.podcast_id?.let { podcastId ->
                val speed = findViewById<SliderBar>(R.id.speed_slider).data[findViewById<SliderBar>(R.id.speed_slider).currentItem].toFloat()
                val newSetting = PlaySettingBean(podcastId, enabled, speed)
                QSAudioManager.playSettings?.put(podcastId, newSetting)
            }
        } else {
            playSetting.enabel = enabled
            playSetting.speed = findViewById<SliderBar>(R.id.speed_slider).data[findViewById<SliderBar>(R.id.speed_slider).currentItem].toFloat()
        }
        // Animates the slider to the speed that now applies, then persists the settings map.
        updateSpeedState(false)
        QSAudioManager.savePlaySettings()
        // Turning per-podcast speed off reapplies the global speed to the player.
        if (!enabled) {
            QSAudioManager.changeSpeed(QSAudioManager.playbackSpeed)
        }
    }

}
