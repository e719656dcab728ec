package unnamed

/** Base of a camera protocol: what a case calls to drop its connection to the camera. */
abstract class ProtocolBase {
    abstract fun disconnect()
}
