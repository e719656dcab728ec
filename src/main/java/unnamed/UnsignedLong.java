/*
 * Treats a plain long as an unsigned 64-bit number, using static methods on the raw long and an
 * instance wrapper for boxing. Narrower operands are zero-extended by masking to 8, 16 or 32 bits
 * before use. Addition, subtraction, multiplication and bitwise operations reuse signed long
 * arithmetic, because the bits match and overflow wraps modulo 2^64. Comparison, division and
 * remainder go through unsigned helpers. box_impl and unbox_impl convert between the raw long and
 * an UnsignedLong object, whose equals, hashCode and compareTo delegate to the static forms.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import kotlin.OptIn;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.internal.IntrinsicConstEvaluation;
import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@JvmInline
@SinceKotlin(version = "1.5")
public final class UnsignedLong implements Comparable {
   public final long data;
   public static final long ZERO = 0L;
   /**
    * All 64 bits are set, which is the largest unsigned value, 2^64 - 1.
    */
   public static final long MAX_VALUE = -1L;
   public static final int SIZE_BYTES = 8;
   public static final int SIZE_BITS = 64;
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   @InlineOnly
   public static final byte toByte(long value) {
      // Keeps only the low 8 bits: 0x1FF becomes (byte)0xFF.
      return (byte)((int)value);
   }

   @InlineOnly
   public static final short toShort(long value) {
      return (short)((int)value);
   }

   @InlineOnly
   public static final int toInt(long value) {
      return (int)value;
   }

   @InlineOnly
   public static final long toLong(long value) {
      return value;
   }

   @InlineOnly
   public static final byte toUByte(long value) {
      return UnsignedByte.constructor_impl((byte)((int)value));
   }

   @InlineOnly
   public static final short toUShort(long value) {
      return UnsignedShort.constructor_impl((short)((int)value));
   }

   @InlineOnly
   public static final int toUInt(long value) {
      return UnsignedInt.constructor_impl((int)value);
   }

   @InlineOnly
   public static final long toULong(long value) {
      return value;
   }

   @InlineOnly
   public static final float toFloat(long value) {
      // The float comes from narrowing the double conversion rather than from a direct conversion.
      return (float)ULongKt.toDouble(value);
   }

   @InlineOnly
   public static final double toDouble(long value) {
      return ULongKt.toDouble(value);
   }

   @IntrinsicConstEvaluation
   @PublishedApi
   public static long constructor_impl(long data) {
      // Identity: the raw bits are the value, so every result passes through here unchanged.
      return data;
   }

   @InlineOnly
   public static final int compareTo(long value, byte other) {
      // Masking with 255 zero-extends the byte, so a byte of -1 is compared as 255 rather than as
      // all ones.
      return Long.compareUnsigned(value, constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final int compareTo(long value, short other) {
      return Long.compareUnsigned(value, constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final int compareTo(long value, int other) {
      // The 32-bit mask keeps int -1 as 4294967295 instead of sign-extending it.
      return Long.compareUnsigned(value, constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static int compareTo(long value, long other) {
      return ULongKt.compare(value, other);
   }

   @InlineOnly
   public static final long plus(long value, byte other) {
      return constructor_impl(value + constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long plus(long value, short other) {
      return constructor_impl(value + constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long plus(long value, int other) {
      return constructor_impl(value + constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long plus(long value, long other) {
      // Wraps modulo 2^64: MAX_VALUE plus 1 gives 0.
      return constructor_impl(value + other);
   }

   @InlineOnly
   public static final long minus(long value, byte other) {
      return constructor_impl(value - constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long minus(long value, short other) {
      return constructor_impl(value - constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long minus(long value, int other) {
      return constructor_impl(value - constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long minus(long value, long other) {
      // Wraps below zero: 0 minus 1 gives MAX_VALUE.
      return constructor_impl(value - other);
   }

   @InlineOnly
   public static final long times(long value, byte other) {
      return constructor_impl(value * constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long times(long value, short other) {
      return constructor_impl(value * constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long times(long value, int other) {
      return constructor_impl(value * constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long times(long value, long other) {
      return constructor_impl(value * other);
   }

   @InlineOnly
   public static final long div(long value, byte other) {
      // Long.divideUnsigned treats both sides as unsigned, so MAX_VALUE divided by 2 gives
      // 9223372036854775807. A zero divisor throws ArithmeticException.
      return Long.divideUnsigned(value, constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long div(long value, short other) {
      return Long.divideUnsigned(value, constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long div(long value, int other) {
      return Long.divideUnsigned(value, constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long div(long value, long other) {
      return ULongKt.divide(value, other);
   }

   @InlineOnly
   public static final long floorDiv(long value, byte other) {
      // For unsigned operands, floor division equals truncating division, so this matches div.
      return Long.divideUnsigned(value, constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long floorDiv(long value, short other) {
      return Long.divideUnsigned(value, constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long floorDiv(long value, int other) {
      return Long.divideUnsigned(value, constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long floorDiv(long value, long other) {
      return Long.divideUnsigned(value, other);
   }

   @InlineOnly
   public static final long rem(long value, byte other) {
      return Long.remainderUnsigned(value, constructor_impl((long)other & 255L));
   }

   @InlineOnly
   public static final long rem(long value, short other) {
      return Long.remainderUnsigned(value, constructor_impl((long)other & 65535L));
   }

   @InlineOnly
   public static final long rem(long value, int other) {
      return Long.remainderUnsigned(value, constructor_impl((long)other & 4294967295L));
   }

   @InlineOnly
   public static final long rem(long value, long other) {
      return Long.remainderUnsigned(value, other);
   }

   @InlineOnly
   public static final byte mod(long value, byte other) {
      // The remainder is always below the divisor, so narrowing it to the divisor's width loses
      // nothing: 300 mod byte 7 gives 6.
      return UnsignedByte.constructor_impl((byte)((int)Long.remainderUnsigned(value, constructor_impl((long)other & 255L))));
   }

   @InlineOnly
   public static final short mod(long value, short other) {
      return UnsignedShort.constructor_impl((short)((int)Long.remainderUnsigned(value, constructor_impl((long)other & 65535L))));
   }

   @InlineOnly
   public static final int mod(long value, int other) {
      return UnsignedInt.constructor_impl((int)Long.remainderUnsigned(value, constructor_impl((long)other & 4294967295L)));
   }

   @InlineOnly
   public static final long mod(long value, long other) {
      return ULongKt.remainder(value, other);
   }

   @InlineOnly
   public static final UnsignedLongRange rangeTo(long value, long other) {
      return new UnsignedLongRange(value, other, null);
   }

   @OptIn(markerClass = ExperimentalStdlibApi.class)
   @InlineOnly
   @SinceKotlin(version = "1.9")
   public static final UnsignedLongRange rangeUntil(long value, long other) {
      return UnsignedRanges.until(value, other);
   }

   @InlineOnly
   public static final long inc(long value) {
      // Incrementing MAX_VALUE wraps to 0.
      return constructor_impl(value + 1L);
   }

   @InlineOnly
   public static final long dec(long value) {
      // Adding -1 subtracts one, so 0 becomes MAX_VALUE.
      return constructor_impl(value + -1L);
   }

   @InlineOnly
   public static final long and(long value, long other) {
      return constructor_impl(value & other);
   }

   @InlineOnly
   public static final long or(long value, long other) {
      return constructor_impl(value | other);
   }

   @InlineOnly
   public static final long xor(long value, long other) {
      return constructor_impl(value ^ other);
   }

   @InlineOnly
   public static final long shl(long value, int bitCount) {
      // Java masks a long shift count to its low 6 bits, so a count of 64 shifts by 0.
      return constructor_impl(value << bitCount);
   }

   @InlineOnly
   public static final long shr(long value, int bitCount) {
      // Uses >>> so no sign bits are shifted in: shr(MAX_VALUE, 60) gives 15.
      return constructor_impl(value >>> bitCount);
   }

   @InlineOnly
   public static final long inv(long value) {
      return constructor_impl(~value);
   }

   public static boolean equals_impl(long value, Object other) {
      // Only another UnsignedLong with the same bits counts as equal; a boxed Long with the same
      // value does not.
      if (!(other instanceof UnsignedLong)) {
         return false;
      }
      return value == ((UnsignedLong)other).unbox_impl();
   }

   public static final boolean equals_impl0(long first, long second) {
      return first == second;
   }

   @NotNull
   public static String toString_impl(long value) {
      return ULongKt.toString(value, 10);
   }

   public static int hashCode_impl(long value) {
      // Uses Long.hashCode, so the hash matches that of the same bits held as a Long.
      return Long.hashCode(value);
   }

   public static final UnsignedLong box_impl(long data) {
      // Allocates a new wrapper on each call.
      return new UnsignedLong(data);
   }

   @PublishedApi
   public static void getDataAnnotations() {
   }

   public final long unbox_impl() {
      return this.data;
   }

   @Override
   public int compareTo(Object other) {
      // Casts without checking, so an argument of any other type throws ClassCastException.
      long otherValue = ((UnsignedLong)other).unbox_impl();
      return ULongKt.compare(this.unbox_impl(), otherValue);
   }

   @InlineOnly
   public final int compareTo(long other) {
      return ULongKt.compare(this.unbox_impl(), other);
   }

   @Override
   @NotNull
   public String toString() {
      return toString_impl(this.data);
   }

   @Override
   public int hashCode() {
      return hashCode_impl(this.data);
   }

   @Override
   public boolean equals(Object other) {
      return equals_impl(this.data, other);
   }

   @IntrinsicConstEvaluation
   @PublishedApi
   public UnsignedLong(long data) {
      this.data = data;
   }

   /**
    * Empty holder; the marker constructor just delegates to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
