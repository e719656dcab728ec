/*
 * Builds the ordered list of settings-screen entries for a camera from two sources. The first is
 * the menu entries the device reported, grouped into sections by a SettingsMapping read from a
 * bundled JSON resource. The second is a JSON resource listing preference descriptors. Device
 * entries become switches or lists depending on whether the mapping gives them a toggle pair,
 * while each descriptor's ui type picks its kind of preference. Titles and option labels pass
 * through the mapping's alias keys and the translation helpers of BasePreferenceParser.
 * shouldInclude filters only the descriptor entries; device entries are added without it.
 */
package com.obvalio.mstarcase;

import android.content.Context;
import android.util.Log;

import com.obvalio.qzcase.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionPreference;
import unnamed.BasePreferenceParser;
import kotlin.text.Charsets;
import unnamed.Checks;
import unnamed.CloseableUtils;
import kotlin.collections.CollectionsKt;
import androidx.annotation.RawRes;
import unnamed.EmptyLists;
import unnamed.HeaderPreference;
import unnamed.InputPreference;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IterablesKt;
import unnamed.ListOption;
import unnamed.ListPreference;
import org.jetbrains.annotations.NotNull;
import unnamed.PreferenceSection;
import unnamed.StorageInfo;
import kotlin.io.TextStreamsKt;
import unnamed.SwitchPreference;
import unnamed.TextPreference;
import com.drameria.acase.preferences.Preference;
import unnamed.UiResetPreference;
import unnamed.UisdFormatPreference;
import unnamed.WifiPreference;

public final class AllwinnerPreferenceBuilder extends BasePreferenceParser {
    /**
     * Device menu entries keyed by command; shouldInclude, both preference factories and
     * buildPreferences look entries up here.
     */
    @NotNull
    public final Map<String, AllwinnerMenuItem> menuItems;
    @NotNull
    public final StorageInfo storageInfo;
    @NotNull
    public final String firmwareVersion;
    @NotNull
    public final Map<String, String> resourceTexts;
    public final int mode;
    @NotNull
    public final SettingsMapping settings;

