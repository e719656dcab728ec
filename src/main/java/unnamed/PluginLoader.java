/*
 * Loads a plugin object of type T from stored configuration. loadPlugin looks up a JSON entry by
 * category and type, checks that the entry really names that type, turns it into IcecreamInfo, and
 * then instantiate loads the class and creates an instance. Each failure is logged and ends in
 * null.
 */
package unnamed;

import org.json.JSONObject;

public class PluginLoader<T> {
    public static final String TAG = "PluginLoader";

    public String category;

    public PluginLoader(String category) {
        this.category = category;
    }

    public T loadPlugin(String type) {
        try {
            // The key is "list_" + category + "_" + type, so category "map" and type "x" read
            // "list_map_x"; a missing entry gives an empty object whose "t" is "" and so fails the
            // check below.
            JSONObject o = ConfigStore.getInstance().getJSONObject("list_" + category + "_" + type, new JSONObject());
            if (o.optString("t", "").equals(type)) {
                IcecreamInfo info = IcecreamInfo.fromJson(o);
                return instantiate(info);
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
        return null;
    }

    public final T instantiate(IcecreamInfo info) {
        try {
            Class<?> c = PluginClasses.loadClass(info);
            if (c != null) {
                Object o = c.newInstance();
                if (o != null) {
                    Logger.info(TAG, "loader class " + o.getClass().getName());
                    // The cast to T is unchecked, so a class of the wrong type is not caught here
                    // and only fails where the caller uses the result.
                    return (T) o;
                }
            } else {
                Logger.info(TAG, "loader class fail:" + info.name);
            }
        } catch (Throwable t) {
            Logger.e(TAG, t);
        }
        return null;
    }
}
