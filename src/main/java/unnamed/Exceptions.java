/*
 * Wraps any throwable in an unchecked IllegalStateException and throws it.
 */
package unnamed;

public final class Exceptions {

  public static void rethrowAsIllegalState(Throwable throwable) {
    throw new IllegalStateException(throwable);
  }
}
