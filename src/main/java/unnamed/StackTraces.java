package unnamed;

/**
 * Finds, in a stack trace taken inside a logging class, the frame of the code that called it.
 */
public final class StackTraces {
    private StackTraces() {}

    /**
     * The first frame after the frames of the class with that simple name; the trace's last
     * frame when no such frame follows.
     */
    public static StackTraceElement findCaller(Throwable trace, String loggerSimpleName) {
        StackTraceElement[] frames = trace.getStackTrace();
        boolean inLogger = false;
        for (StackTraceElement frame : frames) {
            String name = frame.getClassName();
            String simpleName = name.substring(name.lastIndexOf('.') + 1);
            if (simpleName.equals(loggerSimpleName) || simpleName.startsWith(loggerSimpleName + "$")) {
                inLogger = true;
            } else if (inLogger) {
                return frame;
            }
        }
        return frames[frames.length - 1];
    }
}
