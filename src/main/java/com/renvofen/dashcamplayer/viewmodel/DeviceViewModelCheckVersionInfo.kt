/*
 * Fetches remote version info and parses it with a fixed current version string and the current
 * language. A user-started check wraps this in a dialog with a 10 s timeout and shows the parsed
 * result.
 */
package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.app.DateFormatter
import com.renvofen.dashcamplayer.net.AppService
import unnamed.AppUpdateXmlParser

internal suspend fun DeviceViewModel.loadVersionInfo(isClickCheck: Boolean) {
    if (isClickCheck) showDialog(timeoutMillis = 10000)
    val versionInfo2 = AppService.getInstance().getVersionInfo2()
    if (versionInfo2.isSuccess) {
        val update =
            AppUpdateXmlParser.INSTANCE.parseUpdate(
                versionInfo2.data,
                "1.56.20261030.1803",
                DateFormatter.INSTANCE.getCurrentLanguage().first
            )
        // A background check parses the update but shows nothing.
        if (null != update && isClickCheck) {
            event.showVersionInfo(
                update.hasNewVersion,
                update.downloadUrl,
                update.description
            )
        }
    }
    if (isClickCheck) dismissDialog2()
}
