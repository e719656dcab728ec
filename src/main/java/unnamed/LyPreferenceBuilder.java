/*
 * Builds the rows of a device settings screen by merging two sources: a JSON menu stored as a raw
 * resource, and the menu entries the device reports, keyed by command. loadMenu turns each device
 * entry into a row through createItem and each enabled JSON entry into a row through
 * createPreference. It then copies the device's options, switch values and summaries onto the
 * matching JSON rows, drops JSON lists and switches the device lacks, and inserts device-only rows
 * before a header. The menuItems field, not loadMenu's map argument, supplies fallback list
 * options and hints and drives the filter in shouldShowItem. shouldInclude and createPreference
 * override base parser methods and can also be called on their own.
 */
package unnamed;

import android.content.Context;

import com.drameria.acase.preferences.Preference;
import com.renvofen.lyhccase.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.io.TextStreamsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.annotation.RawRes;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the firmware version text, the device menu map, a new-firmware flag and storage figures;
 * all four are set once at construction and only read afterwards.
 */
@SourceDebugExtension("SMAP\nLyPreferenceBuilder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LyPreferenceBuilder.kt\ncom/rxt/hisicase/LyPreferenceBuilder\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n+ 4 ArraysJVM.kt\nkotlin/collections/ArraysKt__ArraysJVMKt\n+ 5 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,437:1\n1869#2:438\n1761#2,3:447\n2746#2,3:450\n1870#2:453\n2746#2,3:454\n230#2,2:457\n230#2,2:459\n230#2,2:461\n2746#2,3:463\n774#2:466\n865#2,2:467\n774#2:469\n865#2,2:470\n461#2,6:472\n774#2:478\n865#2,2:479\n230#2,2:481\n12637#3,2:439\n12637#3,2:441\n12637#3,2:443\n12637#3,2:445\n11228#3:483\n11563#3,3:484\n37#4:487\n36#4,3:488\n1#5:491\n*S KotlinDebug\n*F\n+ 1 LyPreferenceBuilder.kt\ncom/rxt/hisicase/LyPreferenceBuilder\n*L\n72#1:438\n121#1:447,3\n130#1:450,3\n72#1:453\n169#1:454,3\n176#1:457,2\n180#1:459,2\n186#1:461,2\n198#1:463,3\n199#1:466\n199#1:467,2\n200#1:469\n200#1:470,2\n202#1:472,6\n210#1:478\n210#1:479,2\n211#1:481,2\n101#1:439,2\n102#1:441,2\n103#1:443,2\n104#1:445,2\n248#1:483\n248#1:484,3\n248#1:487\n248#1:488,3\n*E\n")
public final class LyPreferenceBuilder extends BasePreferenceParser {
    /**
     * Shown as the summary of the row whose cmd is fw_version, in place of its looked-up value.
     */
    @NotNull
    public final String version;
    /**
     * Device menu entries keyed by cmd. An entry's items supply fallback list options and its hint
     * the list hint, and a missing or empty entry hides JSON list and switch rows in
     * shouldShowItem.
     */
    @NotNull
    public final Map<String, MenuItem3> menuItems;
    /**
     * Read only for the fw_update action row, which gets the hint newFw when this is true.
     */
    public final boolean hasNewFirmware;
    /**
     * Free and total space, with their display texts, used only for the UISDFormat row built from
     * JSON.
     */
    @NotNull
    public final StorageInfo storageInfo;

    /**
     * values goes to the base parser together with context; the other arguments are stored as
     * given.
     */
    public LyPreferenceBuilder(@NotNull String version, @NotNull Context context, @NotNull Map<String, String> values, @NotNull Map<String, MenuItem3> menuItems, boolean hasNewFirmware, @NotNull StorageInfo storageInfo) {
        super(context, values);
        this.version = version;
        this.menuItems = menuItems;
        this.hasNewFirmware = hasNewFirmware;
        this.storageInfo = storageInfo;
    }

    /**
     * When bit 16 of mask is set, hasNewFirmware becomes false whatever was passed, so callers can
     * leave it out; every other argument passes through unchanged.
     */
    public LyPreferenceBuilder(String version, Context context, Map values, Map menuItems, boolean hasNewFirmware, StorageInfo storageInfo, int mask, ConstructorMarker marker) {
        this(version, context, values, menuItems, (mask & 16) != 0 ? false : hasNewFirmware, storageInfo);
    }

