package unnamed;

/** A Integer Gservices value. No Gservices reader is set up in this app (Gservice.isInitialized() is false), so it reads as its default. */
public final class IntGservice extends Gservice<Integer> {
    public IntGservice(String key, Integer defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public Integer fetch(String key) {
        return defaultValue;
    }
}
