/*
 * Wraps a Provider so that its value is computed once, on the first get, and then reused.
 */
package unnamed;

public final class Memoizer {
    public static <T> Provider<T> memoize(final Provider<T> original) {
        return new Provider<T>() {

            private volatile T value;

            @Override
            public T get() {
                // Double-checked locking: the volatile read skips the lock once set, and the
                // second check stops two threads that both saw null from calling original.get
                // twice.
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = ByteUtil.requireNonNull(original.get());
                        }
                    }
                }
                return value;
            }
        };
    }

    public interface Provider<T> {
        /**
         * Get the object.
         *
         * @return The object.
         */
        T get();
    }
}
