/*
 * Shows a card for one camera device from the view model's list, gates user actions on Wi-Fi,
 * location services and fine location permission, and mirrors the camera's recording state on the
 * card. initView registers the fragment as the view model's event listener. onInitData then
 * subscribes to a Wi-Fi state observer and four LiveEventBus channels for checking, deleting and
 * losing devices and for the preview flag. bindDevice is the central path: it stores the device
 * info in the connect button's tag, which handleConnectTap reads later. It also pushes a start or
 * stop ShutterEvent through sendCameraAction, which keeps the record tag, status image, blink
 * animation and MainActivity.pendingCallback in step. The view model's callbacks for device lists,
 * connection status, firmware and app version drive the dialogs and activity launches further
 * down.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.common.net.wifi.WifiTools
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.bean.DeviceInfoBean
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper
import com.renvofen.dashcamplayer.ui.activity.ContentActivity
import com.renvofen.dashcamplayer.ui.activity.LiveControlActivity
import com.renvofen.dashcamplayer.ui.activity.MainActivity
import com.renvofen.dashcamplayer.ui.activity.UploadFwActivity
import com.renvofen.dashcamplayer.viewmodel.DeviceViewModel

class DeviceFragment :
    BaseBindingFragment<DeviceViewModel, FragmentDeviceBinding>(),
    DeviceViewModel.EventListener {

    /**
     * Holds the last dialog opened by showSettingsDialog or onDeviceUnavailable, so that
     * showDeviceStatus can dismiss it if it is still showing. The firmware and version dialogs are
     * not kept here.
     */
    private var dialog: Dialog? = null
    /**
     * Built on the first recording start and reused afterwards, so each later start restarts the
     * same blinking animation on the status image.
     */
    private var blinkAnimation: AlphaAnimation? = null
    /**
     * Reset to true on every onInitData and set to false once a Wi-Fi start callback reaches
     * checkConnection; in this class only the log line in that callback reads it.
     */
    private var firstInit = true

    // ════════════════════════════════════════════════════════════
    //  初始化
    // ════════════════════════════════════════════════════════════

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this fragment as the view model's EventListener, so callbacks such as
        // showDeviceList, showDeviceStatus and showKh05Device arrive at the overrides below.
        mViewModel.bindEvent(this)

        // 根据已存储版本号设置摄像头图标
        val deviceVersions = PlayerSettings.create().deviceVersion
        // Only the first stored version is checked. A version containing KH05 picks the KH05
        // image, any other picks the no-camera image, and an empty list leaves the layout's
        // default image.
        if (deviceVersions.isNotEmpty()) {
            showKh05Device(deviceVersions.first().contains("KH05"))
        }

        // With a known chip, the camera picture is swapped for the chip group; updateLayoutState
        // fills in the chip name later.
        if (ChipRegistry.isChipKnown()) {
            mBinding.deviceCameraImage.isVisible = false
            mBinding.deviceChipGroup.isVisible = true
        }
    }

    override fun onInitData() {

        firstInit = true
        // The observer uses this fragment as its owner. On each start callback with fine location
        // granted, the order is Wi-Fi enabled, then location services on, then checkConnection.
        // The first failing check opens the matching system settings screen and returns, so
        // checkConnection runs only with both on.
        WifiStatusObserver.getInstanceLazy().observeState(this, object: WifiStatusObserver.StateListener {
            override fun onWifiStartedChanged(started: Boolean) {
                println(
                    "======== DeviceFragment onAvailable" +
                            "   mViewModel.isActive=" + mViewModel.isResumed +
                            "  isShowLoading()=" + isShowLoading() +
                            "  isFirstInit=" + firstInit +
                            "  mViewModel.checkWifiStateConnectDevice=" + mViewModel.isPaused
                )
                if (isFragmentActive()) {
                    if (WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled.not()) {
                        showSnackbarOnFragment(this@DeviceFragment, R.string.text_open_wifi)
                        launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
                        return
                    }
                    if (isLocationEnabled().not()) {
                        launchIntent(Intent().also {
                            it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        }, LocationSettingsCallback.INSTANCE)
                        return
                    }
                    mViewModel.checkConnection()
                    firstInit = false
                }
            }

            // The card is forced to the stopped state by a stop ShutterEvent before the view model
            // disconnects and refreshes its recording status.
            override fun onWifiResumedChanged(resumed: Boolean) {
                println("asyfugvauysfgasf 停止录像 3")
                sendCameraAction(
                    ShutterEvent(CameraAction.ActionVideoStop, true, CaseWorkMode.CASE_MODE_VIDEO)
                )
                mViewModel.disconnect()
                mViewModel.refreshRecStatus()
            }

            override fun onWifiStateChanged(state: Boolean) {
            }

        })

        // 切换选中设备
        LiveEventBus.get().getEvent("device_check", Int::class.java)
            .observe(this, Observer { onDeviceChecked(it) })

        // 删除设备
        LiveEventBus.get().getEvent("device_delete", Long::class.java)
            .observe(this, Observer { onDeviceDeleted(it) })

        // 设置是否检查进入预览
        LiveEventBus.get().getEvent("check_enter_preview", Boolean::class.java)
            .observe(this, Observer { onEnterPreviewChanged(it) })

        // A lost device carries an id, but onDeviceLost resets whichever device is currently
        // connected, whatever the id.
        LiveEventBus.get().getEvent("device_lost", Long::class.java)
            .observe(this, Observer {
                onDeviceLost(it)
            })
    }

    /**
     * Each card button delegates to a private handler; the connect button's tag, set by
     * bindDevice, carries the device info that handleConnectTap reads.
     */
    override fun onInitViews() {
        mBinding.devicePreviewButton.setOnClickListener { onPreviewClick(it) }
        mBinding.deviceLiveButton.setOnClickListener { onLiveClick(it) }
        mBinding.deviceMyDevicesButton.setOnClickListener { onPlaybackClick(it) }
        mBinding.deviceConnectButton.setOnClickListener { onConnectClick(it) }
    }

    // ════════════════════════════════════════════════════════════
    //  点击事件
    // ════════════════════════════════════════════════════════════

    private fun onPreviewClick(view: View) {
        // Despite its name, isFragmentActive returns whether fine location permission is granted.
        // Without that permission, the click only requests it, optionally after a rationale
        // dialog.
        view.throttleClick {
            if (isFragmentActive()) {
                if (!WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled) {
                    showSnackbarOnFragment(this, R.string.text_open_wifi)
                    launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
                    return@throttleClick
                }
                if (isLocationEnabled().not()) {
                    launchIntent(Intent().also {
                        it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }, LocationSettingsCallback.INSTANCE)
                    return@throttleClick
                }

                // The check-enter-preview flag is raised before ContentActivity opens with
                // startType 10; that is the only difference from onLiveClick.
                mViewModel.setCheckEnterPreview(true)
                startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
                    putExtra("startType", 10)
                })
            } else {
                // With the rationale flag set, the dialog's confirm action requests the
                // permission; otherwise the request is made at once. Both cases use request code
                // 6.
                if (BuildFlagsHolder.isLocationRationaleEnabled) {
                    CustomDialog.INSTANCE.createSimpleDialog(
                        requireContext(),
                        R.string.text_fine_location_trip,
                        ::requestLocationPermission
                    )?.show()
                } else {
                    requestLocationPermission()
                }
            }
        }
    }

    private fun onLiveClick(view: View) {
        // Uses the same permission, Wi-Fi and location gates as onPreviewClick, but opens
        // ContentActivity without touching the check-enter-preview flag.
        view.throttleClick {
            if (isFragmentActive()) {
                // WiFi开关
                if (!WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled) {
                    showSnackbarOnFragment(this, R.string.text_open_wifi)
                    launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
                    return@throttleClick
                }
                if (isLocationEnabled().not()) {
                    launchIntent(Intent().also {
                        it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }, LocationSettingsCallback.INSTANCE)
                    return@throttleClick
                }
                startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
                    putExtra("startType", 10)
                })
            } else {
                if (BuildFlagsHolder.isLocationRationaleEnabled) {
                    CustomDialog.INSTANCE.createSimpleDialog(
                        requireContext(),
                        R.string.text_fine_location_trip,
                        ::requestLocationPermissionRetry
                    )?.show()
                } else {
                    requestLocationPermissionRetry()
                }
            }
        }
    }

    private fun onPlaybackClick(view: View) {
        // Opens ContentActivity with startType 11, without any Wi-Fi, location or permission
        // check.
        view.throttleClick { openPlaybackList() }
    }

    private fun onConnectClick(v: View) {
        v.throttleClick { handleConnectTap(v) }
    }

    private fun onDeviceDeleted(id: Long) {
        println("========= EVENT_DEVICE_DELETE " + " it=" + id)
        removeDeviceById(id)
    }

    private fun onDeviceChecked(index: Int) {
        // Unchecks every device, then checks the one at index, so at most one device stays
        // checked. Auto-connect is tried only for a device that is not connected and has both a
        // stored SSID and a stored password. An exception inside this block is printed, and the
        // method goes on.
        try {
            for (i in mViewModel.deviceList.indices) {
                mViewModel.deviceList[i].isChecked = false
            }

            mViewModel.deviceList[index].isChecked = true
            val wifiSSID = mViewModel.deviceList[index].deviceInfo.wifiName
            val wifiPwd  = mViewModel.deviceList[index].deviceInfo.wifiPsw
            if (mViewModel.deviceList[index].isConnected == false &&
                wifiSSID.isNotEmpty() && wifiPwd.isNotEmpty()
            ) {
                mViewModel.autoConnectWifi(wifiSSID, wifiPwd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Binding happens after the try block, so the card follows the chosen device whether or
        // not auto-connect ran. A device already flagged as connected goes straight to the live
        // screen.
        bindDevice(mViewModel.deviceList[index])

        if (mViewModel.deviceList[index].isConnected) {
            showLiveView()
        }
    }

    private fun onDeviceLost(id: Long) {
        println("asyfugvauysfgasf 停止录像 4")
        // The stop event resets the card's recording state before the connected device is marked
        // as lost.
        sendCameraAction(
            ShutterEvent(
                CameraAction.ActionVideoStop,
                true,
                CaseWorkMode.CASE_MODE_VIDEO
            )
        )
        // Only the first connected device is reset and then rebound. With isConnected false,
        // bindDevice clears the record tag, sends another stop event and shows the disconnect
        // text.
        mViewModel.deviceList.find { it.isConnected }?.run {
            isConnected = false
            bindDevice(this)
        }
    }

    private fun onEnterPreviewChanged(checkEnterPreview: Boolean) {
        mViewModel.setCheckEnterPreview(checkEnterPreview)
    }

    /**
     * Both permission helpers make the same request for ACCESS_FINE_LOCATION with request code 6.
     * The request goes through the host activity, and no result handler exists in this class.
     */
    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 6)
    }

    private fun requestLocationPermissionRetry() {
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 6)
    }

    // ════════════════════════════════════════════════════════════
    //  工具方法
    // ════════════════════════════════════════════════════════════

    private fun handleConnectTap(view: View) {
        // The status image's selected state mirrors the bound device's connection flag, which
        // bindDevice sets. It decides between entering live and connecting.
        if (mBinding.deviceStatusImage.isSelected) {
            // 已连接：检查 WiFi / 定位
            if (WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled == false) {
                showSnackbarOnFragment(this, R.string.text_open_wifi)
                launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
            } else if (isLocationEnabled().not()) {
                launchIntent(
                    Intent().also { it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS },
                    LocationSettingsCallback.INSTANCE
                )
            } else {
                mViewModel.enterLive()
            }
        } else {
            // 未连接：无密码时跳转设置，否则弹出连接对话框
            var wifiSSID = ""
            var wifiPwd  = ""
            // The credentials come from the button tag that bindDevice stores. With no tag, or a
            // tag of another type, both stay empty and the no-password path is taken.
            val tag = view.tag
            if (tag != null && tag is DeviceInfoBean) {
                val deviceInfoBean = tag as DeviceInfoBean
                wifiSSID = deviceInfoBean.wifiName
                wifiPwd  = deviceInfoBean.wifiPsw
            }
            // An empty password cannot be used for auto-connect. After the Wi-Fi and location
            // gates, the user is sent to the settings intent with check-enter-preview raised.
            if (wifiPwd.isEmpty()) {
                if (WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled.not()) {
                    showSnackbarOnFragment(this, R.string.text_open_wifi)
                    launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
                    return
                }
                if (isLocationEnabled().not()) {
                    launchIntent(Intent().also {
                        it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }, LocationSettingsCallback.INSTANCE)
                    return
                }
                mViewModel.setCheckEnterPreview(true)
                startActivity(SettingsIntents.appSettingsIntent())
            } else {
                // With a password, the dialog offers two routes. One goes to settings. The other
                // repeats the Wi-Fi and location gates and then passes the captured SSID and
                // password to the view model's auto-connect.
                CustomDialog.INSTANCE.showWifiConnectDialog(requireContext(), wifiSSID, object :
                    DialogActions {
                    override fun onEnterWifi() {
                        mViewModel.setCheckEnterPreview(true)
                        startActivity(SettingsIntents.appSettingsIntent())
                    }

                    override fun onAutoConnectWifi() {
                        if (!WifiTools.getInstanceLazy().getWifiManager().isWifiEnabled) {
                            showSnackbarOnFragment(this@DeviceFragment, R.string.text_open_wifi)
                            launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS), WifiSettingsCallback.INSTANCE)
                            return
                        }
                        if (isLocationEnabled().not()) {
                            launchIntent(Intent().also {
                                it.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                            }, LocationSettingsCallback.INSTANCE)
                            return
                        }
                        mViewModel.autoConnectWifi(wifiSSID, wifiPwd)
                    }
                })
            }
        }
    }

    // GPS 或网络定位任一开启即视为可用，出错时视为未开启
    private fun isLocationEnabled(): Boolean {
        try {
            // requireActivity throws when the fragment is detached, and the catch turns that, like
            // any provider lookup error, into false.
            val manager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return true
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The preview and live click handlers and the Wi-Fi start callback gate on this check; the
     * playback and connect clicks do not.
     */
    override fun isFragmentActive(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    /** 根据设备列表是否为空切换布局 */
    fun updateLayoutState(isConnected: Boolean) {
        // Despite the name, the callers pass whether the device list is non-empty. The no-camera text is
        // shown only with no devices and an unknown chip.
        if (isConnected) {
            // Example: with two devices and a known chip, the no-device group and the preview
            // button are hidden, and the card, the devices button and the chip name are shown.
            mBinding.deviceNoDeviceGroup.isVisible = false
            mBinding.deviceCardGroup.isVisible = true
            mBinding.deviceMyDevicesButton.isVisible = true
            mBinding.devicePreviewButton.isVisible = false

            if (ChipRegistry.isChipKnown()) {
                mBinding.deviceNoCameraText.isVisible = false
                mBinding.deviceChipGroup.isVisible = true
                mBinding.deviceChipName.isVisible = true
                mBinding.deviceChipName.text = ChipRegistry.chipName()
            } else {
                mBinding.deviceNoCameraText.isVisible = false
                mBinding.deviceChipGroup.isVisible = false
                mBinding.deviceChipName.isVisible = false
                mBinding.deviceChipName.text = ChipRegistry.chipName()
            }
        } else {
            mBinding.deviceNoDeviceGroup.isVisible = true
            mBinding.deviceCardGroup.isVisible = false
            mBinding.deviceMyDevicesButton.isVisible = false
            mBinding.devicePreviewButton.isVisible = true

            // With no devices, the preview button becomes the entry point. The chip name text is
            // assigned in every branch, even while its view is hidden.
            if (ChipRegistry.isChipKnown()) {
                mBinding.deviceNoCameraText.isVisible = false
                mBinding.deviceChipGroup.isVisible = true
                mBinding.deviceChipName.isVisible = true
                mBinding.deviceChipName.text = ChipRegistry.chipName()
            } else {
                mBinding.deviceNoCameraText.isVisible = true
                mBinding.deviceChipGroup.isVisible = false
                mBinding.deviceChipName.isVisible = false
                mBinding.deviceChipName.text = ChipRegistry.chipName()
            }
        }
    }

    /** 根据 DeviceInfoBeanWrapper 更新卡片显示 */
    fun bindDevice(deviceInfoBean: DeviceInfoBeanWrapper) {
        // The tag links the card to this device for handleConnectTap. The session tag in
        // AppContext is set to the device's firmware version on each bind.
        mBinding.deviceConnectButton.tag = deviceInfoBean.deviceInfo
        AppContext.setSessionTag(deviceInfoBean.deviceInfo.fwVersion)
        mBinding.deviceWifiName.text = deviceInfoBean.deviceInfo.wifiName
        // Clearing the record tag for a disconnected device makes the check below pick
        // ActionVideoStop, so a disconnected card never keeps a recording state.
        if (!deviceInfoBean.isConnected) {
            mBinding.deviceRecordStatus.tag = null
        }
        mBinding.deviceStatusImage.isSelected = deviceInfoBean.isConnected
        // The tag is 1 after sendCameraAction handles a start, 0 after a stop, and null after the
        // clear above. Example: a connected device whose last handled event was a start rebuilds
        // ActionVideoStart, which keeps the status image blinking.
        val actionEvent =
            if (mBinding.deviceRecordStatus.tag == 1) {
                println("asyfugvauysfgasf 开始录像 1")
                CameraAction.ActionVideoStart
            } else {
                println("asyfugvauysfgasf 停止录像 5")
                CameraAction.ActionVideoStop
            }

        sendCameraAction(
            ShutterEvent(
                actionEvent,
                true,
                CaseWorkMode.CASE_MODE_VIDEO,
                -1
            )
        )
        // The button text and the status image's selected state both follow isConnected.
        mBinding.deviceConnectButton.setText(
            if (deviceInfoBean.isConnected) R.string.text_enter_device
            else R.string.text_connect_device
        )

        // sendCameraAction writes the record text only for events whose success flag is set, so
        // the disconnect text is also applied here whenever the status image is unselected.
        if (!mBinding.deviceStatusImage.isSelected) {
            mBinding.deviceRecordStatus.text = getString(R.string.text_device_disconnect)
        }
    }

    /** 从设备列表中删除与指定 ID 匹配的设备 */
    fun removeDeviceById(deviceId: Long) {
        // Every device with a matching id is removed. Example: with devices A (not connected), B
        // (connected) and C, deleting C binds B. Deleting B instead binds C, the last device.
        // Deleting the only device switches to the empty layout.
        mViewModel.deviceList.removeAll(
            mViewModel.deviceList.filter { it.deviceInfo.id == deviceId }
        )
        println("========= delete device mViewModel.currentDeviceList=" + mViewModel.deviceList)
        if (mViewModel.deviceList.isEmpty()) {
            updateLayoutState(false)
        } else {
            val flag = mViewModel.deviceList.indexOfFirst { it.isConnected } >= 0
            val deviceInfoBean = if (flag)
                mViewModel.deviceList.firstOrNull { it.isConnected }
            else
                mViewModel.deviceList.lastOrNull()

            deviceInfoBean?.let { bindDevice(it) }
        }
    }

    /** 弹出底部选项弹窗 */
    private fun showSettingsDialog() {
        // The sheet is kept in the dialog field, so showDeviceStatus can dismiss it when the live
        // screen opens.
        dialog = CustomDialog.INSTANCE.showBottomSheetOptions(requireContext(), object : SheetActions {
            override fun onEnterWifi() {
                startActivity(SettingsIntents.appSettingsIntent())
            }

            // Adding a device follows the preview button's route: raise check-enter-preview, then
            // open ContentActivity with startType 10.
            override fun onAddNew() {
                mViewModel.setCheckEnterPreview(true)
                startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
                    putExtra("startType", 10)
                })
            }

            // startType 12 opens the same activity without raising the flag.
            override fun onLookReason() {
                startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
                    putExtra("startType", 12)
                })
            }
        })
    }

    // ════════════════════════════════════════════════════════════
    //  回调 / 跳转
    // ════════════════════════════════════════════════════════════

    private fun openAppUpdate(url: String) {
        requireActivity().loadWeb(url)
    }

    private fun openFwUpload(firmwarePath: String, deviceVersion: String) {
        startActivity(Intent(requireContext(), UploadFwActivity::class.java).apply {
            // The firmware path is passed as a one-item list under fwPaths, with the device
            // version alongside.
            putStringArrayListExtra("fwPaths", arrayListOf(firmwarePath))
            putExtra("deviceVersion", deviceVersion)
        })
    }

    private fun onFwUpdateSkipped(version: String, isForceQuit: Boolean, isClickItem: Boolean) {
        // The skipped version is stored as ignored in PlayerSettings before the connect flow
        // continues.
        PlayerSettings.create().addIgnoredVersion(version)
        // Example: with isForceQuit true and isClickItem false, updateStatus calls
        // showDeviceStatus(true, false, false). That dismisses any tracked dialog but opens no
        // live screen. With isClickItem true, the live screen would open with hasStartVideo set to
        // isForceQuit.
        updateStatus(isForceQuit, isClickItem)
    }

    private fun openPlaybackList() {
        startActivity(Intent(requireContext(), ContentActivity::class.java).apply {
            putExtra("startType", 11)
        })
    }

    private fun openConnectSettings() {
        startActivity(SettingsIntents.appSettingsIntent())
    }

    // ════════════════════════════════════════════════════════════
    //  EventListener 接口实现
    // ════════════════════════════════════════════════════════════

    override fun onDeviceUnavailable() {
        // The failure dialog's confirm action opens the settings intent. The dialog is kept, so a
        // later showDeviceStatus can dismiss it.
        dialog = CustomDialog.INSTANCE.createSimpleDialog(requireContext(), R.string.text_auto_connect_wifi_failed_trip, ::openConnectSettings)
        dialog?.show()
    }

    override fun onReadyToConnect() {

    }

    override fun onDeviceSelected() {
        showSettingsDialog()
    }

    override fun showLocalFirmware(firmwarePath: String, deviceVersion: String, isForceQuit: Boolean, isClickItem: Boolean) {
        // Confirm opens the firmware upload screen. The other action records the version as
        // ignored and resumes the connect flow through updateStatus.
        CustomDialog.INSTANCE.createConfirmDialog(
            requireContext(), getString(R.string.text_fw_update), R.string.text_sure_fw_update,
            { openFwUpload(firmwarePath, deviceVersion) },
            { onFwUpdateSkipped(deviceVersion, isForceQuit, isClickItem) }
        ).show()
    }

    override fun showVersionInfo(enabled: Boolean, url: String, desc: String) {
        // Nothing happens when enabled is false. Otherwise, the dialog's action loads the update
        // url through loadWeb on the activity.
        if (enabled) {
            CustomDialog.INSTANCE.createMessageDialogWithTitle(
                requireActivity(), getString(R.string.text_find_app_new_version),
                desc
            ) {
                openAppUpdate(url)
            }
        }

    }

    override fun showDeviceStatus(isClickItem: Boolean, isFlag: Boolean, state: Boolean) {
        // Any tracked dialog is dismissed first, whatever the state. The live screen opens only
        // when state is true, with isClickItem as hasStartVideo and isFlag as isEvent.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        if (state) {
            val intent = Intent(requireContext(), LiveControlActivity::class.java).also {
                it.putExtra("hasStartVideo", isClickItem)
                it.putExtra("isEvent", isFlag)
            }
            startActivity(intent)
        }
    }

    override fun showDeviceList(deviceList: List<DeviceInfoBeanWrapper>) {
        // An empty list switches to the no-device layout. Otherwise the card layout is shown, and
        // the checked device from the view model's own list, not the parameter, is bound. With no
        // device checked, nothing is bound.
        if (deviceList.isEmpty()) {
            updateLayoutState(false)
        } else {
            updateLayoutState(true)
            mViewModel.deviceList.firstOrNull { it.isChecked }?.let {
                val pendingCallback = MainActivity.pendingCallback
                // A pending ShutterEvent is replayed once, while MainActivity.state is set, and
                // the flag is cleared so later list updates do not replay it. The replay runs
                // before bindDevice, so the record tag it sets is what bindDevice reads.
                if (pendingCallback != null && MainActivity.state) {
                    MainActivity.state = false
                    sendCameraAction(pendingCallback)
                }
                bindDevice(it)
            }
        }
    }

    /** 摄像头响应录像指令，更新按钮画面及状态 */
    override fun sendCameraAction(shutterEvent: ShutterEvent) {
        // Only events with the success flag set change anything. Each such event is stored as
        // MainActivity.pendingCallback for showDeviceList to replay. ActionOneShot is stored but
        // leaves the card untouched.
        if (shutterEvent.isSuccessFlag) {
            MainActivity.pendingCallback = shutterEvent
            println("============== DeviceFragment ShutterEvent=" + shutterEvent)
            if (shutterEvent.cameraAction != CameraAction.ActionOneShot) {
                if (shutterEvent.cameraAction == CameraAction.ActionVideoStart) {
                    // Any action other than start counts as stop. The text depends on the status
                    // image's selected state, so a disconnected card shows the disconnect text
                    // even during a start.
                    mBinding.deviceRecordStatus.text = if (mBinding.deviceStatusImage.isSelected) getString(R.string.text_video_recording)
                    else getString(R.string.text_device_disconnect)
                    mBinding.deviceRecordStatus.tag = 1
                    mBinding.deviceStatusImage.setImageResource(R.drawable.shape_rec_state)
                } else {
                    mBinding.deviceRecordStatus.text = if (mBinding.deviceStatusImage.isSelected) getString(R.string.text_video_stop)
                    else getString(R.string.text_device_disconnect)
                    mBinding.deviceRecordStatus.tag = 0
                    mBinding.deviceStatusImage.setImageResource(R.drawable.selector_connect_status)
                }
                if (shutterEvent.cameraAction == CameraAction.ActionVideoStart) {
                    if (blinkAnimation == null) {
                        // Alpha fades from 0 to 1 and back, 500 ms per pass, and repeats until a
                        // non-start event clears the animation.
                        blinkAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                            repeatMode = Animation.REVERSE
                        }
                        blinkAnimation?.repeatCount = Animation.INFINITE
                        blinkAnimation?.duration = 500
                    }
                    mBinding.deviceStatusImage.startAnimation(blinkAnimation)
                } else {
                    mBinding.deviceStatusImage.clearAnimation()
                }
            }
        }
    }


    /** After a skipped firmware update the connect goes on as without one, to the live view. */
    private fun updateStatus(isRecording: Boolean, isEnterPreview: Boolean) =
        showDeviceStatus(isRecording, false, isEnterPreview)

    override fun updateStatus(status: Int) {}

    override fun refreshView() {}

    override fun onRefreshFinished() {}

    override fun showLiveView() {
        // Opens LiveControlActivity with no extras, unlike showDeviceStatus.
        startActivity(Intent(requireContext(), LiveControlActivity::class.java))
    }

    override fun onResult(msg: Int) {
        showSnackbarOnFragment(this@DeviceFragment, msg)
    }

    /** 根据摄像头型号切换背景图标（KH05 vs 通用） */
    override fun showKh05Device(isKh05: Boolean) {
        // The drawable is cleared before the new resource is set. KH05 gets its own image, and
        // every other model gets the no-camera image.
        mBinding.deviceCameraImage.setImageDrawable(null)
        if (isKh05) mBinding.deviceCameraImage.setImageResource(R.drawable.jws_kh05)
        else mBinding.deviceCameraImage.setImageResource(R.mipmap.ic_no_camera)
    }

    /**
     * attachToRoot is false, so the container supplies only layout parameters and the returned
     * root is not added to it here.
     */
    override fun createBinding(container: ViewGroup?): FragmentDeviceBinding =
        FragmentDeviceBinding.inflate(layoutInflater, container, false)

    companion object {
        // Each instance gets an empty arguments bundle.
        fun newInstance() = DeviceFragment().apply {
            arguments = Bundle().apply { }
        }
    }
}
