/*
 * Deserializes a socket event JSON string into HsSocketEventData with Gson, printing the input and
 * the result to standard output.
 */
package com.renvofen.haisicase;

import com.google.gson.Gson;

import unnamed.HsSocketEventData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonEventParser implements HsSocketEvent.Converter2<HsSocketEventData> {

    @NotNull
    @Override
    public HsSocketEventData convert(@Nullable String json) {
        System.out.println((Object) ("kjvdfjhgfyhsjdgfyjgb " + json));
        // A null input becomes the text "null".
        HsSocketEventData response = parseResponse(String.valueOf(json));
        System.out.println((Object) ("kjvdfjhgfyhsjdgfyjgb " + response));
        return response;
    }

    @NotNull
    public final HsSocketEventData parseResponse(@NotNull String json) {
        json.getClass();
        Object response = new Gson().fromJson(json, HsSocketEventData.class);
        // Gson returns null for "null" or empty input, so this check throws NullPointerException
        // in those cases.
        response.getClass();
        return (HsSocketEventData) response;
    }
}
