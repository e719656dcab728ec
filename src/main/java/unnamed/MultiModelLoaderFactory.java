package unnamed;

/** The registry of ModelLoaderFactory instances a factory may build from. */
public class MultiModelLoaderFactory {
}
