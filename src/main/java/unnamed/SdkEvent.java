package unnamed;

import android.os.Handler;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchIEventListener;
import com.evsalor.pancam.customer.ICatchIPancamControl;

import java.util.HashMap;
import java.util.Map;

/**
 * The ICatch SDK's events for one handler: each registered SDK event id, when the camera reports it,
 * becomes a message to the handler, whose what is the handler's own event number (SdkEventHandler's
 * EVENT_CAPTURE_COMPLETED 1, EVENT_SD_CARD_FULL 4, EVENT_VIDEO_OFF 5, EVENT_TIME_LAPSE_STOP 9,
 * EVENT_SDCARD_REMOVED 16, EVENT_SDCARD_INSERT 17, EVENT_BURST_NUM_CHANGE 110); other ids come as -id.
 */
public final class SdkEvent {
    private static final Map<Integer, Integer> WHAT = new HashMap<>();

    static {
        WHAT.put(33, 1);
        WHAT.put(34, 4);
        WHAT.put(35, 5);
        WHAT.put(36, 9);
        WHAT.put(19, 16);
        WHAT.put(20, 17);
        WHAT.put(82, 110);
    }

    private final Handler handler;
    private final ICatchCameraControl control;
    private final ICatchIPancamControl pancam;
    private final Map<Integer, ICatchIEventListener> listeners = new HashMap<>();
    private final Map<Integer, ICatchIEventListener> videoListeners = new HashMap<>();

    public SdkEvent(Handler handler, ICatchCameraControl control) {
        this(handler, control, null);
    }

    /** With the PanCam control: subscribe follows the video playback's events, each a message whose what is its id. */
    public SdkEvent(Handler handler, ICatchCameraControl control, ICatchIPancamControl pancam) {
        this.handler = handler;
        this.control = control;
        this.pancam = pancam;
    }

    public void subscribe(int eventId) {
        if (pancam == null || videoListeners.containsKey(eventId)) return;
        ICatchIEventListener listener = id -> handler.obtainMessage(id).sendToTarget();
        videoListeners.put(eventId, listener);
        pancam.addEventListener(eventId, listener);
    }

    public void unsubscribe(int eventId) {
        ICatchIEventListener listener = videoListeners.remove(eventId);
        if (listener != null) pancam.removeEventListener(eventId, listener);
    }

    public void registerEvent(int eventId) {
        ICatchIEventListener listener = id -> handler.obtainMessage(WHAT.containsKey(id) ? WHAT.get(id) : -id).sendToTarget();
        listeners.put(eventId, listener);
        control.addEventListener(eventId, listener);
    }

    public void unregisterEvent(int eventId) {
        ICatchIEventListener listener = listeners.remove(eventId);
        if (listener != null) control.removeEventListener(eventId, listener);
    }
}
