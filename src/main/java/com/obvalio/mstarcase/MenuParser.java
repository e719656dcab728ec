/*
 * Turns a device menu response into a map from each entry's Cmd to an AllwinnerMenuItem, keeping
 * the order of the Menu array. Each entry's MenuList objects become options whose index comes from
 * Index and whose name comes from Id. A null or empty payload yields an empty map.
 */
package com.obvalio.mstarcase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpProtocol;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuParser implements HttpProtocol.ResponseConverter<Map<String, ? extends AllwinnerMenuItem>> {
    @Override
    @NotNull
    public Map<String, AllwinnerMenuItem> convert(@Nullable String payload) {
        if (payload != null && payload.length() != 0) {
            Map<String, AllwinnerMenuItem> linkedHashMap = new LinkedHashMap<>();
            // Any failure, such as a missing Menu or MenuList array or a non-object element, stops
            // parsing. Entries completed before it stay in the returned map, and the one being
            // read is dropped.
            try {
                JSONArray data = new JSONObject(payload).optJSONArray("Menu");
                int m = data.length();
                for (int i = 0; i < m; i++) {
                    Object obj = data.get(i);
                    obj.getClass();
                    JSONObject jsonObject = (JSONObject) obj;
                    AllwinnerMenuItem menuTemplate = new AllwinnerMenuItem(null, null, null, 7, null);
                    String cmd = jsonObject.optString("Cmd");
                    cmd.getClass();
                    menuTemplate.setCmd(cmd);
                    String name = jsonObject.optString("Name");
                    name.getClass();
                    menuTemplate.setName(name);
                    JSONArray jsonArray = jsonObject.optJSONArray("MenuList");
                    ArrayList<AllwinnerMenuItem.Option> list3 = new ArrayList<>();
                    // The list is attached before it is filled. It is the same object, so the
                    // options added below appear in the item.
                    menuTemplate.setList(list3);
                    int n = jsonArray.length();
                    for (int j = 0; j < n; j++) {
                        Object obj2 = jsonArray.get(j);
                        obj2.getClass();
                        JSONObject optionJson = (JSONObject) obj2;
                        list3.add(new AllwinnerMenuItem.Option(
                                Objects.requireNonNull(optionJson.optString("Index")),
                                Objects.requireNonNull(optionJson.optString("Id"))
                        ));
                    }

                    // A repeated Cmd replaces the earlier item but keeps the position where that
                    // Cmd first appeared, as LinkedHashMap does for re-inserted keys.
                    linkedHashMap.put(menuTemplate.getCommand(), menuTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return linkedHashMap;
        }
        return MapsKt.emptyMap();
    }

}
