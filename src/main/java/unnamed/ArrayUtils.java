/*
 * Array helpers: shared empty arrays, null-safe equality, size rounding for growing arrays, and
 * binary search over a sorted prefix.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArrayUtils {

   @NotNull
   @JvmField
   public static final int[] EMPTY_INTS = new int[0];
   @NotNull
   @JvmField
   public static final long[] EMPTY_LONGS = new long[0];
   @NotNull
   @JvmField
   public static final Object[] EMPTY_OBJECTS = new Object[0];

   public static final boolean objectEquals(@Nullable Object a, @Nullable Object b) {
      return Intrinsics.areEqual(a, b);
   }

   // Rounds up to the next size that is 12 bytes short of a power of two.
   public static final int idealByteArraySize(int need) {
      // Example: need 20 returns 20 (32 - 12), need 21 returns 52 (64 - 12), and need 4 or less
      // returns 4.
      for (int i = 4; i < 32; ++i) {
         if (need <= (1 << i) - 12) {
            return (1 << i) - 12;
         }
      }

      return need;
   }

   public static final int idealIntArraySize(int need) {
      // Elements are converted to bytes and back, e.g. 6 ints is 24 bytes, rounded up to 52,
      // giving 13.
      return idealByteArraySize(need * 4) / 4;
   }

   public static final int idealLongArraySize(int need) {
      return idealByteArraySize(need * 8) / 8;
   }

   /**
    * Requires array[0..size) sorted ascending; returns a matching index (any one among duplicates)
    * or ~insertion point, e.g. 4 in [1,3,5] gives ~2 = -3, and size 0 gives -1.
    */
   public static final int binarySearchInts(@NotNull int[] array, int size, int value) {
      int lo = 0;
      int hi = size - 1;

      while (lo <= hi) {
         // + binds before >>>, and the unsigned shift keeps the midpoint non-negative even if lo +
         // hi overflows.
         int mid = lo + hi >>> 1;
         int midVal = array[mid];
         if (midVal < value) {
            lo = mid + 1;
         } else {
            if (midVal <= value) {
               return mid;
            }

            hi = mid - 1;
         }
      }

      return ~lo;
   }

   public static final int binarySearchLongs(@NotNull long[] array, int size, long value) {
      int lo = 0;
      int hi = size - 1;

      while (lo <= hi) {
         int mid = lo + hi >>> 1;
         long midVal = array[mid];
         if (midVal < value) {
            lo = mid + 1;
         } else {
            if (midVal <= value) {
               return mid;
            }

            hi = mid - 1;
         }
      }

      return ~lo;
   }

   /** Kotlin's ByteArray.joinToString with its default-argument mask. */
   public static String joinToString(byte[] array, CharSequence separator, CharSequence prefix, CharSequence postfix,
         int limit, CharSequence truncated, kotlin.jvm.functions.Function1<Byte, CharSequence> transform, int mask, Object marker) {
      return ArraysText.joinToString(array, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }
}
