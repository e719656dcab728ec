package unnamed;

/** Builds a ModelLoader for one model and data type. */
public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build(MultiModelLoaderFactory multiFactory);

    void teardown();
}
