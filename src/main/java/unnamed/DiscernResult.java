/*
 * Holds a result with code, message, confidence and type, and toJson copies these four fields into
 * a new JSONObject on every call, keyed by the same names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscernResult {
    public int code;
    public String msg = "";
    public int confidence;
    public int discernType;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("confidence", confidence);
            jsonObject.put("discernType", discernType);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            //ignore
        }
        return jsonObject;
    }
}
