/*
 * Forwarding helpers shaped like Kotlin property-delegate getValue and setValue operators. Reads
 * call get on a KProperty0, or on a KProperty1 with the receiver; writes call set on a
 * ValueProperty or a KMutableProperty1. The property argument is never used, and the untyped
 * thisRef overloads ignore their receiver.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class PropertyAccessorsKt {

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <V> V readProperty(kotlin.reflect.KProperty0<? extends V> getter, Object thisRef, kotlin.reflect.KProperty<?> property) {
        return getter.get();
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <T, V> V readProperty(kotlin.reflect.KProperty1<T, ? extends V> getter, T receiver, kotlin.reflect.KProperty<?> property) {
        return getter.get(receiver);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <V> void writeProperty(ValueProperty<V> valueProperty, Object thisRef, kotlin.reflect.KProperty<?> property, V value) {
        valueProperty.set(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <T, V> void writeProperty(kotlin.reflect.KMutableProperty1<T, V> mutableProperty, T receiver, kotlin.reflect.KProperty<?> property, V value) {
        mutableProperty.set(receiver, value);
    }
}
