/*
 * Resolves and creates storage locations for recorded media: a named folder under public DCIM with
 * front, rear, in-car and GPS subfolders, the app cache, and app-specific external folders.
 * Resolved directories are kept in nullable fields so later calls reuse them. initialize must run
 * first, because the cache, scan and delete helpers read appContext. On API 30+, deletion goes
 * through the system delete-confirmation dialog, launched from a headless fragment; the deleted
 * paths are then rescanned and passed to registered listeners. Listeners sit in a lazily created
 * list and are dropped automatically when their lifecycle reaches ON_DESTROY.
 */
package com.app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CompletableDeferred
import unnamed.ActivityResultFragment
import unnamed.LogFileManager

/**
 * Single process-wide instance, so every field below is state shared by all callers.
 */
object MediaStorage {
    /**
     * Folder name under DCIM, replaced by initialize; every directory builder throws
     * IllegalStateException if it is empty.
     */
    private var mediaDirectoryName = "DashcamPlayer"

    /**
     * Subfolder under the media folder that getGpsInfoDirectory and hasGpsInfoFile use.
     */
    private var gpsDirectoryName = "gpsInfo"


    /**
     * Filled on first use by getMediaDirectory and reused afterwards, even if mediaDirectoryName
     * later changes.
     */
    private var mediaDirectory: File?=null

    /**
     * Public and mutable, so callers can preset or clear it; when null, getDirectoryByType(11)
     * builds it and stores it here.
     */
    var frontDirectory: File?=null

    var rearDirectory: File?=null

    var inCarDirectory: File?=null

    // 11: front, 22: rear, 33: in-car
    fun getDirectoryByType(type:Int): File {
        // error() throws IllegalStateException, so no path is ever built from an empty folder
        // name.
        if (mediaDirectoryName.isEmpty()) {
            error("mediaDirectoryName is empty")
        }
        // Each known type returns its cached field if set; otherwise it builds
        // DCIM/<folder>/<sub>, creates missing levels, and caches the result. The mkdirs results
        // are not checked.
        val directory= when (type) {
           11-> {
                 frontDirectory
                     ?: run {
                         val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                         val directory1= File(directory, mediaDirectoryName)
                         if (!directory1.exists()){
                             directory1.mkdirs()
                         }
                         val newDirectory = File(directory1, "front")
                         if (!newDirectory.exists()){
                             newDirectory.mkdirs()
                         }
                         frontDirectory = newDirectory
                         newDirectory
                     }
            }
            22->{
                rearDirectory
                    ?: run {
                        val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        val directory1= File(directory, mediaDirectoryName)
                        if (!directory1.exists()){
                            directory1.mkdirs()
                        }
                        val newDirectory = File(directory1, "rear")
                        if (!newDirectory.exists()){
                            newDirectory.mkdirs()
                        }
                        rearDirectory = newDirectory
                        newDirectory
                    }
            }
            33->{
                inCarDirectory
                    ?: run {
                        val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        val directory1= File(directory, mediaDirectoryName)
                        if (!directory1.exists()){
                            directory1.mkdirs()
                        }
                        val newDirectory = File(directory1, "inCar")
                        if (!newDirectory.exists()){
                            newDirectory.mkdirs()
                        }
                        inCarDirectory = newDirectory
                        newDirectory
                    }
            }
            else-> {
                // Other types return the front directory only as already cached; !! throws if type
                // 11 has not been resolved before.
                frontDirectory!!
            }
       }
        return directory
    }

    /**
     * Uses the cached directory for the type, or resolves it through getDirectoryByType, then
     * appends fileName unchanged; an unknown type yields an empty string instead of a path.
     */
    fun getFilePath(type: Int,fileName:String):String{
        return  when (type) {
            11-> {
                val directory= frontDirectory
                    ?: getDirectoryByType(type)
                File(directory, fileName).absolutePath
            }
            22-> {
               val directory= rearDirectory
                    ?: getDirectoryByType(type)
                File(directory, fileName).absolutePath
            }
            33-> {
                val directory= inCarDirectory
                    ?: getDirectoryByType(type)
                File(directory, fileName).absolutePath
            }
            else->""
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getVideoCreationTime(filePath: String): String? {
        // The retriever is released in the finally block on every exit, including the early null
        // return and the catch path.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath) // 设置视频路径
            val creationTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) // 提取创建时间

            println("================== creationTime=$creationTime")
            if (creationTime == null) {
                return null // 无法获取创建时间
            }
            // 假设创建时间格式为"yyyyMMdd'T'HHmmss.SSS'Z'"
            val inputFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC") // 假设原始时间是UTC时区

            // parse throws ParseException when the string does not match the pattern; the catch
            // below turns that into null.
            val date = inputFormat.parse(creationTime)

            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The parsed instant is UTC; formatting it in the device zone shifts the wall-clock
            // time by the zone offset.
            outputFormat.timeZone = TimeZone.getDefault() // 转换为设备的默认时区

            return date?.let { outputFormat.format(it) } // 格式化并返回创建时间
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // 此处返回前必须确保关闭资源
            retriever.release()
        }
    }

