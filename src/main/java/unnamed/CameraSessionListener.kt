package unnamed

/** Recording-time reports of a camera session (LiveControlViewModel's .6 piece overrides this). */
interface CameraSessionListener {
    fun onRecordingTime(recTime: Int)
}
