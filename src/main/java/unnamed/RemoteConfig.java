/*
 * Process-wide location tuning values with built-in defaults, which applyConfig overwrites from a
 * JSON object by short keys.
 */
package unnamed;

import org.json.JSONObject;

public class RemoteConfig {

    public static int wifiLocationTimeout = 60000;
    public static int wifiLocationInterval = 1000;
    public static int cellLocationTimeout = 600000;
    public static int cellLocationCount = 100;
    public static boolean useFreshData = true;

    public static void applyConfig(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // A key that is missing or not convertible keeps the current value as its
                // fallback, so a partial object changes only the fields it holds; a null object
                // changes nothing.
                wifiLocationTimeout = jsonObject.optInt("wlt", wifiLocationTimeout);
                wifiLocationInterval = jsonObject.optInt("wls", wifiLocationInterval);
                cellLocationTimeout = jsonObject.optInt("clt", cellLocationTimeout);
                cellLocationCount = jsonObject.optInt("cls", cellLocationCount);
                useFreshData = jsonObject.optBoolean("fresh", useFreshData);
            }
        } catch (Throwable e) {
        }
    }
}
