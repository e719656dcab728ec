/*
 * Turns a JSON raw resource into a list of Preference rows for a settings screen. parsePreferences
 * reads the resource's "preferences" array. For each enabled item it gathers the ui, cmd, strRes
 * and tips fields, takes the title from a string resource, and reads the current value from the
 * values map by cmd. It hands all of this to the subclass's createPreference. bindPreference then
 * sets key and title, and shouldInclude plus the EmptyPreference check decide whether the row is
 * kept. The remaining helpers read list items, value pairs, input limits and "pref_" translations
 * from an item's JSON object.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;
import kotlin.io.TextStreamsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drameria.acase.preferences.Preference;
import androidx.annotation.RawRes;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public abstract class BasePreferenceParser {

    /**
     * Supplies the Resources used for every string-resource lookup and for opening the raw JSON
     * file.
     */
    @NotNull
    public final Context context;

    /**
     * Current setting values keyed by the item's "cmd" string; parsePreferences reads them through
     * lookupValue so each row starts with its stored value.
     */
    @NotNull
    public final Map<String, String> values;

    public BasePreferenceParser(@NotNull Context context, @NotNull Map<String, String> map) {
        this.context = context;
        this.values = map;
    }

    /**
     * Receives, in this order, the item's ui type, cmd, resolved title, current value, tips text
     * and the whole item object. Returning an EmptyPreference makes parsePreferences drop the
     * item.
     */
    @NotNull
    public abstract Preference createPreference(@NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull String str4, @NotNull String str5, @NotNull JSONObject jSONObject);

    @NotNull
    public Preference bindPreference(@NotNull Preference preference, @NotNull String str, @NotNull String str2) {
        preference.setKey(str);
        preference.setTitle(str2);
        return preference;
    }

    /**
     * Gets the item's ui type and cmd. The default keeps every item, but createPreference has
     * already run for an item even when this returns false.
     */
    public boolean shouldInclude(@NotNull String str, @NotNull String str2) {
        return true;
    }

    @NotNull
    public String lookupValue(@NotNull String str) {
        // A cmd with no entry yields "" rather than null, so rows for unset values start empty.
        String str2 = (String) getValues().get(str);
        return str2 != null ? str2 : "";
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public Map<String, String> getValues() {
        return this.values;
    }

    @NotNull
    public final String resolveText(@NotNull String str) {
        // Resolution is delegated entirely to TextResolver with this parser's context.
        return TextResolver.INSTANCE.resolve(this.context, str);
    }

    @NotNull
    public final String getTips(@NotNull JSONObject jSONObject) {
        String str = "";
        if (jSONObject.has("tips")) {
            String optString = jSONObject.optString("tips");
            str = getTranslatedString(optString, str);
        }
        return str;
    }

    /** Looks up a string resource by its name; returns the name itself when there is none. */
    @NotNull
    public final String getStringByName(@NotNull String str) {
        // An empty name returns "" without touching resources.
        if (!(str.length() == 0)) {
            // getIdentifier reports an unknown name as 0, so getString(0) below throws and the
            // catch returns the name unchanged.
            int identifier = this.context.getResources().getIdentifier(str, "string", this.context.getApplicationContext().getPackageName());
            if (identifier == -1) {
                return str;
            }
            try {
                String string = this.context.getResources().getString(identifier);
                return string;
            } catch (Exception unused) {
                return str;
            }
        }
        return "";
    }

    /** Looks up the "pref_"-prefixed string resource for a key; returns the default when there is none. */
    @NotNull
    public final String getTranslatedString(@Nullable String str, @NotNull String str2) {
        String str3 = "";
        // Null or empty keys return "" at once, ignoring the caller's default.
        if (str == null || str.length() == 0) {
            return str3;
        }
        Locale locale = Locale.ROOT;
        String lowerCase = str.toLowerCase(locale);
        String str4 = "pref_";
        // The prefix test runs on a lowercased copy, so "PREF_x" also counts as already prefixed.
        // In that branch only spaces become underscores; "/" and "&" are kept.
        if (StringsKt.startsWith(lowerCase, str4, false)) {
            str3 = StringsKt.replace(str, " ", "_", false).toLowerCase(locale);
        } else {
            // Writes every unprefixed key to standard output.
            String message = "========= getTran  key=".concat(str);
            System.out.println(message);
            // Example: "A/B & C" becomes "A/B_&_C", then "A_B_&_C", then "A_B___C", lowercased to
            // "a_b___c" and prefixed to "pref_a_b___c".
            String spaced = StringsKt.replace(str, " ", "_", false);
            String slashed = StringsKt.replace(spaced, "/", "_", false);
            str3 = StringsKt.replace(slashed, "&", "_", false).toLowerCase(locale);
            str3 = str4 + str3;
        }
        // A missing resource gives identifier 0. getString then throws, and the empty catch falls
        // through to return the caller's default.
        int identifier = this.context.getResources().getIdentifier(str3, "string", this.context.getApplicationContext().getPackageName());
        if (identifier != -1) {
            try {
                String string = this.context.getResources().getString(identifier);
                return string;
            } catch (Exception unused) {
            }
        }
        return str2;
    }

    @NotNull
    public final List<Preference> parsePreferences(@RawRes int i) {
        String str;
        InputStreamReader inputStreamReader = null;
        try {
            // Reads the whole resource into one string with CharsetConstants.DEFAULT before any
            // parsing.
            InputStream openRawResource = this.context.getResources().openRawResource(i);
            inputStreamReader = new InputStreamReader(openRawResource, CharsetConstants.DEFAULT);
            str = TextStreamsKt.readText(inputStreamReader);
        } catch (Exception unused) {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception unused2) {
                }
            }
            return EmptyLists.emptyList();
        } catch (Throwable th) {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception unused3) {
                }
            }
            throw th;
        }
        // On the success path the reader is closed here, outside the try, and close errors are
        // ignored.
        try {
            inputStreamReader.close();
        } catch (Exception unused4) {
        }
        JSONObject jSONObject;
        try {
            // Text that is not a JSON object gives an empty list instead of an exception.
            jSONObject = new JSONObject(str);
        } catch (Exception unused5) {
            return EmptyLists.emptyList();
        }
        // A missing or non-array "preferences" entry also gives an empty list.
        JSONArray optJSONArray = jSONObject.optJSONArray("preferences");
        if (optJSONArray == null) {
            return EmptyLists.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        int length = optJSONArray.length();
        int i2 = 0;
        while (i2 < length) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
            // The index advances before the entry is examined, so non-object entries and disabled
            // items are skipped without stalling the loop.
            i2++;
            if (optJSONObject != null) {
                // Items with "disable": true are skipped before any resource lookup or
                // createPreference call.
                if (!optJSONObject.optBoolean("disable")) {
                    String optString = optJSONObject.optString("ui");
                    // optString yields "" for absent keys, so these fallbacks keep every field
                    // non-null for createPreference.
                    if (optString == null) {
                        optString = "";
                    }
                    String optString2 = optJSONObject.optString("cmd");
                    if (optString2 == null) {
                        optString2 = "";
                    }
                    String optString3 = optJSONObject.optString("strRes");
                    if (optString3 == null) {
                        optString3 = "";
                    }
                    // The title comes from "strRes" as a raw resource name via getStringByName,
                    // not through the "pref_" translation.
                    String title = getStringByName(optString3);
                    String lookupValue = lookupValue(optString2);
                    String optString4 = optJSONObject.optString("tips");
                    if (optString4 == null) {
                        optString4 = "";
                    }
                    Preference preference = bindPreference(createPreference(optString, optString2, title, lookupValue, optString4, optJSONObject), optString2, title);
                    // The returned list keeps the JSON order of the surviving items.
                    if (shouldInclude(optString, optString2) && !(preference instanceof EmptyPreference)) {
                        arrayList.add(preference);
                    }
                }
            }
        }
        return arrayList;
    }

    @NotNull
    public final ListOption[] parseListOptions(@NotNull JSONObject jSONObject) {
        // Without "items" the result is an empty array; otherwise it has one option per array
        // entry.
        if (!jSONObject.has("items")) {
            return new ListOption[0];
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("items");
        int length = optJSONArray.length();
        ListOption[] listOptionArr = new ListOption[length];
        if (length > 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // A non-object entry is treated as an empty object, so it still produces an option
                // keyed by its index.
                if (optJSONObject == null) {
                    optJSONObject = new JSONObject();
                }
                String valueOf;
                // The key is the item's "key" when present and non-empty, else its index. Example:
                // [{"value":"Low"},{"key":"x","value":"High"}] gives keys "0" and "x".
                if (optJSONObject.has("key")) {
                    valueOf = optJSONObject.optString("key");
                    if (valueOf == null) {
                        valueOf = "";
                    }
                } else {
                    valueOf = String.valueOf(i);
                }
                if (valueOf.length() == 0) {
                    valueOf = String.valueOf(i);
                }
                String optString = optJSONObject.optString("value");
                if (optString == null) {
                    optString = "";
                }
                // With "strRes" the label becomes the "pref_" translation of that name, falling
                // back to the raw "value" text.
                if (optJSONObject.has("strRes")) {
                    String optString2 = optJSONObject.optString("strRes");
                    optString = getTranslatedString(optString2, optString);
                }
                // The label text is passed first and the key second.
                listOptionArr[i] = new ListOption(optString, valueOf, null, 4, null);
                if (i2 >= length) {
                    break;
                }
                i = i2;
            }
        }
        return listOptionArr;
    }

    @NotNull
    public final Pair<String, String> parseSwitchValues(@NotNull JSONObject jSONObject) {
        // Defaults are "1" for on and "0" for off; each is replaced only when its key exists.
        // Example: {"ON":"enable"} gives ("enable", "0").
        String str = "1";
        if (jSONObject.has("ON")) {
            str = jSONObject.optString("ON");
        }
        String str2 = "0";
        if (jSONObject.has("OFF")) {
            str2 = jSONObject.optString("OFF");
        }
        return TuplesKt.to(str, str2);
    }

    @NotNull
    public final Pair<String, String> parseTimeFormatValues(@NotNull JSONObject jSONObject) {
        // Same rule as parseSwitchValues with keys "24H" and "12H", defaulting to "1" and "0". The
        // pair is also printed to standard output.
        String str = "1";
        if (jSONObject.has("24H")) {
            str = jSONObject.optString("24H");
        }
        String str2 = "0";
        if (jSONObject.has("12H")) {
            str2 = jSONObject.optString("12H");
        }
        String message = "ikgfjhbufgijh " + str + " " + str2;
        System.out.println(message);
        return TuplesKt.to(str, str2);
    }

    public final void applyInputOptions(@NotNull InputPreference inputPreference, @NotNull JSONObject jSONObject) {
        // An empty "digits" string leaves the input's allowed characters unchanged.
        if (jSONObject.has("digits")) {
            String optString = jSONObject.optString("digits");
            if (optString == null) {
                return;
            }
            if (optString.length() > 0) {
                inputPreference.setDigits(optString);
            }
        }
        if (jSONObject.has("tips")) {
            String optString2 = jSONObject.optString("tips");
            if (optString2 == null) {
                return;
            }
            // Tips here are looked up as a plain resource name through getStringByName, unlike
            // getTips, which uses the "pref_" translation.
            if (optString2.length() > 0) {
                inputPreference.setTips(getStringByName(optString2));
            }
        }
        if (jSONObject.has("maxLength")) {
            // A length of 0, or a value optInt cannot read as a number, counts as unset and is not
            // applied.
            int optInt = jSONObject.optInt("maxLength", 0);
            if (optInt != 0) {
                inputPreference.setMaxLength(optInt);
            }
        }
        if (jSONObject.has("minLength")) {
            int optInt2 = jSONObject.optInt("minLength", 0);
            if (optInt2 != 0) {
                inputPreference.setMinLength(optInt2);
            }
        }
    }

    /** The chips' builders' names for the members above. */
    @NotNull
    public Preference applyCommandAndTitle(@NotNull Preference preference, @NotNull String cmd, @NotNull String title) {
        // Goes through bindPreference, so a subclass's override of it applies here too.
        return bindPreference(preference, cmd, title);
    }

    @NotNull
    public final String getTipsText(@NotNull JSONObject jSONObject) {
        // Same result as getTips.
        return getTips(jSONObject);
    }

    @NotNull
    public final String resolveTranslation(@Nullable String key, @NotNull String defaultText) {
        return getTranslatedString(key, defaultText);
    }

    /** A menu option's label as the screen shows it: its "pref_" string when there is one, else the label. */
    @NotNull
    public final String getCustomString(@NotNull String label) {
        // The label serves as both the lookup key and the fallback, so an untranslated label is
        // shown as written. Example: "Auto" shows the text of "pref_auto" if that resource exists.
        return getTranslatedString(label, label);
    }

    @NotNull
    public final ListOption[] parseItems(@NotNull JSONObject jSONObject) {
        // Thin aliases follow for parseListOptions and parseSwitchValues.
        return parseListOptions(jSONObject);
    }

    @NotNull
    public final Pair<String, String> parseOnOffPair(@NotNull JSONObject jSONObject) {
        return parseSwitchValues(jSONObject);
    }

    /** Applies the JSON item's input rules to an input row; a row built without a JSON item (null) keeps its own. */
    public final void applyInputRules(@NotNull Preference preference, @Nullable JSONObject jSONObject) {
        // Only InputPreference rows take these rules; any other row type is left untouched.
        if (jSONObject != null && preference instanceof InputPreference) {
            applyInputOptions((InputPreference) preference, jSONObject);
        }
    }

    public final void applyRules(@NotNull Preference preference, @Nullable JSONObject jSONObject) {
        // At present only the input rules are applied.
        applyInputRules(preference, jSONObject);
    }
}
