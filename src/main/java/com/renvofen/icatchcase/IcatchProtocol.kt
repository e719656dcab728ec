package com.renvofen.icatchcase

import com.drameria.acase.bean.Media
import com.evsalor.control.customer.ICatchCameraControl
import com.evsalor.control.customer.ICatchCameraPlayback
import com.evsalor.control.customer.ICatchCameraProperty
import com.evsalor.control.customer.ICatchCameraSession
import com.evsalor.reliant.customer.transport.ICatchINETTransport
import com.evsalor.reliant.customer.type.ICatchFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ICatch camera through the ICatch SDK: one session over ICatchINETTransport(ip) and its control,
 * property and playback clients. Settings are camera properties by id; the card's files are ICatchFiles,
 * known by their path from the last listing (mediaList holds them as Media).
 */
class IcatchProtocol(val ip: String) {
    lateinit var controlClient: ICatchCameraControl
    lateinit var propertyClient: ICatchCameraProperty
    lateinit var playbackClient: ICatchCameraPlayback
    lateinit var videoPlaybackClient: com.evsalor.control.customer.ICatchCameraVideoPlayback
    private var session: ICatchCameraSession? = null

    val mediaList: MutableList<Media> = CopyOnWriteArrayList()
    private val files = ConcurrentHashMap<String, ICatchFile>()

    fun getControlClient2(): ICatchCameraControl? = if (::controlClient.isInitialized) controlClient else null

    fun getPropertyClient2(): ICatchCameraProperty? = if (::propertyClient.isInitialized) propertyClient else null

    /** Opens the session when none is open; false when the camera does not answer. */
    @Synchronized
    fun connect(): Boolean {
        if (checkSession()) return true
        session?.destroySession()
        session = null
        val s = ICatchCameraSession.createSession()
        if (!s.prepareSession(ICatchINETTransport(ip))) {
            s.destroySession()
            return false
        }
        session = s
        controlClient = s.controlClient
        propertyClient = s.propertyClient
        playbackClient = s.playbackClient
        videoPlaybackClient = s.videoPlaybackClient
        return true
    }

    fun checkSession(): Boolean = session?.checkConnection() == true

    @Synchronized
    fun disconnect() {
        session?.destroySession()
        session = null
    }

    /** An Int goes as a number, text as a number when it reads as one, otherwise as a string property. */
    fun setPropertyValueSync(id: Int, value: Any): Boolean {
        val number = value as? Int ?: value.toString().toIntOrNull()
        return if (number != null) propertyClient.setPropertyValue(id, number)
        else propertyClient.setStringPropertyValue(id, value.toString())
    }

    fun hasSupportedProperty(id: Int): Boolean = propertyClient.supportedProperties.contains(id)

    fun getCurrentPropertyValueInt(id: Int): Int = propertyClient.getCurrentPropertyValue(id)

    /** The camera's allowed values; 98001/98002 stand for the time-lapse interval and duration. */
    fun getSupportedPropertyValues(id: Int): List<String> = propertyClient.getSupportedPropertyValues(
        when (id) {
            98001 -> PROP_TIME_LAPSE_INTERVAL
            98002 -> ICatchCameraProperty.TIME_LAPSE_DURATION
            else -> id
        }
    )

    fun getPropertyValueAsString(id: Int): String = propertyClient.getCurrentStringPropertyValue(id).orEmpty()

    /** -1 when the camera has no power-supply property. */
    fun getPowerSupply(): Int = if (hasSupportedProperty(PROP_POWER_SUPPLY)) getCurrentPropertyValueInt(PROP_POWER_SUPPLY) else -1

    fun getWhiteBalance(): Int = getCurrentPropertyValueInt(ICatchCameraProperty.WHITE_BALANCE)

    fun getDateStamp(): Int = getCurrentPropertyValueInt(ICatchCameraProperty.DATE_STAMP)

    fun getCurrentMode(): Int = controlClient.currentCameraMode

    fun getFreeSpaceInImages(): Int = controlClient.freeSpaceInImages

    fun getFirmwareVersion(): String = getPropertyValueAsString(PROP_FW_VERSION)

    /** The camera's Wi-Fi password. */
    fun getCurrentStringPropertyPrimary(): String = getPropertyValueAsString(PROP_WIFI_PASSWORD)

    /** The camera's Wi-Fi name. */
    fun getCurrentStringPropertySecondary(): String = getPropertyValueAsString(PROP_WIFI_SSID)

    fun isSdCardIn(): Boolean = controlClient.isSDCardExist

    fun isRecording(): Boolean = controlClient.isMovieRecording

    /** Lists the card and keeps its files (and mediaList) for the later calls by path. */
    fun listFiles(): List<ICatchFile> {
        val list = playbackClient.listFiles()
        files.clear()
        list.forEach { files[it.filePath] = it }
        mediaList.clear()
        mediaList.addAll(list.map { toMedia(it) })
        return list
    }

    fun parseFileFromString(path: String): ICatchFile? = files[path]

    fun findFile(handle: Int): ICatchFile? = files.values.firstOrNull { it.fileHandle == handle }

    private fun toMedia(file: ICatchFile): Media = Media().apply {
        setPath(file.filePath)
        setSource(file.filePath)
        setFileName(file.fileName)
        setDirectoryName(file.filePath.substringBeforeLast('/').substringAfterLast('/'))
        setSize(file.fileSize)
        setDate(file.fileDate)
        setFid(file.fileHandle)
        setType(file.fileType)
        setEmr(getDirectoryName() == "EMR")
        setLensType(1)
        setThumbUrl("icatch${file.fileHandle}")
    }

    companion object {
        const val PROP_WIFI_SSID = 55356
        const val PROP_WIFI_PASSWORD = 55357
        const val PROP_TIME = 20497
        const val PROP_TIME_ZONE = 55358
        const val PROP_FW_VERSION = 55360
        const val PROP_POWER_SUPPLY = 55361
        const val PROP_STREAM_FORMAT = 55362
        const val PROP_TIME_LAPSE_INTERVAL = 55239
    }
}
