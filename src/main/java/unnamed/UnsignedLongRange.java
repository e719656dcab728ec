package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A range of unsigned longs, first to last inclusive. */
public final class UnsignedLongRange {
    public final long first;
    public final long last;

    public UnsignedLongRange(long first, long last, DefaultConstructorMarker marker) {
        this.first = first;
        this.last = last;
    }
}
