/*
 * Returns, boxed, the value a primitive field of the given class starts with; any non-primitive
 * class yields null.
 */
package unnamed;

import com.google.common.base.Preconditions;

import javax.annotation.CheckForNull;

import com.google.common.annotations.GwtIncompatible;

/**
 * Default values for primitive types; null for any other type.
 */
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class DefaultValues {
    @CheckForNull
    public static <T> T defaultValue(Class<T> type) {
        // A null type throws NullPointerException here instead of returning null.
        Preconditions.checkNotNull(type);
        // void.class also reports isPrimitive(), matches none of the branches below, and falls
        // through to null.
        if (type.isPrimitive()) {
            if (type == boolean.class) {
                return (T) Boolean.FALSE;
            } else if (type == char.class) {
                return (T) Character.valueOf('\0');
            } else if (type == byte.class) {
                return (T) Byte.valueOf((byte) 0);
            } else if (type == short.class) {
                return (T) Short.valueOf((short) 0);
            } else if (type == int.class) {
                return (T) Integer.valueOf(0);
            } else if (type == long.class) {
                return (T) Long.valueOf(0);
            } else if (type == float.class) {
                return (T) FLOAT_ZERO;
            } else if (type == double.class) {
                return (T) DOUBLE_ZERO;
            }
        }

        return null;
    }

    /**
     * Shared boxed zeros returned for float and double requests.
     */
    public static final Float FLOAT_ZERO = 0.0f;
    public static final Double DOUBLE_ZERO = 0.0d;
}
