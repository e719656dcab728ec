package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * The app's event bus under its short name: a() is the bus, b(name) the channel of that name,
 * c(name, type) the same channel typed for its observers (LiveEventBus holds the channels).
 */
public final class gr2 {
    private static final gr2 INSTANCE = new gr2();

    private gr2() {}

    public static gr2 a() {
        return INSTANCE;
    }

    public MutableLiveData<Object> b(String name) {
        return LiveEventBus.get().getChannel(name);
    }

    public <T> MutableLiveData<T> c(String name, Class<T> type) {
        return LiveEventBus.get().getEvent(name, type);
    }
}
