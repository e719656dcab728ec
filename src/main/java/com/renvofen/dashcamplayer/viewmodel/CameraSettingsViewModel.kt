/*
 * Backs a camera settings screen: it loads the device's preference list through deviceInfo, sends
 * each edited preference to the device and reports outcomes to the screen through the
 * CameraSettingsEvents callbacks. attach must run first, because it stores the event sink that
 * later paths call and registers this object for case events; onDestroyHook removes those
 * registrations. Each change runs one coroutine: it may pause the heart task, sends the command
 * chosen by preference type, then waits, reloads the list or finishes the screen depending on the
 * result. Case events arriving in onEvent update switch preferences, pass background state to a
 * job service and track SD card status, which the post-format wait reads.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.content.Intent
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.app.yzcase.YzCase
import com.obvalio.mstarcase.QzCase
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.preferences.Preference
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.app.BackgroundJobIntentService
import com.renvofen.dashcamplayer.app.SpeedUnitSettings
import com.renvofen.dashcamplayer.task.RecurrentTask
import com.renvofen.haisicase.HaiSiCase
import com.renvofen.hisicase.LyCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.CameraEventObserver
import unnamed.CaseEvent
import unnamed.CaseEventListener
import unnamed.CaseManager
import unnamed.DeviceConfig
import unnamed.ListPreference
import unnamed.LogFileManager
import unnamed.ProductGate
import unnamed.SwitchPreference
import unnamed.UiResetPreference
import unnamed.UisdFormatPreference
import unnamed.WifiNamePreference
import unnamed.WifiPasswordModel
import unnamed.WifiSetPreference
import unnamed.ActivityTracker
import unnamed.deviceInfo

/**
 * Implements CaseEventListener so deviceInfo and CameraEventObserver can push events into onEvent.
 */
class CameraSettingsViewModel : BaseViewModel(), CaseEventListener {

    /**
     * Holds the last list shown or refreshed; onEvent filters it to find switch settings, so it
     * must match what the screen displays.
     */
    private var preferences: List<Preference> = emptyList()
    /**
     * lateinit: any use before attach, including from onEvent, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event: CameraSettingsEvents
    /**
     * Set by onBack and by the restart-WiFi path; once true, onEvent drops Data events.
     */
    private var exiting: Boolean = false
    /**
     * Written by SdCardStatus events and cleared before a format, so the post-format wait only
     * reacts to card changes reported after the command.
     */
    private var sdCardInserted: Boolean = false
    private var sdCardChanged: Boolean = false
    /**
     * Mirrors the last Background event; while true, a Data event does not call setModeActive.
     */
    private var inBackground: Boolean = false
    /**
     * Lets only the first load start the heart task; this class only ever clears it.
     */
    private var shouldReload = true

    fun isExiting(): Boolean = exiting
    fun isShouldReload(): Boolean = shouldReload

    /**
     * Removing before adding leaves a single deviceInfo registration even when attach is called
     * again.
     */
    fun attach(event: CameraSettingsEvents) {
        this.event = event
        deviceInfo.removeListener(this)
        deviceInfo.addListener(this)
        CameraEventObserver.addObserver2(this)
        // Runs last because its coroutine calls event, which must already be set.
        loadPreferences()
    }

