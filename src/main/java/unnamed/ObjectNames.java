/*
 * Gives debug labels from kotlinx.coroutines: an object's simple class name and its identity hash
 * in hex.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;

public final class ObjectNames {
    public static String simpleName(Object o) {
        return DebugStringsKt.getClassSimpleName(o);
    }

    public static String identityHash(Object o) {
        return DebugStringsKt.getHexAddress(o);
    }
}
