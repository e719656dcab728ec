package unnamed

/** The camera's battery level (QzCase.getBatteryState). */
class BatteryState(val level: Int)
