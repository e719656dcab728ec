package unnamed

/** Keys of the Qz camera's settings. */
object MenuKeys {
    /** The microphone setting's key: "909" unless the camera lists its audio under "930". */
    @JvmStatic
    fun findAudioKey(values: Map<String, String>): String =
        if (!values.containsKey("909") && values.containsKey("930")) "930" else "909"
}
