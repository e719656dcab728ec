/*
 * Holds a JSONObject and a version number for subclasses, which implement bind to read a
 * JSONObject and isValid.
 */
package unnamed;

import org.json.JSONObject;

public abstract class JsonBackedItem {
    public JSONObject json;
    public int version;

    public abstract void bind(JSONObject json);

    public abstract boolean isValid();

    public JsonBackedItem(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return this.json;
    }
}
