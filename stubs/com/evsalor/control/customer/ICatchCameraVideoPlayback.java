// Stand-in for the ICatch SDK's video playback client (native): plays a camera file by opening its stream on the camera through CameraLink (no decoding, no renderer).
package com.evsalor.control.customer;

import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.net.HttpURLConnection;

public class ICatchCameraVideoPlayback {
    /** The SDK's "video playback closed" event id. */
    public static final int EVENT_VIDEO_PLAYBACK_CLOSED = 24;

    private final CameraLink link;
    private final ICatchIPancamControl control = new ICatchIPancamControl();
    private HttpURLConnection stream;
    private ICatchFile file;
    private boolean paused;
    private double position;

    ICatchCameraVideoPlayback(CameraLink link) {
        this.link = link;
    }

    public ICatchIPancamControl getPancamControl() {
        return control;
    }

    /** Opens the file's stream on the camera; false when the camera refuses it (no such file) or is not reached. */
    public synchronized boolean play(ICatchFile file) {
        stop();
        try {
            HttpURLConnection c = link.open("/file", "h", file.getFileHandle());
            if (c.getResponseCode() != 200) {
                c.disconnect();
                return false;
            }
            stream = c;
            this.file = file;
            paused = false;
            position = 0;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file being played, or null. */
    public synchronized ICatchFile getPlayingFile() {
        return file;
    }

    /** Length in seconds; the stand-in does not parse the video, so it knows none (0). */
    public double getLength() {
        return 0;
    }

    public synchronized boolean pause() {
        if (stream == null || paused) return false;
        paused = true;
        return true;
    }

    public synchronized boolean resume() {
        if (stream == null || !paused) return false;
        paused = false;
        return true;
    }

    public synchronized boolean seek(double seconds) {
        if (stream == null || seconds < 0) return false;
        position = seconds;
        return true;
    }

    public synchronized double getPosition() {
        return position;
    }

    public synchronized boolean stop() {
        if (stream == null) return false;
        stream.disconnect();
        stream = null;
        file = null;
        control.fire(EVENT_VIDEO_PLAYBACK_CLOSED);
        return true;
    }
}
