package unnamed;

/** Tells whether an activity is in picture-in-picture mode. */
public final class PictureInPictureModeInfo {
    public final boolean isInPictureInPictureMode;

    public PictureInPictureModeInfo(boolean isInPictureInPictureMode) {
        this.isInPictureInPictureMode = isInPictureInPictureMode;
    }
}
