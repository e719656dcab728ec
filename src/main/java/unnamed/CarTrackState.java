package unnamed;

/**
 * Whether the CarTrack AI analysis is on for this run: the saved setting and a successful
 * (licensed) library init together.
 */
public final class CarTrackState {
    public static final CarTrackState INSTANCE = new CarTrackState();

    private volatile boolean enabled;

    private CarTrackState() {}

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** What the screens show as the AI switch. */
    public final boolean isEnabled() {
        return enabled;
    }
}
