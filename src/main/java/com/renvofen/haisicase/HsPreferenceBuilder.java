/*
 * Builds preference models for a settings screen from device entries, a map of current values held
 * by the base parser, and a raw JSON resource of per-command tips. loadPreferencesFromXml reads
 * that resource and indexes its "preferences" objects by "cmd". For each entry it then calls
 * toPreference, applies the base class's command and title step, and attaches tip text. Each
 * entry's path serves as the UI type, its title as the command and its id as the label.
 * toPreference also reads option lists from the itemsByKey field.
 */
package com.renvofen.haisicase;

import android.content.Context;
import android.util.Log;

import com.drameria.acase.preferences.Preference;
import com.renvofen.common.net.wifi.WifiTools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionPreference;
import unnamed.BasePreferenceParser;
import kotlin.text.Charsets;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.RawRes;
import unnamed.EmptyLists;
import unnamed.HeaderPreference;
import unnamed.InputPreference;
import kotlin.collections.IntIterator;
import unnamed.IterablesKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListOption;
import unnamed.ListPreference;
import kotlin.collections.MapsKt;
import org.jetbrains.annotations.NotNull;
import kotlin.TuplesKt;
import unnamed.ProgressPreference;
import kotlin.ranges.RangesKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import unnamed.SwitchPreference;
import unnamed.UiResetPreference;
import unnamed.UisdFormatPreference;
import unnamed.VideoEntry;
import unnamed.WifiNamePreference;
import unnamed.WifiPasswordModel;
import unnamed.WifiSetPreference;

public final class HsPreferenceBuilder extends BasePreferenceParser {
    public final long timestamp;

    @NotNull
    public final Map<String, VideoEntry> itemsByKey;

    public HsPreferenceBuilder(
            @NotNull Context context,
            @NotNull Map<String, String> valuesMap,
            @NotNull Map<String, VideoEntry> itemsByKey,
            long timestamp) {
        super(context, valuesMap);
        // Each getClass call throws NullPointerException for a null argument.
        context.getClass();
        valuesMap.getClass();
        itemsByKey.getClass();
        this.itemsByKey = itemsByKey;
        this.timestamp = timestamp;
    }

    /**
     * Keys that contain "." and "app_version" are returned unchanged. Other keys have three known
     * spellings normalized and then get the "Camera.Menu." prefix, so "Videores" becomes
     * "Camera.Menu.VideoRes" and "Audio" becomes "Camera.Menu.Audio".
     */
    private final String toMenuKey(String str) {
        if (StringsKt.contains(str, ".", false) || Intrinsics.areEqual(str, "app_version")) {
            return str;
        }
        // The hash only selects a case; equals confirms the match, so a colliding string falls
        // through unchanged.
        switch (str.hashCode()) {
            case -794939003:
                if (str.equals("Imageres")) {
                    str = "ImageRes";
                }
                break;
            case 1216049765:
                if (str.equals("Videores")) {
                    str = "VideoRes";
                }
                break;
            case 1977270977:
                if (str.equals("Gsensor")) {
                    str = "GSensor";
                    break;
                }
                break;
        }
        return "Camera.Menu." + str;
    }

    private final Pair<String, String> toSwitchValues(String str) {
        // Values reading "on" or "off" in any case yield the pair ("ON", "OFF"); any other value
        // yields ("1", "0").
        return (StringsKt.equals(str, "on", true) || StringsKt.equals(str, "off", true)) ? TuplesKt.to("ON", "OFF") : TuplesKt.to("1", "0");
    }

    private final Pair<String, String> toTimeFormatValues(String str) {
        // "12H" or "24H" in any case yields ("24H", "12H"); anything else yields ("1", "0").
        return (StringsKt.equals(str, "12H", true) || StringsKt.equals(str, "24H", true)) ? TuplesKt.to("24H", "12H") : TuplesKt.to("1", "0");
    }

    @NotNull
    @Override
    public String lookupValue(@NotNull String str) {
        str.getClass();
        String value = (String) getValues().get(str);
        // A key missing from the values map reads as an empty string.
        return value == null ? "" : value;
    }

