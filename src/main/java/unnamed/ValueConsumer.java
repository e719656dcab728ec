package unnamed;

/** Accepts values (androidx.core's Consumer). */
public interface ValueConsumer<T> extends androidx.core.util.Consumer<T> {
}
