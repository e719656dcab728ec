/*
 * Turns a JSON response whose "info" array holds one object per menu entry into an
 * insertion-ordered map of YzMenuItem keyed by command, serving as an HttpProtocol response
 * converter. Each entry's "index" and "items" arrays are walked in step to build that item's
 * options.
 */
package com.app.yzcase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpProtocol;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Parses the "info" array into menu items keyed by their command.
public final class MenuItemMapParser implements HttpProtocol.ResponseConverter<Map<String, ? extends YzMenuItem>> {
    @Override // unnamed.HttpProtocol.ResponseConverter
    @NotNull
    public Map<String, YzMenuItem> convert(@Nullable String response) {
        // A null or empty response yields an empty map without any parsing.
        if (response == null || response.length() == 0) {
            return MapsKt.emptyMap();
        }
        Map<String, YzMenuItem> map = new LinkedHashMap<>();
        // Any failure below is caught, such as a missing key giving a null array, a non-object
        // entry, a non-Integer index, or fewer items than indexes. The caller then gets the
        // entries stored before the failure, and the entry in progress is dropped because put is
        // its last step.
        try {
            JSONArray information = new JSONObject(response).optJSONArray("info");
            int infoLength = information.length();
            for (int i = 0; i < infoLength; i++) {
                Object obj = information.get(i);
                obj.getClass();
                JSONObject entry = (JSONObject) obj;
                YzMenuItem yzMenuItem = new YzMenuItem(null, null, null, 7, null);
                // Both command and name are read from the entry's "name" key.
                String command = entry.optString("name");
                command.getClass();
                yzMenuItem.setCommand(command);
                String name = entry.optString("name");
                name.getClass();
                yzMenuItem.setName(name);
                JSONArray indexes = entry.optJSONArray("index");
                JSONArray items = entry.optJSONArray("items");
                ArrayList<YzMenuItem.Option> options = new ArrayList<>();
                int indexCount = indexes.length();
                // Index and item at the same position form one option, and extra items are
                // ignored. For example, index [1,2] with items ["x","y"] gives Option("1","x","x")
                // and Option("2","y","y").
                for (int i2 = 0; i2 < indexCount; i2++) {
                    Object obj2 = indexes.get(i2);
                    obj2.getClass();
                    int index = ((Integer) obj2).intValue();
                    Object obj3 = items.get(i2);
                    obj3.getClass();
                    String str = (String) obj3;
                    options.add(new YzMenuItem.Option(String.valueOf(index), str, str));
                }
                yzMenuItem.setOptions(options);
                // A later entry with the same command replaces the earlier item but keeps its
                // first position in the LinkedHashMap.
                map.put(yzMenuItem.getCommandValue(), yzMenuItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
