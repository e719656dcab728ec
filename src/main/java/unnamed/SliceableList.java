/*
 * Sequence extended with head and tail operations, each taking a count and returning a sequence.
 */
package unnamed;

import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

public interface SliceableList<T> extends Sequence<T> {
    @NotNull
    Sequence<T> head(int count);

    @NotNull
    Sequence<T> tail(int count);
}
