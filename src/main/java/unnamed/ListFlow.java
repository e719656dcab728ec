/*
 * A Flow that also exposes its elements as a List through getItems. collect is restated in the JVM
 * form of a suspending call, taking a Continuation.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListFlow<T> extends Flow<T> {
    @NotNull
    List<T> getItems();

    @Override
    @Nullable
    Object collect(@NotNull FlowCollector<? super T> flowCollector, @NotNull Continuation<? super Unit> continuation);
}
