/*
 * Loads the saved dash-cam devices, marks each with whether it matches the current Wi-Fi
 * connection, and hands the list to a listener. setListener must be called first, because it
 * stores the lateinit listener that every later callback uses and starts the first load. The
 * selected index is kept in PlayerSettings, and selection and deletion are announced on
 * LiveEventBus channels. Wi-Fi scanning follows the lifecycle: it stops on pause and restarts on
 * each resume except the first.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.net.wifi.ScanResult
import androidx.lifecycle.viewModelScope
import com.renvofen.common.net.wifi.WifiTools
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LiveEventBus

class MyDeviceViewModel : BaseViewModel() {
    /**
     * This list is filled from a Default-dispatcher coroutine. Each load clears it and refills it,
     * so it is not merged.
     */
    val devices=ArrayList<DeviceInfoBeanWrapper>()
    private lateinit var event: MyDeviceListener
    /**
     * This starts true, so the first onResumeHook does not scan and every later resume does.
     */
    private var skipNextResume:Boolean=true
    fun setListener(listener: MyDeviceListener){
        this.event=listener
        loadDeviceList()
    }
    /**
     * The position is stored without a bounds check, and loadDeviceList corrects it on the next
     * load.
     */
    fun selectDevice(position:Int){
        PlayerSettings.create().deviceCheckedIndex=position
        LiveEventBus.get().getChannel("device_check").setValue(position)
    }
    fun deleteDevice(position: Int, bean:DeviceInfoBeanWrapper){
        // The DAO delete runs off the main thread; the listener and LiveEventBus hear of it on Main
        // afterwards. devices is left unchanged here.
        viewModelScope.launch(Dispatchers.Default) {
            val db= DeviceRoomDataBase.getDatabase()
            db.deviceDao().deleteDevice(bean.deviceInfo)
            withContext(Dispatchers.Main){
                event.onDeviceDeleted(position)
                LiveEventBus.get().getChannel("device_delete").setValue(bean.deviceInfo.id)
            }
        }
    }


    private fun loadDeviceList(){
        //加载完设备列表，设置一个默认索引
        viewModelScope.launch(Dispatchers.Default) {
            val db= DeviceRoomDataBase.getDatabase()
            val list= db.deviceDao().queryAllDevices()
            // The SSID and BSSID are read once per load, so each device is matched against the
            // same connection.
            val activeWifiName=WifiTools.getInstance().getCurrentSsid()
            val activeMac=WifiTools.getInstance().getBssid()
            val newList = list.map { d ->
                val conn = d.matchesConnection(activeMac, activeWifiName)  // ② 算出连接状态
                DeviceInfoBeanWrapper(d, conn)                // ③ 让 wrapper 持有

            }
            val settings = PlayerSettings.create()
            val checkedIndex = settings.deviceCheckedIndex      // ⓐ 直接读索引
            // If the list is empty, nothing is checked. For example, with 3 devices a stored index
            // of 2 checks item 2, while a stored index of 5 checks item 0.
            if (newList.isNotEmpty()) {
                when {
                    checkedIndex in newList.indices -> newList[checkedIndex].isChecked = true
                    else -> newList[0].isChecked = true
                }
            }
            devices.clear()
            devices.addAll(newList)
            withContext(Dispatchers.Main){
                // The listener receives the same wrapper objects that devices now holds.
                event.showDevices(newList)
            }
        }
    }
    fun scanWifi(){
        WifiTools.getInstance().scanWithListener {
            onWifiScanResults(it)
        }
    }

    fun stopWifiScan(){
        WifiTools.getInstance().unregisterScanReceiver()
    }

    private fun onWifiScanResults(results: List<ScanResult?>){
        // Each result becomes its SSID, with order and duplicates kept.
        event.showWifiNames(results.map { it!!.SSID })
    }
    override fun onPauseHook() {
        super.onPauseHook()
        stopWifiScan()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        if (skipNextResume) { skipNextResume = false; return }
        scanWifi()
    }


    interface MyDeviceListener : BaseViewModel.ResultCallback {
        fun showDevices(devices: List<DeviceInfoBeanWrapper>)
        fun showWifiNames(wifiNames: List<String>)
        fun onDeviceDeleted(index:Int)
    }
}
