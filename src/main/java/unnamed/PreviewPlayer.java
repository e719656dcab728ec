/*
 * Wraps one preview object from the camera SDK and turns its calls into plain results. Every SDK
 * call except releaseResource is caught, so an exception comes back as -1 or false instead of
 * propagating. startStream and start map a successful start to STREAMING (2). startPreview binds a
 * surface, and preparePanorama enables GL rendering. The release methods free the preview's
 * resources.
 */
package unnamed;

import com.evsalor.pancam.core.feature.ICatchPancamPreview;
import com.evsalor.pancam.customer.surface.ICatchSurfaceContext;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

/**
 * The ICatch live preview on the SDK's preview session: the surface it renders on, the stream it starts and
 * stops. startStream answers 2 when the stream runs, -1 when it did not start.
 */
public final class PreviewPlayer {
    public static final int STREAMING = 2;
    private final ICatchPancamPreview preview;
    private int panoramaMode;
    private int viewMode;

    public PreviewPlayer(ICatchPancamPreview preview) {
        this.preview = preview;
    }

    public Integer startStream(ICatchStreamParam param, boolean audio) {
        try {
            // preview.start answers a boolean: true gives 2, while false or an exception gives -1.
            // For example, a stream param the camera refuses ends as -1.
            return preview.start(param, audio) ? STREAMING : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public Integer start(ICatchStreamParam param, boolean audio) {
        return startStream(param, audio);
    }

    public Boolean stop() {
        try {
            return preview.stop();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startPreview(ICatchSurfaceContext surface) {
        try {
            return preview.enableRender(surface);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startPanoramaPreview(int mode, ICatchSurfaceContext surface) {
        // The mode is stored before the GL render is prepared, so it is kept even when preparation
        // fails.
        panoramaMode = mode;
        return preparePanorama();
    }

    public boolean preparePanorama() {
        try {
            // Success means enableGLRender returned any non-null object; null or an exception
            // gives false.
            return preview.enableGLRender() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void resetPanorama() {
        panoramaMode = 0;
    }

    public void setPanoramaMode(int mode) {
        panoramaMode = mode;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void releasePreview(int mode, ICatchSurfaceContext surface) {
        // releaseResource is not wrapped in try, so an exception from the SDK reaches the caller.
        preview.releaseResource();
    }

    public void removeSurface(int mode, ICatchSurfaceContext surface) {
        preview.releaseResource();
    }
}
