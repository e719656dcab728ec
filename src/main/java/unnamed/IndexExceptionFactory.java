/*
 * Singleton factory producing a fresh ArrayIndexOutOfBoundsException, typed as its supertype
 * IndexOutOfBoundsException, for callers to throw.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class IndexExceptionFactory {
    @NotNull
    public static final IndexExceptionFactory instance = new IndexExceptionFactory();

    @NotNull
    public final IndexOutOfBoundsException createException() {
        return new ArrayIndexOutOfBoundsException();
    }
}
