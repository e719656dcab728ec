/*
 * Reports the Google and Tecent build flags to BuildConfigProvider callers, copying each value
 * from BuildFlagsHolder when an instance is created.
 */
package unnamed;

import com.solnevo.camera.gpsparser.BuildConfigProvider;

/**
 * Exposes the build flags through {@link BuildConfigProvider}.
 */
public final class BuildConfigFlags implements BuildConfigProvider {

    public final boolean tecent = BuildFlagsHolder.tecent;
    public final boolean google = BuildFlagsHolder.google;

    @Override
    public boolean isGoogle() {
        return google;
    }

    @Override
    public boolean isTecent() {
        return tecent;
    }
}
