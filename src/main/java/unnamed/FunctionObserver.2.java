/*
 * Adapts a Kotlin Function1 to a LiveData Observer that forwards each value to the function.
 * Equality and hash code follow the wrapped function, so two wrappers around the same function
 * compare equal.
 */
package unnamed;

import androidx.lifecycle.Observer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class FunctionObserver implements Observer<Object>, uq1 {
    public final Function1 function;

    @Override
    public final boolean equals(@Nullable Object other) {
        // Equal only to objects that are both uq1 and Observer and whose function delegates are
        // equal.
        if((other instanceof uq1) && (other instanceof Observer)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((uq1)other).getFunctionDelegate());
        }
        return false;
    }

    @NotNull
    @Override
    public final mq1<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object o) {
        this.function.invoke(o);
    }

    public FunctionObserver(Function1 function1) {
        this.function = function1;
    }
}
