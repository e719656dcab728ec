package com.drameria.jlcase

import kotlinx.coroutines.delay
import unnamed.DeviceConnection

// Starts the connection, then polls until it is up or the connect timeout expires.
suspend fun ensureConnectedOk(c: DeviceConnection, owner: JLCase): Boolean {
    runCatching { c.connect(owner.deviceAddress, 3333) }.onFailure {
        return false
    }
    while (true) {
        if (c.isConnected) return true
        // The deadline counts from owner.connectStartTime, not from this call.
        if (owner.hasTimedOut(owner.connectStartTime)) return false
        delay(120)
    }
}
