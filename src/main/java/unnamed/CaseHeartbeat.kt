@file:JvmName("CaseHeartbeat")

package unnamed

/**
 * A case's heartbeat (BaseCameraCase.isTorchOn): its connection check. A camera that no longer
 * answers is lost (CaseEvent.DeviceLost, the live screen's reconnect); one that answers tells its
 * battery where the case reads one (CaseEvent.BatteryChanged).
 */
suspend fun heartbeat(case: BaseCameraCase): ApiResult<Boolean> {
    val alive = case.checkConnection()
    if (!alive.isSuccess) case.dispatchEvent(CaseEvent.DeviceLost)
    else case.getBatteryLevel().let { if (it.isSuccess) case.dispatchEvent(CaseEvent.BatteryChanged(it.data)) }
    return alive
}
