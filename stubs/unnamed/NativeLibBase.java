// Stands in for the JieLi SDK's native-library base: it loads nothing (the upgrade's native methods are ShadowSingleBackupUpgrade).
package unnamed;

public class NativeLibBase {
    public static final Object sLocalLibLoader = new Object();

    public static void loadLibrariesOnce(Object loader) {
    }
}