    @Override
    public boolean shouldInclude(@NotNull String title, @NotNull String value) {
        title.getClass();
        value.getClass();
        return true;
    }

    @NotNull
    @Override
    public Preference createPreference(@NotNull String ui, @NotNull String cmd, @NotNull String title, @NotNull String currentValue, @NotNull String summaryValue, @NotNull JSONObject json) {
        ui.getClass();
        cmd.getClass();
        title.getClass();
        currentValue.getClass();
        summaryValue.getClass();
        json.getClass();
        // Ignores its arguments and returns a Preference with all four leading fields left at
        // their defaults, as mask 15 selects.
        return new Preference(null, null, 0, null, 15, null);
    }

    @NotNull
    public final List<Preference> loadPreferencesFromXml(@RawRes int xmlResId, @NotNull Map<String, VideoEntry> itemsByKey) {
        JSONObject jsonObject;
        itemsByKey.getClass();
        InputStreamReader inputStreamReader = null;
        String text;
        try {
            InputStream inputStream = getContext().getResources().openRawResource(xmlResId);
            inputStream.getClass();
            inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            text = TextStreamsKt.readText(inputStreamReader);
        } catch (Exception exception) {
            return EmptyLists.emptyList();
        } finally {
            if (inputStreamReader != null) {
                try {
                    // Errors while closing the reader are swallowed so they cannot replace the
                    // result of the read.
                    inputStreamReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // Text that is not a JSON object yields an empty list.
            jsonObject = new JSONObject(text);
        } catch (Exception ignored) {
            return EmptyLists.emptyList();
        }

        // A missing or non-array "preferences" key also yields an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray("preferences");
        if (jsonArray == null) {
            return EmptyLists.emptyList();
        }

        List preferenceList = new ArrayList();
        Iterable iterable = RangesKt.until(0, jsonArray.length());
        Collection collection = new ArrayList();

        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            JSONObject object = jsonArray.optJSONObject(index);
            // Array elements that are not objects are dropped.
            if (object != null) {
                collection.add(object);
            }
        }

        iterable = (Iterable) collection;
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(IterablesKt.collectionSizeOrDefault(iterable, 10)), 16);
        LinkedHashMap jsonByCmd = new LinkedHashMap(capacity);
        Iterator iterator2 = iterable.iterator();

        while (iterator2.hasNext()) {
            Object obj4 = iterator2.next();
            // A later object with the same cmd replaces an earlier one, and an object without cmd
            // is stored under "", the optString default.
            jsonByCmd.put(((JSONObject) obj4).optString("cmd"), obj4);
        }

        Iterator iterator3 = itemsByKey.keySet().iterator();

        while (iterator3.hasNext()) {
            VideoEntry item = itemsByKey.get((String) iterator3.next());
            if (item != null) {
                String title = item.getPath();
                String cmd = item.getTitle();
                String description = item.getId();
                String summary = lookupValue(cmd);
                VideoEntry entry = (VideoEntry) item;
                String prefix = "(";
                // The value is cut before the first "(", so "1080P(30fps)" becomes "1080P"; text
                // without "(" stays whole.
                String value = StringsKt.substringBefore(summary, prefix, summary);
                // The shortened value is kept only when it is one of the media mode options.
                label113:
                {
                    // The shortened value survives only for the hs_pre_gk_rst resource and the
                    // MEDIAMODE command, and only when it equals one of the entry's option values.
                    // Every other path falls through to the full summary.
                    if (xmlResId == R.raw.hs_pre_gk_rst && Intrinsics.areEqual(cmd, "MEDIAMODE")) {
                        Collection collection2 = (Collection) entry.getSegments();
                        if (!collection2.isEmpty()) {
                            iterator = collection2.iterator();

                            while (iterator.hasNext()) {
                                if (Intrinsics.areEqual(((ListOption) iterator.next()).getValue(), value)) {
                                    break label113;
                                }
                            }
                        }
                    }

                    value = summary;
                }

                // No JSON is passed here, so toPreference skips the input rules for entries built
                // this way.
                Preference preference = applyCommandAndTitle(toPreference(title, cmd, description, value, entry.getSegments(), (JSONObject) null), cmd, description);
                // For the hs_pre_gk_rst resource, lists and switches take the tip as their
                // description. SD format entries, from any resource, take the value as their
                // description and the tip as their summary.
                if (xmlResId == R.raw.hs_pre_gk_rst && (Intrinsics.areEqual(title, "UIList") || Intrinsics.areEqual(title, "UISwitch"))) {
                    jsonObject = (JSONObject) jsonByCmd.get(cmd);
                    if (jsonObject != null) {
                        preference.setDescription(getTipsText(jsonObject));
                    }
                } else if (Intrinsics.areEqual(title, "UISDFormat")) {
                    preference.setDescription(value);
                    jsonObject = (JSONObject) jsonByCmd.get(cmd);
                    if (jsonObject != null) {
                        preference.setSummary(getTipsText(jsonObject));
                    }
                }

                preferenceList.add(preference);
            }
        }

        return preferenceList;
    }

