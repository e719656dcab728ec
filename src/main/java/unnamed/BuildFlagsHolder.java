package unnamed;

/**
 * The build flavour: a Google build (Google services, Google cloud drive) or a Tencent build;
 * this build is neither, so the Baidu cloud drive and the plain map coordinates are used.
 */
public final class BuildFlagsHolder {
    public static final boolean google = false;
    public static final boolean tecent = false;
    public static final Boolean isGoogleBuild = google;
    /** Whether a rationale dialog comes before the location permission request (Google builds). */
    public static final boolean isLocationRationaleEnabled = google;

    private BuildFlagsHolder() {}
}
