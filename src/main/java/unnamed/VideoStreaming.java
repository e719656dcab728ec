package unnamed;

import android.view.SurfaceHolder;

import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.reliant.customer.type.ICatchFile;

/**
 * The playback stream of a camera file and its display (IcatchVideoView's side). The SDK's decoder and renderer
 * are not rebuilt: the stream is opened on the camera, the display keeps its surface and size only.
 */
public final class VideoStreaming {
    public interface PositionListener {
        void onPosition(double seconds);
    }

    private final PanoramaVideoPlayback playback;
    private PositionListener positionListener;
    private SurfaceHolder holder;
    private int viewWidth;
    private int viewHeight;
    private boolean streaming;

    public VideoStreaming(PanoramaVideoPlayback playback) {
        this.playback = playback;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /** Opens the file's stream; false when the camera refuses it. */
    public boolean startPlayback(ICatchFile file, boolean panorama, boolean disableAudio) throws IchGLFormatNotSupportedException {
        if (file.getFileHandle() < 0) throw new IchGLFormatNotSupportedException("no file");
        streaming = playback.play(file);
        if (streaming && positionListener != null) positionListener.onPosition(playback.position());
        return streaming;
    }

    public boolean trySeek(int seconds) {
        return streaming && playback.seek(seconds);
    }

    public void resumeAfterSeek() {
        if (streaming && positionListener != null) positionListener.onPosition(playback.position());
    }

    public void stopStream() {
        if (streaming) playback.stop();
        streaming = false;
    }

    public boolean release() {
        stopStream();
        holder = null;
        return true;
    }

    public void setupDisplay(boolean enableRender, SurfaceHolder holder, int fileWidth, int fileHeight) {
        this.holder = holder;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void onSurfaceSizeChanged(int width, int height) {
        setViewSize(width, height);
    }

    public void refreshDisplay() {
    }

    public boolean isStreaming() {
        return streaming;
    }
}
