package unnamed;

/** A signed-in drive session as CloudDriveSessionStore keeps it: id, start and end time, label. */
public final class DriveSession {
    private final String id;
    private final long startTime;
    private final long endTime;
    private final String label;

    public DriveSession(String id, long startTime, long endTime, String label) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }
}
