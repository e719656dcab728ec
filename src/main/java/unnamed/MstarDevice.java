package unnamed;

import java.util.HashMap;

/** An MSTAR01 camera: no native session; CameraController2 talks to it over HTTP and keeps its state here. */
public class MstarDevice extends Device {
    public boolean networkEnabled = true;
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

    /** The file commands are the native ones of V3/V316; MSTAR01 has none (-15, as for a type without them). */
    public int sendFile(String cmd) {
        return -15;
    }

    public void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    /** Busy while recording or taking photos, as CameraController2 reports them. */
    public boolean isBusy() {
        return recordingActive || captureActive;
    }
}
