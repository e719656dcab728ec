/*
 * Wraps a lambda as a LiveData observer whose equality and hash follow the wrapped function, so
 * two wrappers of one lambda act as one observer.
 */
package com.renvofen.dashcamplayer.ui.preview

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        // Any observer that also exposes a function delegate can match, not only another
        // FunctionObserver.
        return functionDelegate == other.functionDelegate
    }

    override val functionDelegate: Function<*>
        get() = callback

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
