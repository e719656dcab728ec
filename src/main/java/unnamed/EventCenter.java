/*
 * A process-wide singleton holding a single MutableLiveData, reached through
 * Companion.getInstance. getEvents, getLifecycleMessages and getMessages all return that same
 * object, so a value set through any of them reaches the observers of all three.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * The app-wide message channel: a LifecycleMessage set here reaches every screen observing it.
 */
public final class EventCenter {
    public static final Companion Companion = new Companion();

    private static final EventCenter INSTANCE = new EventCenter();

    private final MutableLiveData<LifecycleMessage> events = new MutableLiveData<>();

    private EventCenter() {}

    public static final class Companion {
        private Companion() {}

        public EventCenter getInstance() {
            return INSTANCE;
        }
    }

    public MutableLiveData<LifecycleMessage> getEvents() {
        return events;
    }

    public MutableLiveData<LifecycleMessage> getLifecycleMessages() {
        return events;
    }

    public MutableLiveData<LifecycleMessage> getMessages() {
        return events;
    }
}
