/*
 * Represents an arithmetic sequence of chars starting at first and moving by step, with last
 * snapped at construction to the final element the step actually reaches. Emptiness, equality and
 * hashing all depend on first, last and step, and iteration hands those same three values to
 * CharProgressionIterator.
 */
package unnamed;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;
import kotlin.collections.CharIterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.CharProgressionIterator;

public class CharProgression implements Iterable<Character>, KMappedMarker {
   @NotNull
   public static final CharProgression.CharProgressionCompanion Companion = new CharProgression.CharProgressionCompanion();
   public final char first;
   // Last element actually reached when stepping from first towards the requested end.
   public final char last;
   public final int step;

   public CharProgression(char start, char endInclusive, int step) {
      super();
      // A zero step would never advance.
      if (step == 0) {
         throw new IllegalArgumentException("Step must be non-zero.");
      } else if (step == -2147483648) {
         throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
      } else {
         this.first = start;
         // The chars are passed as int codes. For 'a' to 'f' with step 2 the elements are a, c, e,
         // so last is 'e', not 'f'.
         this.last = (char)ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
         this.step = step;
      }
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (other instanceof CharProgression) {
         // Any two empty progressions compare equal whatever their bounds, so 'z'..'a' step 1
         // equals 'c'..'b' step 1.
         return this.isEmpty() && ((CharProgression)other).isEmpty() || this.first == ((CharProgression)other).first && this.last == ((CharProgression)other).last && this.step == ((CharProgression)other).step;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // All empty progressions share -1, so objects that compare equal also keep equal hashes.
      return this.isEmpty() ? -1 : (this.first * 31 + this.last) * 31 + this.step;
   }

   public final char getFirst() {
      return this.first;
   }

   public boolean isEmpty() {
      int comparison = Intrinsics.compare(this.first, this.last);
      // With a positive step the progression is empty when first is above last; with a negative
      // step, as in 'a' downTo 'c', it is empty when first is below last.
      return this.step > 0 ? comparison > 0 : comparison < 0;
   }

   public final char getLast() {
      return this.last;
   }

   public final int getStep() {
      return this.step;
   }

   @Override
   @NotNull
   public CharIterator iterator() {
      return new CharProgressionIterator(this.first, this.last, this.step);
   }

   @Override
   @NotNull
   public String toString() {
      // A negative step prints as downTo with its magnitude, so first 'e', last 'a' and step -2
      // print as e downTo a step 2.
      return this.step > 0 ? (new StringBuilder()).append(this.first).append("..").append(this.last).append(" step ").append(this.step).toString() : (new StringBuilder()).append(this.first).append(" downTo ").append(this.last).append(" step ").append(-this.step).toString();
   }

   public static final class CharProgressionCompanion {
      public CharProgressionCompanion() {
      }

      @NotNull
      public final CharProgression fromClosedRange(char rangeStart, char rangeEnd, int step) {
         return new CharProgression(rangeStart, rangeEnd, step);
      }
   }
}