    /**
     * Dispatches on the UI type; an unknown type yields a blank Preference.
     */
    public final Preference toPreference(String title, String cmd, String description, String summary, List<ListOption> values, JSONObject json) {
        Log.d(
                "123->",
                "toPreferencesByXml  title=" + description + "  ui=" + title + "  cmd=" + cmd + "  value=" + summary
        );

        switch (title) {
            case "UIAction":
                return new ActionPreference("", "", "");
            case "UIHeader":
                return new HeaderPreference(description);
            case "UIInput": {
                InputPreference inputPreference = new InputPreference(description, summary);
                // Length or format rules from the JSON are applied only when a JSON object is
                // given.
                if (json != null) {
                    applyInputRules(inputPreference, json);
                }

                return inputPreference;
            }
            case "UIList": {
                VideoEntry entry = itemsByKey.get(cmd);
                ListOption[] options;
                // Option labels go through getCustomString while values are kept. An entry that is
                // missing or has no segments yields an empty option array.
                if (entry != null && !((Collection) entry.getSegments()).isEmpty()) {
                    int size = entry.getSegments().size();
                    options = new ListOption[size];
                    for (int index = 0; index < size; index++) {
                        ListOption option = (ListOption) entry.getSegments().get(index);
                        options[index] = new ListOption(getCustomString(option.getLabel()), option.getValue(), (String) null, 4, (DefaultConstructorMarker) null);
                    }
                } else {
                    options = new ListOption[0];
                }

                return new ListPreference(description, options, summary, (String) null, 8, (DefaultConstructorMarker) null);
            }
            case "UIProgress":
                return new ProgressPreference(description, summary);
            case "UIReset":
                return new UiResetPreference(description, summary, "");
            case "UISDFormat":
                return new UisdFormatPreference(description, summary, "");
            case "UISwitch": {
                VideoEntry entry = itemsByKey.get(cmd);
                // Checked only for exactly "ON" or "1", so a lowercase "on" shows as off.
                return new SwitchPreference((String) null, (String) null, Intrinsics.areEqual(summary, "ON") || Intrinsics.areEqual(summary, "1"), 3, (DefaultConstructorMarker) null);
            }
            case "UIText": {
                Preference preference = new Preference((String) null, (String) null, 0, (String) null, 15, (DefaultConstructorMarker) null);
                preference.setSummary(summary);
                return preference;
            }
            case "UIWifiName": {
                WifiNamePreference wifiNamePreference = new WifiNamePreference(description, summary);
                if (json != null) {
                    applyInputRules(wifiNamePreference, json);
                }

                return wifiNamePreference;
            }
            case "UIWifiPsw": {
                WifiPasswordModel wifiPasswordModel = new WifiPasswordModel(description, summary);
                if (json != null) {
                    applyInputRules(wifiPasswordModel, json);
                }

                return wifiPasswordModel;
            }
            case "UIWifiSet":
                // The text after the first ":" in cmd is used as the lookup key, so "wifi:ssid"
                // reads the value for "ssid". A cmd without ":" throws IndexOutOfBoundsException.
                return new WifiSetPreference(description, cmd, WifiTools.Companion.getInstance().getCurrentSsid(), lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
            default:
                break;
        }

        return new Preference((String) null, (String) null, 0, (String) null, 15, (DefaultConstructorMarker) null);
    }
}
