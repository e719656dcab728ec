package unnamed;

/** A one-value result callback. */
public interface TypedCallback<T> {
    void onResult(T value);
}
