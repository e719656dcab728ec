/*
 * Runs through WorkManager as a coroutine worker and makes the same album and settings mode
 * switches as BackgroundJobIntentService.onHandleWork. Its inputs come from inputData instead of
 * intent extras. The MStarCase check reads the current index through value() rather than data, and
 * no torch query runs first. doWork finishes by returning success whatever the inputs were.
 */
package com.renvofen.dashcamplayer.app

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.drameria.acase.CaseWorkMode
import com.drameria.mstarcase.MStarCase
import unnamed.CaseManager
import unnamed.LogFileManager

class BackgroundWork(
    context: Context,
    parameters: WorkerParameters
) :
    CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        LogFileManager.log("=======  BackgroundWork  doWork")
        // If the key is absent the default is false, which selects the foreground path.
        val inBackground = inputData.getBoolean("inBackground", false)
        // An absent modeType becomes "", which matches no branch.
        val modeType = inputData.getString("modeType") ?: ""

        if (modeType == "album") {
            if (inBackground) {
                CaseManager.getCurrentCase()?.isModeSupported(CaseWorkMode.CASE_MODE_ALBUM_OUT)
                CaseManager.getCurrentCase()?.setModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
            } else {
                CaseManager.getCurrentCase()?.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                CaseManager.getCurrentCase()?.isModeSupported(CaseWorkMode.CASE_MODE_ALBUM_IN)
            }
        } else if (modeType == "settings") {
            if (inBackground) {
                CaseManager.getCurrentCase()?.isModeSupported(CaseWorkMode.CASE_MODE_SETTING_OUT)
                CaseManager.getCurrentCase()?.setModeActive(CaseWorkMode.CASE_MODE_VIDEO, true)
            } else {
                if (CaseManager.getCurrentCase() is MStarCase) {
                    // Video is turned off only when value() is above zero. For example, with 0 the
                    // worker still calls isModeSupported with SETTING_IN but leaves video as it
                    // is. getCurrentIndex() must be non-null, or !! throws.
                    if (CaseManager.getCurrentCase()?.getCurrentIndex()!!.value() > 0) {
                        CaseManager.getCurrentCase()?.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                    }
                } else {
                    CaseManager.getCurrentCase()?.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                }
                CaseManager.getCurrentCase()?.isModeSupported(CaseWorkMode.CASE_MODE_SETTING_IN)
            }
        }

        // Success is reported even when modeType matched nothing or no case was set, so
        // WorkManager treats the work as done and does not retry it.
        return Result.success()
    }

}
