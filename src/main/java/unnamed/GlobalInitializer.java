/*
 * Runs one process-wide initializer at most once. If none was set before initialize(), a
 * ServiceLoaderInitializer is used.
 */
package unnamed;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class GlobalInitializer {

    public static final GlobalInitializer DEFAULT = new NoOpInitializer();

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final AtomicReference<GlobalInitializer> initializer = new AtomicReference<>();

    public abstract void init();

    public static void initialize() {
        // getAndSet makes only the first call proceed. Later calls only log.
        if (initialized.getAndSet(true)) {
            Logger2.a("Already initialized");
        } else {
            // Installs the service-loading initializer only if setInitializer has not already
            // stored one.
            initializer.compareAndSet(null, new ServiceLoaderInitializer());
            initializer.get().init();
        }
    }

    /**
     * Works only before initialize() and only for the first caller. Any later attempt is logged
     * and ignored.
     */
    public static void setInitializer(GlobalInitializer globalInitializer) {
        if (initialized.get()) {
            Logger2.a("Already initialized");
        } else if (initializer.compareAndSet(null, globalInitializer)) {

        } else {
            Logger2.a("Initializer was already set, possibly with a default during initialization");
        }
    }

    public static class ServiceLoaderInitializer extends GlobalInitializer {
        @Override
        public void init() {
            // Loads the services with LoadedService's own class loader and registers each one in
            // iteration order.
            for (LoadedService loadedService : ServiceLoader.load(LoadedService.class, LoadedService.class.getClassLoader())) {
                try {
                    LoadedService.register(loadedService);
                } catch (ServiceConfigurationError e) {
                    // Errors caused by a SecurityException are swallowed and the loop goes on. Any
                    // other ServiceConfigurationError propagates.
                    if (!(e.getCause() instanceof SecurityException)) {
                        throw e;
                    }
                }
            }
        }
    }

    public static class NoOpInitializer extends GlobalInitializer {
        @Override
        public void init() {
        }
    }

}
