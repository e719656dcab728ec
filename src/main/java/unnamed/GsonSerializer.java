/*
 * Adapts a Gson instance to the JsonConverter interface. Serialization goes straight to Gson, and
 * parsing returns null for empty input before Gson is reached.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public final class GsonSerializer implements JsonConverter {

    public final Gson gson;

    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T fromJson(String body, Type type) throws JsonSyntaxException {
        // TextUtils.isEmpty is true for both null and zero-length text, so either yields null;
        // non-empty malformed text still throws JsonSyntaxException from Gson.
        if (TextUtils.isEmpty(body)) return null;
        return gson.fromJson(body, type);
    }
}
