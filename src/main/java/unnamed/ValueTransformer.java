package unnamed;

public interface ValueTransformer<T, V> {
    V transform(T value, @NotNull Descriptor<?> descriptor);
}
