package unnamed;

/** A property read through a getter (the part of kotlin.reflect.KProperty its callers name). */
public interface Property<V> {
    interface Accessor<V> {}
}
