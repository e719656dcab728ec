package unnamed;

/** A media item's time for the Yz time ruler (ms, 0 when unknown) and whether its file name confirms it. */
public final class TimeEstimate {
    private final long timeMillis;
    private final boolean confirmed;

    public TimeEstimate(long timeMillis, boolean confirmed) {
        this.timeMillis = timeMillis;
        this.confirmed = confirmed;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /** Bit 1 of mask keeps the time, bit 2 keeps the confirmation. */
    public static TimeEstimate copy$default(TimeEstimate estimate, long timeMillis, boolean confirmed, int mask, Object marker) {
        return new TimeEstimate((mask & 1) != 0 ? estimate.timeMillis : timeMillis, (mask & 2) != 0 ? estimate.confirmed : confirmed);
    }
}
