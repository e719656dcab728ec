/*
 * Helpers for Kotlin Random. They seed XorWowRandom from an int or a long and reject an empty
 * half-open range [from, until). They also draw from a closed IntRange or LongRange without
 * overflowing the upper bound, and provide bit helpers.
 */
package unnamed;

import kotlin.random.Random;
import kotlin.random.XorWowRandom;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.IntRange;
import kotlin.ranges.LongRange;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nRandom.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Random.kt\nkotlin/random/RandomKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,387:1\n1#2:388\n*E\n"})
public final class RandomUtilKt {
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final Random fromIntSeed(int seed) {
        // seed >> 31 copies the sign, e.g. 5 gives high word 0 and -5 gives -1, matching the int
        // widened to a long.
        return new XorWowRandom(seed, seed >> 31);
    }

    @SinceKotlin(version = "1.3")
    @NotNull
    public static final Random fromLongSeed(long seed) {
        // Splits the long into its low and high 32-bit halves.
        return new XorWowRandom((int) seed, (int) (seed >> 32));
    }

    @NotNull
    public static final String emptyRangeMessage(@NotNull Object from, @NotNull Object until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final void checkDoubleRange(double from, double until) {
        // NaN bounds are rejected as well
        if (!(until > from)) {
            ArgumentErrorsKt.throwIllegalArgument(emptyRangeMessage(Double.valueOf(from), Double.valueOf(until)));
        }
    }

    public static final void checkIntRange(int from, int until) {
        if (until <= from) {
            ArgumentErrorsKt.throwIllegalArgument(emptyRangeMessage(Integer.valueOf(from), Integer.valueOf(until)));
        }
    }

    public static final void checkLongRange(long from, long until) {
        if (until <= from) {
            ArgumentErrorsKt.throwIllegalArgument(emptyRangeMessage(Long.valueOf(from), Long.valueOf(until)));
        }
    }

    public static final int floorLog2(int $this$floorLog2) {
        // Example: 10 has 28 leading zeros, giving 3; an input of 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros($this$floorLog2);
    }

    @SinceKotlin(version = "1.3")
    public static final int nextIntInRange(@NotNull Random $this$nextIntInRange, @NotNull IntRange range) {
        if (range.isEmpty()) {
            RangeErrors.throwIllegalArgument("Cannot get random in empty range: ", range);
            return 0;
        }
        if (range.getLast() < Integer.MAX_VALUE) {
            // last + 1 cannot overflow here; e.g. the range 1..6 becomes nextInt(1, 7), which
            // excludes 7.
            return $this$nextIntInRange.nextInt(range.getFirst(), range.getLast() + 1);
        }
        if (range.getFirst() > Integer.MIN_VALUE) {
            // When last is Integer.MAX_VALUE, the range is shifted down by one and then back:
            // nextInt(first - 1, MAX) + 1 covers first..MAX.
            return $this$nextIntInRange.nextInt(range.getFirst() - 1, range.getLast()) + 1;
        }
        // Only the full Int range is left here, so any int is valid.
        return $this$nextIntInRange.nextInt();
    }

    @SinceKotlin(version = "1.3")
    public static final long nextLongInRange(@NotNull Random $this$nextLongInRange, @NotNull LongRange range) {
        if (range.isEmpty()) {
            RangeErrors.throwIllegalArgument("Cannot get random in empty range: ", range);
            return 0L;
        }
        if (range.getLast() < Long.MAX_VALUE) {
            return $this$nextLongInRange.nextLong(range.getFirst(), range.getLast() + 1);
        }
        if (range.getFirst() > Long.MIN_VALUE) {
            // Same shift as the Int case, for a range ending at Long.MAX_VALUE.
            return $this$nextLongInRange.nextLong(range.getFirst() - 1, range.getLast()) + 1;
        }
        return $this$nextLongInRange.nextLong();
    }

    public static final int takeUpperBits(int $this$takeUpperBits, int bitCount) {
        // Keeps the top bitCount bits. Java masks a shift of 32 to 0, so for bitCount 0 the mask
        // ((-0) >> 31 = 0) forces the result to 0. Example: 0xF0000000 with bitCount 4 gives 0xF.
        return ($this$takeUpperBits >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }
}
