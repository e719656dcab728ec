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
import unnamed.LogHelper
import unnamed.MediaStoreQuery
import unnamed.MediaStoreQuery.MediaData
import unnamed.parseDateMillis

class LocalAlbumPageViewModel : CameraAlbumPageViewModel() {

    override fun deleteFiles(paths: List<String>) {
        MediaStorage.deleteMediaFiles(paths.toTypedArray())
        // The same list is passed twice, so every requested path is reported as deleted.
        eventListener.onFilesDeleted(paths, paths)
    }

    /**
     * Requires API 30 or later.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override fun delete2(
        activity: FragmentActivity,
        uris: List<Uri>,
        paths: List<String>,
        callBack: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            uris.forEach {
                println("========== uri string=${it}")
            }
            val r = MediaStorage.deleteMediaUris(
                activity = activity,
                uris,
                paths = paths.toTypedArray()
            )
            println("delete2  r=$r")
            callBack(r)
        }
    }

    /**
     * Items on this page are never selectable.
     */
    override fun isSelectable(position: Int, path: String, progress: Int, preview: Int): Boolean {
        return false
    }

    override fun isPlaybackReady(): Boolean {
        return false
    }


    override fun loadAlbum(pageId: Int, pageIndex: Int, pageSize: Int) {
        viewModelScope.launch {
            // Pages not listed here get type -1, which is used for the directory lookup and stored
            // on every item.
            val type = when (pageId) {
                R.string.text_loop_video -> 2
                R.string.text_snap_photo -> 1
                R.string.text_event_video -> 3
                R.string.text_parking_video -> 4
                else -> -1
            }
            val dir = FileLocator.getDirectory(type)
            val dataSource = MediaStoreQuery(AppContext.getAppContext())
            val r = withContext(Dispatchers.IO) {
                val medias: List<MediaData> = when (pageId) {
                    R.string.text_snap_photo -> dataSource.queryImages(dir.absolutePath)

                    R.string.text_normal_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_loop_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_event_video -> dataSource.queryAll(dir.absolutePath)
                    R.string.text_parking_video -> dataSource.queryAll(dir.absolutePath)
                    else -> {
                        LogHelper.log("未支持的id = ", pageId)
                    }
                }
                // Each item starts with the store date and is replaced by the video creation time
                // when one can be read.
                medias.sortedByDescending { it.dateValue }.map {
                    val m = Media()
                    m.date = it.dateValue
                    try {
                        val creationTime = MediaStorage.getVideoCreationTime(it.pathValue)
                        if (creationTime != null) {
                            m.date = parseDateMillis(creationTime, "yyyy-MM-dd HH:mm:ss")
                            println("==================Video creation time: $creationTime")
                            // A creation time more than 30 years (946,080,000,000 ms) before the
                            // store date is discarded and the store date kept.
                            if (it.dateValue - m.date > (30L * 365 * 24 * 60 * 60 * 1000)) {//创建日期相差30年以上
                                m.date = it.dateValue
                            }
                        } else {
                            println("==================Failed to retrieve video creation time.")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any failure while reading the creation time keeps the store date.
                        m.date = it.dateValue
                    }
                    m.path = it.pathValue
                    m.source = it.pathValue
                    m.thumbUrl = it.pathValue
                    m.fileName = it.nameValue
                    m.name = it.nameValue
                    m.size = it.lengthValue
                    // Integer division drops the remainder, so 59999 gives 59.
                    m.duration = it.durationValue / 1000
                    m.type = type
                    m.fileUri = it.uriValue
                    m.lensType = FileLocator.getLensType(it.pathValue)
                    m
                }
            }
            // The listener is called on the main thread.
            withContext(Dispatchers.Main) {
                // Sorted again because creation times can reorder items that were sorted by store
                // date.
                eventListener.onAlbumLoaded(r.sortedByDescending { it.date }, pageId)
            }
        }

    }
}
