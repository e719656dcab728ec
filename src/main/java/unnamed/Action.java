package unnamed;

/** A callback with no argument that returns R (MapFragment's onMapReady). */
public interface Action<R> {
    R invoke();
}
