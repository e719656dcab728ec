/*
 * Throws an IllegalArgumentException whose message is the given prefix followed by the three
 * arguments in order.
 */
package unnamed;

public final class ArgumentChecks {

    public static void failRequirement(String message, Object arg1, Object arg2, Object arg3) {
        throw new IllegalArgumentException(new StringBuilder(message).append(arg1).append(arg2).append(arg3).toString());
    }
}
