/*
 * Checks the server for a newer app version and, only when the user asked for the check, shows a
 * loading dialog and passes any update found to a listener. Automatic checks run with no UI at
 * all. setEvent must be called before a user-initiated check finds an update.
 */
package com.renvofen.dashcamplayer.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.app.DateFormatter
import com.renvofen.dashcamplayer.net.AppService
import kotlinx.coroutines.launch
import unnamed.AppUpdateXmlParser

class AboutUsViewModel : BaseViewModel() {

    interface VersionInfoListener : BaseViewModel.ResultCallback {
        fun showVersionInfo(isForceUpdate: Boolean, version: String, url: String)
    }

    /**
     * Lateinit, so it is read only on the user-initiated path, and only after a newer version is
     * found.
     */
    private lateinit var event: VersionInfoListener

    /**
     * 获取APK版本信息
     * @param isClickCheck 是否来自点击检查, 非点击检查要避免弹框
     */
    fun getVersionInfo(isClickCheck: Boolean = false) {

        viewModelScope.launch {

            if (isClickCheck) {
                // The dialog is limited to user-initiated checks so that background checks never
                // interrupt the screen.
                showDialogWithDefaults(timeout = 10000L)
            }

            val result = AppService.getInstance().getVersionInfo()

            if (result.isSuccess()) {

                val updateInfo = AppUpdateXmlParser.INSTANCE.parseUpdate(
                    result.data,
                    "1.56.20261030.1803",
                    DateFormatter.INSTANCE.getCurrentLanguage().first
                )

                // A null result means no newer version, so nothing is shown.
                if (updateInfo == null) {
                    // 没有新版本不提示
                } else {
                    if (isClickCheck) {
                        event.showVersionInfo(
                            isForceUpdate = updateInfo.isForceUpdate,
                            version = updateInfo.version,
                            url = updateInfo.url
                        )
                    }
                }
            }

            // This closes the dialog opened above whether the request succeeded or failed.
            if (isClickCheck) {
                dismissDialog()
            }
        }
    }

    fun setEvent(event: VersionInfoListener) {
        this.event = event
    }
}
