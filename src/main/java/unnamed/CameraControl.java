/*
 * Declares what a camera device can ask of its controller: option tables as JSON with matching
 * text labels, the selected index of each setting, live state such as recording, battery and
 * storage, and device actions like format, reset, time sync and abort. Most methods return an int.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The control interface a W18 camera controller hands to its device (MstarDevice.setControl), as
 * CameraController2's CameraCallback implements it.
 */
public interface CameraControl {
    JSONObject getCountDownOptions();
    JSONObject getLapseIntervalOptions();
    JSONObject getPhotoFrequencyOptions();
    JSONObject getPhotoIntervalOptions();
    JSONObject getRecordTimeOptions();
    /**
     * Resolution options, labels and indices take an extra int argument, unlike the other
     * settings. setResolutionIndex takes that same argument first and the new index second.
     */
    JSONObject getResolutionOptions(int n);
    String getCountDownLabel();
    String getLapseIntervalLabel();
    String getPhotoFrequencyLabel();
    String getPhotoIntervalLabel();
    String getRecordTimeLabel();
    String getResolutionLabel(int n);
    boolean isCapturing();
    boolean isRecording();
    boolean isRtspActive();
    float getCaptureTime();
    int abort();
    int checkIdle();
    int deleteRemoteFile(String s);
    int factoryReset();
    int formatSdCard();
    int getBatteryLevel();
    int getCountDownIndex();
    int getDeviceReadyState();
    int getExposure();
    int getFlickerMode();
    int getIso();
    int getLapseIntervalIndex();
    /**
     * A setting addressed by its name string rather than by a method of its own; setMenuIndex
     * takes the same name.
     */
    int getMenuIndex(String s);
    int getMetering();
    int getMode();
    int getPhotoCount();
    int getPhotoFrequencyIndex();
    int getPhotoIntervalIndex();
    int getRecordTime();
    int getRecordTimeIndex();
    int getResolutionIndex(int n);
    int getRotation();
    int getSharpness();
    int getStatus();
    int getVolume();
    int getWatermark();
    int getWhiteBalance();
    int getZoomLevel();
    int launch();
    int setCountDownIndex(int n);
    int setExposure(int n);
    int setFlickerMode(int n);
    int setIso(int n);
    int setLapseIntervalIndex(int n);
    int setMenuIndex(String s, int n);
    int setMetering(int n);
    int setMode(int n);
    int setPhotoFrequencyIndex(int n);
    int setPhotoIntervalIndex(int n);
    int setRecordTimeIndex(int n);
    int setResolutionIndex(int n, int n2);
    int setRotation(int n);
    int setSharpness(int n);
    int setUdpReceiverEnabled(boolean enable);
    int setVolume(int n);
    int setWatermark(int n);
    int setWhiteBalance(int n);
    int syncTime();
    int triggerEmptyResponse();
    /**
     * Storage sizes are long, so sizes beyond the int range still fit.
     */
    long getFreeSize();
    long getTotalSize();
}
