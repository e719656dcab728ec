/*
 * Reinterprets an int's bits as the float with the same IEEE 754 bit pattern.
 */
package unnamed;

import kotlin.PublishedApi;

public final class FloatBitsKt {
   @PublishedApi
   public static final float intBitsToFloat(int bits) {
      return Float.intBitsToFloat(bits);
   }

}
