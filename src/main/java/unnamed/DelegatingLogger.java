package unnamed;

/**
 * A {@link LogSink} that passes its calls on to the given
 * {@link LogSink}, except verbose messages, which are dropped.
 */
public class DelegatingLogger implements LogSink {
    /**
     * Every level except verbose reaches this sink with its arguments unchanged.
     */
    public final LogSink delegate;

    /**
     * The logger is not null-checked, so a null one fails only when the first message is
     * forwarded.
     */
    public DelegatingLogger(LogSink logger) {
        delegate = logger;
    }

    @Override
    public void log(int priority, String tag, String message) {
        delegate.log(priority, tag, message);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void info(String context, String message) {
        delegate.info(context, message);
    }

    @Override
    public void warn(String context, String message) {
        delegate.warn(context, message);
    }

    @Override
    public void verbose(String context, String message) {
        // Verbose messages are dropped.
    }

    @Override
    public void debug(String context, String message) {
        delegate.debug(context, message);
    }

    @Override
    public void error(String context, String message, String error) {
        delegate.error(context, message, error);
    }
}
