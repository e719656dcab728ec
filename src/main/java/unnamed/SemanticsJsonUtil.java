/*
 * Serializes a list of Semantics into a JSON array string, one object per non-null element.
 * semanticsToJson copies the top-level fields and calls four helpers to build nested poi,
 * building, block and area objects. Each helper returns null for a null input or on a
 * JSONException. Because org.json's put removes a key when given null, a missing or failed nested
 * part is simply absent from its parent object.
 */
package unnamed;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemanticsJsonUtil {
    public static String toJsonArray(List<Semantics> list) {
        JSONArray array = new JSONArray();
        // A null or empty list yields "[]", and null elements are skipped rather than written as
        // null.
        if (list != null) {
            for (Semantics semantics : list) {
                if (semantics != null) {
                    array.put(semanticsToJson(semantics));
                }
            }
        }
        return array.toString();
    }

    /**
     * Area and block carry the same six keys; building and poi add floor ahead of them.
     */
    public static JSONObject areaToJson(Semantics.Area area) {
        if (area == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", area.getId());
            json.put("name", area.getName());
            json.put("lon", area.getLon());
            json.put("lat", area.getLat());
            json.put("categoryIds", area.getCategoryIds());
            json.put("extConfidence", area.getExtConfidence());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject blockToJson(Semantics.Block block) {
        if (block == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", block.getId());
            json.put("name", block.getName());
            json.put("lon", block.getLon());
            json.put("lat", block.getLat());
            json.put("categoryIds", block.getCategoryIds());
            json.put("extConfidence", block.getExtConfidence());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject buildingToJson(Semantics.Building building) {
        if (building == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("floor", building.getFloor());
            json.put("id", building.getId());
            json.put("name", building.getName());
            json.put("lon", building.getLon());
            json.put("lat", building.getLat());
            json.put("categoryIds", building.getCategoryIds());
            json.put("extConfidence", building.getExtConfidence());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject poiToJson(Semantics.Poi poi) {
        if (poi == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("floor", poi.getFloor());
            json.put("id", poi.getId());
            json.put("name", poi.getName());
            json.put("lon", poi.getLon());
            json.put("lat", poi.getLat());
            json.put("categoryIds", poi.getCategoryIds());
            json.put("extConfidence", poi.getExtConfidence());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Unlike the helpers, this method expects a non-null argument, which toJsonArray guarantees.
     */
    public static JSONObject semanticsToJson(Semantics semantics) {
        JSONObject json = new JSONObject();
        try {
            json.put("lon", semantics.getLon());
            json.put("lat", semantics.getLat());
            json.put("confidence", semantics.getConfidence());
            json.put("scenes", semantics.getScenes());
            json.put("poi", poiToJson(semantics.getPoi()));
            json.put("building", buildingToJson(semantics.getBuilding()));
            json.put("block", blockToJson(semantics.getBlock()));
            json.put("area", areaToJson(semantics.getArea()));
            // A JSONException here is swallowed and the object is returned with whatever keys were
            // put before the failure; for example, if scenes fails, only lon, lat and confidence
            // remain.
            json.put("scode", semantics.getScode());
        } catch (JSONException e) {
        }
        return json;
    }
}
