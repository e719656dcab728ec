package unnamed;

/** Marks the default-argument constructors (always passed null), as Kotlin's DefaultConstructorMarker does. */
public final class DefaultsMarker {
    private DefaultsMarker() {
    }
}
