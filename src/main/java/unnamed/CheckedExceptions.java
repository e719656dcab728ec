package unnamed;

/** Wraps a checked exception in a RuntimeException (Guava's Throwables.propagate). */
public final class CheckedExceptions {
    public static RuntimeException propagate(Throwable throwable) {
        return com.google.common.base.Throwables.propagate(throwable);
    }
}
