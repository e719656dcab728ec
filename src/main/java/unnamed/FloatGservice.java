package unnamed;

/** A Float Gservices value. No Gservices reader is set up in this app (Gservice.isInitialized() is false), so it reads as its default. */
public final class FloatGservice extends Gservice<Float> {
    public FloatGservice(String key, Float defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public Float fetch(String key) {
        return defaultValue;
    }
}
