/*
 * Sorts camera menu items into titled sections as laid out by a JSON settings object, and maps
 * option labels to translation keys. buildSections keeps only items that have options. It falls
 * back to one untitled section when a required command is absent or there is no preferences array.
 * Otherwise it walks the preferences in order, opening a section at each header entry and filing
 * each named command's item under the current header with its title replaced. translateOption
 * looks up a normalised label in optionTranslations, and toggleOptions uses it to find the on and
 * off values of a two-option item.
 */
package com.obvalio.mstarcase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PreferenceSection;
import kotlin.text.StringsKt;

public final class SettingsMapping {

    @NotNull
    public final JSONObject settings;

    public SettingsMapping(@NotNull JSONObject settings) {
        this.settings = settings;
    }

    @NotNull
    public final List<PreferenceSection> buildSections(@NotNull Collection<AllwinnerMenuItem> menuItems) {
        try {
            // Items without options are dropped here, so they never reach any section, not even
            // the unmapped one.
            List<AllwinnerMenuItem> items = new ArrayList<>();
            for (AllwinnerMenuItem item : menuItems) {
                if (!item.getOptions().isEmpty()) {
                    items.add(item);
                }
            }
            JSONArray requiredCommands = settings.optJSONArray("requiredCommands");
            // Defaults to the untitled header, so unmapped items land in an untitled section
            // unless some header sets includeUnmapped.
            String unmappedHeader = "";
            if (requiredCommands != null) {
                // Without every required command the mapping does not apply; show one flat section.
                for (int index = 0; index < requiredCommands.length(); index++) {
                    boolean found = false;
                    for (AllwinnerMenuItem item : items) {
                        if (Objects.equals(item.getCmd(), requiredCommands.getString(index))) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return Collections.singletonList(new PreferenceSection("", items));
                    }
                }
            }
            JSONArray preferences = settings.optJSONArray("preferences");
            if (preferences == null) {
                return Collections.singletonList(new PreferenceSection("", items));
            }
            // LinkedHashMap keeps sections in the order their header first appears, which becomes
            // the order of the result.
            Map<String, List<AllwinnerMenuItem>> sections = new LinkedHashMap<>();
            Set<String> seenCommands = new LinkedHashSet<>();
            int length = preferences.length();
            // Commands listed before any header entry are filed under the untitled header "".
            String header = "";
            for (int i = 0; i < length; i++) {
                JSONObject preference = preferences.getJSONObject(i);
                // optString yields "" for a missing key, so entries without a ui field are treated
                // as commands.
                if (Objects.equals(preference.optString("ui"), "UIHeader")) {
                    header = preference.optString("strRes");
                    if (preference.optBoolean("includeUnmapped")) {
                        unmappedHeader = header;
                    }
                    // A header text seen again reuses its existing list, so two headers with the
                    // same strRes merge into one section.
                    if (sections.get(header) == null) {
                        sections.put(header, new ArrayList<>());
                    }
                } else {
                    String command = preference.optString("cmd");
                    // The add runs first, so only the first mention of a command counts. A
                    // disabled command is still recorded as seen, which keeps it out of the
                    // unmapped rows too, so disable hides the item entirely.
                    if (seenCommands.add(command) && !preference.optBoolean("disable")) {
                        AllwinnerMenuItem match = null;
                        for (AllwinnerMenuItem item : items) {
                            if (Objects.equals(item.getCmd(), command)) {
                                match = item;
                                break;
                            }
                        }
                        if (match != null) {
                            // Created here when no header has opened this section yet, as happens
                            // for the leading "" header.
                            List<AllwinnerMenuItem> rows = sections.get(header);
                            if (rows == null) {
                                rows = new ArrayList<>();
                                sections.put(header, rows);
                            }
                            // Falls back to the item's own title, so {"cmd":"x"} with no strRes
                            // keeps the camera's label.
                            String title = preference.optString("strRes", match.getTitle());
                            // Adds a copy carrying the chosen title rather than changing the item
                            // held in items.
                            rows.add(AllwinnerMenuItem.copy$default(match, null, title, null, 5, null));
                        }
                    }
                }
            }
            // Items whose command no preference mentions go under the header marked includeUnmapped.
            List<AllwinnerMenuItem> unmappedRows = sections.get(unmappedHeader);
            // When no includeUnmapped header was declared, this is the "" section, created at the
            // end if nothing earlier used it.
            if (unmappedRows == null) {
                unmappedRows = new ArrayList<>();
                sections.put(unmappedHeader, unmappedRows);
            }
            List<AllwinnerMenuItem> unmapped = new ArrayList<>();
            for (AllwinnerMenuItem item : items) {
                // seenCommands also holds disabled commands and commands that matched no item, so
                // only items never named by any preference go here.
                if (!seenCommands.contains(item.getCmd())) {
                    unmapped.add(item);
                }
            }
            unmappedRows.addAll(unmapped);
            List<PreferenceSection> result = new ArrayList<>();
            for (Map.Entry<String, List<AllwinnerMenuItem>> entry : sections.entrySet()) {
                List<AllwinnerMenuItem> rows = entry.getValue();
                // Headers that ended up with no rows, for example one whose commands all matched
                // nothing, are dropped.
                if (!rows.isEmpty()) {
                    result.add(new PreferenceSection(entry.getKey(), rows));
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows JSON exceptions from getString or getJSONObject unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /** The translation key of an option label (translateOption), or null when the config has none. */
    @Nullable
    public final String aliasKey(@NotNull String value) {
        return translateOption(value);
    }

    @Nullable
    public final String translateOption(@NotNull String value) {
        JSONObject translations = settings.optJSONObject("optionTranslations");
        if (translations != null) {
            // Example: " ON " becomes "on" before the lookup. Locale.ROOT keeps the lowering
            // independent of the device language.
            String key = StringsKt.trim(value).toString().toLowerCase(Locale.ROOT);
            String translated = translations.optString(key);
            // optString returns "" for a missing key, so absent and empty translations both give
            // null.
            if (translated != null && translated.length() > 0) {
                return translated;
            }
        }
        return null;
    }

    @Nullable
    public final Pair<String, String> toggleOptions(@NotNull AllwinnerMenuItem item) {
        // Only two-option items can be toggles; any other count returns null.
        if (item.getOptions().size() != 2) {
            return null;
        }
        // Exactly one option has to translate to each of the on and off states.
        AllwinnerMenuItem.Option onOption = null;
        boolean onFound = false;
        for (AllwinnerMenuItem.Option option : item.getOptions()) {
            if (!Objects.equals(translateOption(option.getName()), "pref_on")) {
                continue;
            }
            // A second option translating to pref_on clears the match and ends the loop, so the
            // item is not treated as a toggle.
            if (onFound) {
                onOption = null;
                break;
            }
            onOption = option;
            onFound = true;
        }
        if (onOption == null) {
            return null;
        }
        AllwinnerMenuItem.Option offOption = null;
        boolean offFound = false;
        for (AllwinnerMenuItem.Option option : item.getOptions()) {
            if (!Objects.equals(translateOption(option.getName()), "pref_off")) {
                continue;
            }
            if (offFound) {
                offOption = null;
                break;
            }
            offOption = option;
            offFound = true;
        }
        if (offOption == null) {
            return null;
        }
        // First is the value sent for on, second the value sent for off.
        return new Pair<>(onOption.getValue(), offOption.getValue());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the cast is erased and the original
        // exception propagates as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
