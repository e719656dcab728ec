package unnamed;

/**
 * A signed-in drive session as CloudDriveSessionStore keeps it: id (the access token), start and end
 * time (issued and expiry, ms), label. It is valid until its expiry time.
 */
public final class DriveSession {
    public static final Companion Companion = new Companion();
    /** The companion the compiled Kotlin passes as receiver of create. */
    public static final Companion DEFAULT = Companion;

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

    public long getIssuedAtMs() {
        return startTime;
    }

    public long getExpiresAtMs() {
        return endTime;
    }

    /** True while nowMs is before the expiry time. */
    public boolean isValid(long nowMs) {
        return nowMs < endTime;
    }

    /** Mask bit 1: nowMs is the current time. */
    public static boolean isValid(DriveSession session, long nowMs, int mask, Object marker) {
        return session.isValid((mask & 1) != 0 ? System.currentTimeMillis() : nowMs);
    }

    public static final class Companion {
        /** A session for accessToken issued at issuedAtMs that expires expiresInSec seconds later. */
        public DriveSession create(String accessToken, long expiresInSec, long issuedAtMs) {
            if (accessToken.trim().isEmpty() || expiresInSec <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            return new DriveSession(accessToken, issuedAtMs, issuedAtMs + expiresInSec * 1000L, "");
        }

        /** Mask bit 4: issuedAtMs is the current time. */
        public DriveSession create(Companion receiver, String accessToken, Long expiresInSec, long issuedAtMs, int mask,
                Object marker) {
            return create(accessToken, expiresInSec, (mask & 4) != 0 ? System.currentTimeMillis() : issuedAtMs);
        }
    }
}
