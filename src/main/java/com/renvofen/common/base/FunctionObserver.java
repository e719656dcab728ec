/*
 * Adapts a Kotlin one-argument function to an androidx Observer, invoking it with each changed
 * value. equals and hashCode use the wrapped function, so two wrappers around the same function
 * compare equal and hash alike.
 */
package com.renvofen.common.base;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunctionObserver implements Observer, FunctionAdapter {

    public final Function1 callback;

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }

    public FunctionObserver(@NotNull Function1 callback) {
        this.callback = callback;
    }

    @NotNull
    @Override
    public final Function<?> getFunctionDelegate() {
        return callback;
    }

    @Override
    public final boolean equals(@Nullable Object it) {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal,
        // including other adapter classes.
        return it instanceof Observer &&
            (it instanceof FunctionAdapter) &&
            Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) it).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
