/*
 * Returns one constant version string, the same on every call.
 */
package unnamed;

public class VersionInfo {
    public static String getVersion() {
        return "15.20.20260521150841";
    }
}