    /**
     * Loads R.raw.qz_settings_menu as UTF-8 text through an 8192-character buffered reader and
     * parses it into the SettingsMapping. A read or JSON failure escapes through rethrow
     * unchanged, so construction fails rather than leaving settings unset.
     */
    public AllwinnerPreferenceBuilder(@NotNull Context context, @NotNull Map<String, String> cache, @NotNull Map<String, AllwinnerMenuItem> menuItems, @NotNull StorageInfo storageInfo, @NotNull String firmwareVersion, @NotNull Map<String, String> resourceTexts, int mode) {
        super(context, cache);
        context.getClass();
        cache.getClass();
        menuItems.getClass();
        storageInfo.getClass();
        firmwareVersion.getClass();
        resourceTexts.getClass();
        try {
            this.menuItems = menuItems;
            this.storageInfo = storageInfo;
            this.firmwareVersion = firmwareVersion;
            this.resourceTexts = resourceTexts;
            this.mode = mode;
            InputStream open = context.getResources().openRawResource(R.raw.qz_settings_menu);
            open.getClass();
            Charset charset = Charsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(open, charset);
            BufferedReader reader1 = new BufferedReader(reader, 8192);
            JSONObject settingsJson;
            // The reader is closed on both paths: closeFinally receives the failure in the catch
            // branch and null after a successful read.
            try {
                settingsJson = new JSONObject(TextStreamsKt.readText(reader1));
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableUtils.closeFinally(reader1, th);
                }
            }
            CloseableUtils.closeFinally(reader1, null);
            this.settings = new SettingsMapping(settingsJson);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public boolean shouldInclude(@NotNull String ui, @NotNull String cmd) {
        ui.getClass();
        cmd.getClass();
        // A descriptor shown as a list or switch needs a matching device menu entry, so one whose
        // cmd the device did not report is dropped. Other ui types are not checked against
        // menuItems.
        if (!this.menuItems.containsKey(cmd) && (ui.equals("UIList") || ui.equals("UISwitch"))) {
            return false;
        }
        // Lists are also dropped when the device gave the entry no options, leaving nothing to
        // choose from. Switches with no options pass this check and go on to the base rule.
        if (Intrinsics.areEqual(ui, "UIList")) {
            AllwinnerMenuItem allwinnerMenuItem = this.menuItems.get(cmd);
            if (allwinnerMenuItem == null || allwinnerMenuItem.getItems().isEmpty()) {
                return false;
            }
        }
        return super.shouldInclude(ui, cmd);
    }

    /**
     * Maps a descriptor's ui type to a preference. The case strings are the only recognised types;
     * any other type, including an empty one, yields a blank Preference.
     */
    @Override
    @NotNull
    public com.drameria.acase.preferences.Preference createPreference(@NotNull String ui, @NotNull String cmd, @NotNull String title, @NotNull String value, @NotNull String extMenu, @NotNull JSONObject json) {
        ui.getClass();
        cmd.getClass();
        title.getClass();
        value.getClass();
        extMenu.getClass();
        json.getClass();
        switch (ui) {
            case "UIWifiPsw":
            case "UIWifiPws":
            case "UIWifiName": {
                TextPreference textPreference = new TextPreference(title, value);
                applyInputRules(textPreference, json);
                return textPreference;
            }
            case "UIWifiSet":
                // The Wi-Fi entry takes the cached ssid and pwd values rather than the value
                // looked up for this cmd.
                return new WifiPreference(title, cmd, lookupValue("ssid"), lookupValue("pwd"));
            case "UIList": {
                AllwinnerMenuItem mi = this.menuItems.get(cmd);
                ListOption[] listOptionArr = parseOptions(json);
                // Fall back to the options reported by the device when the JSON defines none
                if (listOptionArr.length == 0 && mi != null) {
                    int k = mi.getItems().size();
                    listOptionArr = new ListOption[k];
                    for (int i = 0; i < k; i++) {
                        AllwinnerMenuItem.Option opt = mi.getItems().get(i);
                        // Fallback labels go through resolveOptionText, and each option's index
                        // becomes the value stored when it is chosen.
                        listOptionArr[i] = new ListOption(resolveOptionText(opt.getNameValue()), opt.getIndexValue(), null, 4, null);
                    }
                }
                return new ListPreference(title, listOptionArr, value, null, 8, null);
            }
            case "UIText": {
                com.drameria.acase.preferences.Preference preference = new com.drameria.acase.preferences.Preference(null, null, 0, null, 15, null);
                // Firmware version and SD card size come from the values given to the constructor
                // rather than the cache; every other text entry shows its cached value as summary.
                if (Intrinsics.areEqual(cmd, "fw_version")) {
                    value = this.firmwareVersion;
                } else if (Intrinsics.areEqual(cmd, "sdcard_size")) {
                    value = this.storageInfo.getTotal();
                }
                preference.setSummary(value);
                return preference;
            }
            case "UISDFormat":
                return createSdFormatPreference(title, json);
            case "UIAction":
                return new ActionPreference("", "", "");
            case "UIInput": {
                InputPreference inputPreference = new InputPreference(title, value);
                applyInputRules(inputPreference, json);
                return inputPreference;
            }
            case "UIReset":
                return new UiResetPreference(title, getTipsText(json), "");
            case "UIHeader":
                return new HeaderPreference(title);
            case "UISwitch": {
                Pair<String, String> pair = parseSwitch(json);
                // Here the switch starts on only when the cached value is exactly "1".
                // createPreference2 instead compares with the first value of the mapping's toggle
                // pair.
                return new SwitchPreference(pair.getFirst(), pair.getSecond(), Intrinsics.areEqual(value, "1"));
            }
            default:
                return new com.drameria.acase.preferences.Preference(null, null, 0, null, 15, null);
        }
    }

    /**
     * Device menu entries come first, section by section, each section opened by a header when its
     * title is non-empty. Entries from the descriptor resource follow in array order.
     */
    @NotNull
    public final List<com.drameria.acase.preferences.Preference> buildPreferences(@RawRes int resId) {
        ArrayList<com.drameria.acase.preferences.Preference> varxml = new ArrayList<>();
        List<PreferenceSection> sections = this.settings.buildSections(this.menuItems.values());
        for (PreferenceSection section : sections) {
            if (section.getTitle().length() > 0) {
                varxml.add(new HeaderPreference(resolveString(section.getTitle())));
            }
            for (AllwinnerMenuItem s : section.getOptions()) {
                // An item counts as a switch when the mapping returns a toggle pair for it,
                // otherwise it becomes a list. These items skip shouldInclude, so a list with no
                // options is still added.
                String uiType = this.settings.toggleOptions(s) != null ? "UISwitch" : "UIList";
                String title = resolveTranslation(s.getTitle(), s.getTitle());
                // Device items are built with an empty JSONObject in place of a descriptor, so
                // their options come from the item itself and switch values come from the mapping.
                varxml.add(configure(createPreference2(uiType, s.getCommand(), title, lookupValue(s.getCommand()), new JSONObject(), s), s.getCommand(), title));
            }
        }
        InputStreamReader reader = null;
        String jsonText;
        try {
            InputStream xmlStream = getContext().getResources().openRawResource(resId);
            xmlStream.getClass();
            reader = new InputStreamReader(xmlStream, Charsets.UTF_8);
            jsonText = TextStreamsKt.readText(reader);
        } catch (Exception e) {
            // This return, and the two below for unparsable JSON or a missing preferences array,
            // yield an empty list. The device-menu entries already collected in varxml are dropped
            // as well.
            return EmptyLists.emptyList();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        JSONObject byXml;
        try {
            byXml = new JSONObject(jsonText);
        } catch (Exception e) {
            return EmptyLists.emptyList();
        }
        JSONArray preferencesJSONArray = byXml.optJSONArray("preferences");
        if (preferencesJSONArray == null) {
            return EmptyLists.emptyList();
        }
        int m = preferencesJSONArray.length();
        for (int i = 0; i < m; i++) {
            JSONObject jsonObject = preferencesJSONArray.optJSONObject(i);
            if (jsonObject != null) {
                Log.d("QzPreferences", "toPreferencestoPreferences: " + jsonObject);
                // Descriptors marked "disable": true are skipped, as are array elements that are
                // not JSON objects.
                if (!jsonObject.optBoolean("disable")) {
                    String ui = jsonObject.optString("ui");
                    ui = ui == null ? "" : ui;
                    String cmd = jsonObject.optString("cmd");
                    cmd = cmd == null ? "" : cmd;
                    if (shouldInclude(ui, cmd)) {
                        String rawTitle = jsonObject.optString("strRes");
                        String title = rawTitle == null ? "" : rawTitle;
                        if (Intrinsics.areEqual(ui, "UIHeader")) {
                            // Only the first section's raw title is compared, so a header
                            // repeating a later section's title is still added.
                            PreferenceSection firstSection = (PreferenceSection) CollectionsKt.firstOrNull(sections);
                            // Skip a header that repeats the section title already added
                            if (Intrinsics.areEqual(firstSection != null ? firstSection.getTitle() : null, title)) {
                                continue;
                            }
                        }
                        String resolvedTitle = resolveTranslation(title, title);
                        varxml.add(configure(createPreference(ui, cmd, resolvedTitle, lookupValue(cmd), "", jsonObject), cmd, resolvedTitle));
                    }
                }
            }
        }
        return varxml;
    }

    public final UisdFormatPreference createSdFormatPreference(String title, JSONObject json) {
        UisdFormatPreference uisdFormatPreference = new UisdFormatPreference(title, getTipsText(json), "");
        // When capacity is positive, the description joins the text_free string, the free size, a
        // slash, the text_total string and the total size. Otherwise the description is empty.
        uisdFormatPreference.setDescription(this.storageInfo.getCapacity() > 0.0d ? resolveString("text_free") + " " + this.storageInfo.getFreeSize() + "/" + resolveString("text_total") + " " + this.storageInfo.getTotalSize() : "");
        return uisdFormatPreference;
    }

    /**
     * Option names with an alias key in the mapping are translated under that key, with the plain
     * display text as fallback. Without an alias key, or with a null translation, the plain
     * display text of the name is used.
     */
    public final String resolveOptionText(String key) {
        String aliasKey = this.settings.aliasKey(key);
        if (aliasKey != null) {
            String translated = resolveTranslation(aliasKey, getDisplayText(key));
            if (translated != null) {
                return translated;
            }
        }
        return getDisplayText(key);
    }

    /**
     * Builds a preference for a device menu item without a descriptor. It covers the same ui types
     * as createPreference, but list options come from menuItem and switch values come from the
     * mapping's toggle pair.
     */
    public final com.drameria.acase.preferences.Preference createPreference2(String ui, String cmd, String title, String value, JSONObject json, AllwinnerMenuItem menuItem) {
        switch (ui) {
            case "UIWifiPsw":
            case "UIWifiPws":
            case "UIWifiName": {
                TextPreference textPreference = new TextPreference(title, value);
                applyInputRules(textPreference, json);
                return textPreference;
            }
            case "UIList": {
                AllwinnerMenuItem mi = this.menuItems.get(cmd);
                List<AllwinnerMenuItem.Option> items = menuItem.getItems();
                // Options are taken from the given item in order; the map entry for cmd is
                // consulted only if the item has none.
                Collection<ListOption> optionList = new ArrayList<>(IterablesKt.collectionSizeOrDefault(items, 10));
                for (AllwinnerMenuItem.Option option : items) {
                    optionList.add(new ListOption(resolveOptionText(option.getNameValue()), option.getIndexValue(), null, 4, null));
                }
                ListOption[] listOptionArr = optionList.toArray(new ListOption[0]);
                if (listOptionArr.length == 0 && mi != null) {
                    int k = mi.getItems().size();
                    listOptionArr = new ListOption[k];
                    for (int i = 0; i < k; i++) {
                        AllwinnerMenuItem.Option opt = mi.getItems().get(i);
                        listOptionArr[i] = new ListOption(resolveOptionText(opt.getNameValue()), opt.getIndexValue(), null, 4, null);
                    }
                }
                return new ListPreference(title, listOptionArr, value, null, 8, null);
            }
            case "UIText": {
                com.drameria.acase.preferences.Preference preference = new com.drameria.acase.preferences.Preference(null, null, 0, null, 15, null);
                if (Intrinsics.areEqual(cmd, "fw_version")) {
                    value = this.firmwareVersion;
                } else if (Intrinsics.areEqual(cmd, "sdcard_size")) {
                    value = this.storageInfo.getTotal();
                }
                preference.setSummary(value);
                String str4 = "=======summary  " + preference.getSummary();
                System.out.println((Object) str4);
                return preference;
            }
            case "UISDFormat":
                return createSdFormatPreference(title, json);
            case "UIAction":
                return new ActionPreference("", "", "");
            case "UIInput": {
                InputPreference inputPreference = new InputPreference(title, value);
                applyInputRules(inputPreference, json);
                return inputPreference;
            }
            case "UIReset":
                return new UiResetPreference(title, getTipsText(json), "");
            case "UIHeader":
                return new HeaderPreference(title);
            case "UISwitch": {
                // buildPreferences picks UISwitch only after toggleOptions returned a pair for the
                // same item, and this lookup repeats that call. With no pair, the method reports
                // the state through Checks.illegalState.
                Pair<String, String> pair = this.settings.toggleOptions(menuItem);
                if (pair != null) {
                    // The switch starts on when the cached value equals the first value of the
                    // pair.
                    return new SwitchPreference(pair.getFirst(), pair.getSecond(), Intrinsics.areEqual(value, pair.getFirst()));
                }
                Checks.illegalState("Required value was null.");
                return null;
            }
            default:
                return new com.drameria.acase.preferences.Preference(null, null, 0, null, 15, null);
        }
    }

    // The base parser's helpers, by the names this builder calls them.
    private ListOption[] parseOptions(JSONObject json) {
        return parseListOptions(json);
    }

    private Pair<String, String> parseSwitch(JSONObject json) {
        return parseSwitchValues(json);
    }

    private Preference configure(Preference preference, String cmd, String title) {
        return bindPreference(preference, cmd, title);
    }

    private String resolveString(String name) {
        return getStringByName(name);
    }

    private String getDisplayText(String key) {
        return resolveText(key);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable, checked or not, is thrown
        // unchanged and the method never returns. Its RuntimeException return type only lets
        // callers write throw rethrow(th).
        throw (T) thrown;
    }
}
