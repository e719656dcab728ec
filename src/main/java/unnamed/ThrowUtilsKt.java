/*
 * Throws an IOException carrying message from a method with no throws clause: the catch hands it
 * to sneakyThrow, which rethrows it unchanged.
 */
package unnamed;

import java.io.IOException;

public final class ThrowUtilsKt {
    public static void throwIoException(String message) {
        try {
            IOException e = new IOException(message);
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