    /**
     * Shows the loading dialog, switches to settings mode, fetches preferences for the current
     * work mode and activity and hands them to the screen; invokeOnCompletion dismisses the dialog
     * whether the coroutine finishes, fails or is cancelled.
     */
    fun loadPreferences() {
        showDialog()
        viewModelScope.launch {
            // The return value is discarded; only the call itself matters here.
            deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_SETTING_IN)
            val workModeResult = deviceInfo.workMode
            val activity = ActivityTracker.currentActivity()
            val prefResult = deviceInfo.getPreferences(workModeResult, activity)

            Log.d("123->", prefResult.toString())
            // A null data field becomes an empty list, so the screen receives an empty list
            // instead of failing.
            preferences = prefResult.data ?: emptyList()
            event.showPreferences(prefResult.data ?: emptyList())
            // The heart task is started here only on the first load for matching versions.
            if (DeviceConfig.instance.version.contains("DC-10") && isShouldReload()) {
                setShouldReload(false)
                RecurrentTask.startHeart()
            }
            delay(100)
        }.invokeOnCompletion {
            dismissDialog2()
        }
    }

    /**
     * exiting is set before anything else so Data events arriving during teardown are ignored; the
     * heart task stops, settings mode is left on the device, then the screen closes.
     */
    fun onBack() {
        exiting = true
        showDialog()
        if (DeviceConfig.instance.version.contains("DC-10")) {
            RecurrentTask.stopHeart()
        }

        viewModelScope.launch {
            deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_SETTING_OUT)
            dismissDialog2()
            LogFileManager.log("=========== player  settings back  dismissDialog()")
            event.dismissSettings()
        }
    }

    /**
     * Handles every edited preference. SyncTime and fw_update use their own short coroutines and
     * return early; all others run the long coroutine below, which picks a device command by
     * preference type and then finishes the screen, reloads the list or reports failure.
     */
    fun onPreferenceChange(preference: Preference) {
        println("idhsfyfguidhgui 设置 1")
        // A format request is refused without contacting the device when retryCount is 5.
        if (preference is UisdFormatPreference && DeviceConfig.instance.retryCount == 5) {
            event.showNotSupported()
            return
        }
        println("idhsfyfguidhgui 设置 2")

        // SyncTime calls isRecording, waits half a second and removes the dialog; it reports no
        // result.
        if (preference.key == "SyncTime") {
            showDialog()
            viewModelScope.launch {
                deviceInfo.isRecording()
                delay(500)
                dismissDialog2()
            }
            return
        }
        println("idhsfyfguidhgui 设置 3 ===${preference.key}")

        // Only getFileCount is checked: 0, or any value other than 1 or 3, shows the no-SD-card
        // toast.
        if (preference.key == "fw_update") {
            viewModelScope.launch {
                val fileCount = (deviceInfo.getFileCount().data as Number).toInt()
                when (fileCount) {
                    0 -> {
                        event.showToast(R.string.text_no_sd_card)
                    }

                    1, 3 -> {

                    }

                    else -> {
                        event.showToast(R.string.text_no_sd_card)
                    }
                }
            }
            return
        }
        // Computed before the coroutine: on a QzCase, a successful write of key 3003 or 3004 ends
        // settings instead of taking the normal success handling.
        val restartWifi = deviceInfo is QzCase &&
                (preference.key == "3003" || preference.key == "3004")
        // refresh decides whether the list is fetched again; result decides whether failure is
        // reported.
        var refresh = false

        viewModelScope.launch {
            showDialog()
            var result = false
            // On matching versions the heart task is paused and two seconds pass before the device
            // is commanded; later steps restart it.
            if (DeviceConfig.instance.version.contains("DC-10")) {
                RecurrentTask.stopHeart()
                delay(2000)
            }
            println("idhsfyfguidhgui 设置 4 ===$preference")
            // Both SD flags are cleared so the wait loop below only sees events that arrive after
            // this command.
            if (preference is UisdFormatPreference) {
                sdCardInserted = false
                sdCardChanged = false
                result = deviceInfo.formatSdCard().isSuccess
            } else if (preference is UiResetPreference) {
                // On a HaiSiCase reset counts as successful whatever stopRecording returns;
                // refresh keeps the stopRecording outcome.
                refresh = deviceInfo.stopRecording().isSuccess
                result = refresh
                if (CaseManager.getCurrentCase() is HaiSiCase) {
                    result = true
                }
            } else if (preference is WifiSetPreference) {
                // A LyCase gets name, address, password and protocol through verifyDevice; other
                // cases get address and protocol through setFileLocked. A null name or password is
                // sent as an empty string.
                if (CaseManager.getCurrentCase() is LyCase) {
                    result = deviceInfo.verifyDevice(
                        preference.name ?: "",
                        preference.getAddress(),
                        preference.password ?: "",
                        preference.protocol
                    ).isSuccess

                } else {
                    result = deviceInfo.setFileLocked(
                        preference.getAddress(),
                        preference.protocol
                    ).isSuccess
                }
            } else {
                // Key Gsensor is sent as GSensor; other keys go unchanged. Example: key Gsensor
                // with summary 1 leads to renameFile("GSensor", "1").
                val to = if (preference.key == "Gsensor") "GSensor" else preference.key
                val name = preference.defaultSummary
                // On matching versions the value is also written under the prefixed key, such as
                // Camera.Menu.GSensor, and that result is not checked.
                if (DeviceConfig.instance.version.contains("KH05")) {
                    deviceInfo.renameFile("Camera.Menu.$to", preference.defaultSummary)
                }

                // WiFi password models on WiFi command or API products go through setFileLocked
                // with an empty first argument; every other preference is a key and value write.
                val setResult = if (preference is WifiPasswordModel &&
                    (ProductGate.isWifiCommandModel() || ProductGate.isWifiApiModel())
                ) {
                    deviceInfo.setFileLocked("", preference.password)
                } else {
                    deviceInfo.renameFile(to, name)
                }
                println("idhsfyfguidhgui 设置 5 ===${setResult.isSuccess}")
                // Success with restartWifi sets exiting, removes the dialog, shows the restart tip
                // and finishes the screen, skipping the per-key handling and the reload.
                if (setResult.isSuccess && restartWifi) {
                    setExiting(true)
                    dismissDialog2()
                    event.showToast(R.string.text_tip_restart_wifi)
                    event.finishSetting()
                    return@launch
                }
                if (setResult.isSuccess) {
                    // Follow-up by key on success: 2002 applies config and updates the value text,
                    // 3003 and 3004 advise a restart, 9448 shows the restart tip and finishes
                    // after two seconds, and SpeedUnit sends the unit to the device and to the
                    // app-wide speed setting.
                    when (preference.key) {
                        "2002" -> {
                            deviceInfo.applyConfig()
                            event.setValueText(preference.defaultSummary)
                        }

                        "3003", "3004" -> {
                            event.showToast(R.string.text_success_restart_to_take_effect)
                        }

                        "9448" -> {
                            event.showToast(R.string.text_tip_restart_wifi)
                            delay(2000)
                            event.finishSetting()
                        }

                        "SpeedUnit" -> {
                            val unit = preference.defaultSummary
                            deviceInfo.setSpeedUnit(unit)
                            SpeedUnitSettings.INSTANCE.setSpeedUnitByName(unit)
                        }
                    }
                }
                // Preferences with viewType 1 reload the list after the write, whether or not it
                // succeeded.
                refresh = (preference.viewType == 1)
                result = setResult.isSuccess
            }
            println("idhsfyfguidhgui 设置 6 ===${preference.key}")
            println("kdsgfasyuifgsy  $preference  ${preference.key}")
            println("123->  result=$result  refresh=$refresh")
            // Successful WiFi changes wait 2.5 s, then remove the dialog and close the screen on
            // the main thread without reloading.
            if (result && (preference is WifiSetPreference
                        || preference is WifiNamePreference
                        || preference is WifiPasswordModel)
            ) {
                delay(2500)
                withContext(Dispatchers.Main) {
                    dismissDialog2()
                    event.finishSetting()
                }
                if (DeviceConfig.instance.version.contains("DC-10")) {
                    RecurrentTask.startHeart()
                }
                return@launch
            }
            // A successful reset shows the restart toast, waits 8 s, then closes the screen.
            if (result && preference is UiResetPreference) {
                withContext(Dispatchers.Main) { event.showToast(R.string.text_reset_success_restart) }
                delay(8000)
                withContext(Dispatchers.Main) {
                    dismissDialog2()
                    event.finishSetting()
                }
                if (DeviceConfig.instance.version.contains("DC-10")) {
                    RecurrentTask.startHeart()
                }
                return@launch
            }
            //after formatting sd card
            if (result && preference is UisdFormatPreference) {
                // The format flag is set to 1 as soon as the command succeeds, before any waiting.
                DeviceConfig.instance.setFormatFlag(1)
                // On a YzCase it waits 3 s, plus 5 s more if no SD event has arrived yet, then
                // polls every 2 s while the card is reported inserted, then polls getFileCount
                // every 2 s until it returns 1 or a card is inserted. Both loops share count, so
                // together they run at most 25 rounds, 50 s at most.
                if (deviceInfo is YzCase) {
                    delay(3000)
                    //check whether there is a sd card
                    if (!sdCardChanged) {
                        delay(5000)
                    }
                    var count = 0
                    while (sdCardInserted && count < 25) {
                        delay(2000)
                        count++
                    }
                    var fileCountRet = deviceInfo.getFileCount()
                    while (((fileCountRet.data as Number).toInt() != 1) && !sdCardInserted && count < 25) {
                        delay(2000)
                        count++
                        fileCountRet = deviceInfo.getFileCount()
                    }
                } else if (deviceInfo !is HaiSiCase) {
                    // Other cases except HaiSiCase wait a fixed 8 s; a HaiSiCase continues at
                    // once.
                    delay(8000)
                }
                // A successful format always reloads the list so the shown values are read again
                // after the card change.
                refresh = true
            }

            // A null or empty reload leaves the current list and screen unchanged; otherwise the
            // summary of any 2002 entry goes to the value text before the screen is refreshed.
            if (refresh) {
                val workModeRet = deviceInfo.workMode
                val activity = ActivityTracker.currentActivity()
                val prefListRet = deviceInfo.getPreferences(workModeRet, activity)
                val prefList = prefListRet.data ?: emptyList()
                if (prefList.isNotEmpty()) {
                    for (im in prefList) {
                        if (im.key == "2002") {
                            event.setValueText(im.defaultSummary)
                        }
                    }
                    preferences = prefList
                    event.refreshPreferences(prefList)
                }
            }
            delay(100)
            withContext(Dispatchers.Main) {
                dismissDialog2()
                // The format success toast appears only after the dialog is gone.
                if (result && preference is UisdFormatPreference) {
                    event.showToast(R.string.text_format_success)
                }
            }
            System.out.println("123->  onShowLoading=false")
            // On failure the preference is unbound; a format failure while DeviceConfig state is 0
            // shows the no-SD-card toast, and every other failure shows the generic failure.
            if (!result) {
                preference.onUnbind()
                if (preference is UisdFormatPreference && DeviceConfig.instance.state == 0) {
                    event.showToast(R.string.text_no_sd_card)
                } else {
                    event.showFailure()
                }
            }
            // Restarts the heart task for the paths that reach the end.
            if (DeviceConfig.instance.version.contains("DC-10")) {
                RecurrentTask.startHeart()
            }
        }
    }

    /**
     * Receives events from both deviceInfo and CameraEventObserver; switch and data handling run
     * on the main thread.
     */
    override fun onEvent(caseEvent: CaseEvent) {
        System.out.println("jkgygygih sett $caseEvent")
        // Every preference whose key deviceInfo reports as a switch setting is updated: a
        // SwitchPreference is checked or unchecked, and a ListPreference takes the first option
        // whose value is 1 or 0, or on or off in any case. Example: on=true with options ON and
        // OFF selects ON. A list with no match, or any other type, skips onBind and notifyChange.
        if (caseEvent is CaseEvent.Switch) {
            viewModelScope.launch(Dispatchers.Main) {
                val kk = preferences.filter {
                    deviceInfo.isSwitchSetting(it.key)
                }
                kk.forEach {
                    if (it is SwitchPreference) {
                        it.setChecked(caseEvent.on)
                    } else if (it is ListPreference) {
                        val option = it.getOptions().firstOrNull { value ->
                            value.value == (if (caseEvent.on) "1" else "0") ||
                                    value.value.equals(if (caseEvent.on) "on" else "off", ignoreCase = true)
                        }
                        val optionValue = option?.value ?: return@forEach
                        it.setValue(optionValue)
                    } else {
                        return@forEach
                    }
                    it.onBind()
                    it.notifyChange(true, null)
                }
            }

        } else if (caseEvent is CaseEvent.Background) {
            // Stores the flag and hands it to BackgroundJobIntentService with mode type settings.
            LogFileManager.log("=======  Settings  是否后台 ${caseEvent.inBackground}")
            inBackground = caseEvent.inBackground
            val intent =
                Intent(AppContext.getApp(), BackgroundJobIntentService::class.java)
            intent.putExtra("inBackground", caseEvent.inBackground)
            intent.putExtra("modeType", "settings")
            BackgroundJobIntentService.enqueue(AppContext.getApp(), intent)
        } else if (caseEvent is CaseEvent.SdCardStatus) {
            // Status 3 marks the card inserted and status 1 marks it removed; other values leave
            // the flag alone. Any status event marks a change, which removes the extra 5 s from
            // the post-format wait.
            if (caseEvent.status == 3) {
                sdCardInserted = true
            } else if (caseEvent.status == 1) {
                sdCardInserted = false
            }
            sdCardChanged = true
            System.out.println("=========CameraEventMessage SDCardStatusChange  $sdCardInserted")
        } else if (caseEvent is CaseEvent.Data) {
            // Ignored once exiting; otherwise, after 1.5 s, data 1 received while in the
            // foreground calls setModeActive for video mode with false.
            System.out.println("sadasfasfafasadfafsa 22 $   data=${caseEvent.data} ")
            viewModelScope.launch(Dispatchers.Main) {
                if (isExiting()) {
                    return@launch
                }
                delay(1500)
                if (caseEvent.data == "1" && !inBackground) {
                    deviceInfo.setModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)

                }
            }
        }
    }

    /**
     * Restarts the heart task on matching versions and removes both registrations made in attach.
     */
    override fun onDestroyHook() {
        super.onDestroyHook()
        if (DeviceConfig.instance.version.contains("DC-10")) {
            RecurrentTask.startHeart()
        }
        CameraEventObserver.removeObserver(this)
        deviceInfo.removeListener(this)
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // On matching versions, half a second after resume isWorkModeSupported is called with
        // CASE_MODE_YB_SETTING; its result is discarded.
        if (DeviceConfig.instance.version.contains("YBTY")) {
            System.out.println("jsdfgvyusdgfys " + DeviceConfig.instance.version)
            viewModelScope.launch {
                delay(500)
                deviceInfo.isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_SETTING)
            }
        }
    }

    fun setExiting(exiting: Boolean) {
        this.exiting = exiting
    }

    fun setShouldReload(shouldReload: Boolean) {
        this.shouldReload = shouldReload
    }


    /**
     * The screen implements this; attach stores one instance, and the view model uses it to
     * deliver loaded lists, toasts, failures and requests to close the screen.
     */
    interface CameraSettingsEvents : BaseViewModel.ResultCallback {
        fun setLoadingIndicator(active: Boolean)
        fun showPreferences(preferenceList: List<Preference>)
        fun dismissSettings()
        fun refreshPreferences(preferenceList: List<Preference>)
        fun showToast(resId: Int)
        fun showFailure()
        fun showNotSupported()
        fun showTip(resId: Int)
        fun setValueText(value: String)
        fun finishSetting()
    }

}
