/*
 * Moves the session check onto the Default dispatcher; the result reaches the caller through the
 * shared flag.
 */
package com.renvofen.icatchcase

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ICatchCase.refreshSession(flag:Ref.BooleanRef) = withContext(Dispatchers.Default) {
    refreshSessionFlag(flag)
}
