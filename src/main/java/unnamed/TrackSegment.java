/*
 * Immutable value pairing a list of GpsInfo points with an int color, with copy, component
 * accessors, equality, hashing and toString in data-class form. The list is stored by reference,
 * so later changes to it show through getPoints and affect equality and the hash.
 */
package unnamed;

import com.solnevo.camera.gpsparser.GpsInfo;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrackSegment {
    @NotNull
    public final List<GpsInfo> points;
    public final int color;

    public TrackSegment(@NotNull List<GpsInfo> points, int color) {
        this.points = points;
        this.color = color;
    }

    /**
     * Bit 1 of i2 keeps the existing points and bit 2 keeps the existing color. For example, i2 =
     * 2 with a new list yields the new list with the old color; obj is never used.
     */
    public static TrackSegment copy$default(TrackSegment trackSegment, List list, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            list = trackSegment.points;
        }
        if ((i2 & 2) != 0) {
            i = trackSegment.color;
        }
        return trackSegment.copy(list, i);
    }

    @NotNull
    public final List<GpsInfo> getPoints() {
        return this.points;
    }

    public final int getColor() {
        return this.color;
    }

    @NotNull
    public final TrackSegment copy(@NotNull List<GpsInfo> points, int color) {
        return new TrackSegment(points, color);
    }

    public final int component2() {
        return this.color;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TrackSegment)) return false;
        TrackSegment trackSegment = (TrackSegment) obj;
        // Points are compared with the list's equals, which for standard lists compares element by
        // element.
        if (!Intrinsics.areEqual(this.points, trackSegment.points)) return false;
        return this.color == trackSegment.color;
    }

    @NotNull
    public final List<GpsInfo> component1() {
        return this.points;
    }

    public int hashCode() {
        // Combines the two fields with the factor 31, so a points hash of 10 and color 5 give 315.
        return (this.points.hashCode() * 31) + this.color;
    }

    @NotNull
    public String toString() {
        List<GpsInfo> list = this.points;
        int i = this.color;
        return "TrackSegment(points=" + list + ", color=" + i + ")";
    }
}
