/*
 * Adapts a lambda into a LiveData Observer that forwards each value to it; equality and hash use
 * the wrapped function, so another Observer FunctionAdapter holding the same function equals this
 * one.
 */
package com.renvofen.dashcamplayer.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override val functionDelegate: Function<*> get() = function

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: T?) {
        function(value)
    }
}
