/*
 * Handles queued work intents by reading an "inBackground" flag and a "modeType" string and then
 * switching work modes on whatever case CaseManager currently holds. For "album" or "settings",
 * going to the background calls isModeSupported with the matching OUT mode and then setModeActive
 * for video with true. Coming back to the foreground turns video off with setWorkModeActive and
 * then calls isModeSupported with the IN mode. Work reaches onHandleWork through enqueue in the
 * companion, and each case call re-fetches getCurrentCase(), so it is skipped by ?. when no case
 * is set.
 */
package com.renvofen.dashcamplayer.app

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.drameria.acase.CaseWorkMode
import com.drameria.mstarcase.MStarCase
import kotlinx.coroutines.runBlocking
import unnamed.CaseManager
import unnamed.LogFileManager

class BackgroundJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // The body runs in a blocking coroutine, so onHandleWork returns only after the mode change is made.
        runBlocking {
            CaseManager.getCurrentCase()?.isTorchOn()

            LogFileManager.log("=======  BackgroundJobIntentService  doWork")
            // A missing extra reads as false, so an intent without it takes the foreground branch.
            val inBackground = intent.getBooleanExtra("inBackground", false)
            // A missing modeType becomes "", which matches neither branch, so only the log line
            // runs.
            val modeType = intent.getStringExtra("modeType") ?: ""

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
                    // For an MStarCase, video is switched off only when the current index data is
                    // above zero. With data 0 the call is skipped, but SETTING_IN is still
                    // checked. Both getCurrentIndex() and its data must be non-null here, or !!
                    // throws.
                    if (CaseManager.getCurrentCase() is MStarCase) {
                        if (CaseManager.getCurrentCase()?.getCurrentIndex()!!.data!! > 0) {
                            CaseManager.getCurrentCase()?.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                        }
                    } else {
                        CaseManager.getCurrentCase()?.setWorkModeActive(CaseWorkMode.CASE_MODE_VIDEO, false)
                    }
                    CaseManager.getCurrentCase()?.isModeSupported(CaseWorkMode.CASE_MODE_SETTING_IN)
                }
            }
        }
    }

    companion object {
        // Unique job ID for this service.
        const val JOB_ID = 1000

        // Call this to start the service.
        fun enqueue(context: Context, intent: Intent) {
            // Every call passes the same JOB_ID, so all work from this class shares one job ID.
            enqueueWork(context, BackgroundJobIntentService::class.java, JOB_ID, intent)
        }
    }
}
