package unnamed;

/** MediaListConverter2's name for StringExtensionsJvm. */
public final class StringJvmHelpers extends StringExtensionsJvm {
    private StringJvmHelpers() {
    }
}