    /**
     * Filters JSON entries in loadMenu against the menuItems field. A UIList or UISwitch row needs
     * an entry under cmd, and a UIList row also needs at least one option; any other ui passes.
     * For example, UIList with an entry that holds no items gives false, while UIHeader always
     * gives true.
     */
    private final boolean shouldShowItem(String ui, String cmd) {
        if ((ObjectChecks.equal(ui, "UIList") || ObjectChecks.equal(ui, "UISwitch")) && !this.menuItems.containsKey(cmd)) {
            return false;
        }
        if (ObjectChecks.equal(ui, "UIList")) {
            MenuItem3 menuItem = this.menuItems.get(cmd);
            if (menuItem == null || menuItem.getItems().length == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the pair "1" and "0" for any value. createItem's switch case then replaces either
     * half with the identifier of an option matched as on or off.
     */
    private final Pair<String, String> parseSwitchValues(String value) {
        StringsKt.equals(value, "on", true);
        StringsKt.equals(value, "off", true);
        return TuplesKt.to("1", "0");
    }

    /**
     * Works like shouldShowItem, but presence is checked in getValues() rather than in the menu
     * map, and cmd 2005 is kept without any check. The option count test for UIList still reads
     * the menuItems field, so a list that has a current value but no menu options is excluded.
     */
    @Override
    public boolean shouldInclude(@NotNull String ui, @NotNull String cmd) {
        if (ObjectChecks.equal(cmd, "2005")) {
            return true;
        }
        if ((ObjectChecks.equal(ui, "UIList") || ObjectChecks.equal(ui, "UISwitch")) && !getValues().containsKey(cmd)) {
            return false;
        }
        if (ObjectChecks.equal(ui, "UIList")) {
            MenuItem3 menuItem = this.menuItems.get(cmd);
            if (menuItem == null || menuItem.getItems().length == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one row from a JSON entry: ui picks the row class, and data supplies options, rule
     * settings and tips text through the base parser helpers. An unknown ui gives a plain
     * Preference. loadMenu sets tips as the description afterwards.
     */
    @Override
    @NotNull
    public Preference createPreference(@NotNull String ui, @NotNull String cmd, @NotNull String title, @NotNull String value, @NotNull String tips, @NotNull JSONObject data) {
        switch (ui) {
            case "UIAction":
                Preference preferenceA = new ActionPreference(getTipsText(data), "", "");
                // The new-firmware hint applies only to the fw_update command, and only when the
                // flag from the constructor is set.
                if (ObjectChecks.equal(cmd, "fw_update") && this.hasNewFirmware) {
                    preferenceA.setHint("newFw");
                }
                return preferenceA;
            case "UIText":
                Preference preference = new Preference(null, null, 0, null, 15, null);
                // fw_version shows the version passed to the constructor instead of the looked-up
                // value.
                preference.setSummary(ObjectChecks.equal(cmd, "fw_version") ? this.version : value);
                return preference;
            case "UIList":
                MenuItem3 menuItem = this.menuItems.get(cmd);
                // Options declared in the JSON data take precedence. Only when data yields none
                // are the device entry's items used, each label passed through getCustomString and
                // each identifier kept as the stored value.
                ListOption[] options = parseItems(data);
                if (options.length == 0 && menuItem != null) {
                    options = new ListOption[menuItem.getItems().length];

                    for (int i = 0; i < options.length; i++) {
                        MenuItem4 item = menuItem.getItems()[i];
                        options[i] = new ListOption(getCustomString(item.getLabel()), item.getIdentifier(), null, 4, null);
                    }
                }

                return new ListPreference(title, options, value, null, 8, null);
            case "UISwitch":
                // The on and off values come from data through parseOnOffPair; the switch starts
                // checked only when value equals the on value exactly.
                Pair<String, String> valuesA = parseOnOffPair(data);
                String onValue = valuesA.getFirst();
                String offValue = valuesA.getSecond();
                boolean isChecked = ObjectChecks.equal(value, valuesA.getFirst());
                return new SwitchPreference(onValue, offValue, isChecked);
            case "UIInput":
                InputPreference preferenceB = new InputPreference(title, value);
                applyRules(preferenceB, data);
                return preferenceB;
            case "UISDFormat":
                UisdFormatPreference preferenceC = new UisdFormatPreference(title, getTipsText(data), "");
                String freeText = this.storageInfo.getFreeText();
                if (freeText.length() == 0) {
                    freeText = "";
                }

                String totalText = this.storageInfo.getTotalText();
                if (totalText.length() == 0) {
                    totalText = "";
                }

                // The description is built from free and total space, each part added only when
                // its amount is positive. With both positive it reads as the free label, a space,
                // freeText, a slash, the total label, a space and totalText. With only the total
                // positive, the text begins with the slash.
                String result = "";
                if (this.storageInfo.getFreeSpace() > 0.0) {
                    result = getContext().getString(R.string.text_free) + " " + freeText;
                }

                if (this.storageInfo.getTotalSpace() > 0.0) {
                    result = result + '/' + getContext().getString(R.string.text_total) + ' ' + totalText;
                }

                preferenceC.setDescription(result);
                return preferenceC;
            case "UIReset":
                return new UiResetPreference(title, getTipsText(data), "");
            case "UIHeader":
                return new HeaderPreference(title);
            case "UIWifiName":
                WifiNamePreference preferenceD = new WifiNamePreference(title, value);
                applyRules(preferenceD, data);
                return preferenceD;
            case "UIWifiPsw":
                WifiPasswordModel preferenceE = new WifiPasswordModel(title, value);
                applyRules(preferenceE, data);
                return preferenceE;
            case "UIWifiSet":
                // cmd holds two keys joined by a colon, such as a:b, and each half is looked up
                // for its current value. A cmd without a colon makes get(1) throw
                // IndexOutOfBoundsException.
                return new WifiSetPreference(title, cmd, lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(0)), lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
            default:
                return new Preference(null, null, 0, null, 15, null);
        }
    }

    /**
     * Returns an empty list when the resource cannot be read, is not a JSON object, or has no
     * preferences array. Otherwise it returns the JSON rows merged with rows for the menuItems
     * argument. The argument is used only to build device rows; fallback options, hints and the
     * show filter read the field, so a key present only in the argument gets neither.
     */
    @NotNull
    public final List<Preference> loadMenu(@NotNull Map<String, MenuItem3> menuItems, @RawRes int resId) {
        InputStreamReader reader = null;
        String jsonText;
        try {
            InputStream stream = getContext().getResources().openRawResource(resId);
            Charset charset = Charsets.UTF_8;
            reader = new InputStreamReader(stream, charset);
            jsonText = TextStreamsKt.readText(reader);
        } catch (Exception e) {
            return EmptyLists.create();
        } finally {
            // Closing in finally releases the resource stream on both the success and failure
            // paths; an error while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        // The whole resource text is printed to standard output.
        System.out.println("========jsonMenu jsonText=" + jsonText);
        JSONObject jsonMenu;
        try {
            jsonMenu = new JSONObject(jsonText);
        } catch (Exception e) {
            return EmptyLists.create();
        }

        // optJSONArray returns null when preferences is missing or is not an array, which ends
        // with an empty list.
        JSONArray jsonArray = jsonMenu.optJSONArray("preferences");
        if (jsonArray == null) {
            return EmptyLists.create();
        }

        // rvJsonList collects rows built from the JSON resource and mapItems rows built from the
        // device menu. The result is rvJsonList after the merge steps below.
        ArrayList<Preference> rvJsonList = new ArrayList<>();
        ArrayList<Preference> mapItems = new ArrayList<>();
        Iterator<String> keyIterator = menuItems.keySet().iterator();

        while (keyIterator.hasNext()) {
            String ui = "UIText";
            String showStr = "";
            // Every value in the map must be non-null, since its label and cmd are read from it
            // directly.
            MenuItem3 item = menuItems.get(keyIterator.next());
            JSONObject jItem = new JSONObject();
            // showStr is the last underscore-separated part of the lower-cased label; for example,
            // rec_split_time gives time. It is only printed.
            String showText = item.getLabel().toLowerCase(Locale.ROOT);
            List parts = StringsKt.split(showText, new String[]{"_"}, false, 0);
            if (parts.size() > 1) {
                showStr = String.valueOf(CollectionsKt.last(parts));
            }

            String format = "========mapMenu  showStr=" + showStr + " item=" + item;
            System.out.println(format);

            // The row type starts as UIText and is decided by cmd first: SD0 becomes an SD format
            // row and FactoryReset a reset row, whatever the JSON holds.
            if (ObjectChecks.equal(item.getCmd(), "SD0")) {
                int countTotal = jsonArray.length();
                for (int index = 0; index < countTotal; index++) {
                    JSONObject jObject = jsonArray.optJSONObject(index);
                    if (jObject != null) {
                        ObjectChecks.equal(jObject.optString("cmd"), "SDFormat");
                    }
                }
                ui = "UISDFormat";
            } else if (ObjectChecks.equal(item.getCmd(), "FactoryReset")) {
                int countTotal = jsonArray.length();
                for (int index = 0; index < countTotal; index++) {
                    JSONObject jObject = jsonArray.optJSONObject(index);
                    if (jObject != null) {
                        ObjectChecks.equal(jObject.optString("cmd"), "reset");
                    }
                }
                ui = "UIReset";
            } else {
                // A two-option item is a switch when its identifiers or its labels hold both "on" and "off"
                boolean isOnOff = false;
                if (item.getItems().length == 2) {
                    boolean hasOn = false;
                    for (MenuItem4 option : item.getItems()) {
                        if (StringsKt.equals(option.getIdentifier(), "on", true)) {
                            hasOn = true;
                            break;
                        }
                    }
                    if (hasOn) {
                        for (MenuItem4 option : item.getItems()) {
                            if (StringsKt.equals(option.getIdentifier(), "off", true)) {
                                isOnOff = true;
                                break;
                            }
                        }
                    }
                    if (!isOnOff) {
                        boolean hasOnLabel = false;
                        for (MenuItem4 option : item.getItems()) {
                            if (StringsKt.equals(option.getLabel(), "on", true)) {
                                hasOnLabel = true;
                                break;
                            }
                        }
                        if (hasOnLabel) {
                            for (MenuItem4 option : item.getItems()) {
                                if (StringsKt.equals(option.getLabel(), "off", true)) {
                                    isOnOff = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // After the on/off test, zero options make an action row and two or more make a
                // list. Exactly one option leaves the row as UIText, whose summary createItem can
                // take from the field's single option. For example, options On and Off give
                // UISwitch, while Low, Mid and High give UIList.
                if (isOnOff) {
                    ui = "UISwitch";
                } else if (item.getItems().length == 0) {
                    ui = "UIAction";
                } else if (item.getItems().length != 1) {
                    ui = "UIList";
                }
            }

            String cmd = item.getCmd();
            String label = item.getLabel();
            // resolveTranslation gets the label as both key and fallback, so a title equal to the
            // label is treated as untranslated below.
            String title = resolveTranslation(label, label);
            String value = lookupValue(cmd);

            // On this device type only items with a new translated title, or the HDR item, are kept
            if (DeviceConfig.instance.getRetryCount() == 4) {
                boolean translated = !ObjectChecks.equal(title, label);
                boolean duplicate = false;
                if (translated) {
                    for (Preference existing : mapItems) {
                        if (ObjectChecks.equal(existing.getTitle(), title)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                // A translated title that an earlier kept row already uses counts as a duplicate
                // and is skipped, so the first row with each title wins. HDR is kept even when
                // untranslated or repeated.
                if ((!translated || duplicate) && !ObjectChecks.equal(title, "HDR")) {
                    continue;
                }
            }

            String propertyJsonStr = "========xmlMenu item  title=" + title + " value=" + value + " cmd=" + cmd + "  typeKey=" + ui;
            System.out.println(propertyJsonStr);

            // Rows are unique by key: a later entry whose cmd equals the key of a row already kept
            // is dropped.
            boolean exist = false;
            for (Preference existing : mapItems) {
                if (ObjectChecks.equal(existing.getKey(), cmd)) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                // createItem gets an empty JSONObject, so applyRules and getTipsText have no JSON
                // settings to read for device rows.
                mapItems.add(applyCommandAndTitle(createItem(ui, cmd, title, value, new JSONObject(), item), cmd, title));
            }
        }

        int countTotal = jsonArray.length();
        for (int index = 0; index < countTotal; index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            // Entries that are not objects, or that carry disable set to true, are skipped.
            if (jsonObject != null && !jsonObject.optBoolean("disable")) {
                String ui = jsonObject.optString("ui");
                // optString already gives an empty string for a missing key; the null checks keep
                // ui and cmd non-null for the string switches in shouldShowItem and
                // createPreference.
                if (ui == null) {
                    ui = "";
                }

                String cmd = jsonObject.optString("cmd");
                if (cmd == null) {
                    cmd = "";
                }

                // Filtering uses the menuItems field, so a JSON list or switch with no device
                // entry never becomes a row.
                if (shouldShowItem(ui, cmd)) {
                    String strRes = jsonObject.optString("strRes");
                    if (strRes == null) {
                        strRes = "";
                    }

                    String title = resolveTranslation(strRes, strRes);
                    String value = lookupValue(cmd);
                    String tipsRes = jsonObject.optString("tips");
                    if (tipsRes == null) {
                        tipsRes = "";
                    }

                    String tips = resolveTranslation(tipsRes, tipsRes);
                    // For password rows the value is left out of the printed line.
                    String itemLog = "========jsonMenu item=  title=" + title + " value=" + (ObjectChecks.equal(ui, "UIWifiPsw") ? "" : value) + " cmd=" + cmd + " ";
                    System.out.println(itemLog);
                    Preference it = applyCommandAndTitle(createPreference(ui, cmd, title, value, tips, jsonObject), cmd, title);
                    // The SD format row keeps the storage description set in createPreference.
                    // Every other row shows tips as its description, overwriting any description
                    // createPreference set.
                    if (!(it instanceof UisdFormatPreference)) {
                        it.setDescription(tips);
                    }

                    rvJsonList.add(it);
                }
            }
        }

        // Copy the device's current state into the JSON items; drop lists and switches the device lacks
        Iterator<Preference> jsonIterator = rvJsonList.iterator();
        while (jsonIterator.hasNext()) {
            Preference preference = jsonIterator.next();
            boolean inMap = false;
            for (Preference mapItem : mapItems) {
                if (ObjectChecks.equal(mapItem.getKey(), preference.getKey())) {
                    inMap = true;
                    break;
                }
            }

            // When a device row has the same key, its options, its switch values and checked
            // state, or its summary are copied onto the JSON row, depending on the JSON row's ui
            // type. The JSON row keeps its position and description but takes the device's current
            // state.
            if (inMap) {
                try {
                    if (ObjectChecks.equal(preference.getUiType(), "UIList")) {
                        Preference match = null;
                        for (Preference candidate : mapItems) {
                            if (ObjectChecks.equal(candidate.getKey(), preference.getKey())) {
                                match = candidate;
                                break;
                            }
                        }
                        if (match == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        // The casts assume the device row with this key has the same class. A
                        // ClassCastException is caught below and printed, and the JSON row stays
                        // as built.
                        ListPreference source = (ListPreference) match;
                        ((ListPreference) preference).setOptions(source.getOptions());
                    }

                    if (ObjectChecks.equal(preference.getUiType(), "UISwitch")) {
                        Preference match = null;
                        for (Preference candidate : mapItems) {
                            if (ObjectChecks.equal(candidate.getKey(), preference.getKey())) {
                                match = candidate;
                                break;
                            }
                        }
                        if (match == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        SwitchPreference source = (SwitchPreference) match;
                        ((SwitchPreference) preference).setOnValue(source.getOnValue());
                        ((SwitchPreference) preference).setOffValue(source.getOffValue());
                        ((SwitchPreference) preference).setChecked(source.isChecked());
                    }

                    if (ObjectChecks.equal(preference.getUiType(), "UIText")) {
                        Preference match = null;
                        for (Preference candidate : mapItems) {
                            if (ObjectChecks.equal(candidate.getKey(), preference.getKey())) {
                                match = candidate;
                                break;
                            }
                        }
                        if (match == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        preference.setSummary(match.getSummary());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }

            // A JSON list or switch with no matching device row is removed through the iterator,
            // which avoids ConcurrentModificationException; rows of other types stay.
            if (ObjectChecks.equal(preference.getUiType(), "UIList") || ObjectChecks.equal(preference.getUiType(), "UISwitch")) {
                jsonIterator.remove();
            }
        }

        // Items only the device reports are inserted before a header
        for (Preference mapItem : mapItems) {
            boolean exists = false;
            for (Preference preference : rvJsonList) {
                if (ObjectChecks.equal(preference.getKey(), mapItem.getKey())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }

            // Each device row not already in the list is placed before a header, looked up again
            // each time because the list grows.
            List<Preference> headers = new ArrayList<>();
            for (Preference preference : rvJsonList) {
                if (ObjectChecks.equal(preference.getUiType(), "UIHeader")) {
                    headers.add(preference);
                }
            }

            // With two or more headers the anchor is the second one, since with exactly two the
            // last header is also the second; with one header it is that header. For example, with
            // headers at indices 0, 5 and 9, device rows go just before index 5.
            Preference anchor = null;
            if (headers.size() > 2) {
                List<Preference> headerList = new ArrayList<>();
                for (Preference preference : rvJsonList) {
                    if (ObjectChecks.equal(preference.getUiType(), "UIHeader")) {
                        headerList.add(preference);
                    }
                }
                anchor = headerList.get(1);
            } else {
                ListIterator<Preference> backwards = rvJsonList.listIterator(rvJsonList.size());
                while (backwards.hasPrevious()) {
                    Preference candidate = backwards.previous();
                    if (ObjectChecks.equal(candidate.getUiType(), "UIHeader")) {
                        anchor = candidate;
                        break;
                    }
                }
                // With no header at all, a device-only row cannot be placed:
                // Errors.throwNoSuchElementException is called, and null is returned if that call
                // comes back.
                if (anchor == null) {
                    Errors.throwNoSuchElementException("List contains no element matching the predicate.");
                    return null;
                }
            }

            // Inserting at the anchor's index puts the row right before it. A later row goes
            // before the same header, so device-only rows keep the map's iteration order: A then B
            // gives A, B, header.
            int headerIndex = rvJsonList.indexOf(anchor);
            rvJsonList.add(headerIndex, mapItem);
        }

        // With no device rows and exactly two headers, the first header is removed, so only the
        // second header remains.
        if (mapItems.isEmpty()) {
            List<Preference> headers = new ArrayList<>();
            for (Preference preference : rvJsonList) {
                if (ObjectChecks.equal(preference.getUiType(), "UIHeader")) {
                    headers.add(preference);
                }
            }

            if (headers.size() == 2) {
                Preference firstHeader = null;
                for (Preference preference : rvJsonList) {
                    if (ObjectChecks.equal(preference.getUiType(), "UIHeader")) {
                        firstHeader = preference;
                        break;
                    }
                }
                if (firstHeader == null) {
                    Errors.throwNoSuchElementException("Collection contains no element matching the predicate.");
                    return null;
                }
                rvJsonList.remove(firstHeader);
            }
        }

        return rvJsonList;
    }

    /**
     * Builds a row for a device menu entry from its chosen ui type, and every row gets the entry's
     * view type. cmd is also used to read the menuItems field for fallback options, a hint and a
     * single-option summary. An unknown type gives a plain Preference.
     */
    public final Preference createItem(String ui, String cmd, String title, String value, JSONObject data, MenuItem3 item) {
        String hint = "";
        switch (ui) {
            case "UIWifiPsw": {
                WifiPasswordModel preference = new WifiPasswordModel(title, value);
                applyRules(preference, data);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIWifiSet": {
                // Uses the same colon split as createPreference: cmd must contain a colon, or
                // get(1) throws.
                Preference preference = new WifiSetPreference(title, cmd,
                        lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(0)),
                        lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIList": {
                MenuItem3 menuItem = this.menuItems.get(cmd);
                MenuItem4[] itemOptions = item.getItems();
                // Options come from the entry's own items, in order, with labels passed through
                // getCustomString. Only when there are none does the field's entry for cmd supply
                // them.
                Collection<ListOption> collection = new ArrayList<>(itemOptions.length);
                for (MenuItem4 option : itemOptions) {
                    collection.add(new ListOption(getCustomString(option.getLabel()), option.getIdentifier(), null, 4, null));
                }
                ListOption[] options = collection.toArray(new ListOption[0]);
                if (options.length == 0 && menuItem != null) {
                    int length = menuItem.getItems().length;
                    options = new ListOption[length];
                    for (int i = 0; i < length; i++) {
                        MenuItem4 option = menuItem.getItems()[i];
                        options[i] = new ListOption(getCustomString(option.getLabel()), option.getIdentifier(), null, 4, null);
                    }
                }

                Preference preference = new ListPreference(title, options, value, null, 8, null);
                // The hint comes from the field's entry for cmd and stays empty when there is no
                // entry or its hint is null.
                if (menuItem != null) {
                    String menuHint = menuItem.getHint();
                    if (menuHint != null) {
                        hint = menuHint;
                    }
                }
                preference.setHint(hint);

                // cmd 2003 gets a fixed description from the string resources.
                if (ObjectChecks.equal(cmd, "2003")) {
                    String tips = getContext().getString(R.string.pref_rec_split_duration_tips);
                    preference.setDescription(tips);
                }

                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIText": {
                Preference preference = new Preference(null, null, 0, null, 15, null);
                MenuItem3 menuItem = this.menuItems.get(cmd);
                MenuItem4[] options;
                String summary;
                // When the field holds a single-option entry for cmd, that option's label is the
                // summary. Otherwise fw_version shows the constructor's version and other commands
                // show their looked-up value.
                if (menuItem != null && (options = menuItem.getItems()) != null && options.length == 1) {
                    summary = getCustomString(menuItem.getItems()[0].getLabel());
                } else {
                    summary = ObjectChecks.equal(cmd, "fw_version") ? this.version : value;
                }
                preference.setSummary(summary);
                String summaryLog = "=======summary  " + preference.getSummary();
                System.out.println(summaryLog);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UISDFormat": {
                Preference preference = new UisdFormatPreference(title, getTipsText(data), "");
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIAction": {
                // Unlike the action row built from JSON, the title and cmd go in the second and
                // third positions and the first is empty.
                Preference preference = new ActionPreference("", title, cmd);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIInput": {
                InputPreference preference = new InputPreference(title, value);
                applyRules(preference, data);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIReset": {
                Preference preference = new UiResetPreference(title, getTipsText(data), "");
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIHeader": {
                Preference preference = new HeaderPreference(title);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UIWifiName": {
                WifiNamePreference preference = new WifiNamePreference(title, value);
                applyRules(preference, data);
                preference.setViewType(item.getViewType());
                return preference;
            }
            case "UISwitch": {
                Pair<String, String> values = parseSwitchValues(value);
                String onValue = values.getFirst();
                String offValue = values.getSecond();
                // The on and off values are the identifiers of the item's "on" and "off" options,
                // matched by identifier or label, with "1" and "0" used when none match. The
                // switch is checked only when value equals the on value.
                for (MenuItem4 option : item.getItems()) {
                    // For options with identifiers 1 and 0, labelled On and Off, onValue becomes 1
                    // and offValue 0, and a value of 1 checks the switch. An option that matches
                    // on by either field is never taken as off, and when several options match,
                    // the last one wins.
                    if (StringsKt.equals(option.getIdentifier(), "on", true) || StringsKt.equals(option.getLabel(), "on", true)) {
                        onValue = option.getIdentifier();
                    } else if (StringsKt.equals(option.getIdentifier(), "off", true) || StringsKt.equals(option.getLabel(), "off", true)) {
                        offValue = option.getIdentifier();
                    }
                }
                Preference preference = new SwitchPreference(onValue, offValue, ObjectChecks.equal(value, onValue));
                preference.setViewType(item.getViewType());
                return preference;
            }
            default:
                break;
        }
        // Reached only from the default case, since every named case returns earlier.
        Preference preference = new Preference(null, null, 0, null, 15, null);
        preference.setViewType(item.getViewType());
        return preference;
    }
}
