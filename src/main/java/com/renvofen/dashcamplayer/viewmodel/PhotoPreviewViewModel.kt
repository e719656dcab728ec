/*
 * Keeps a listener and, on each resume, asks the device whether CASE_MODE_YB_PLAYING is supported,
 * without using the returned value. The listener interface adds nothing to ResultCallback, and
 * onPauseHook only calls the base class.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.DeviceInfo3
import unnamed.getDeviceInfo

class PhotoPreviewViewModel : BaseViewModel() {
    private lateinit var listener: PhotoPreviewListener
    fun setListener(listener: PhotoPreviewListener){
        this.listener=listener
    }
    interface PhotoPreviewListener : BaseViewModel.ResultCallback {

    }

    override fun onPauseHook() {
        super.onPauseHook()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // The work-mode query runs only for versions starting with "YBTY" or "KH05".
        if (DeviceInfo3.instance.getVersion().startsWith("YBTY", false) ||
            DeviceInfo3.instance.getVersion().startsWith("KH05", false)
        ) {
            // Because the query runs in viewModelScope, it is cancelled when the view model is
            // cleared.
            viewModelScope.launch {
                getDeviceInfo().isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_PLAYING)
            }
        }
    }
}
