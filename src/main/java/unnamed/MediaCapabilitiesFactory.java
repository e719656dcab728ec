/*
 * Returns a new ApplicationMediaCapabilities.Builder on each call to create.
 */
package unnamed;

import android.media.ApplicationMediaCapabilities;

public final class MediaCapabilitiesFactory {
    public static ApplicationMediaCapabilities.Builder create() {
        return new ApplicationMediaCapabilities.Builder();
    }
}
