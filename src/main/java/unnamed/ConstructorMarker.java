package unnamed;

/** Marker parameter type of the synthetic constructors compiled Kotlin adds for default arguments; never instantiated. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
