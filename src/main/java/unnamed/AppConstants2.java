/*
 * Holds fixed build flags: a disabled debug switch, a package name and the release build type.
 */
package unnamed;

public final class AppConstants2 {
    public static final boolean DEBUG_ENABLED = false;
    public static final String PACKAGE_NAME = "com.github.barteksc.pdfviewer";
    public static final String BUILD_TYPE = "release";
}
