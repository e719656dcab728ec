/*
 * Contract for a camera controller: a state query, setters for naming, recording, capture and
 * exposure settings, a reset, a metadata callback and a release, with each call's effect left to
 * implementations.
 */
package unnamed;

public interface CameraController4 {

    int getState();

    void setName(String value);

    void setTitle(String title);

    void reset();

    void setStatus(int status);

    void setPath(String value);

    void setDuration(int duration);

    void setQuality(int quality);

    void setEnabled(boolean enabled);

    void setOrientation(int value);

    void setFlash(boolean b);
    void setZoom(int index);

    void setMuted(boolean b);
    void setBitrate(int value);
    void setMode(int value);

    void setAutoExposure(boolean b);

    void setFocusMode(int mode);
    void setStabilize(boolean value);

    /**
     * Receives a MetaInfo together with an int flag whose meaning implementations define.
     */
    void onMetadata(MetaInfo meta, int flag);
    void release();
}
