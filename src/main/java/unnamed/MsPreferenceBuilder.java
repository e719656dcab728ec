/*
 * Builds the settings list for a camera by merging two sources: a JSON menu read from a raw
 * resource and a map of menu items reported by the device. loadMenu picks a widget type for each
 * device item from its command and options and builds it with createItem, then builds each enabled
 * JSON entry with createPreference. It then copies device state onto JSON entries with the same
 * key, drops JSON lists and switches the device lacks, and places device-only entries before the
 * last header. Values come from lookupValue, which rewrites short keys to the "Camera.Menu." form
 * before asking the base parser. The firmwareVersion, menuItems and storageInfo fields are fixed
 * at construction and read during these calls.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RawRes;

import com.drameria.acase.preferences.Preference;
import com.renvofen.mstarcase.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A BasePreferenceParser that overrides its lookupValue, shouldInclude and createPreference hooks;
 * loadMenu is the call that produces the finished list.
 */
@SourceDebugExtension("SMAP\nMsPreferenceBuilder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MsPreferenceBuilder.kt\ncom/hao/mstarcase/MsPreferenceBuilder\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n+ 4 ArraysJVM.kt\nkotlin/collections/ArraysKt__ArraysJVMKt\n+ 5 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,510:1\n1869#2:511\n1869#2,2:526\n2746#2,3:530\n1870#2:533\n2746#2,3:534\n230#2,2:537\n230#2,2:539\n230#2,2:541\n1869#2,2:543\n2746#2,3:545\n461#2,6:548\n774#2:554\n865#2,2:555\n230#2,2:557\n12637#3,2:512\n12637#3,2:514\n12637#3,2:516\n12637#3,2:518\n3829#3:520\n4344#3,2:521\n3829#3:523\n4344#3,2:524\n12637#3,2:528\n11228#3:559\n11563#3,3:560\n37#4:563\n36#4,3:564\n1#5:567\n*S KotlinDebug\n*F\n+ 1 MsPreferenceBuilder.kt\ncom/hao/mstarcase/MsPreferenceBuilder\n*L\n86#1:511\n122#1:526,2\n151#1:530,3\n86#1:533\n216#1:534,3\n224#1:537,2\n228#1:539,2\n234#1:541,2\n242#1:543,2\n250#1:545,3\n257#1:548,6\n273#1:554\n273#1:555,2\n274#1:557,2\n110#1:512,2\n111#1:514,2\n113#1:516,2\n114#1:518,2\n118#1:520\n118#1:521,2\n121#1:523\n121#1:524,2\n127#1:528,2\n332#1:559\n332#1:560,3\n332#1:563\n332#1:564,3\n*E\n")
public final class MsPreferenceBuilder extends BasePreferenceParser {

    /**
     * Used as the summary of any UIText entry whose command is "fw_version", in place of the
     * looked-up value.
     */
    @NotNull
    public final String firmwareVersion;

    /**
     * Menu items keyed by command. shouldShow requires a key here for JSON lists and switches, and
     * both factory methods fall back to the options stored here when an entry provides none.
     */
    @NotNull
    public final Map<String, MenuItem2> menuItems;

    /**
     * Supplies the free and total storage text and byte counts for the UISDFormat description
     * built in createPreference.
     */
    @NotNull
    public final StorageInfo storageInfo;

    /**
     * All arguments are checked for null right after the base class is set up.
     */
    public MsPreferenceBuilder(@NotNull String firmwareVersion, @NotNull Context context, @NotNull Map<String, String> valueOverrides, @NotNull Map<String, MenuItem2> menuItems, @NotNull StorageInfo storageInfo) {
        super(context, valueOverrides);
        firmwareVersion.getClass();
        context.getClass();
        valueOverrides.getClass();
        menuItems.getClass();
        storageInfo.getClass();
        this.firmwareVersion = firmwareVersion;
        this.menuItems = menuItems;
        this.storageInfo = storageInfo;
    }

