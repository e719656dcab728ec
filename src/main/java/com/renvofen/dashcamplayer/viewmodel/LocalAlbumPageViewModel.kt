/*
 * Loads one album page of locally stored media on an IO thread, builds a Media record for each
 * entry, and hands the list to the event listener on the main thread. The page id picks both the
 * numeric type, which locates the directory and tags each record, and the query used. Each
 * record's date prefers the video creation time and falls back to the store date. Deletes go
 * through MediaStorage.
 */
package com.renvofen.dashcamplayer.viewmodel

import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.app.common.MediaStorage
import com.drameria.acase.bean.Media
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileLocator
import unnamed.Logger
import unnamed.MediaStoreQuery
import unnamed.MediaStoreQuery.MediaItem2
import unnamed.UtilsExKt.parseDateMillis

class LocalAlbumPageViewModel : CameraAlbumPageViewModel() {

    override fun deleteFiles(paths: List<String>) {
        MediaStorage.deleteMediaFiles(paths.toTypedArray())
        // The same list is passed as both arguments.
        getEventListener().onDeleteStarted(paths, paths)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun confirmDelete(
        activity: FragmentActivity,
        uris: List<Uri>,
        paths: List<String>,
        callBack: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            uris.forEach {
                println("========== uri string=${it}")
            }
            // The Boolean result is passed unchanged to callBack once this call returns.
            val r = MediaStorage.deleteMediaUris(
                activity = activity,
                uris,
                paths = paths.toTypedArray()
            )
            println("delete2  r=$r")
            callBack(r)
        }
    }

    override fun fileExists(position: Int, path: String, progress: Int, preview: Int): Boolean {
        return false
    }

    override fun isPlaybackReady(): Boolean {
        return false
    }


    override fun loadAlbum(pageId: Int, pageIndex: Int, pageSize: Int) {
        viewModelScope.launch {
            // text_normal_video has no branch here, so that page gets type -1. It is still queried
            // below with that directory, and -1 is stored in m.type.
            val type = when (pageId) {
                R.string.text_loop_video -> 2
                R.string.text_snap_photo -> 1
                R.string.text_event_video -> 3
                R.string.text_parking_video -> 4
                else -> -1
            }
            val dir = FileLocator.getDirectory(type)
            val dataSource = MediaStoreQuery(AppContext.getContext())
            val r = withContext(Dispatchers.IO) {
                // Only the snap-photo page queries images. The other listed pages use queryAll.
                // Unknown ids are logged and give an empty page.
                val medias: List<MediaItem2> = when (pageId) {
                    R.string.text_snap_photo -> dataSource.queryImages(dir.absolutePath)

                    R.string.text_normal_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_loop_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_event_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_parking_video -> dataSource.queryAll(dir.absolutePath)
                    else -> {
                        Logger.log("未支持的id = ", pageId)
                        emptyList()
                    }
                }
                // This first sort uses the store date. The list is sorted again before delivery
                // because m.date may change below.
                medias.sortedByDescending { it.date }.map {
                    val m = Media()
                    m.date = it.date
                    try {
                        val creationTime = MediaStorage.getVideoCreationTime(it.path)
                        if (creationTime != null) {
                            m.date = parseDateMillis(creationTime, "yyyy-MM-dd HH:mm:ss")
                            println("==================Video creation time: $creationTime")
                            // The threshold is 946,080,000,000 ms. A store date 31 years after the
                            // parsed creation time reverts to the store date, while a 29-year gap
                            // keeps the creation time. Only this direction is checked.
                            if (it.date - m.date > (30L * 365 * 24 * 60 * 60 * 1000)) {//创建日期相差30年以上
                                m.date = it.date
                            }
                        } else {
                            println("==================Failed to retrieve video creation time.")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        m.date = it.date
                    }
                    m.path = it.path
                    m.source = it.path
                    m.thumbUrl = it.path
                    m.fileName = it.name
                    m.name = it.name
                    m.size = it.length
                    // Integer division drops the remainder, so 65400 becomes 65.
                    m.duration = it.duration / 1000
                    m.type = type
                    m.fileUri = it.uri
                    m.lensType = FileLocator.getLensType(it.path)
                    m
                }
            }
            // The listener is called on the main thread.
            withContext(Dispatchers.Main) {
                getEventListener().appendMedia(r.sortedByDescending { it.date }, pageId)
            }
        }

    }
}
