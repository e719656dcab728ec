/*
 * Each thing a case reports is its own subtype of a sealed class, so a listener's when over
 * CaseEvent can cover every case without an else branch. Data subtypes compare by their fields, so
 * two events built from the same values are equal. The parameterless ones are objects, each a
 * single shared instance.
 */
package unnamed

import com.drameria.acase.CameraAction
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.bean.Media

/** What a camera case tells its listeners (BaseCameraCase.dispatchEvent). */
sealed class CaseEvent {
    /** A shutter action finished (record start/stop, photo). */
    data class Shutter(val result: ShutterResult) : CaseEvent()
    /**
     * The key is passed as it stands next to the new work mode.
     */
    data class ModeChange(val key: String, val mode: CaseWorkMode) : CaseEvent()
    data class Status(val code: Int) : CaseEvent()
    data class HeartState(val alive: Boolean) : CaseEvent()
    data class Switch(val key: String, val on: Boolean) : CaseEvent()
    /**
     * state is a second name for inBackground and always returns the same value.
     */
    data class Background(val inBackground: Boolean) : CaseEvent() {
        val state: Boolean get() = inBackground
    }
    data class Data(val data: String) : CaseEvent()
    /**
     * isActive() returns active unchanged, for callers that use a method form.
     */
    data class AlbumState(val active: Boolean) : CaseEvent() {
        fun isActive(): Boolean = active
    }
    data class CameraEvent(val code: String) : CaseEvent()
    data class MediaAdded(val items: List<Media>) : CaseEvent()
    data class FileProgress(val path: String, val progress: String) : CaseEvent()
    data class SdCardStatus(val status: Int) : CaseEvent()
    data class ProgressChanged(val progress: Int) : CaseEvent()
    data class ViewLocked(val locked: Boolean) : CaseEvent()
    data class SystemModeChanged(val mode: Int) : CaseEvent()
    data class BatteryChanged(val level: Int) : CaseEvent()
    data class GpsData(val data: String) : CaseEvent()
    data class GpsText(val text: String) : CaseEvent()
    data class Notify(val msgId: Int, val data: String) : CaseEvent()
    data class RecordState(val value: String) : CaseEvent()
    /**
     * A caller that gives only the network name gets an empty password.
     */
    data class WifiInfoChange(val wifiName: String, val wifiPassword: String = "") : CaseEvent()
    data class LensCount(val count: Int) : CaseEvent()
    data class LensCountChanged(val count: Int) : CaseEvent()
    /**
     * ThumbnailReady and ThumbnailLoaded hold the same two paths but are separate types, so a
     * listener can react to each on its own.
     */
    data class ThumbnailReady(val path: String, val thumbPath: String) : CaseEvent()
    data class ThumbnailLoaded(val path: String, val thumbPath: String) : CaseEvent()
    data class PlaybackChanged(val enabled: Boolean) : CaseEvent()
    data class Info(val msg: String) : CaseEvent()
    data class AudioChanged(val enabled: Boolean) : CaseEvent()
    data class DeviceMessage(val event: Int, val data: String) : CaseEvent()
    /**
     * These carry no data; a listener checks them with is or == against the single instance.
     */
    object AlbumReady : CaseEvent()
    object DeviceLost : CaseEvent()
    object RecordTime : CaseEvent()
}
