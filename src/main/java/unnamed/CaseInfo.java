package unnamed;

/**
 * The camera's position and state as a case reports it (CaseRepository.getCaseInfo): latitude,
 * longitude, speed, and three optional texts.
 */
public final class CaseInfo {
    public final double latitude;
    public final double longitude;
    public final double speed;
    public final String time;
    public final String direction;
    public final String extra;

    public CaseInfo(double latitude, double longitude, double speed, String time, String direction, String extra) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.time = time;
        this.direction = direction;
        this.extra = extra;
    }

    /** Bit i of mask takes parameter i's default (0.0 for numbers, null for texts). */
    public CaseInfo(double latitude, double longitude, double speed, String time, String direction, String extra, int mask, Object marker) {
        this((mask & 1) != 0 ? 0.0 : latitude, (mask & 2) != 0 ? 0.0 : longitude, (mask & 4) != 0 ? 0.0 : speed,
                (mask & 8) != 0 ? null : time, (mask & 16) != 0 ? null : direction, (mask & 32) != 0 ? null : extra);
    }
}
