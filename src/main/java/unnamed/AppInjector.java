package unnamed;

/** Member injection for screens (BaseVmFragment2 calls it once its view is set up); the app declares no injected members. */
public final class AppInjector {
    private AppInjector() {
    }

    public static void inject(Object screen) {
    }
}
