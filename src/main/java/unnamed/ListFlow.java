package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A flow that also exposes its items directly as a List through getItems.
 */
public interface ListFlow<T> extends pi1<T> {
    @NotNull
    List<T> getItems();

    @Override
    @Nullable
    Object a(@NotNull qi1<? super T> flowCollector, @NotNull Continuation<?> continuation);
}
