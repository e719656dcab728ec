/*
 * Concatenates three objects into a StringBuilder presized to the given capacity and throws an
 * IllegalArgumentException with that message.
 */
package unnamed;

public final class ExceptionHelper {
    public static void throwIllegalArgument(int capacity, Object first, Object second, Object third) {
        String message = new StringBuilder(capacity).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(message);
    }
}
