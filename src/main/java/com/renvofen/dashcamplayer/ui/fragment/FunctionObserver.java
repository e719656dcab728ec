/*
 * Turns a Function1 into a LiveData Observer that passes each new value to the function.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.Function;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunctionObserver implements Observer, FunctionAdapter {

    public final Function1 function;

    public FunctionObserver(Function1 function) {

        this.function = function;

    }


    @Override

    public final boolean equals(@Nullable Object other) {

        // Two such observers are equal when they wrap equal functions, and hashCode matches, so an
        // observer rebuilt around the same function equals the registered one.
        if (other instanceof Observer && other instanceof FunctionAdapter) {

            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());

        }

        return false;

    }


    @Override

    @NotNull

    public final Function<?> getFunctionDelegate() {

        return function;

    }


    @Override

    public final int hashCode() {

        return getFunctionDelegate().hashCode();

    }


    @Override

    public final void onChanged(Object value) {

        // The value is passed on without a cast; the wrapped function decides what it accepts.
        function.invoke(value);

    }

}
