/*
 * Immutable value holding a start point and an end point, each paired with a float fraction. Both
 * points pass through Preconditions2.checkNotNull when constructed. equals and hashCode both use
 * all four fields.
 */
package unnamed;

import android.graphics.PointF;
import androidx.annotation.NonNull;

public final class PathSegment {
    @NonNull
    public final PointF end;
    public final float endFraction;
    @NonNull
    public final PointF start;
    public final float startFraction;

    public PathSegment(@NonNull PointF pointF, float f, @NonNull PointF pointF2, float f2) {
        this.start = (PointF)Preconditions2.checkNotNull((Object)pointF, "start == null");
        this.startFraction = f;
        this.end = (PointF)Preconditions2.checkNotNull((Object)pointF2, "end == null");
        this.endFraction = f2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PathSegment)) {
            return false;
        }
        object = (PathSegment)object;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.startFraction, ((PathSegment)object).startFraction) != 0) {
            return false;
        }
        if (Float.compare(this.endFraction, ((PathSegment)object).endFraction) != 0) {
            return false;
        }
        if (!this.start.equals(((PathSegment)object).start)) {
            return false;
        }
        return this.end.equals(((PathSegment)object).end);
    }

    @NonNull
    public PointF getEnd() {
        return this.end;
    }

    public float getEndFraction() {
        return this.endFraction;
    }

    @NonNull
    public PointF getStart() {
        return this.start;
    }

    public float getStartFraction() {
        return this.startFraction;
    }

    @Override
    public int hashCode() {
        int n = this.start.hashCode();
        float f = this.startFraction;
        int n2 = 0;
        // Zero fractions hash as 0, including -0.0f because it equals 0.0f under !=; other values
        // use their bit pattern. The fields are combined with 31 as the multiplier.
        int n3 = f != 0.0f ? Float.floatToIntBits(f) : 0;
        int n4 = this.end.hashCode();
        f = this.endFraction;
        if (f != 0.0f) {
            n2 = Float.floatToIntBits(f);
        }
        return ((n * 31 + n3) * 31 + n4) * 31 + n2;
    }

    @Override
    public String toString() {
        return "PathSegment{start=" + this.start + ", startFraction=" + this.startFraction + ", end=" + this.end + ", endFraction=" + this.endFraction + '}';
    }
}
