package unnamed

/** A time-ruler page as the Yz case reads it: the callers' other name for TimeRulerPage. */
typealias TimeRulerData = TimeRulerPage
