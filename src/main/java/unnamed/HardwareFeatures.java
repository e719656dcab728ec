package unnamed;

/** The decoder switches of the players: hardware HEVC follows FeatureFlags; MediaCodec decoding is off, as IjkOptionsProvider sets it. */
public final class HardwareFeatures {
    public static final HardwareFeatures INSTANCE = new HardwareFeatures();

    public boolean useHardwareCodec() {
        return FeatureFlags.INSTANCE.isEnabled();
    }

    public boolean useMediaCodec() {
        return false;
    }
}
