@file:JvmName("UtilsExExtKt")

package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** UtilsExKt.bytesToLong as Kotlin callers name it: an extension on the 4 bytes. */
fun ByteArray.bytesToLong(): Long = UtilsExKt.bytesToLong(this)

/** True for no bytes or none at all (the stdlib has this for object arrays and collections only). */
@OptIn(ExperimentalContracts::class)
fun ByteArray?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || isEmpty()
}
