package unnamed;

/**
 * Answers whether a class is supported and hands back a LocationProvider for it.
 */
public interface ProviderLookup {
    boolean isSupported(Class<?> cls);

    LocationProvider getProvider(Class<?> cls);
}
