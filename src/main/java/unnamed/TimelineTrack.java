/*
 * Pairs a Clip with its list of GPS samples, providing value equality, copy helpers and a
 * time-to-sample lookup. sampleAt treats the samples as evenly spread over the clip's duration, so
 * a time's fraction of the clip selects the sample at the same fraction of the list. Both fields
 * are final references set once in the constructor.
 */
package unnamed;

import com.solnevo.camera.gpsparser.GpsInfo;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nTimelineTrack.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TimelineTrack.kt\ncom/rxt/dashcamplayer/gps/TimelineTrack\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,34:1\n1#2:35\n*E\n")
public final class TimelineTrack {

    @NotNull
    public final Clip clip;

    @NotNull
    public final List<GpsInfo> samples;

    public TimelineTrack(@NotNull Clip clip, @NotNull List<GpsInfo> samples) {
        this.clip = clip;
        this.samples = samples;
    }

    /**
     * Each set bit in mask keeps the current value: bit 1 keeps the clip and bit 2 keeps the
     * samples. For example, mask 2 with a new clip copies in the new clip and keeps the old
     * samples.
     */
    public static TimelineTrack copy$default(TimelineTrack timelineTrack, Clip clip, List list, int mask, Object obj) {
        if ((mask & 1) != 0) {
            clip = timelineTrack.clip;
        }
        if ((mask & 2) != 0) {
            list = timelineTrack.samples;
        }
        return timelineTrack.copy(clip, list);
    }

    @NotNull
    public final Clip component1() {
        return this.clip;
    }

    @NotNull
    public final List<GpsInfo> component2() {
        return this.samples;
    }

    @NotNull
    public final TimelineTrack copy(@NotNull Clip clip, @NotNull List<GpsInfo> samples) {
        return new TimelineTrack(clip, samples);
    }

    @NotNull
    public final Clip getClip() {
        return this.clip;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two tracks are equal when both their clips and their sample lists are equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimelineTrack)) {
            return false;
        }
        TimelineTrack timelineTrack = (TimelineTrack) obj;
        if (!Intrinsics.areEqual(this.clip, timelineTrack.clip)) {
            return false;
        }
        return Intrinsics.areEqual(this.samples, timelineTrack.samples);
    }

    @NotNull
    public final List<GpsInfo> getSamples() {
        return this.samples;
    }

    // Picks the sample proportional to the time's position within the clip, or null if it is not usable.
    @Nullable
    public final GpsInfo sampleAt(long time) {
        GpsInfo gpsInfo;
        if (this.samples.isEmpty() || !this.clip.containsTime(time)) {
            return null;
        }
        // For a start of 1000, duration 2000, time 2000 and 10 samples, 1000/2000*10 = 5 selects
        // index 5. A time giving 10 would be capped at the last index, 9. The int cast truncates
        // the fraction toward zero.
        int index = RangesKt.coerceAtMost((int) (((double) (time - this.clip.getStartTime()) / this.clip.getDuration()) * this.samples.size()), EmptyLists.getLastIndex(this.samples));
        GpsInfo candidate = this.samples.get(index);
        // An invalid sample gives null; neighbouring samples are not tried.
        if (GpsInfoValidator.isValid(candidate)) {
            gpsInfo = candidate;
        } else {
            gpsInfo = null;
        }
        return gpsInfo;
    }

    @Override
    @NotNull
    public String toString() {
        return "TimelineTrack(clip=" + this.clip + ", samples=" + this.samples + ")";
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal tracks hash alike.
        return (this.clip.hashCode() * 31) + this.samples.hashCode();
    }
}
