package unnamed;

/** A Long Gservices value. No Gservices reader is set up in this app (Gservice.isInitialized() is false), so it reads as its default. */
public final class LongGservice extends Gservice<Long> {
    public LongGservice(String key, Long defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public Long fetch(String key) {
        return defaultValue;
    }
}
