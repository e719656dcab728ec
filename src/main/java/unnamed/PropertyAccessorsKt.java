package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

/**
 * Delegate accessors. thisRef and property are accepted to fit the delegation signature but are
 * never read; only the getter, setter, receiver and value are used.
 */
public final class PropertyAccessorsKt {

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <V> V readProperty(ReadableProperty<? extends V> getter, Object thisRef, PropertyReference<?> property) {
        return getter.get();
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <T, V> V readProperty(ReadableReceiverProperty<T, ? extends V> getter, T receiver, PropertyReference<?> property) {
        return getter.get(receiver);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <V> void writeProperty(ValueProperty<V> valueProperty, Object thisRef, PropertyReference<?> property, V value) {
        valueProperty.set(value);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    public static final <T, V> void writeProperty(MutableReceiverProperty<T, V> mutableProperty, T receiver, PropertyReference<?> property, V value) {
        mutableProperty.set(receiver, value);
    }
}
