/*
 * Drives a Wi-Fi camera through a native command wrapper. Each public request sends a native
 * command, then suspends on a CompletableDeferred until the reply arrives as a Bundle on the main
 * looper, where handleCameraData routes it by type, mode and command id. Plain commands go through
 * sendCommand, while file listing, thumbnail fetch and download keep their own deferreds and
 * scratch fields. All four take the same Mutex, so only one runs at a time. handleCameraData is
 * reached only through the CamHandler that setViewHandler registers, and status replies, asked for
 * or not, refresh a cached DeviceStatus that decides the file mapping and the stream URL.
 */
package com.app.gpcase

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.format.Time
import generalplus.com.GPCamLib.CamWrapper
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.FileEntry
import unnamed.LogUtil
import unnamed.CloseableProtocol

class GPProtocol(private val host: String) : CloseableProtocol() {

    /**
     * Decoded form of a status reply. Until the first reply is parsed, the defaults apply: rtsp
     * reads true and both resolution indexes read -1.
     */
    data class DeviceStatus(
        val raw: ByteArray = byteArrayOf(),
        val mode: Int = 0,
        val recording: Boolean = false,
        val audioEnabled: Boolean = true,
        val hasSdcard: Boolean = true,
        val batteryLevel: Int = 0,
        val charging: Boolean = false,
        val rtsp: Boolean = true,
        val recordResolutionIndex: Int = -1,
        val captureResolutionIndex: Int = -1,
        val recordRemainSeconds: Int = 0,
        val captureRemainCount: Int = 0,
        val resetStreaming: Boolean = false
    )

    /**
     * success is true only for a type-2 (ACK) reply. errorCode is filled only for a type-3 reply
     * that carries at least two data bytes, and is 0 otherwise.
     */
    internal data class CommandResult(
        val success: Boolean,
        val cmdIndex: Int,
        val cmdMode: Int,
        val cmdId: Int,
        val data: ByteArray,
        val errorCode: Int = 0
    )

    /**
     * Taken by sendCommand, getFullFileList, getFileThumbnail and downloadFile. A kotlinx Mutex is
     * not reentrant, so none of these may call another while holding it.
     */
    private val mutex = Mutex()
    /**
     * The reply slot for the one command in flight, paired with responseFilter. handleCameraData
     * completes it only when the filter accepts the reply's type, mode and id.
     */
    private var pendingCommand: CompletableDeferred<CommandResult>? = null
    private var responseFilter: ((Int, Int, Int) -> Boolean)? = null
    /**
     * Set only while getFullFileList runs. handleFileListData ignores list replies while it is
     * null.
     */
    private var fileListDeferred: CompletableDeferred<List<FileEntry?>>? = null
    /**
     * Volatile because cancelDownload is public and reads it outside the downloading coroutine.
     */
    @Volatile
    private var downloadDeferred: CompletableDeferred<String>? = null
    private var progressListener: ((Int) -> Unit)? = null
    /**
     * Latches on the first setFileMappingForRtsp call, so later status replies don't send the
     * mapping again.
     */
    private var fileMappingSet = false
    private var viewHandler: CamHandler? = null
    /**
     * One slot for each file named by the count reply. A null slot means that entry's info has not
     * been filled yet.
     */
    private var fileList: MutableList<FileEntry?> = mutableListOf()
    /**
     * The last index passed to requestPlaybackListIndex, so the same page isn't requested twice in
     * a row. -1 means none has been requested.
     */
    private var nextPlaybackListIndex = -1
    @Volatile
    private var downloadIndex = -1
    @Volatile
    private var activeCmdIndex = -1
    /**
     * The last parsed status, replaced on every status ACK, including ones that getStatus did not
     * ask for.
     */
    private var status = DeviceStatus()

