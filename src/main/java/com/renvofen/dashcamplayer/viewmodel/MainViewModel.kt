/*
 * Uploads every stored collected-device record to the server on the IO dispatcher and writes each
 * record's outcome back to the local database. It also fetches an upload token for an id and hands
 * the result to the listener. Because event is lateinit, setListener must run before ossPost, and
 * setListener itself starts the record upload.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.bean.OssPostResult
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase
import com.renvofen.dashcamplayer.net.AppService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ApiResult

class MainViewModel : BaseViewModel() {
    private lateinit var event: OssPostListener

    fun setListener(listener: OssPostListener) {
        this.event = listener
        uploadCollectedDeviceInfo()
    }

    interface OssPostListener : BaseViewModel.ResultCallback {
        fun onOssPostResult(result: ApiResult<OssPostResult>, md5: String)
    }

    fun ossPost(mid: String) {
        viewModelScope.launch {
            // Spaces are stripped only for the request; the listener receives the untouched mid.
            val post = AppService.getLazyInstance().getUploadToken(mid.replace(" ", ""))
            event.onOssPostResult(post, mid)
        }
    }

    fun uploadCollectedDeviceInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val dao = DeviceRoomDataBase.getDatabase().collectedDeviceInfoDao()
            val collectedDeviceInfoBeans = dao.getAll()

            for (deviceInfoBean in collectedDeviceInfoBeans) {

                // Status 0 is written before the request, keeping the earlier upload time and
                // clearing the message.
                dao.updateUploadStatus(deviceInfoBean.recordKey, 0, deviceInfoBean.uploadTime, "")

                val response = AppService.getLazyInstance().submitDeviceInfo(deviceInfoBean)
                val uploadTime = System.currentTimeMillis()

                // Both the success flag and code 200 are required; any other response stores
                // status 2 with the server message and the time the response arrived.
                if (response.isSuccess && response.code == 200) {
                    dao.updateUploadStatus(deviceInfoBean.recordKey, 1, uploadTime, "")
                } else {
                    dao.updateUploadStatus(deviceInfoBean.recordKey, 2, uploadTime, response.message)
                }
            }
        }
    }
}
