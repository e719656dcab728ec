/*
 * Carries whether multi-window mode is active and, when built with the API 26 constructor, the
 * Configuration that came with the change. The one-argument constructor leaves newConfig null. In
 * that case getNewConfig reports MISSING_CONFIG_MESSAGE through Logger2.error and throws IllegalStateException.
 */
package unnamed;

import android.content.res.Configuration;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class MultiWindowModeChangedInfo {
    private static final String MISSING_CONFIG_MESSAGE = "MultiWindowModeChangedInfo must be constructed with the constructor that takes a Configuration to call getNewConfig(). Are you running on an API 26 or higher device that makes this information available?";
    public final boolean inMultiWindowMode;

    public final Configuration newConfig;

    public MultiWindowModeChangedInfo(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
        this.newConfig = null;
    }

    public boolean isInMultiWindowMode() {
        return this.inMultiWindowMode;
    }

    @RequiresApi(26)
    @NonNull
    public Configuration getNewConfig() {
        // Only the two-argument constructor sets newConfig.
        if (this.newConfig == null) {
            Logger2.error(MISSING_CONFIG_MESSAGE);
            throw new IllegalStateException(MISSING_CONFIG_MESSAGE);
        }
        return this.newConfig;
    }

    @RequiresApi(26)
    public MultiWindowModeChangedInfo(boolean inMultiWindowMode, @NonNull Configuration configuration) {
        this.inMultiWindowMode = inMultiWindowMode;
        this.newConfig = configuration;
    }
}
