package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal const val DEBUG_METADATA_VERSION = 1

/**
 * Checks debug metadata version to ensure compatibility between the stdlib and
 * the generated code. Throws [IllegalStateException] if the stdlib version is older than the
 * generated code.
 */
internal fun checkVersion(expectedVersion: Int, actualVersion: Int) {
    // Only metadata newer than the runtime fails; equal or older versions pass.
    if (actualVersion > expectedVersion) {
        throw IllegalStateException(
            "Debug metadata version mismatch. Expected: $expectedVersion, got $actualVersion. " +
                    "Please update the Kotlin standard library."
        )
    }
}

/**
 * Returns the [KotlinMetadata2] annotation of the given Continuation's class or `null` if
 * the class has none.
 */
private fun BaseContinuationImpl.getDebugMetadata(): KotlinMetadata2? =
    this::class.java.getAnnotation(KotlinMetadata2::class.java)

/**
 * Returns the value of the `label` field minus one, or -1 if the field cannot be read.
 */
private fun BaseContinuationImpl.getLabel(): Int {
    return try {
        // Stored label minus one. A null or non-Int value gives -1, and any reflection failure
        // also gives -1.
        val field = this::class.java.getDeclaredField("label").apply { isAccessible = true }
        ((field[this] as? Int) ?: 0) - 1
    } catch (_: Exception) {
        -1
    }
}

/**
 * Returns pairs consisting of (fieldName, variableName) for fields that are spilled from the call
 * stack when the coroutine with the given continuation is suspended.
 */
@SinceKotlin("1.3")
public fun BaseContinuationImpl.getSpilledVariableFieldMapping(): Array<String>? {
    val completion = getDebugMetadata() ?: return null
    checkVersion(DEBUG_METADATA_VERSION, completion.version)
    val result = ArrayList<String>()
    val label = getLabel()
    // index, spilledNames and variableNames are parallel arrays. Only entries whose index equals
    // the current label are taken, so the result alternates field name and variable name.
    for (i in completion.index.indices) {
        if (completion.index[i] == label) {
            result.add(completion.spilledNames[i])
            result.add(completion.variableNames[i])
        }
    }
    return result.toTypedArray()
}

/**
 * Returns a stack trace element describing the given Continuation
 */
@SinceKotlin("1.3")
public fun BaseContinuationImpl.getStackTraceElement(): StackTraceElement? {
    val completion = getDebugMetadata() ?: return null
    checkVersion(DEBUG_METADATA_VERSION, completion.version)
    val label = getLabel()
    // A negative label means the state is unknown, so -1 is used instead of indexing lineNumbers.
    val lineNumber = if (label < 0) -1 else completion.lineNumbers[label]
    val moduleName = ContinuationNameResolver.resolve(this)
    // When a module name resolves, it prefixes the class name with a slash.
    val className = if (moduleName == null) completion.className else "$moduleName/${completion.className}"
    return StackTraceElement(className, completion.methodName, completion.fileName, lineNumber)
}
