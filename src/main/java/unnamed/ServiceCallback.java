package unnamed;

import org.json.JSONObject;

/** Receives the location service's events (name, two values, details). */
public interface ServiceCallback {
    void onEvent(String name, long value1, long value2, JSONObject data);
}
