/*
 * Builds a ContentValues from key/value pairs, choosing the put overload by each value's runtime
 * type. A null value is stored with putNull.
 */
package unnamed;

import android.content.ContentValues;

import kotlin.Pair;
import org.jetbrains.annotations.NotNull;

public final class ContentValuesFactory {

    @NotNull
    public static final ContentValues pairsToContentValues(@NotNull Pair<String, ? extends Object>... values) {
        // Capacity is sized to the number of pairs. When a key repeats, the later put replaces the
        // earlier value.
        ContentValues cv = new ContentValues(values.length);
        for (Pair entry : values) {
            String key = (String) entry.component1();
            Object pair = entry.component2();

            if (pair == null) {
                cv.putNull(key);
            } else if (pair instanceof String) {
                cv.put(key, (String) pair);
            } else if (pair instanceof Integer) {
                cv.put(key, (Integer) pair);
            } else if (pair instanceof Long) {
                cv.put(key, (Long) pair);
            } else if (pair instanceof Boolean) {
                cv.put(key, (Boolean) pair);
            } else if (pair instanceof Float) {
                cv.put(key, (Float) pair);
            } else if (pair instanceof Double) {
                cv.put(key, (Double) pair);
            } else if (pair instanceof byte[]) {
                cv.put(key, (byte[]) pair);
            } else if (pair instanceof Byte) {
                cv.put(key, (Byte) pair);
            } else {
                // Any type not checked above, such as a Character, is passed to
                // ArgumentErrors.illegalValue with its class name and key. If that call returns,
                // the method returns null instead of a partial ContentValues.
                if (!(pair instanceof Short)) {
                    ArgumentErrors.illegalValue("Illegal value type ", pair.getClass().getCanonicalName(), " for key \"", key, 34);
                    return null;
                }
                cv.put(key, (Short) pair);
            }
        }
        return cv;
    }

}
