package unnamed;

import java.util.HashMap;

/** An MSTAR01 camera: no native session; file commands and streaming go over its HTTP server. */
public class MstarDevice extends Device {
    public boolean networkEnabled = true;
    public boolean busy;
    public CameraControl control;
    public HashMap<String, String> menuValues;
    public int status;
    public int mode;
    public int zoomLevel;
    public int photoFrequency;
    public int countDownSeconds;
    public int photoIntervals;
    public int photoCount;
    public int maxRecordTime;
    public int recordTime;
    public float captureTime;
    public boolean recordingActive;
    public boolean captureActive;
    public long totalSize;
    public long freeSize;

    public void setControl(CameraControl control) {
        this.control = control;
    }

    public int sendFile(String cmd) {
        return networkEnabled ? 0 : -3;
    }

    public void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    public boolean isBusy() {
        return busy;
    }
}
