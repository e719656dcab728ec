/*
 * Reads the "info" object of a JSON response into one YzMenuItem whose options pair the "index"
 * and "items" arrays by position, while command and name keep their defaults.
 */
package com.app.yzcase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpProtocol;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Parses the "info" object into a single menu item's options.
public final class MenuItemParser implements HttpProtocol.ResponseConverter<YzMenuItem> {
    @Override // unnamed.HttpProtocol.ResponseConverter
    @NotNull
    public YzMenuItem convert(@Nullable String response) {
        // Null or empty input returns a default item, as does any failure caught below.
        if (response == null || response.length() == 0) {
            return new YzMenuItem(null, null, null, 7, null);
        }
        YzMenuItem yzMenuItem = new YzMenuItem(null, null, null, 7, null);
        try {
            JSONObject info = new JSONObject(response).optJSONObject("info");
            JSONArray indexes = info.optJSONArray("index");
            JSONArray items = info.optJSONArray("items");
            ArrayList<YzMenuItem.Option> options = new ArrayList<>();
            int indexCount = indexes.length();
            for (int i = 0; i < indexCount; i++) {
                Object obj = indexes.get(i);
                obj.getClass();
                int index = ((Integer) obj).intValue();
                Object obj2 = items.get(i);
                obj2.getClass();
                String str = (String) obj2;
                options.add(new YzMenuItem.Option(String.valueOf(index), str, str));
            }
            // Options are set only after the whole loop succeeds, so a failed parse returns the
            // item with its default options rather than a partial list.
            yzMenuItem.setOptions(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yzMenuItem;
    }
}
