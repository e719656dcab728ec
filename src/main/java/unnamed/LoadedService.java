package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A service found through ServiceLoader; register keeps it in the list of loaded services. */
public abstract class LoadedService {
    private static final List<LoadedService> REGISTERED = new CopyOnWriteArrayList<>();

    public static void register(LoadedService service) {
        REGISTERED.add(service);
    }
}
