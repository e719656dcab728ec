/*
 * One shared instance hands out the event bus's channels by name, each as MutableLiveData that can
 * be posted to and observed.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Named channels of the app's event bus (LiveEventBus holds them).
 */
public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private LiveDataBus() {}

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * Gives the named channel untyped. The overload below gives it typed by type.
     */
    public MutableLiveData<Object> with(String name) {
        return LiveEventBus.get().getChannel(name);
    }

    public <T> MutableLiveData<T> with(String name, Class<T> type) {
        return LiveEventBus.get().getEvent(name, type);
    }
}
