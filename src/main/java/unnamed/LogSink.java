package unnamed;

/**
 * Output target for log messages; flush is a separate call from log.
 */
public interface LogSink {
    void log(int priority, String tag, String message);
    void flush();
}
