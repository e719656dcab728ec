/*
 * Logging contract: a priority-based log call, tag-and-message calls per level, an error call with
 * extra text, and flush.
 */
package unnamed;

public interface LogSink {
    void log(int priority, String tag, String message);
    void flush();
    void info(String tag, String message);
    void warn(String tag, String message);
    void verbose(String tag, String message);
    void debug(String tag, String message);
    void error(String tag, String message, String error);
}
