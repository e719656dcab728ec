/*
 * Throws an IllegalArgumentException carrying message.toString(); a null message throws
 * NullPointerException instead.
 */
package unnamed;

public final class ArgumentErrorsKt {
    public static void throwIllegalArgument(Object message) {
        throw new IllegalArgumentException(message.toString());
    }
}
