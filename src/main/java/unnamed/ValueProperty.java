/*
 * Extends a read-only Kotlin property with writing, either by set or through the Setter returned
 * by getSetter.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public interface ValueProperty<V> extends kotlin.reflect.KProperty0<V>, kotlin.reflect.KProperty<V> {

    interface Setter<V> extends kotlin.reflect.KProperty.Accessor<V>, Function1<V, Unit> {
    }

    @NotNull
    Setter<V> getSetter();

    void set(V value);
}
