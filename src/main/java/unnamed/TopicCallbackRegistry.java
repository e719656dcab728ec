/*
 * Holds at most one callback per topic in a single shared registry. publish passes a notice to the
 * callback registered for the notice's topic.
 */
package unnamed;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.util.concurrent.ConcurrentHashMap;

/** The callback waiting on each topic; a notice on that topic reaches it. */
public final class TopicCallbackRegistry {
    private static final TopicCallbackRegistry INSTANCE = new TopicCallbackRegistry();
    private final ConcurrentHashMap<String, Publishable> callbacks = new ConcurrentHashMap<>();

    public static TopicCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String topic, Publishable callback) {
        // A second registration for the same topic replaces the first.
        callbacks.put(topic, callback);
    }

    public void publish(NotifyInfo info) {
        Publishable callback = callbacks.get(info.getTopic());
        // A notice whose topic has no callback is dropped.
        if (callback != null) {
            callback.onDeviceRespond(info);
        }
    }

    public void clear() {
        callbacks.clear();
    }
}
