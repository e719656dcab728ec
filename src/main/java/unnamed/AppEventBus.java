/*
 * One shared instance hands out LiveEventBus channels by name. channel and liveData both return
 * the same untyped channel for a given name, while typedLiveData returns a channel typed by the
 * class passed in.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Named channels of the app's event bus (LiveEventBus holds them).
 */
public final class AppEventBus {
    private static final AppEventBus INSTANCE = new AppEventBus();

    private AppEventBus() {}

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Object> channel(String name) {
        return LiveEventBus.get().getChannel(name);
    }

    public MutableLiveData<Object> liveData(String name) {
        return LiveEventBus.get().getChannel(name);
    }

    public <T> MutableLiveData<T> typedLiveData(String name, Class<T> type) {
        return LiveEventBus.get().getEvent(name, type);
    }
}
