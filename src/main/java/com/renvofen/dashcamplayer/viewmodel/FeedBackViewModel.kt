/*
 * Sends user feedback in three dependent steps inside viewModelScope. It asks AppService for an
 * upload token keyed by a name built from device details, uploads the log with that token, and
 * then submits the question and contact with the uploaded object's key name. A failure at any step
 * stops the chain. Every outcome, including a thrown exception, is reported to the listener as a
 * string resource id, so setListener must run before sendFeedBack. The dialog shown at the start
 * is dismissed in finally on every path.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.content.Context
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.PlayerSettings
import com.renvofen.dashcamplayer.bean.OssPostResult
import com.renvofen.dashcamplayer.net.AppService
import kotlinx.coroutines.launch
import unnamed.LogFileManager

class FeedBackViewModel : BaseViewModel() {

    interface FeedBackEvent : ResultCallback

    /**
     * Because this is lateinit, reading it before setListener throws.
     */
    private lateinit var event: FeedBackEvent

    fun setListener(event: FeedBackEvent){
        this.event = event
    }

    fun sendFeedBack(
        context: Context,
        questionInfo: String,
        contactInfo: String,
        isPhone: Boolean
    ) {
        viewModelScope.launch {
            showDialog()
            try {

                // The contact fills exactly one of the two fields, and the other is sent as an
                // empty string.
                val phoneNumber = if (isPhone) contactInfo else ""
                val email = if (isPhone) "" else contactInfo
                // The same name is passed to both the token request and the upload, so both refer
                // to one object.
                var mid = buildFileName(context).replace(" ", "")

                LogFileManager.logDebug("feedback submit", true)

                val ossPostResult = AppService.getInstance().getUploadToken(mid)
                if (!ossPostResult.isSuccess) {
                    event.onResult(R.string.text_operation_failed)
                    return@launch
                }else{
                    val uploadSuccess = AppService.getInstance().uploadLogToOss(context, ossPostResult.data!!, mid)
                    if (!uploadSuccess){
                        event.onResult(R.string.text_operation_failed)
                        return@launch
                    }else{
                        // Only the last path segment of the returned key is sent as the title. For
                        // example, a key "logs/a/b.zip" gives "b.zip".
                        val title = ossPostResult.data!!.key.split("/").last()
                        val b = AppService.getInstance().submitFeedback(questionInfo,phoneNumber,email,title)
                        if (b.isSuccess){
                            event.onResult(R.string.text_send_success)
                        }else{
                            event.onResult(R.string.text_operation_failed)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                event.onResult(R.string.text_operation_failed)
            } finally {
                dismissDialog2()
            }
        }
    }

    /**
     * Joins the parts with underscores and replaces every character other than letters, digits,
     * dot, @, underscore and hyphen with an underscore. It then trims underscores from both ends
     * and keeps at most 64 characters, so a model "Pixel 7" becomes "Pixel_7". The timestamp name
     * is used only when the cleaned result is empty.
     */
    private fun buildFileName(context: Context): String {
        val modeVersion = PlayerSettings.create().getModeVersion()
        val projectId = 56
        val combinedName = listOf(
            Build.MODEL,
            Build.VERSION.RELEASE,
            modeVersion,
            "DashCam",
            projectId
        ).joinToString("_")
        // 清理非法文件名字符
        val cleanedName = combinedName
            .replace(Regex("[^A-Za-z0-9.@_-]"), "_")
            .trim('_')
            .take(64)

        return cleanedName.ifEmpty { "feedback_${System.currentTimeMillis()}" }
    }

}