    /**
     * Filters JSON entries before they are built. A UIList or UISwitch is kept only when menuItems
     * has its command, and a UIList also needs at least one option; every other ui type passes.
     * For example, a UIList whose menu item has an empty options array returns false.
     */
    private final boolean shouldShow(String ui, String cmd) {
        if (Intrinsics.areEqual(ui, "UIList") || Intrinsics.areEqual(ui, "UISwitch")) {
            if (!this.menuItems.containsKey(cmd)) {
                return false;
            }
        }
        if (Intrinsics.areEqual(ui, "UIList")) {
            MenuItem2 item = this.menuItems.get(cmd);
            if (item == null) {
                return false;
            }
            if (item.getOptions().length == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an (on, off) pair that matches the style of the current value: a case-insensitive
     * "on" or "off" substring picks ("ON","OFF"), and anything else picks ("1","0"). Because this
     * is a substring test, "Off" and also "none" give ("ON","OFF"), while "1" gives ("1","0").
     */
    private final Pair<String, String> toggleValues(String value) {
        String on;
        String off;
        if (StringsKt.contains(value, "on", true) || StringsKt.contains(value, "off", true)) {
            on = "ON";
            off = "OFF";
        } else {
            on = "1";
            off = "0";
        }
        return TuplesKt.to(on, off);
    }

    /**
     * Every value lookup goes through toCameraKey first, so "Videores" is read from the base
     * parser as "Camera.Menu.VideoRes".
     */
    @Override
    @NotNull
    public String lookupValue(@NotNull String key) {
        key.getClass();
        return super.lookupValue(toCameraKey(key));
    }

    /**
     * Keys that already contain a dot, and "app_version", pass through unchanged. Any other key
     * gets the "Camera.Menu." prefix, with three short names respelled first. So "Camera.Menu.X"
     * stays as it is, "Gsensor" becomes "Camera.Menu.GSensor" and "SD0" becomes "Camera.Menu.SD0".
     */
    public final String toCameraKey(String key) {
        if (StringsKt.contains(key, ".", false) || Intrinsics.areEqual(key, "app_version")) {
            return key;
        }
        String suffix;
        switch (key) {
            case "Gsensor":
                suffix = "GSensor";
                break;
            case "Videores":
                suffix = "VideoRes";
                break;
            case "Imageres":
                suffix = "ImageRes";
                break;
            default:
                suffix = key;
                break;
        }
        return "Camera.Menu." + suffix;
    }

    /**
     * Accepts every key and value pair; the filtering for this builder happens in shouldShow and
     * loadMenu.
     */
    @Override
    public boolean shouldInclude(@NotNull String key, @NotNull String value) {
        key.getClass();
        value.getClass();
        return true;
    }

    /**
     * Builds a preference for one JSON menu entry, choosing the class from ui; an unknown ui type
     * yields a blank Preference. Unlike createItem, it reads switch values, list items, tips and
     * input rules from jsonItem. loadMenu passes the result through bindPreference afterwards.
     */
    @Override
    @NotNull
    public Preference createPreference(@NotNull String ui, @NotNull String cmd, @NotNull String title, @NotNull String value, @NotNull String tips, @NotNull JSONObject jsonItem) {
        String str;
        String str2;
        ui.getClass();
        cmd.getClass();
        title.getClass();
        value.getClass();
        tips.getClass();
        jsonItem.getClass();
        switch (ui) {
            case "UISwitch":
                // The switch is checked only when the value equals the first element of the parsed
                // pair exactly, case included.
                Pair<String, String> toggle = parseOnOffPair(jsonItem);
                return new SwitchPreference(toggle.getFirst(), toggle.getSecond(), Intrinsics.areEqual(value, toggle.getFirst()));
            case "UIList":
                MenuItem2 menuItem = this.menuItems.get(cmd);
                ListOption[] listOptionArr = parseItems(jsonItem);
                // When the JSON lists no items, the options of the matching device menu item are
                // used, with labels passed through getCustomString. If there is no such menu item,
                // the list stays empty.
                if (listOptionArr.length == 0 && menuItem != null) {
                    listOptionArr = new ListOption[menuItem.getOptions().length];
                    int length = listOptionArr.length;
                    int i = 0;
                    while (i < length) {
                        listOptionArr[i] = new ListOption(getCustomString(menuItem.getOptions()[i].getLabel()), menuItem.getOptions()[i].getValue(), null, 4, null);
                        i++;
                    }
                }
                Preference list = new ListPreference(title, listOptionArr, value, null, 8, null);
                // The hint is the device menu item's uiType, or an empty string when the command
                // is not in menuItems or its uiType is null.
                if (menuItem == null || (str2 = menuItem.getUiType()) == null) {
                    str2 = "";
                }
                list.setHint(str2);
                return list;
            case "UIInput":
                Preference input = new InputPreference(title, value);
                applyInputRules(input, jsonItem);
                return input;
            case "UIAction":
                return new ActionPreference(getTipsText(jsonItem), title, cmd);
            case "UIWifiSet":
                // cmd holds two keys separated by a colon, and each is looked up on its own: "a:b"
                // reads "Camera.Menu.a" and "Camera.Menu.b". A cmd without a colon makes get(1)
                // throw IndexOutOfBoundsException.
                return new WifiSetPreference(title, cmd, lookupValue(StringsKt.split(cmd, new String[]{":"}, false, 0).get(0)), lookupValue(StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
            case "UIText":
                Preference summary = new Preference(null, null, 0, null, 15, null);
                if (Intrinsics.areEqual(cmd, "fw_version")) {
                    str = this.firmwareVersion;
                } else {
                    str = value;
                }
                summary.setSummary(str);
                return summary;
            case "UIReset":
                return new UiResetPreference(title, getTipsText(jsonItem), "");
            case "UISDFormat":
                UisdFormatPreference uisdFormatPreference = new UisdFormatPreference(title, getTipsText(jsonItem), "");
                String freeText = this.storageInfo.getFreeText();
                if (freeText.length() == 0) {
                    freeText = "";
                }
                String freeText2 = freeText;
                String totalText = this.storageInfo.getTotalText();
                if (totalText.length() == 0) {
                    totalText = "";
                }
                // The free/total line appears only when both byte counts are above zero; with
                // totalBytes 0 or freeBytes 0 the description is empty.
                uisdFormatPreference.setDescription(this.storageInfo.getTotalBytes() <= ((double) 0) || this.storageInfo.getFreeBytes() <= ((double) 0) ? "" : getContext().getString(R.string.text_free) + " " + freeText2 + "/" + getContext().getString(R.string.text_total) + " " + totalText);
                return uisdFormatPreference;
            case "UIHeader":
                return new HeaderPreference(title);
            case "UIWifiName":
                Preference wifiName = new WifiNamePreference(title, value);
                applyInputRules(wifiName, jsonItem);
                return wifiName;
            case "UIWifiPsw":
                Preference wifiPassword = new WifiPasswordModel(title, value);
                applyInputRules(wifiPassword, jsonItem);
                return wifiPassword;
            default:
                return new Preference(null, null, 0, null, 15, null);
        }
    }

    /**
     * Reads the JSON menu from fileRes, merges it with map and returns the final ordered list. The
     * steps depend on their order. Device entries are built first so that the JSON pass can be
     * patched and filtered against them. Device-only entries are inserted last, because they need
     * the JSON headers to already be in the list.
     */
    @NotNull
    public final List<Preference> loadMenu(@NotNull Map<String, MenuItem2> map, @RawRes int fileRes) {
        map.getClass();
        InputStreamReader reader = null;
        String jsonTxt;
        try {
            // Any failure while reading the resource returns an empty list. The reader is closed in
            // every case, and close errors are ignored.
            InputStream inputStream = getContext().getResources().openRawResource(fileRes);
            inputStream.getClass();
            reader = new InputStreamReader(inputStream, Charsets.UTF_8);
            jsonTxt = TextStreamsKt.readText(reader);
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        System.out.println((Object) ("========jsonMenu jsonText=" + jsonTxt));
        JSONObject jsonMenu;
        try {
            jsonMenu = new JSONObject(jsonTxt);
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
        // A file without a "preferences" array yields an empty list.
        JSONArray prefKeys = jsonMenu.optJSONArray("preferences");
        if (prefKeys == null) {
            return CollectionsKt.emptyList();
        }
        // Preferences built from the JSON entries, in array order; this list is filtered, extended
        // and returned.
        ArrayList<Preference> parsedPrefs = new ArrayList<>();
        // Preferences built from the device map, in the iteration order of map.keySet().
        ArrayList<Preference> mapMenu = new ArrayList<>();
        menuLoop:
        for (String key : map.keySet()) {
            MenuItem2 item = map.get(key);
            item.getClass();
            // An empty object, so applyInputRules in createItem sees no JSON settings for device
            // entries.
            JSONObject jSONObject = new JSONObject();
            String menuJson = "========mapMenu item=" + item;
            System.out.println((Object) menuJson);
            // Derive the widget type from the command and its options
            String str = "UIList";
            // SD0 always maps to UISDFormat and FactoryReset always maps to UIReset, whatever
            // their options.
            if (Intrinsics.areEqual(item.getCmd(), "SD0")) {
                int length = prefKeys.length();
                for (int i = 0; i < length; i++) {
                    JSONObject prefJson = prefKeys.optJSONObject(i);
                    if (prefJson != null) {
                        Intrinsics.areEqual(prefJson.optString("cmd"), "SDFormat");
                    }
                }
                str = "UISDFormat";
            } else if (Intrinsics.areEqual(item.getCmd(), "FactoryReset")) {
                int length = prefKeys.length();
                for (int i = 0; i < length; i++) {
                    JSONObject prefJson = prefKeys.optJSONObject(i);
                    if (prefJson != null) {
                        Intrinsics.areEqual(prefJson.optString("cmd"), "reset");
                    }
                }
                str = "UIReset";
            } else {
                MenuOption[] options = item.getOptions();
                boolean valueOn = false;
                boolean valueOff = false;
                boolean labelOn = false;
                boolean labelOff = false;
                for (MenuOption option : options) {
                    if (StringsKt.contains(option.getValue(), "on", true)) {
                        valueOn = true;
                    }
                    if (StringsKt.contains(option.getValue(), "off", true)) {
                        valueOff = true;
                    }
                    if (StringsKt.contains(option.getLabel(), "on", true)) {
                        labelOn = true;
                    }
                    if (StringsKt.contains(option.getLabel(), "off", true)) {
                        labelOff = true;
                    }
                }
                // The item is a switch when it has exactly two options whose values contain "on"
                // and "off". It is also a switch when its labels together contain both words,
                // whatever the option count. Values "ON"/"OFF" qualify, and so do labels
                // "On"/"Off" on a three-option item.
                if ((options.length == 2 && valueOn && valueOff) || (labelOn && labelOff)) {
                    str = "UISwitch";
                } else {
                    // Values equal to "OFF" exactly are counted only on two-option items, so
                    // offCount == 2 means both values are "OFF".
                    int offCount = 0;
                    if (options.length == 2) {
                        for (MenuOption option : options) {
                            if (Intrinsics.areEqual(option.getValue(), "OFF")) {
                                offCount++;
                            }
                        }
                    }
                    // A single option whose value contains "off", ignoring case, also makes the
                    // item a switch below.
                    boolean singleOff = false;
                    if (options.length == 1) {
                        for (MenuOption option : options) {
                            if (StringsKt.contains(option.getValue(), "off", true)) {
                                singleOff = true;
                                break;
                            }
                        }
                    }
                    // When both values are "OFF", labels that differ from their value ignoring
                    // case are upper-cased in place, which changes the MenuOption objects held in
                    // map. With labels "Off" and "Disabled", only the second becomes "DISABLED".
                    if (offCount == 2) {
                        ArrayList<MenuOption> differing = new ArrayList<>();
                        for (MenuOption option : options) {
                            if (!Intrinsics.areEqual(option.getValue().toLowerCase(Locale.ROOT), option.getLabel().toLowerCase(Locale.ROOT))) {
                                differing.add(option);
                            }
                        }
                        for (MenuOption option : differing) {
                            String upperCase = option.getLabel().toUpperCase(Locale.ROOT);
                            option.setLabel(upperCase);
                        }
                        str = "UISwitch";
                    } else if (singleOff) {
                        str = "UISwitch";
                    } else if (options.length == 0) {
                        str = "UIAction";
                    } else if (Intrinsics.areEqual(item.getUiType(), "UIHeader")) {
                        str = "UIHeader";
                    }
                }
            }
            String ui = str;
            String cmd = item.getCmd();
            String strRes = item.getStrRes();
            System.out.println((Object) ("sjkagfyhasfg 1 " + item.getStrRes()));
            // resolveTranslation gets strRes as both arguments; when the result equals strRes, the
            // check below skips the entry.
            String title = resolveTranslation(strRes, strRes);
            String value = lookupValue(cmd);
            // Headers get the value "0" so that the empty-value filter below does not drop them.
            if (Intrinsics.areEqual(item.getUiType(), "UIHeader")) {
                value = "0";
            }
            System.out.println((Object) ("sjkagfyhasfg 2 " + title + " " + cmd + " " + value));
            if (Intrinsics.areEqual(title, strRes)) {
                continue;
            }
            // Each bound preference's key is compared with cmd, so the first device item with a
            // given command wins and later ones are skipped.
            for (Preference existing : mapMenu) {
                if (Intrinsics.areEqual(existing.getKey(), cmd)) {
                    continue menuLoop;
                }
            }
            // UIMode, DefMode and SyncTime are never added, and neither is any item whose
            // looked-up value is empty.
            if (!Intrinsics.areEqual(cmd, "UIMode") && !Intrinsics.areEqual(cmd, "DefMode") && !Intrinsics.areEqual(cmd, "SyncTime") && value.length() > 0) {
                System.out.println((Object) ("uidsgfsdyfi  " + item.getStrRes()));
                mapMenu.add(bindPreference(createItem(ui, cmd, title, value, jSONObject, item), cmd, title));
            }
        }
        int prefCount = prefKeys.length();
        for (int i = 0; i < prefCount; i++) {
            JSONObject prefJson = prefKeys.optJSONObject(i);
            // Array slots that are not objects, and entries with "disable" set to true, are
            // skipped.
            if (prefJson != null && !prefJson.optBoolean("disable")) {
                String ui2 = prefJson.optString("ui");
                if (ui2 == null) {
                    ui2 = "";
                }
                String cmd2 = prefJson.optString("cmd");
                if (cmd2 == null) {
                    cmd2 = "";
                }
                if (shouldShow(ui2, cmd2)) {
                    String strRes2 = prefJson.optString("strRes");
                    if (strRes2 == null) {
                        strRes2 = "";
                    }
                    String title2 = resolveTranslation(strRes2, strRes2);
                    String value2 = lookupValue(cmd2);
                    String tips = prefJson.optString("tips");
                    if (tips == null) {
                        tips = "";
                    }
                    String tips2 = resolveTranslation(tips, tips);
                    // The value is blanked in this log line for UIWifiPsw entries.
                    System.out.println((Object) ("========jsonMenu item=  title=" + title2 + " value=" + (Intrinsics.areEqual(ui2, "UIWifiPsw") ? "" : value2) + " cmd=" + cmd2 + " "));
                    Preference createPreference = bindPreference(createPreference(ui2, cmd2, title2, value2, tips2, prefJson), cmd2, title2);
                    // UisdFormatPreference keeps the storage description built in
                    // createPreference; every other entry gets the translated tips as its
                    // description.
                    if (!(createPreference instanceof UisdFormatPreference)) {
                        createPreference.setDescription(tips2);
                    }
                    parsedPrefs.add(createPreference);
                }
            }
        }
        // Take over the device state for entries present in both sources; drop lists and switches the device lacks
        Iterator<Preference> prefIterator = parsedPrefs.iterator();
        // Only the first device entry with a matching key is copied from. continue prefLoop then
        // moves to the next JSON entry without reaching the removal check.
        prefLoop:
        while (prefIterator.hasNext()) {
            Preference pref = prefIterator.next();
            for (Preference mapPref : mapMenu) {
                if (Intrinsics.areEqual(mapPref.getKey(), pref.getKey())) {
                    // The casts assume that both entries of a pair have the same class; a
                    // ClassCastException is printed and that entry keeps its JSON values.
                    try {
                        if (Intrinsics.areEqual(pref.getUiType(), "UIList")) {
                            ((ListPreference) pref).setSelected(((ListPreference) mapPref).getSelected());
                        }
                        if (Intrinsics.areEqual(pref.getUiType(), "UISwitch")) {
                            ((SwitchPreference) pref).setOnValue(((SwitchPreference) mapPref).getOnValue());
                            ((SwitchPreference) pref).setOffValue(((SwitchPreference) mapPref).getOffValue());
                            ((SwitchPreference) pref).setChecked(((SwitchPreference) mapPref).isChecked());
                        }
                        if (Intrinsics.areEqual(pref.getUiType(), "UIText")) {
                            pref.setSummary(mapPref.getSummary());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue prefLoop;
                }
            }
            // Removal goes through the iterator so the enclosing loop does not hit a
            // ConcurrentModificationException; unmatched entries of other types stay in the list.
            if (Intrinsics.areEqual(pref.getUiType(), "UIList") || Intrinsics.areEqual(pref.getUiType(), "UISwitch")) {
                prefIterator.remove();
            }
        }
        for (Preference mapPref : mapMenu) {
            System.out.println((Object) ("idshfuidsghsuy " + mapPref.getTitle() + " "));
        }
        // Entries known only to the device go in at the position of the last header
        insertLoop:
        for (Preference mapPref : mapMenu) {
            for (Preference pref : parsedPrefs) {
                if (Intrinsics.areEqual(pref.getKey(), mapPref.getKey())) {
                    continue insertLoop;
                }
            }
            // Walks backwards to the last UIHeader and inserts before it, which pushes the header
            // down one place, so repeated inserts keep map order. For [H1,a,H2,b], adding x and
            // then y gives [H1,a,x,y,H2,b].
            ListIterator<Preference> backIterator = parsedPrefs.listIterator(parsedPrefs.size());
            while (backIterator.hasPrevious()) {
                Preference header = backIterator.previous();
                if (Intrinsics.areEqual(header.getUiType(), "UIHeader")) {
                    int indexOfLast = parsedPrefs.indexOf(header);
                    System.out.println((Object) ("jdskgfbysdgfb " + header.getKey() + "  " + indexOfLast));
                    parsedPrefs.add(indexOfLast, mapPref);
                    continue insertLoop;
                }
            }
            // With no UIHeader in parsedPrefs there is no insertion point, and control passes to
            // Errors.throwNoSuchElementException.
            Errors.throwNoSuchElementException("List contains no element matching the predicate.");
            return null;
        }
        // When the device supplied no entries and the JSON list has exactly two headers, the first
        // header is removed: [H1,a,H2,b] becomes [a,H2,b]. With one or three headers, nothing
        // changes.
        if (mapMenu.isEmpty()) {
            ArrayList<Preference> headers = new ArrayList<>();
            for (Preference pref : parsedPrefs) {
                if (Intrinsics.areEqual(pref.getUiType(), "UIHeader")) {
                    headers.add(pref);
                }
            }
            if (headers.size() == 2) {
                Preference preference = null;
                for (Preference pref : parsedPrefs) {
                    if (Intrinsics.areEqual(pref.getUiType(), "UIHeader")) {
                        preference = pref;
                        break;
                    }
                }
                if (preference == null) {
                    Errors.throwNoSuchElementException("Collection contains no element matching the predicate.");
                    return null;
                }
                parsedPrefs.remove(preference);
            }
        }
        return parsedPrefs;
    }

    /**
     * Returns an (on, off) pair for the hour format. A value containing "12H" or "24H", ignoring
     * case, gives ("24H","12H"); anything else gives ("1","0"). Thus "12h" yields on "24H" and off
     * "12H".
     */
    public final Pair<String, String> hourFormatValues(String value) {
        String onValue;
        String offValue;
        if (StringsKt.contains(value, "12H", true) || StringsKt.contains(value, "24H", true)) {
            offValue = "12H";
            onValue = "24H";
        } else {
            offValue = "0";
            onValue = "1";
        }
        return TuplesKt.to(onValue, offValue);
    }

    /**
     * Builds a preference for one device menu item. loadMenu passes the type it derived and an
     * empty jsonObject, so only UISwitch, UIList, UIAction, UIReset, UISDFormat and UIHeader
     * arrive from there. Reset and format descriptions come from string resources rather than from
     * JSON tips.
     */
    public final Preference createItem(String ui, String cmd, String title, String value, JSONObject jsonObject, MenuItem2 item) {
        String str3;
        String str4;
        switch (ui) {
            case "UISwitch":
                System.out.println((Object) ("sdhyufgvsdyufgbsy " + cmd + " " + title + " " + value));
                // "HoursType" counts as checked when the value is "24H". Every other switch counts
                // as checked when the value matches its on value, ignoring case.
                Pair<String, String> switchValues = Intrinsics.areEqual(cmd, "HoursType") ? hourFormatValues(value) : toggleValues(value);
                // With value "on" the pair is ("ON","OFF") and the switch is checked; with "0" it
                // is ("1","0") and unchecked.
                return new SwitchPreference(switchValues.getFirst(), switchValues.getSecond(), Intrinsics.areEqual(cmd, "HoursType") ? Intrinsics.areEqual(value, "24H") : switchValues.getFirst().equalsIgnoreCase(value));
            case "UIList":
                MenuItem2 menuItem = this.menuItems.get(cmd);
                // Options come from the item passed in; only when it has none does the menuItems
                // field supply them.
                MenuOption[] itemOptions = item.getOptions();
                List<ListOption> mapped = new ArrayList<>(itemOptions.length);
                for (MenuOption option : itemOptions) {
                    mapped.add(new ListOption(getCustomString(option.getLabel()), option.getValue(), null, 4, null));
                }
                ListOption[] listOptionArr = mapped.toArray(new ListOption[0]);
                if (listOptionArr.length == 0 && menuItem != null) {
                    int length = menuItem.getOptions().length;
                    listOptionArr = new ListOption[length];
                    for (int i = 0; i < length; i++) {
                        MenuOption option = menuItem.getOptions()[i];
                        listOptionArr[i] = new ListOption(getCustomString(option.getLabel()), option.getValue(), null, 4, null);
                    }
                }
                Preference list = new ListPreference(title, listOptionArr, value, null, 8, null);
                if (menuItem == null || (str3 = menuItem.getUiType()) == null) {
                    str3 = "";
                }
                list.setHint(str3);
                // Only VideoClipTime gets a fixed description from resources.
                if (Intrinsics.areEqual(cmd, "VideoClipTime")) {
                    String string = getContext().getString(R.string.pref_rec_split_duration_tips);
                    string.getClass();
                    list.setDescription(string);
                }
                return list;
            case "UIInput":
                Preference input = new InputPreference(title, value);
                applyInputRules(input, jsonObject);
                return input;
            case "UIAction":
                return new ActionPreference("", title, cmd);
            case "UIText":
                Preference summary = new Preference(null, null, 0, null, 15, null);
                if (Intrinsics.areEqual(cmd, "fw_version")) {
                    str4 = this.firmwareVersion;
                } else {
                    str4 = value;
                }
                summary.setSummary(str4);
                System.out.println((Object) ("=======summary  " + summary.getSummary()));
                return summary;
            case "UIReset":
                return new UiResetPreference(title, Objects.requireNonNull(getContext().getString(R.string.pref_tips_reset)), "");
            case "UIWifiName":
                Preference wifiName = new WifiNamePreference(title, value);
                applyInputRules(wifiName, jsonObject);
                return wifiName;
            case "UIWifiPsw":
                Preference wifiPassword = new WifiPasswordModel(title, value);
                applyInputRules(wifiPassword, jsonObject);
                return wifiPassword;
            case "UISDFormat":
                return new UisdFormatPreference(title, Objects.requireNonNull(getContext().getString(R.string.pref_tips_format)), "");
            case "UIHeader":
                System.out.println((Object) ("odfjgiodfguj " + title));
                return new HeaderPreference(title);
            default:
                return new Preference(null, null, 0, null, 15, null);
        }
    }
}
