/*
 * Downloads firmware files into the firmware directory and uploads chosen firmware files to the
 * device, reporting both to one listener. Download callbacks collect each successful (url, local
 * path) pair and hand the batch to the listener once the reported work count reaches zero.
 * updateFW uploads files one at a time through getDeviceInfo().uploadFile, passes progress to the
 * listener on the main thread, and reports success only when every upload returns code 0.
 * setEventListener must run before any download or update, because it sets the listener and
 * attaches the downloader.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.app.common.MediaStorage
import com.renvofen.common.net.wifi.WifiStatusObserver
import com.renvofen.common.viewmodel.BaseViewModel
import com.renvofen.dashcamplayer.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DownloadCallback
import unnamed.DownloadManager3
import unnamed.HttpDownloader
import unnamed.LogFileManager
import unnamed.ProgressCallback
import unnamed.getDeviceInfo

class UploadFwViewModel : BaseViewModel(), DownloadCallback {

    private val downloader = DownloadManager3()
    /**
     * Fills across the download callbacks of one batch and is emptied after the batch is
     * delivered.
     */
    private val downloadedFiles = mutableListOf<Pair<String, String>>()
    /**
     * Reading this before setEventListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var event: FwEventListener

    interface FwEventListener : BaseViewModel.ResultCallback {
        fun onUploadProgress(progress: Long, total: Long, done: Boolean)
        fun onDownloadProgress(current: Long, total: Long, percent: Int)
        fun onFilesDownloaded(files: List<Pair<String, String>>)
        fun onUploadFinished(progress: Long, total: Long, done: Boolean)
        fun onUploadResult(success: Boolean)
    }

    fun setEventListener(listener: FwEventListener) {
        event = listener
        // The directory lambda ignores both of its arguments, so every download lands in
        // MediaStorage.getFwDirectory().
        downloader.setDownloader(HttpDownloader({ _, _ -> MediaStorage.getFwDirectory() }, false))
        downloader.addListener(this)
    }

    /** Downloads each (url, file name) into the firmware directory; onFilesDownloaded ends the batch. */
    fun downloadFw(files: List<Pair<String, String>>) {
        // Each task is queued with both trailing arguments set to 0. onDownloadStateChanged drives
        // the queue forward by calling startNext.
        files.forEach { downloader.addTask(it.first, it.second, 0, 0) }
    }

    fun updateFW(filePath1: List<String>, deviceVersion: String) {
        viewModelScope.launch {
            // H600B firmware files are uploaded first
            val sortedPath = arrayListOf<String>()
            filePath1.forEachIndexed { _, element ->
                if (element.contains("H600B")) {
                    // Inserting at index 0 moves H600B files to the front. For example, [a,
                    // H600B_1, b, H600B_2] becomes [H600B_2, H600B_1, a, b], so several H600B
                    // files end up in reverse input order.
                    sortedPath.add(0, element)
                } else {
                    sortedPath.add(element)
                }
            }
            try {
                Log.d("123->", "updateFW file size=${sortedPath.size}")
                val list = arrayListOf<Pair<Int, String?>>()
                // Files upload one after another inside this coroutine. Each call gets the list
                // size and the file's index.
                sortedPath.forEachIndexed { index, it ->
                    Log.d("123->", "updateFW file=${it}")
                    val uploadInfo =
                        getDeviceInfo().uploadFile(deviceVersion, File(it), sortedPath.size, index,
                            object : ProgressCallback {
                                override fun onRequestProgress(
                                    bytesWritten: Long,
                                    contentLength: Long,
                                    done: Boolean
                                ) {
                                    Log.d(
                                        "123->",
                                        "UploadProgress writeSize=$bytesWritten  length=$contentLength  done=$done"
                                    )
                                    // Listener calls are moved onto the main dispatcher. A
                                    // callback of 1000 of 1000 bytes goes to onUploadFinished,
                                    // while 400 of 1000 goes to onUploadProgress.
                                    viewModelScope.launch(Dispatchers.Main) {
                                        if (bytesWritten == contentLength) {
                                            event.onUploadFinished(
                                                bytesWritten,
                                                contentLength,
                                                done
                                            )
                                        } else {
                                            event.onUploadProgress(
                                                bytesWritten,
                                                contentLength,
                                                done
                                            )
                                        }
                                    }
                                }

                            })
                    list.add(uploadInfo)
                    // Waits 300 ms before the next file's upload starts.
                    delay(300)
                }
                // the update counts as successful when every upload returned code 0
                if (list.isNotEmpty() && list.all { it.first == 0 }) {
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            event.onResult(R.string.text_update_success)
                            event.onUploadResult(true)
                        }
                    }
                } else {
                    // The failure branch calls the listener directly in this viewModelScope
                    // coroutine, which already runs on the main dispatcher.
                    event.onResult(R.string.tips_failure)
                    event.onUploadResult(false)
                }
            } catch (e: Exception) {
                // Any exception from an upload or from the delay ends the remaining uploads and is
                // reported as a failure.
                e.printStackTrace()
                event.onResult(R.string.tips_failure)
                event.onUploadResult(false)
            }
        }
    }

    override fun onDownloadStateChanged(turl: String, size: Int) {
        // Every state change advances the queue, whatever the url or size.
        downloader.startNext()
    }

    override fun onDownloadProgress(
        turl: String,
        size: Int,
        current: Long,
        total: Long,
        percent: Int
    ) {
        LogFileManager.log(" onDownloading  progress")
        // Current, total and percent are passed on unchanged, while turl and size are dropped.
        event.onDownloadProgress(current, total, percent)
    }

    override fun onDownloadComplete(
        path: String,
        localPath: String,
        size: Int,
        removed: Boolean,
        e: Exception?,
        workCount: Int
    ) {
        viewModelScope.launch {
            // The pair is kept only when the download was neither removed nor failed.
            if (!removed && e == null) downloadedFiles.add(path to localPath)
            // A work count of zero closes the batch. If three tasks were queued and one failed,
            // the listener gets two pairs.
            if (workCount == 0) {
                LogFileManager.log(" onDownloadComplete")
                WifiStatusObserver.getInstance().rebindToBoundNetwork()
                // Waits one second after rebinding the network before the batch is delivered.
                delay(1000)
                // The listener receives a snapshot; the list is then cleared for the next batch.
                event.onFilesDownloaded(downloadedFiles.toList())
                downloadedFiles.clear()
            }
        }
    }

}
