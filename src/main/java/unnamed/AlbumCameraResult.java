package unnamed;

import java.util.List;

/** A camera-list reply as CameraListParser reads it: the "camuse" code and the cameras it lists. */
public final class AlbumCameraResult {
    public final int code;
    public final List<AlbumCameraBean> cameras;

    public AlbumCameraResult(int code, List<AlbumCameraBean> cameras) {
        this.code = code;
        this.cameras = cameras;
    }
}
