package unnamed;

/** Guava Supplier under another name. */
public interface ValueSupplier<T> extends com.google.common.base.Supplier<T> {}