    /**
     * With exists true, the directory prefix is stripped and two names are tried: the name as
     * given, then the same name with its last extension changed to .MP4. For "a/clip.ts" it checks
     * clip.ts, then clip.MP4. The second path is returned whenever the first is missing or empty,
     * even if the second doesn't exist. A name without a dot is left unchanged. With exists false,
     * fileName is appended with its prefix kept.
     */
    fun getMediaFilePath(fileName:String,exists:Boolean=true): String {
        // The elvis result is discarded; the call only ensures that mediaDirectory is filled
        // before it is read below.
        mediaDirectory
            ?: getMediaDirectory()
        return if (exists){
            val normal=fileName
            val replace=fileName.replace(".${fileName.split(".").last()}",".MP4")
            println("exists------>$fileName   directory=${mediaDirectory}")
            val normalFile = File(mediaDirectory, getFileName(normal))
            val replaceFile = File(mediaDirectory, getFileName(replace))
            if (normalFile.exists()&&normalFile.length()>0){
                normalFile.absolutePath
            }else  {
                replaceFile.absolutePath
            }
        }else{
            File(mediaDirectory, fileName).absolutePath
        }

    }

    /**
     * Covers three cases. Both names empty gives the media root. An empty lensTypeName gives
     * root/mediaType. Anything else gives root/mediaType/lens; with an empty mediaTypeName, File
     * collapses the doubled separator, so the lens folder sits directly under the root. Nothing is
     * cached, and the directory is checked and created on every call.
     */
    fun getLensSaveDirectory(mediaTypeName: String,lensTypeName: String): File {
        if (mediaDirectoryName.isEmpty()) {
            error("mediaDirectoryName is empty")
        }
        println("===== getSaveDirectory  mediaTypeName=$mediaTypeName  lensTypeName=$lensTypeName")
        return if (mediaTypeName.isEmpty()&&lensTypeName.isEmpty()){
            val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val directory1= File(directory, mediaDirectoryName)
            if (!directory1.exists()){
                directory1.mkdirs()
            }
            directory1
        }else if (mediaTypeName.isNotEmpty()&&lensTypeName.isEmpty()){
            val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val directory1= File(directory, mediaDirectoryName+"/"+mediaTypeName)
            if (!directory1.exists()){
                directory1.mkdirs()
            }
            directory1
        }  else{
            val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val directory1= File(directory, mediaDirectoryName+"/"+mediaTypeName+"/"+lensTypeName)
            if (!directory1.exists()){
                directory1.mkdirs()
            }
            directory1
        }
    }

    /**
     * Same as getLensSaveDirectory without the lens level: an empty name gives the media root,
     * otherwise a subfolder created on demand.
     */
    fun getMediaSaveDirectory(mediaTypeName: String): File {
        if (mediaDirectoryName.isEmpty()) {
            error("mediaDirectoryName is empty")
        }
        println("===== getSaveDirectory  mediaTypeName=$mediaTypeName ")
        return if (mediaTypeName.isEmpty()){
            val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val directory1= File(directory, mediaDirectoryName)
            if (!directory1.exists()){
                directory1.mkdirs()
            }
            directory1
        } else{
            val directory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val directory1= File(directory, mediaDirectoryName+"/"+mediaTypeName)
            if (!directory1.exists()){
                directory1.mkdirs()
            }
            directory1
        }
    }


    /**
     * Must run before anything reads appContext. It does not clear directories that are already
     * cached, so a new directoryName only affects ones resolved later.
     */
    fun initialize(application: Application,directoryName:String="DashcamPlayer") {
        appContext = application
        mediaDirectoryName=directoryName
    }

