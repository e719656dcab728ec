/*
 * Joins three values into one message, sizing the builder by the hint, and always throws
 * IllegalStateException with that message.
 */
package unnamed;

public final class StateErrors2 {
  public static void throwIllegalState(int capacityHint, Object p0, Object p1, Object p2) {
    StringBuilder sb = new StringBuilder(capacityHint);
    sb.append(p0);
    sb.append(p1);
    sb.append(p2);
    String message = sb.toString();
    throw new IllegalStateException(message);
  }
}