    /**
     * Runs on the main looper and holds the protocol only weakly, so a registered handler doesn't
     * keep a dropped protocol alive. what 0 carries a reply Bundle; what 1 is only logged.
     */
    private class CamHandler(private val protocolRef: WeakReference<GPProtocol>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            when (message.what) {
                0 -> {
                    val protocol = protocolRef.get() ?: return
                    protocol.handleBundle(message.data)
                }
                1 -> {
                    LogUtil.logDebug("GPCamHandler: GPCALLBACKTYPE_CAMDATA")
                }
            }
        }
    }

    fun clearCommandQueue() {
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue()
    }

    /**
     * Creates the CamHandler once and reuses it on later calls. cancelPending clears it, so the
     * next call registers a fresh one.
     */
    fun setViewHandler(wrapperId: Int = 0) {
        if (viewHandler == null) {
            viewHandler = CamHandler(WeakReference(this))
        }
        CamWrapper.getComWrapperInstance().SetViewHandler(viewHandler, wrapperId)
    }

    fun setDownloadPath(path: String) {
        CamWrapper.getComWrapperInstance().SetGPCamSetDownloadPath(path)
    }

    private fun setFileMapping(mapping: String): Boolean {
        return runCatching {
            CamWrapper.getComWrapperInstance().GPCamSetFileNameMapping(mapping)
        }.onFailure { error ->
            LogUtil.logDebug("GPProtocol set file mapping error=$error")
        }.getOrDefault(false)
    }

    /**
     * Only the first call has effect, whatever useMovi is. Each entry maps a letter to a prefix
     * and an extension. The useMovi set uses mov for A, L and S and adds V, K and O for avi, then
     * asks the device to check the mapping; handleCameraData handles the resulting ACK.
     */
    fun setFileMappingForRtsp(useMovi: Boolean) {
        if (fileMappingSet) return
        fileMappingSet = true
        if (useMovi) {
            setFileMapping("A=MOVI,mov;J=PICT,jpg;L=LOCK,mov;S=SOSO,mov;V=MOVI,avi;K=LOCK,avi;O=SOSO,avi")
            runCatching {
                CamWrapper.getComWrapperInstance().GPCamCheckFileMapping()
            }.onFailure { error ->
                LogUtil.logDebug("GPProtocol check file mapping error=$error")
            }
        } else {
            setFileMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi")
        }
    }

    /**
     * 8081 is the same command port that isCommandPortOpen probes. Failures are only logged, so
     * callers learn of them from getCamStatus or from later timeouts.
     */
    fun connectToDevice() {
        try {
            CamWrapper.getComWrapperInstance().GPCamConnectToDevice(host, 8081)
        } catch (e: Exception) {
            LogUtil.logDebug("GPProtocol->connectToDevice: Exception")
        }
    }

    fun disconnect() {
        try {
            CamWrapper.getComWrapperInstance().GPCamDisconnect()
        } catch (e: Exception) {
            LogUtil.logDebug("GPProtocol->disconnect: $e")
        }
    }

    fun getCamStatus(): Int = CamWrapper.getComWrapperInstance().GPCamGetStatus()

    /**
     * handleCameraData parses the status ACK into status before it completes pendingCommand, so
     * the returned value reflects that same reply. Returns null on timeout, on an exception or on
     * an error reply.
     */
    suspend fun getStatus(timeoutMs: Long = DEFAULT_TIMEOUT_MS): DeviceStatus? {
        val result = sendCommand(timeoutMs, 0, 1) {   // MODE=0, CMDID=1
            CamWrapper.getComWrapperInstance().GPCamSendGetStatus()
        }
        return if (result?.success == true) status else null
    }

    @Suppress("DEPRECATION")
    suspend fun syncTime(): Boolean {
        // android.text.format.Time counts months from 0, hence the +1 below.
        val today = Time(Time.getCurrentTimezone())
        today.setToNow()
        // The payload is 17 bytes, matching the length passed below: a 10-byte header, the year as
        // two little-endian bytes, then month, day, hour, minute and second at one byte each.
        val year = today.year
        // Vendor command header followed by the local date and time
        val byStringData = byteArrayOf(
            71, 80, 86, 69, 78, 68, 79, 82, 0, 0,
            year.toByte(), (year ushr 8).toByte(),
            (today.month + 1).toByte(), today.monthDay.toByte(),
            today.hour.toByte(), today.minute.toByte(), today.second.toByte()
        )
        // The reply is matched on mode 255, command 0.
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 255, expectedCmdId = 0
        ) { CamWrapper.getComWrapperInstance().GPCamSendVendorCmd(byStringData, 17) }
        return result?.success == true
    }

    suspend fun setMode(mode: Int): Boolean {
        return sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 0, expectedCmdId = 0          // Set Mode 的 ACK MODE/CMDID
        ) {
            CamWrapper.getComWrapperInstance().GPCamSendSetMode(mode)
        }?.success == true
    }

    suspend fun restartStreaming(): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 0, expectedCmdId = 4
        ) { CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming() }
        return result?.success == true
    }

    suspend fun record(): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 1, expectedCmdId = 0          // Record Start 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendRecordCmd() }
        return result?.success == true
    }

    suspend fun capture(): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 2, expectedCmdId = 0          // Capture Start 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendCapturePicture() }
        return result?.success == true
    }

    suspend fun setAudio(on: Boolean): Boolean {
        return sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 1, expectedCmdId = 1          // Audio On/Off 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendAudioOnOff(!on) }?.success == true
    }

    suspend fun startPlayback(index: Int): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 3, expectedCmdId = 0          // Start Playback 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(index) }
        return result?.success == true
    }

    suspend fun pausePlayback(): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 3, expectedCmdId = 1          // Pause Playback 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendPausePlayback() }
        return result?.success == true
    }

    suspend fun stopPlayback(): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 3, expectedCmdId = 6          // Stop Playback 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendStopPlayback() }
        return result?.success == true
    }

    suspend fun setParameter(settingId: Int, data: ByteArray): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 4, expectedCmdId = 1          // Set Parameter 的 ACK
        ) {
            CamWrapper.getComWrapperInstance().GPCamSendSetParameter(
                settingId,
                data.size,
                data
            )
        }
        return result?.success == true
    }

    suspend fun getParameterFile(fileName: String = "Menu.xml"): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 0, expectedCmdId = 2          // Get Parameter File 的 ACK
        ) {
            CamWrapper.getComWrapperInstance().SetGPCamSendGetParameterFile(fileName)
            // The wrapper call's result is not used. The block yields 0 only because sendCommand
            // takes an Int-returning block, and sendCommand discards that value anyway.
            0
        }
        return result?.success == true
    }

    /**
     * The reply begins with the setting id as a 4-byte little-endian int, and the value follows.
     * For id 5, data 05 00 00 00 01 returns [1]. A reply under 4 bytes, or one with another id,
     * gives null.
     */
    suspend fun getParameter(settingId: Int): ByteArray? {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 4, expectedCmdId = 0          // Get Parameter 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendGetParameter(settingId) }
        if (result?.success != true || result.data.size < 4) return null
        val responseId = readIntLe(result.data, 0)
        if (responseId != settingId) {
            LogUtil.logDebug("GPProtocol parameter id mismatch request=$settingId response=$responseId")
            return null
        }
        return result.data.copyOfRange(4, result.data.size)
    }

    suspend fun getSetPip(type: Int = 0): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 0, expectedCmdId = 8          // Get/Set PIP 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(type) }
        return result?.success == true
    }

    /**
     * Probes the command port with a bare TCP connect, outside the mutex, so it can run while a
     * command is pending. Any failure, including the connect timeout, yields false.
     */
    suspend fun isCommandPortOpen(timeoutMs: Int = 600): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, 8081), timeoutMs)
            }
            true
        }.getOrDefault(false)
    }

    /**
     * The count reply (cmdId 2) sizes fileList. Each page reply (cmdId 3) fills slots and requests
     * the next empty one, until handleFileListData completes the deferred. After 15 s, or on
     * error, the call returns whatever has been filled, with null for missing entries.
     */
    suspend fun getFullFileList(): List<FileEntry?> = mutex.withLock {
        withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<List<FileEntry?>>()
            fileListDeferred = deferred
            fileList = mutableListOf()
            nextPlaybackListIndex = -1

            try {
                CamWrapper.getComWrapperInstance().GPCamClearCommandQueue()
                CamWrapper.getComWrapperInstance().GPCamSendGetFullFileList()
                withTimeoutOrNull(FILE_LIST_TIMEOUT_MS) { deferred.await() } ?: getFileListSnapshot()
            } catch (error: Exception) {
                LogUtil.logDebug("GPProtocol->getFullFileList: $error")
                getFileListSnapshot()
            } finally {
                // Clears the slot only if it still belongs to this call, since cancelPending may
                // already have nulled it.
                if (fileListDeferred === deferred) {
                    fileListDeferred = null
                }
                nextPlaybackListIndex = -1
            }
        }
    }

    /**
     * Installs pendingCommand itself instead of calling sendCommand, because it already holds the
     * non-reentrant mutex that sendCommand would take. The ACK carries a file index and a path,
     * and the path is returned only when that index matches the request.
     */
    suspend fun getFileThumbnail(index: Int, timeoutMs: Long = 5000L): String? = mutex.withLock {
        withContext(Dispatchers.IO) {
            if (!ensurePlaybackFileIndex(index)) {
                LogUtil.logDebug("GPProtocol get thumbnail index not ready index=$index")
                return@withContext null
            }
            val deferred = CompletableDeferred<CommandResult>()
            pendingCommand = deferred
            // Accepts only ACK or error replies to mode 3, command 4.
            responseFilter = { type, mode, cmdId -> (type == 2 || type == 3) && mode == 3 && cmdId == 4 }

            try {
                CamWrapper.getComWrapperInstance().GPCamSendGetFileThumbnail(index)

                val result = withTimeoutOrNull(timeoutMs) { deferred.await() }
                if (result != null && result.success) {
                    val (ackIndex, path) = parseAckOf(result.data) ?: return@withContext null
                    LogUtil.logDebug("GPProtocol thumbnail ack req=$index ack=$ackIndex path=$path")
                    if (ackIndex != index) {
                        LogUtil.logDebug("GPProtocol thumbnail index mismatch req=$index ack=$ackIndex")
                        return@withContext null
                    }
                    return@withContext path
                }
                LogUtil.logDebug(
                    "GPProtocol thumbnail failed index=$index cmd=${result?.cmdId} error=${result?.errorCode}"
                )
                return@withContext null
            } catch (error: Exception) {
                LogUtil.logDebug("GPProtocol->getFileThumbnail: $error")
                return@withContext null
            } finally {
                if (pendingCommand === deferred) {
                    pendingCommand = null
                    responseFilter = null
                }
            }
        }
    }

    /**
     * Unlike the other calls, this one throws instead of returning null. It throws on an error
     * reply, a bad final packet, a start code below 0, cancellation or the one-hour timeout; it
     * returns null only when the index never becomes known. On success it yields the path from the
     * final packet, after onProgress has received 100.
     */
    suspend fun downloadFile(index: Int, onProgress: (Int) -> Unit): String? = mutex.withLock {
        withContext(Dispatchers.IO) {
            if (!ensurePlaybackFileIndex(index)) {
                LogUtil.logDebug("GPCam file index is not ready: $index")
                return@withContext null
            }
            val deferred = CompletableDeferred<String>()
            downloadDeferred = deferred
            downloadIndex = index
            activeCmdIndex = -1
            progressListener = onProgress
            try {
                CamWrapper.getComWrapperInstance().GPCamClearCommandQueue()
                val result = CamWrapper.getComWrapperInstance().GPCamSendGetFileRawdata(index)
                if (result < 0) {
                    throw IllegalStateException("GPCam failed to start download: $result")
                }
                withTimeoutOrNull(DOWNLOAD_TIMEOUT_MS) {
                    deferred.await()
                } ?: throw IllegalStateException("GPCam download timed out: $index")
            } finally {
                // Any exit before completion (timeout, exception or coroutine cancellation) aborts
                // the native transfer first.
                if (!deferred.isCompleted) cancelDownload()
                // State is reset only while this call still owns downloadDeferred.
                if (downloadDeferred === deferred) {
                    downloadDeferred = null
                    downloadIndex = -1
                    activeCmdIndex = -1
                    progressListener = null
                }
            }
        }
    }

    // Polls until the native file list knows the index, re-requesting that list page every 8 tries
    private suspend fun ensurePlaybackFileIndex(index: Int): Boolean {
        // With 25 tries 120 ms apart, the loop waits about 3 s, and the page request goes out on
        // tries 0, 8, 16 and 24. One last lookup after the loop decides the result. A negative
        // index fails at once.
        if (index < 0) return false
        repeat(FILE_INDEX_RETRY_COUNT) { retry ->
            val nativeIndex = runCatching {
                CamWrapper.getComWrapperInstance().GPCamGetFileIndex(index)
            }.getOrDefault(-1)
            if (nativeIndex != -1) return true
            if (retry == 0 || retry % 8 == 0) {
                runCatching {
                    CamWrapper.getComWrapperInstance().GPCamSetNextPlaybackFileListIndex(index)
                }.onFailure { error ->
                    LogUtil.logDebug("GPProtocol ensure file index=$index error=$error")
                }
            }
            delay(FILE_INDEX_RETRY_DELAY_MS)
        }
        return runCatching {
            CamWrapper.getComWrapperInstance().GPCamGetFileIndex(index)
        }.getOrDefault(-1) != -1
    }

    suspend fun deleteFile(index: Int): Boolean {
        val result = sendCommand(
            timeoutMs = DEFAULT_TIMEOUT_MS,
            expectedMode = 3, expectedCmdId = 8          // Delete File 的 ACK
        ) { CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(index) }
        return result?.success == true
    }

    /**
     * Clears the native queue, aborts the reply stream if its index is known and sends a status
     * request, then cancels the deferred so downloadFile's await throws. Wrapper errors are logged
     * and don't stop the cancel. With no download running, it does nothing.
     */
    fun cancelDownload() {
        val deferred = downloadDeferred ?: return
        val activeIndex = activeCmdIndex
        runCatching {
            CamWrapper.getComWrapperInstance()?.GPCamClearCommandQueue()
            if (activeIndex >= 0) {
                CamWrapper.getComWrapperInstance()?.GPCamAbort(activeIndex)
            }
            CamWrapper.getComWrapperInstance()?.GPCamSendGetStatus()
        }.onFailure { error ->
            LogUtil.logDebug("GPProtocol cancel download error=$error")
        }
        deferred.cancel(CancellationException("GPCam download cancelled"))
    }

    /**
     * Uses the cached status, so before any status reply it picks rtsp. The stream uses port 8080,
     * separate from the 8081 command port.
     */
    fun getStreamUrl(): String {
        val pattern = if (status.rtsp) "rtsp://%s:8080/?action=stream" else "http://%s:8080/?action=stream"
        return String.format(pattern, host)
    }

    /**
     * Unpacks the reply fields on the main thread. A missing Data array becomes an empty array in
     * handleCameraData.
     */
    private fun handleBundle(bundle: Bundle) {
        val cmdIndex = bundle.getInt("CmdIndex")
        val cmdType = bundle.getInt("CmdType")
        val cmdMode = bundle.getInt("CmdMode")
        val cmdId = bundle.getInt("CmdID")
        bundle.getInt("DataSize")

        handleCameraData(cmdIndex, cmdType, cmdMode, cmdId, bundle.getByteArray("Data"))
    }

    // Type 2 is an ACK, type 3 an error reply
    private fun handleCameraData(index: Int, type: Int, mode: Int, cmdId: Int, rawData: ByteArray?) {
        val data = rawData ?: byteArrayOf()
        // A status ACK updates status before the pending command is completed further down, so
        // getStatus sees the new value.
        if (type == 2 && mode == 0 && cmdId == 1) {
            status = parseStatus(data)
        }
        // Count (cmdId 2) and page (cmdId 3) replies for the file list.
        if (type == 2 && mode == 3 && (cmdId == 2 || cmdId == 3)) {
            handleFileListData(cmdId, data)
        }
        // Download replies return here and never reach pendingCommand.
        if ((type == 2 || type == 3) && mode == 3 && cmdId == 5) {
            handleDownloadData(index, type, data)
            return
        }

        if (type == 2 || type == 3) {
            // The ACK to mode 0 command 7, logged as the CheckMapping ACK, switches to the
            // avi-only mapping. setFileMapping is called directly, so the switch applies even
            // after fileMappingSet has latched.
            if (type == 2 && mode == 0 && cmdId == 7) {
                setFileMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOSO,avi")
                LogUtil.logDebug("GPProtocol CheckMapping ACK, use default file mapping")
            }
            // An error reply carries a little-endian code in its first two bytes: 02 01 gives 258.
            val errorCode = if (type == 3 && data.size >= 2) {
                (data[0].toInt() and 0xff) or ((data[1].toInt() and 0xff) shl 8)
            } else {
                0
            }
            val filter = responseFilter
            // With no filter, any ACK or error reply completes the pending command. takeIf skips a
            // deferred that is already completed or cancelled.
            if (filter == null || filter(type, mode, cmdId)) {
                pendingCommand?.takeIf { it.isActive }
                    ?.complete(CommandResult(type == 2, index, mode, cmdId, data, errorCode))
            }
        }
    }

    /**
     * In a non-final packet, byte 1 is the percent, so 00 39 reports 57 and 00 C8 is clamped to
     * 100. A final packet starts with 1, then holds the file index and path length as
     * little-endian shorts, then the path bytes.
     */
    private fun handleDownloadData(index: Int, type: Int, data: ByteArray) {
        val deferred = downloadDeferred ?: return
        // Recorded from every download reply, so cancelDownload can abort this stream.
        activeCmdIndex = index
        if (type == 3) {
            val errorCode = readShortLe(data, 0)
            deferred.completeExceptionally(IllegalStateException("GPCam download failed: error=$errorCode"))
            return
        }

        // An empty ACK is ignored and the wait goes on.
        if (data.isEmpty()) return

        if ((data[0].toInt() and 0xff) == 1) {
            if (data.size < 5) {
                deferred.completeExceptionally(IllegalStateException("GPCam returned invalid download data"))
                return
            }
            val activeIndex = readShortLe(data, 1)
            if (activeIndex != downloadIndex) {
                deferred.completeExceptionally(
                    IllegalStateException("GPCam download index mismatch: expected=$downloadIndex actual=$activeIndex")
                )
                return
            }
            val pathSize = readShortLe(data, 3)
            // The path length is capped to the bytes present: a length of 40 with only 20 path
            // bytes reads those 20.
            val pathEnd = minOf(data.size, 5 + pathSize)
            val path = if (pathSize > 0 && pathEnd > 5) {
                // Kotlin's String(ByteArray) decodes as UTF-8. Padding NULs, line breaks and
                // spaces are trimmed.
                String(data.copyOfRange(5, pathEnd)).trim('\u0000', '\r', '\n', ' ')
            } else {
                ""
            }
            if (path.isBlank()) {
                deferred.completeExceptionally(IllegalStateException("GPCam returned an empty download path"))
            } else {
                progressListener?.invoke(100)
                deferred.complete(path)
            }
        } else {
            val progress = data.getOrNull(1)?.let { (it.toInt() and 0xff).coerceIn(0, 100) } ?: 0
            progressListener?.invoke(progress)
        }
    }

    /**
     * A page reply gives its first index as a little-endian short and its entry count in byte 2. A
     * first index of 10 with count 5 fills slots 10 to 14, capped at the list size. getFileInfo
     * reads each entry back from the native list, and a slot stays null if that read fails.
     */
    private fun handleFileListData(cmdId: Int, data: ByteArray) {
        val deferred = fileListDeferred ?: return
        if (cmdId == 2) {
            val fileCount = readShortLe(data, 0)
            // A fresh list of nulls drops any earlier pages. A count of 0 completes the deferred
            // at once with an empty list.
            fileList = MutableList(fileCount) { null }
            nextPlaybackListIndex = -1
            if (fileCount <= 0) {
                deferred.complete(emptyList())
            }
        } else if (cmdId == 3 && fileList.isNotEmpty()) {
            var listIndex = readShortLe(data, 0)
            val incrementalFilesCount = listIndex + (data.getOrNull(2)?.toInt()?.and(0xff) ?: 0)
            for (i in listIndex until minOf(incrementalFilesCount, fileList.size)) {
                val fileEntry = getFileInfo(listIndex)
                if (fileEntry != null) {
                    fileList[listIndex] = fileEntry
                }
                listIndex++
            }

            // Once no null slot is left, the list is complete. Otherwise the first gap is
            // requested, which also retries a page whose entries failed to read.
            val nextIndex = fileList.indexOfFirst { it == null }
            if (nextIndex == -1) {
                deferred.complete(getFileListSnapshot())
            } else {
                requestPlaybackListIndex(nextIndex)
            }
        }
    }

    private fun requestPlaybackListIndex(index: Int) {
        // Repeated page replies that leave the same first gap send only one request.
        if (index == nextPlaybackListIndex) return
        nextPlaybackListIndex = index
        runCatching {
            CamWrapper.getComWrapperInstance().GPCamSetNextPlaybackFileListIndex(index)
        }.onFailure { error ->
            LogUtil.logDebug("GPProtocol request file list index=$index error=$error")
        }
    }

    /**
     * A copy, so callers don't see later page writes.
     */
    private fun getFileListSnapshot(): List<FileEntry?> = fileList.toList()

    /**
     * Returns null when the native list has no such index or the name is blank. Size and time fall
     * back to 0 and to zeroed bytes on error.
     */
    private fun getFileInfo(i: Int): FileEntry? {
        val fileIndex = CamWrapper.getComWrapperInstance().GPCamGetFileIndex(i)
        if (fileIndex == -1) return null

        val fileName = (try {
            CamWrapper.getComWrapperInstance().GPCamGetFileName(i)
        } catch (_: Exception) {
            null
        }) ?: ""
        if (fileName.isBlank()) return null
        val fileSize = (try {
            CamWrapper.getComWrapperInstance().GPCamGetFileSize(i)
        } catch (_: Exception) {
            0
        }).toLong() and 0xffff_ffffL
        val timeBuffer = ByteArray(6)
        try {
            CamWrapper.getComWrapperInstance().GPCamGetFileTime(i, timeBuffer)
        } catch (_: Exception) {
        }

        return FileEntry(
            i,
            fileName,
            fileSize * 1024L,
            parseFileTime(timeBuffer)
        )
    }

    /**
     * Byte 0 is the mode, kept from the previous status if absent. Byte 1 holds flags: bit 0
     * recording, bit 1 audio, bit 7 resetStreaming. In byte 2 the top bit is rtsp and the low 7
     * bits are the battery level, so 0x85 gives rtsp true and level 5. Byte 3 bit 0 is charging,
     * bytes 4 and 9 are resolution indexes, and bytes 5 to 8 and 10 to 13 are little-endian counts
     * that read as 0 when the data is too short.
     */
    private fun parseStatus(data: ByteArray): DeviceStatus {
        val mode = data.getOrNull(0)?.toInt()?.and(0xff) ?: status.mode
        val flags = data.getOrNull(1)?.toInt()?.and(0xff) ?: 0
        // A missing battery byte defaults to 0x80, so rtsp reads true and the level reads 0.
        val battery = data.getOrNull(2)?.toInt()?.and(0xff) ?: 0x80
        val extra = data.getOrNull(3)?.toInt()?.and(0xff) ?: 0
        val rtsp = (battery and 0x80) != 0
        // Only the first status reply sets the mapping, because setFileMappingForRtsp latches.
        setFileMappingForRtsp(rtsp)
        val decStatus = DeviceStatus(
            raw = data,
            mode = mode,
            recording = flags and 0x01 == 0x01,
            audioEnabled = (flags shr 1) and 0x01 == 0x01,
            hasSdcard = true,
            batteryLevel = battery and 0x7f,
            charging = (extra and 0x01) == 0x01,
            rtsp = rtsp,
            recordResolutionIndex = data.getOrNull(4)?.toInt()?.and(0xff) ?: -1,
            captureResolutionIndex = data.getOrNull(9)?.toInt()?.and(0xff) ?: -1,
            recordRemainSeconds = readIntLe(data, 5),
            captureRemainCount = readIntLe(data, 10),
            resetStreaming = (flags shr 7) and 0x01 == 0x01
        )
        LogUtil.logDebug("GPProtocol status raw=${formatHex(data)} mode=${decStatus.mode} recording=${decStatus.recording} audio=${decStatus.audioEnabled} rtsp=${decStatus.rtsp}")
        return decStatus
    }

    private fun formatHex(data: ByteArray): String =
        data.joinToString(" ") { String.format(Locale.US, "%02X", it.toInt() and 0xff) }

    /**
     * The six bytes are years since 2000, month, day, hour, minute and second. They are
     * zero-padded into yyyyMMddHHmmss and parsed in the default time zone. A short buffer or
     * unparsable text gives 0.
     */
    private fun parseFileTime(data: ByteArray): Long {
        if (data.size < 6) return 0L
        val year = 2000 + (data[0].toInt() and 0xff)
        val month = "%02d".format(Locale.US, data[1].toInt() and 0xff)
        val day = "%02d".format(Locale.US, data[2].toInt() and 0xff)
        val hour = "%02d".format(Locale.US, data[3].toInt() and 0xff)
        val minute = "%02d".format(Locale.US, data[4].toInt() and 0xff)
        val second = "%02d".format(Locale.US, data[5].toInt() and 0xff)
        val dateText = "$year$month$day$hour$minute$second"
        return try {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(dateText)?.time ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * The data holds the index and path length as little-endian shorts, then the path bytes, each
     * mapped to one char by value. Returns null under 4 bytes, and an empty path when the length
     * is 0 or no bytes follow.
     */
    private fun parseAckOf(data: ByteArray): Pair<Int, String>? {
        if (data.size < 4) return null
        val index = readShortLe(data, 0)
        val pathSize = readShortLe(data, 2)
        val path = if (pathSize > 0 && data.size > 4) {
            val pathEnd = minOf(data.size, 4 + pathSize)
            val builder = StringBuilder()
            for (i in 4 until pathEnd) {
                builder.append((data[i].toInt() and 0xff).toChar())
            }
            builder.toString().trim('\u0000', '\r', '\n', ' ')
        } else {
            ""
        }
        return index to path
    }

    /**
     * Returns 0 when fewer than two bytes remain at offset. 34 12 reads as 0x1234, which is 4660.
     */
    private fun readShortLe(data: ByteArray, offset: Int): Int {
        if (data.size <= offset + 1) return 0
        return ((data[offset].toInt() and 0xff) or ((data[offset + 1].toInt() and 0xff) shl 8))
    }

    /**
     * Returns 0 when fewer than four bytes remain. The top byte lands in the sign bit, so FF FF FF
     * FF reads as -1.
     */
    private fun readIntLe(data: ByteArray, offset: Int): Int {
        if (data.size <= offset + 3) return 0
        return (data[offset].toInt() and 0xff) or
            ((data[offset + 1].toInt() and 0xff) shl 8) or
            ((data[offset + 2].toInt() and 0xff) shl 16) or
            ((data[offset + 3].toInt() and 0xff) shl 24)
    }

    /**
     * The block's Int result is discarded. The outcome is the first reply the filter accepts,
     * where a null mode or id matches anything. Returns null on timeout or when the block or the
     * wait throws, and a result with success false for an error reply.
     */
    private suspend fun sendCommand(
        timeoutMs: Long = DEFAULT_TIMEOUT_MS,
        expectedMode: Int? = null,
        expectedCmdId: Int? = null,
        block: () -> Int
    ): CommandResult? = mutex.withLock {
        withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<CommandResult>()
            pendingCommand = deferred
            responseFilter = { type, mode, cmdId ->
                (type == 2 || type == 3) &&
                    (expectedMode == null || mode == expectedMode) &&
                    (expectedCmdId == null || cmdId == expectedCmdId)
            }
            try {
                block()
                withTimeoutOrNull(timeoutMs) {
                    deferred.await()
                }
            } catch (error: Exception) {
                LogUtil.logDebug("GPProtocol->sendCommand: $error")
                null
            } finally {
                // Resets only the slot this call installed, since cancelPending may have cleared
                // it already.
                if (pendingCommand === deferred) {
                    pendingCommand = null
                    responseFilter = null
                }
            }
        }
    }

    /**
     * Cancels every waiter. sendCommand then returns null and getFullFileList returns its
     * snapshot, because their catch blocks take the CancellationException, while downloadFile
     * throws after cancelDownload's native abort. Dropping viewHandler makes the next
     * setViewHandler build a new one.
     */
    override fun cancelPending() {
        pendingCommand?.cancel()
        pendingCommand = null
        fileListDeferred?.cancel()
        fileListDeferred = null
        cancelDownload()
        viewHandler = null
    }

    /**
     * The download timeout is one hour. The index retry budget is 25 × 120 ms, about 3 s.
     */
    companion object {
        private const val DEFAULT_TIMEOUT_MS = 5_000L
        private const val FILE_LIST_TIMEOUT_MS = 15_000L
        private const val DOWNLOAD_TIMEOUT_MS = 3_600_000L
        private const val FILE_INDEX_RETRY_COUNT = 25
        private const val FILE_INDEX_RETRY_DELAY_MS = 120L
    }
}
