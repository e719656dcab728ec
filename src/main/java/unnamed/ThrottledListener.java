/*
 * Forwards category-1 events to the wrapped IBeaconListener when every event bit is in its mask,
 * at most once per its throttle period.
 */
package unnamed;

import java.util.List;

public class ThrottledListener extends CallbackHolder<IBeaconListener> {
    public long lastNotifyTime = 0L;

    public ThrottledListener(IBeaconListener listener, HostContext hostContext) {
        super(listener, hostContext);
    }

    @Override
    public void onEvent(int category, int events, int arg, Object data) {
        List eventList;
        // All bits must match: mask 0b110 passes events 0b010 but rejects 0b011.
        if (category == 1 && (this.getValue().getEventMask() & events) == events) {
            long now = ServiceLocator.getGateway().currentTimeMillis();
            // Must be strictly longer than the throttle. Only delivered events advance
            // lastNotifyTime, and non-List data is passed on as null.
            if (now - this.lastNotifyTime > this.getValue().getThrottleMs()) {
                if (data instanceof List) {
                    eventList = (List) data;
                } else {
                    eventList = null;
                }

                this.getValue().onEvents(events, eventList);
                this.lastNotifyTime = now;
            }
        }

    }
}
