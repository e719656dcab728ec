package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.drameria.acase.CaseWorkMode
import com.renvofen.common.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.DeviceInfo3
import unnamed.getDeviceInfo
import unnamed.k95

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
        // The work-mode query runs only for versions that k95.J2 matches against "YBTY" or "KH05".
        if (k95.J2(
                DeviceInfo3.instance.getVersion(),
                "YBTY",
                false
            ) || k95.J2(DeviceInfo3.instance.getVersion(), "KH05", false)
        ) {
            viewModelScope.launch {
                // The returned value is not used; only the call itself happens.
                getDeviceInfo().isWorkModeSupported(CaseWorkMode.CASE_MODE_YB_PLAYING)
            }
        }
    }
}
