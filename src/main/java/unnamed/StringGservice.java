package unnamed;

/** A String Gservices value. No Gservices reader is set up in this app (Gservice.isInitialized() is false), so it reads as its default. */
public final class StringGservice extends Gservice<String> {
    public StringGservice(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public String fetch(String key) {
        return defaultValue;
    }
}
