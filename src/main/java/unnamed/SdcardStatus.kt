package unnamed

/** A Yz camera's SD card (getsdinfo): sizes as reported, status -1 when the reply was unreadable. */
data class SdcardStatus(val total: Long, val free: Long, val status: Int)
