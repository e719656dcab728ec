/*
 * All values live in one private SharedPreferences file named "key_value_store", opened again
 * through the app context on each call. get uses the runtime type of the default to choose which
 * typed getter reads the key. put picks the typed setter from the value's type, removes the key
 * when the value is null and writes asynchronously. delete writes synchronously and reports
 * whether the write succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvofen.common.base.BaseApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The player settings' persistent key-value store (app preferences). A value is read back as the
 * type of the default passed to get: Boolean, Integer, Long, Float, String, or a List (kept as a
 * JSON array of its items' text).
 */
public final class KeyValueStore {
    private KeyValueStore() {}

    private static SharedPreferences prefs() {
        return BaseApp.get().getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        // A missing key returns the default unchanged, even a null default.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        // The default's type must match the type put stored, or SharedPreferences throws
        // ClassCastException. A Double default stored through put's toString also fails, because
        // it falls through to the String cast below.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // List items come back as strings. For example, putting [1, "a"] stores [1,"a"] and
        // reading it back gives ["1", "a"].
        if (defaultValue instanceof List) {
            List<String> items = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(prefs.getString(key, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A stored string that is not a JSON array falls back to the caller's default.
                return defaultValue;
            }
            return items;
        }
        // Reached for a String or null default, so such keys must have been written as strings.
        return prefs.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof List) {
            editor.putString(key, new JSONArray((List<?>) value).toString());
        } else {
            // Any other type is stored as its toString text and can only be read back with a
            // String default.
            editor.putString(key, value.toString());
        }
        // apply returns at once and writes in the background, unlike the commit in delete.
        editor.apply();
    }

    /** Removes the key; true when the store saved the change. */
    public static boolean delete(String key) {
        return prefs().edit().remove(key).commit();
    }
}
