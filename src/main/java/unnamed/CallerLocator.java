/*
 * Captures the current call stack by creating an Exception, then asks StackTraces.findCaller for
 * one frame, keyed by the simple name of AppLog or AppLogCompat.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class CallerLocator {
    @NotNull
    public final StackTraceElement getCallerStackFrame() {
        StackTraceElement frame = StackTraces.findCaller(new Exception(), AppLog.class.getSimpleName());
        return frame;
    }

    @NotNull
    public final StackTraceElement getOtherCallerStackFrame() {
        StackTraceElement frame = StackTraces.findCaller(new Exception(), AppLogCompat.class.getSimpleName());
        return frame;
    }
}
