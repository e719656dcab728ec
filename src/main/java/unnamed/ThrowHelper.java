/*
 * Holds static helpers that build a message and throw an exception, so a call to either one never
 * returns normally.
 */
package unnamed;

public final class ThrowHelper {
   public static void throwWithMessage(String message, Object a, Object b) {
      StringBuilder sb = new StringBuilder(message);
      // append(Object) uses String.valueOf, so a null argument shows as "null". For example, the
      // prefix "x=" with 1 and 2 gives "x=12".
      sb.append(a).append(b);
      String msg = sb.toString();
      throw new IllegalStateException(msg);
   }

   /** Always throws IllegalArgumentException with the message formatted from args. */
   public static void throwIllegalArgument(String format, Object[] args) {
      throw new IllegalArgumentException(String.format(format, args));
   }
}
