// Stand-in for the CarTrack playback options of the app's build of ijkplayer's example application (not served).
package tv.danmaku.ijk.media.example.application;

public final class CarTrackPlaybackConfig {
    public final boolean enableCarTrack;
    public final int analysisMode;
    public final int showOriginalPlate;
    public final boolean showOriginalPlateStyle;
    public final boolean showDistance;
    public final int decodeMode;

    public CarTrackPlaybackConfig(boolean enableCarTrack, int analysisMode, int showOriginalPlate,
            boolean showOriginalPlateStyle, boolean showDistance, int decodeMode) {
        this.enableCarTrack = enableCarTrack;
        this.analysisMode = analysisMode;
        this.showOriginalPlate = showOriginalPlate;
        this.showOriginalPlateStyle = showOriginalPlateStyle;
        this.showDistance = showDistance;
        this.decodeMode = decodeMode;
    }
}
