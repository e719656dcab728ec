/*
 * Stores float values in growable arrays indexed by a key object and a name, and returns NaN for
 * anything never stored.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class FloatStore {

    public HashMap<Object, HashMap<String, float[]>> store;

    public FloatStore() {
        this.store = new HashMap();
    }

    /**
     * NaN covers a missing key, a missing name, a null array or an index past the end; a negative
     * index throws ArrayIndexOutOfBoundsException.
     */
    public float getValue(Object key, String name, int i) {
        if (!this.store.containsKey(key)) {
            return Float.NaN;
        }
        HashMap map = this.store.get(key);
        if (map == null || !map.containsKey(name)) {
            return Float.NaN;
        }
        float[] values = (float[]) map.get(name);
        if (values == null) {
            return Float.NaN;
        }
        if (values.length > i) {
            return values[i];
        }
        return Float.NaN;
    }

    /**
     * Arrays grow to i + 1, and unset slots hold 0, not NaN. Example: storing 1.5 at index 2 under
     * a new name gives {0, 0, 1.5}, so getValue at index 0 then returns 0.
     */
    public void putValue(Object key, String name, int i, float f) {
        HashMap newMap;
        if (!this.store.containsKey(key)) {
            newMap = new HashMap();
            float[] values = new float[i + 1];
            values[i] = f;
            newMap.put(name, values);
            this.store.put(key, newMap);
            return;
        }

        HashMap map = this.store.get(key);
        if (map == null) {
            map = new HashMap();
        }
        if (!map.containsKey(name)) {
            float[] values = new float[i + 1];
            values[i] = f;
            map.put(name, values);
            this.store.put(key, map);
            return;
        }
        float[] values = (float[]) map.get(name);
        if (values == null) {
            values = new float[0];
        }
        if (values.length <= i) {
            values = Arrays.copyOf(values, i + 1);
        }
        values[i] = f;
        // The put is needed because Arrays.copyOf may have made a new array that the map does not
        // yet hold.
        map.put(name, values);
    }
}
