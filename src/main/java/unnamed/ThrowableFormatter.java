package unnamed;

import kotlin.ExceptionsKt;

/**
 * A throwable as text: its stack trace with causes, as printStackTrace writes it.
 */
public final class ThrowableFormatter {
    private ThrowableFormatter() {}

    public static String format(Throwable throwable) {
        return ExceptionsKt.stackTraceToString(throwable);
    }
}
