/*
 * Fetches one page of time ruler media through the case's protocol, forwarding folder, start
 * index, count, flag and the policy's time zone unchanged.
 */
package com.app.yzcase

import unnamed.ProtocolResult
import unnamed.TimeRulerData
import unnamed.TimeRulerPolicy

internal suspend fun fromTimeRulerResult(
    yc: YzCase,
    hx: Boolean,
    policy: TimeRulerPolicy,
    folder: String,
    from: Int,
    count: Int,
): ProtocolResult<TimeRulerData> {
    return yc.protocol.getTimeRulerMediaPage(
        folder,
        from,
        count,
        hx,
        policy.timeZone()
    )
}
