package unnamed;

/**
 * The second logging entry point whose callers CallerLocator.getOtherCallerStackFrame looks for.
 */
public final class AppLogCompat {
    private AppLogCompat() {}
}
