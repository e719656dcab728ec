package unnamed;

/**
 * Process-wide state holder; AppContext touches INSTANCE at start so it exists before any screen.
 */
public final class AppState {
    public static final AppState INSTANCE = new AppState();

    private AppState() {}
}
