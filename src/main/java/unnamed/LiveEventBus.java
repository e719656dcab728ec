package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event bus: one LiveData channel per name, created on first use. A value set on a
 * channel reaches every observer of that name that observes it by then, not those that come later.
 * LiveDataBus and AppEventBus are views of this same bus, so a screen posting through one reaches
 * screens observing through another.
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
            channel = new Channel();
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

    /** A channel that hands an observer only the values set after it observes. */
    private static final class Channel extends MutableLiveData<Object> {
        private int version;

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super Object> observer) {
            super.observe(owner, new Since(observer));
        }

        @Override
        public void observeForever(Observer<? super Object> observer) {
            super.observeForever(new Since(observer));
        }

        /** The observer, from the value set when it came; it stands for the observer it wraps. */
        private final class Since implements Observer<Object> {
            private final Observer<? super Object> observer;
            private int seen = version;

            Since(Observer<? super Object> observer) {
                this.observer = observer;
            }

            @Override
            public void onChanged(Object value) {
                if (seen == version) return;
                seen = version;
                observer.onChanged(value);
            }

            @Override
            public boolean equals(Object other) {
                return observer.equals(other instanceof Since ? ((Since) other).observer : other);
            }

            @Override
            public int hashCode() {
                return observer.hashCode();
            }
        }
    }
}
