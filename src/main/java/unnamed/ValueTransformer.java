/*
 * Maps a value of type T to a V, given a non-null Descriptor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ValueTransformer<T, V> {
    V transform(T value, @NotNull Descriptor<?> descriptor);
}
