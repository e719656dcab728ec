/*
 * Suspends until uploadFwFile completes the same deferred, then returns its success flag and
 * message.
 */
package com.renvofen.hisicase

import kotlin.Pair
import kotlinx.coroutines.CompletableDeferred

/**
 * 等待上传结果
 */
suspend fun LyCase.uploadFwFileAwait(
    completableDeferred: CompletableDeferred<Pair<Boolean, String>>
): kotlin.Pair<Boolean, String> {
    return completableDeferred.await()
}
