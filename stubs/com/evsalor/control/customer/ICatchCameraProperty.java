// Stand-in for the ICatch SDK's camera property client (native); properties are read and set on the camera through CameraLink.
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.List;

public class ICatchCameraProperty {
    /** The property ids of the typed setters (ours; 20485 and 20498, 20504 are the PTP codes). */
    public static final int WHITE_BALANCE = 20485;
    public static final int CAPTURE_DELAY = 20498;
    public static final int BURST_NUMBER = 20504;
    public static final int DATE_STAMP = 54791;
    public static final int LIGHT_FREQUENCY = 54792;
    public static final int TIME_LAPSE_DURATION = 55240;

    private final CameraLink link;

    ICatchCameraProperty(CameraLink link) {
        this.link = link;
    }

    public boolean setPropertyValue(int id, int value) {
        return link.ok("/set", "id", id, "v", value);
    }

    public boolean setPropertyValue(int id, int value, int value2) {
        return link.ok("/set", "id", id, "v", value + "," + value2);
    }

    public boolean setStringPropertyValue(int id, String value) {
        return link.ok("/set", "id", id, "v", value);
    }

    public int getCurrentPropertyValue(int id) {
        try {
            return Integer.parseInt(getCurrentStringPropertyValue(id));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The value as the camera holds it; null when it has no such property. */
    public String getCurrentStringPropertyValue(int id) {
        return link.text("/prop", "id", id);
    }

    public List<Integer> getSupportedProperties() {
        return ints(link.text("/props"));
    }

    public List<String> getSupportedPropertyValues(int id) {
        String reply = link.text("/values", "id", id);
        List<String> values = new ArrayList<>();
        if (reply != null) for (String v : reply.split(",")) if (!v.isEmpty()) values.add(v);
        return values;
    }

    public boolean setCaptureDelay(int delay) {
        return setPropertyValue(CAPTURE_DELAY, delay);
    }

    public boolean setBurstNumber(int number) {
        return setPropertyValue(BURST_NUMBER, number);
    }

    public boolean setDateStamp(int type) {
        return setPropertyValue(DATE_STAMP, type);
    }

    public boolean setLightFrequency(int type) {
        return setPropertyValue(LIGHT_FREQUENCY, type);
    }

    public boolean setTimeLapseDuration(int duration) {
        return setPropertyValue(TIME_LAPSE_DURATION, duration);
    }

    public boolean setWhiteBalance(int value) {
        return setPropertyValue(WHITE_BALANCE, value);
    }

    private static List<Integer> ints(String reply) {
        List<Integer> ids = new ArrayList<>();
        if (reply != null) for (String v : reply.split(",")) if (!v.isEmpty()) ids.add(Integer.parseInt(v));
        return ids;
    }
}
