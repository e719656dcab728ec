/*
 * Writes the protocol's checkSession result into the caller's flag, replacing any earlier value.
 */
package com.renvofen.icatchcase

import kotlin.jvm.internal.Ref

internal suspend fun ICatchCase.refreshSessionFlag(flag: Ref.BooleanRef){
    getIcatchProtocol().apply {
        flag.element= checkSession()
    }
}
