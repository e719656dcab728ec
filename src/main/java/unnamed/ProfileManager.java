package unnamed;

/**
 * Holds the feature profile chosen at start (FeatureConfig.getProfile).
 */
public final class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();

    private int profile = FeatureConfig.PROFILE_BASIC;

    private ProfileManager() {}

    public final void applyProfile(int profile) {
        this.profile = profile;
    }
}
