// Stand-in for the ICatch PanCam SDK's control (native): the video playback's events (position, closed, cache), by id.
package com.evsalor.pancam.customer;

import com.evsalor.control.customer.ICatchIEventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ICatchIPancamControl {
    private final Map<Integer, List<ICatchIEventListener>> listeners = new ConcurrentHashMap<>();

    public boolean addEventListener(int eventId, ICatchIEventListener listener) {
        return listeners.computeIfAbsent(eventId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public boolean removeEventListener(int eventId, ICatchIEventListener listener) {
        List<ICatchIEventListener> l = listeners.get(eventId);
        return l != null && l.remove(listener);
    }

    /** Tells the listeners of eventId (the stand-in's video playback calls it). */
    public void fire(int eventId) {
        List<ICatchIEventListener> l = listeners.get(eventId);
        if (l != null) for (ICatchIEventListener x : l) x.eventNotify(eventId);
    }
}