    /**
     * Only scanFilesIfReady checks initialization; every other reader throws
     * UninitializedPropertyAccessException if initialize was never called.
     */
    lateinit var appContext:Context

    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteMediaUri(activity: FragmentActivity, uri: Uri, path: String):Boolean {
        val r = requestDeletePermission(activity = activity, listOf(uri))
        if (r) {
            MediaScannerConnection.scanFile(
                appContext,
                arrayOf(path),
                null,
                null
            )
            // 关键：删除成功后立即通知
            notifyListeners(arrayOf(path),true)
        }
        return  r
    }

    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteMediaUris(activity: FragmentActivity, uri: List<Uri>,paths:Array<String>):Boolean {
        val r = requestDeletePermission(activity = activity, uri)
        if (r) {
            MediaScannerConnection.scanFile(
                appContext,
                paths,
                null,
                null
            )
            // 关键：删除成功后立即通知
            notifyListeners(paths,true)
            println("remove2  r=$r")
        }
        return  r
    }
    @RequiresApi(Build.VERSION_CODES.R)
    private suspend  fun requestDeletePermission(
        activity: FragmentActivity,
        uris: List<Uri>
    ):Boolean {
        println("123-> remove2  $uris")
        // commitNow adds the fragment synchronously rather than through a later pending
        // transaction.
        val fragment = activity.supportFragmentManager.findFragmentByTag("ActivityResultFragment_op") as? ActivityResultFragment ?:let {
            ActivityResultFragment().also { activity.supportFragmentManager.beginTransaction().add(it,"ActivityResultFragment_op").commitNow() }
        }
        val deferred = CompletableDeferred<Boolean>()
        // 18745 is the request code of the delete request
        fragment.setResultCallback { requestCode, resultCode, _ ->
            deferred.complete(resultCode == Activity.RESULT_OK&&requestCode== 18745)
        }
        try {
            val intent = MediaStore.createDeleteRequest(activity.contentResolver, uris)
            fragment.startIntentSenderForResult(
                intent.intentSender,
                18745, null, 0, 0, 0, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Clears the callback so a later activity result cannot complete this abandoned
            // deferred.
            fragment.setResultCallback(null)
            return false
        }
        // Waits with no timeout until the fragment reports a result.
        return deferred.await()
    }


    /**
     * Empty strings are skipped. Only files that File.delete actually removed are returned and
     * rescanned, and each attempt is logged with its outcome.
     */
    fun deleteMediaFiles(files: Array<String>):List<String> {
        val delFiles= arrayListOf<String>()
        files.forEach {
            if (it.isNotEmpty()){
                val del = File(it).delete()
                LogFileManager.log(" deleteMediaFile  success=$del  path=$it")
                if (del){
                    delFiles.add(it)
                }
            }
        }
        scanFilesIfReady(delFiles.toTypedArray())
        return delFiles
    }

    /**
     * Unlike deleteMediaFiles, delete results are ignored and every given path is rescanned,
     * including ones that failed.
     */
    fun deleteMediaFileList(files: List<String>) {
        files.forEach {
            File(it).delete()
        }
        scanFilesIfReady(files.toTypedArray())
    }

    /**
     * Only the part up to and including the first separator is removed, so "a/b/c.mp4" gives
     * "b/c.mp4", not "c.mp4".
     */
    fun getFileName(fileName: String): String {
        return if (fileName.indexOf(File.separatorChar)==-1){
            fileName
        }else{
            fileName.substring(fileName.indexOf(File.separatorChar)+1)
        }
    }

    /**
     * With exists true, it also matches the .MP4 variant, as in getMediaFilePath. An empty name
     * returns false after the media directory has been resolved.
     */
    fun hasMediaFile(videoName:String,exists:Boolean=true): Boolean {
        mediaDirectory
            ?: getMediaDirectory()
        if (videoName.isEmpty()){
            return false
        }
        println("exists------>$videoName   directory=${mediaDirectory}")
        if (exists){
            val normal=videoName
            val replace=videoName.replace(".${videoName.split(".").last()}",".MP4")
            println("exists------>$normal   directory=${mediaDirectory}")
            return  (mediaDirectory?.let {
                File(it, getFileName(normal)).exists() ||
                        File(it, getFileName(replace)).exists()
            })?: false
        }else{
            return (mediaDirectory?.let {
                File(it, getFileName(videoName)).exists()
            })?: false
        }
    }

    /**
     * The cache name joins the source's current length and name with a ".g" suffix: a 1024-byte
     * clip.mp4 maps to 1024_clip.mp4.g. A missing source has length 0, so it looks for 0_<name>.g.
     */
    fun hasCachedCopy(originPath: String): Boolean {
        val file = File(originPath)
        val size = file.length()
        val name = "${size}_${file.name}.g"
        return File(getCacheDirectory(), name).exists()
    }

    /**
     * Takes the part after the last "/", unlike getFileName; resolving the GPS directory also
     * creates it if it is missing.
     */
    fun hasGpsInfoFile(vidName:String): Boolean {
        val name=vidName.split("/").last()
        return  File(getGpsInfoDirectory(), name).exists()
    }

    /**
     * Returns the same File that hasCachedCopy tests, without checking that it exists.
     */
    fun getCachedFile(originPath: String): File {
        val file = File(originPath)
        val size = file.length()
        val name = "${size}_${file.name}.g"
        return File(getCacheDirectory(), name)
    }

    /**
     * Returns null for a missing file. On Android 10+, it looks for a video row whose DATA column
     * equals the exact path and builds a content URI from its id. If no row matches, or on older
     * versions, it falls back to FileProvider with a fixed authority, and any exception from that
     * becomes null.
     */
    fun getFileUri(context: Context, filePath: String): Uri? {
        val file = File(filePath)
        if (!file.exists()) return null

        // Android Q (10) 及以上通过 ContentResolver 查询 MediaStore
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Video.Media._ID)
            val selection = "${MediaStore.Video.Media.DATA} = ?"
            val selectionArgs = arrayOf(filePath)

            context.contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    return ContentUris.withAppendedId(collection, id)
                }
            }
        }

        // Android Q 以下或未在 MediaStore 中找到记录，使用 FileProvider
        return try {
            FileProvider.getUriForFile(context, "cn.renvofen.kyt.fileProvider", file)
        } catch (e: Exception) {
            Log.e("FileUri", "获取 FileProvider Uri 失败: ${e.message}")
            null
        }
    }

    /**
     * Checks only the external cache; returns false when externalCacheDir is unavailable, unlike
     * getCacheDirectory, which falls back to internal cache.
     */
    fun hasCacheFile(fileName:String): Boolean {
        return   appContext.externalCacheDir?.let {
            File(it, getFileName(fileName)).exists()
        } ?: false
    }

    fun hasDefaultMediaFile(videoName:String): Boolean {
        mediaDirectory
            ?: getMediaDirectory()
        if (videoName.isEmpty()){
            return false
        }
            val normal=videoName
            val replace=videoName.replace(".${videoName.split(".").last()}",".MP4")
            println("exists------>$normal   directory=${mediaDirectory}")
            return  (mediaDirectory?.let {
                File(it, getFileName(normal)).exists() ||
                        File(it, getFileName(replace)).exists()
            })?: false
    }

    /**
     * Prefers external cache and falls back to internal cache when external storage is
     * unavailable.
     */
    fun getCacheDirectory(): File {
        return appContext.externalCacheDir?:appContext.cacheDir
    }

    fun getCachePath(fileName:String): String {
        return File(getCacheDirectory(), fileName).absolutePath
    }

    /**
     * FW folder in the same cache root as getCacheDirectory, created on demand.
     */
    fun getFwDirectory(): File {
        val directory  = (appContext.externalCacheDir?:appContext.cacheDir)
            .let {
                val file = File(it, "FW/")
                if (!file.exists()){
                    file.mkdirs()
                }
                file
            }
        println("===== getAppPhotoDirectory  ${directory.absolutePath}")
        return directory
    }

    /**
     * Unlike getFwDirectory, the folder is not created, so callers must create it before writing.
     */
    fun getPhotoDirectory():File{
        val directory  = File(appContext.getExternalFilesDir(null), "Pictures/DVR/")
        println("===== getAppPhotoDirectory  ${directory.absolutePath}")
        return directory
    }

    fun getVideoDirectory(): File {
        val file= File(appContext.getExternalFilesDir(null), "Movies/DVR/")
        println("===== getAppVideoDirectory  ${file.absolutePath}")
        return  file
    }

    /**
     * Resolves directly under DCIM, not under the media folder.
     */
    fun getDcimFile(name:String): File {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        return File(directory,name)
    }

    /**
     * Forces the cached media directory to be resolved first, then appends name as given, with any
     * directory prefix kept.
     */
    fun getMediaFile(name:String): File {
        mediaDirectory
            ?: getMediaDirectory()
        return File(mediaDirectory,name)
    }

    /**
     * The result is cached in mediaDirectory, so creation and the folder name are fixed after the
     * first call.
     */
    fun getMediaDirectory(): File {
        if (mediaDirectoryName.isEmpty()) {
            error("mediaDirectoryName is empty")
        }
        val directory = mediaDirectory
            ?: run {
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                File(directory, mediaDirectoryName).also {
                    if (!it.exists()){
                        it.mkdirs()
                    }
                    mediaDirectory=it
                }
            }
        return directory
    }

    /**
     * Not cached: the media folder and GPS subfolder are checked and created on every call.
     */
    fun getGpsInfoDirectory(): File {
        if (mediaDirectoryName.isEmpty()) {
            error("mediaDirectoryName is empty")
        }
       val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val mDirectory=File(directory, mediaDirectoryName).also {
            if (!it.exists()){
                it.mkdirs()
            }
        }
        val gpsDirectory= File(mDirectory, gpsDirectoryName).also {
            if (!it.exists()){
                it.mkdirs()
            }
        }
        println("kfdhyuisdgfsd ${gpsDirectory.exists()} ${mDirectory}")
        return gpsDirectory

    }

    // Shifts the given time back by eight hours
    fun minusEightHours(time: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date = inputFormat.parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.HOUR_OF_DAY, -8)
            outputFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Created on first registration; notifyListeners and unregisterEventListener do nothing before
     * that.
     */
    private lateinit var eventList: MutableList<(Array<String>, Boolean) -> Unit>

    /**
     * Calls each listener synchronously on the caller's thread, in registration order.
     */
    fun notifyListeners(files: Array<String>,isRemove:Boolean) {
        if (::eventList.isInitialized) {
            eventList.forEach { it(files,isRemove) }
        }
    }

    /**
     * Each call adds one entry, so registering the same lambda twice stores it twice. The
     * lifecycle observer removes it on ON_DESTROY.
     */
    fun registerEventListener(lifecycle: Lifecycle, listener: (Array<String>, Boolean) -> Unit) {
        if (!::eventList.isInitialized) {
            eventList = ArrayList()
        }

        eventList.add(listener)

        lifecycle.addObserver(LifecycleListenerRemover(listener))
    }

    /**
     * Removes by equality, so the same lambda instance that was registered must be passed; only
     * one occurrence is removed.
     */
    fun unregisterEventListener(listener: (Array<String>, Boolean) -> Unit) {
        if (::eventList.isInitialized) {
            eventList.remove(listener)
        }
    }

    /**
     * Passes the application context so the scan does not hold on to an activity.
     */
    fun scanMediaFiles(context: Context, files: Array<String>) {
        LogFileManager.log(" scan  files=$files")
        MediaScannerConnection.scanFile(context.applicationContext, files, null, null)
    }

    /**
     * Logs and returns when initialize has not run, instead of throwing.
     */
    fun scanFilesIfReady(files: Array<String>) {
        if (!::appContext.isInitialized) {
            LogFileManager.log(   " scan ignored, appContext has not been initialized " + "files=$files")
            return
        }

        scanMediaFiles(appContext, files)
    }

    /**
     * Resolves the type's directory as getFilePath does, but strips the directory prefix from
     * originName first; unknown types return false.
     */
    fun existsForType(type: Int, originName: String):Boolean {
         return  when (type) {
            11-> {
                val directory= frontDirectory
                    ?: getDirectoryByType(type)
                directory?.run {
                    File(this, getFileName(originName)).exists()
                } ?: false
            }
            22-> {
                val directory= rearDirectory
                    ?: getDirectoryByType(type)
                directory?.run {
                    File(this, getFileName(originName)).exists()
                } ?: false
            }
            33-> {
                val directory= inCarDirectory
                    ?: getDirectoryByType(type)
                directory?.run {
                    File(this, getFileName(originName)).exists()
                } ?: false
            }
            else->false
        }
    }

    /**
     * Added only by registerEventListener after eventList exists, so the list it touches is always
     * initialized.
     */
    private class LifecycleListenerRemover(
        private val listener: (Array<String>, Boolean) -> Unit
    ) : LifecycleEventObserver {

        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {

                // Dropping the listener and then this observer on ON_DESTROY means neither the
                // list nor the lifecycle keeps the lambda, and anything it captured, alive.
                eventList.remove(listener)

                owner.lifecycle.removeObserver(this)
            }
        }
    }

}
