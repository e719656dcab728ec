package com.drameria.jlcase

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import unnamed.IntCallback

// Waits for the command acknowledgement (code 1) before awaiting the actual reply.
suspend fun awaitStreamCommandOk(send: (IntCallback) -> Unit, reply: Deferred<Boolean>): Boolean {
    val ack = CompletableDeferred<Boolean>()
    send(IntCallback { code ->
        ack.complete(code == 1)
    })
    // A rejected command returns false at once without awaiting the reply.
    if (!ack.await()) return false
    return reply.await()
}
