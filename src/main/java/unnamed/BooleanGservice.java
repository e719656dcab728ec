package unnamed;

/** A Boolean Gservices value. No Gservices reader is set up in this app (Gservice.isInitialized() is false), so it reads as its default. */
public final class BooleanGservice extends Gservice<Boolean> {
    public BooleanGservice(String key, boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public Boolean fetch(String key) {
        return defaultValue;
    }
}
