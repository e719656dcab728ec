package unnamed;

import kotlin.Deprecated;
import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.OpenEndRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CharRange extends CharProgression implements ClosedRange, OpenEndRange {
    @NotNull
    public static final CharRange.Companion Companion3 = new CharRange.Companion(null);

    @NotNull
    public static final CharRange EMPTY = new CharRange('\u0001', '\0');

    public CharRange(char c, char c2) {
        super(c, c2, 1);
    }

    public static final CharRange getEmptyInstance() {
        return EMPTY;
    }

    @Override
    public boolean contains(Comparable comparable) {
        return containsChar(((Character) comparable).charValue());
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (object instanceof CharRange) {
            if (!isEmpty() || !((CharRange) object).isEmpty()) {
                CharRange charRange = (CharRange) object;
                if (getFirst() != charRange.getFirst() || getLast() != charRange.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return Intrinsics.compare(getFirst(), getLast()) > 0;
    }

    public boolean containsChar(char c) {
        return Intrinsics.compare(getFirst(), c) <= 0 && Intrinsics.compare(c, getLast()) <= 0;
    }

    @Override
    @NotNull
    public Character getEndExclusive() {
        if (getLast() != 65535) {
            return Character.valueOf((char) (getLast() + 1));
        }
        Logger2.error("Cannot return the exclusive upper bound of a range that includes MAX_VALUE.");
        throw new IllegalStateException("Cannot return the exclusive upper bound of a range that includes MAX_VALUE.");
    }

    @Override
    @NotNull
    public Character getEndInclusive() {
        return Character.valueOf(getLast());
    }

    @Override
    @NotNull
    public Character getStart() {
        return Character.valueOf(getFirst());
    }

    @Override
    @NotNull
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @SinceKotlin(version = "1.9")
    @Deprecated(message = "Can throw an exception when it's impossible to represent the value with Char type, for example, when the range includes MAX_VALUE. It's recommended to use 'endInclusive' property that doesn't throw.")
    public static void requireNotMaxValue() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CharRange getEmpty() {
            return CharRange.getEmptyInstance();
        }
    }
}
