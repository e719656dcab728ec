package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event bus: one LiveData channel per name, created on first use. A value set on a
 * channel reaches every observer of that name. LiveDataBus and AppEventBus are views of this same
 * bus, so a screen posting through one reaches screens observing through another.
 */
public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveEventBus() {}

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public static LiveEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> getChannel(String name) {
        MutableLiveData<Object> channel = channels.get(name);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(name, channel);
        }
        return channel;
    }

    /** The channel of that name, typed for its observers; the type only informs the caller. */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getEvent(String name, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) getChannel(name);
    }

    public <T> MutableLiveData<T> with(String name, Class<T> type) {
        return getEvent(name, type);
    }
}
