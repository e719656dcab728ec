/*
 * Describes a Kotlin property whose value V is read from two receivers of types D and E, which
 * also serves as a two-argument function; its getter is typed the same way.
 */
package unnamed;

import kotlin.SinceKotlin;

import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyRef<D, E, V> extends KProperty<V>, BinaryFunction<D, E, V> {

    @NotNull PropertyRef.Getter<D, E, V> getGetter();

    @SinceKotlin(
            version = "1.1"
    )
    @Nullable Object getDelegate(D d, E e);

    V get(D d, E e);

    public interface Getter<D, E, V> extends KProperty.Getter<V>, BinaryFunction<D, E, V> {
    }
}
