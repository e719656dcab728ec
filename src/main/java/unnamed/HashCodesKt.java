/*
 * Null-tolerant hash helper: returns the object's hashCode, or 0 when the argument is null.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class HashCodesKt {

   @SinceKotlin(
      version = "1.3"
   )
   @InlineOnly
   public static final int hashCodeOrZero(Object obj) {
      return obj != null ? obj.hashCode() : 0;
   }
}
