package unnamed;

/** MediaListConverter2's name for StringExtensions. */
public final class StringHelpers extends StringExtensions {
    private StringHelpers() {
    }
}
