/*
 * Builds the settings screen as a list of Preference objects from two sources: a JSON layout read
 * from a raw resource, and a map of device menu items keyed by command. buildPreferenceList turns
 * every menu item into a row through createMapPreference and every enabled JSON entry into a row
 * through createPreference. It then merges the two, so that JSON rows take options and state from
 * the matching menu row, and inserts menu rows that have no JSON entry near a header. Current
 * values come from lookupValue on the inherited config, and the firmware string and storage info
 * given to the constructor feed the text and SD format rows. Visibility rules live in
 * shouldInclude and isMenuItemVisible, and both read the menuItems field.
 */
package com.app.yzcase;

import android.content.Context;
import android.util.Log;

import com.drameria.acase.preferences.Preference;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionPreference;
import unnamed.BasePreferenceParser;
import kotlin.text.Charsets;
import androidx.annotation.RawRes;
import unnamed.EmptyLists;
import unnamed.ErrorLog2;
import unnamed.HeaderPreference;
import unnamed.InputPreference;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IterablesKt;
import unnamed.ListOption;
import unnamed.ListPreference;
import kotlin.TuplesKt;
import unnamed.ProgressPreference;
import unnamed.StorageInfo;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import unnamed.SwitchPreference;
import unnamed.UiResetPreference;
import unnamed.UisdFormatPreference;
import unnamed.WifiNamePreference;
import unnamed.WifiPasswordModel;
import unnamed.WifiSetPreference;

/**
 * Parser subclass whose createPreference and createMapPreference recognise the same set of UI type
 * strings, so a new type has to be handled in both to appear on either path.
 */
public final class YzPreferenceBuilder extends BasePreferenceParser {

    /**
     * Shown as the summary of any UIText row whose command is fw_version, in place of the config
     * value.
     */
    public final String firmwareVersion;

    /**
     * Device menu items keyed by command; a JSON list or switch row survives the visibility checks
     * only when its command is a key here.
     */
    public final Map<String, YzMenuItem> menuItems;

    /**
     * Supplies the free and total sizes and their display texts used for the UISDFormat
     * description on both paths.
     */
    public final StorageInfo storage;
    public YzPreferenceBuilder(Context context, Map<String, String> config, Map<String, YzMenuItem> menuItems, String firmware, StorageInfo storageInfo) {
        super(context, config);
        // Each getClass call dereferences its argument, so a null argument fails here with
        // NullPointerException, after the super constructor has already run.
        context.getClass();
        config.getClass();
        menuItems.getClass();
        firmware.getClass();
        storageInfo.getClass();
        this.menuItems = menuItems;
        this.firmwareVersion = firmware;
        this.storage = storageInfo;
    }

    @Override
    public boolean shouldInclude(String uiType, String cmd) {
        uiType.getClass();
        cmd.getClass();
        if (Intrinsics.areEqual(uiType, "UIList") || Intrinsics.areEqual(uiType, "UISwitch")) {
            if (!this.menuItems.containsKey(cmd)) {
                return false;
            }
        }
        if (Intrinsics.areEqual(uiType, "UIList")) {
            YzMenuItem yzMenuItem = this.menuItems.get(cmd);
            if (yzMenuItem == null || yzMenuItem.getOptionList().isEmpty()) {
                return false;
            }
        }
        return super.shouldInclude(uiType, cmd);
    }

    @Override
    public Preference createPreference(String uiType, String cmd, String title, String value, String tips, JSONObject item) {
        uiType.getClass();
        cmd.getClass();
        title.getClass();
        value.getClass();
        tips.getClass();
        item.getClass();
        switch (uiType.hashCode()) {
            case -1926760885: {
                if (!uiType.equals("UIWifiPsw")) {
                    break;
                }
                WifiPasswordModel wifiPasswordModel = new WifiPasswordModel(title, value);
                // Rules carried by the JSON item are applied to the model before it is returned,
                // the same step used for UIInput and UIWifiName.
                applyInputRules(wifiPasswordModel, item);
                return wifiPasswordModel;
            }
            case -1926758439:
                if (!uiType.equals("UIWifiSet")) {
                    break;
                }
                // cmd holds two config keys joined by a colon, such as a:b, and each part is
                // looked up for one of the two values; a cmd without a colon has no second part,
                // and get(1) then throws.
                return new WifiSetPreference(title, cmd, lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(0)), lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
            case -1791703726: {
                if (!uiType.equals("UIList")) {
                    break;
                }
                // Options come from the JSON item first. Only when it lists none are they built
                // from the menu item for cmd, with names passed through getCustomString and the
                // index as the option value; if both are empty the list has no options.
                YzMenuItem yzMenuItem = this.menuItems.get(cmd);
                ListOption[] listOptionArrParseItems = parseItems(item);
                if (listOptionArrParseItems.length == 0 && yzMenuItem != null) {
                    listOptionArrParseItems = new ListOption[yzMenuItem.getOptionList().size()];
                    for (int i = 0; i < listOptionArrParseItems.length; i++) {
                        YzMenuItem.Option option = yzMenuItem.getOptionList().get(i);
                        listOptionArrParseItems[i] = new ListOption(getCustomString(option.getNameValue()), option.getIndexValue(), null, 4, null);
                    }
                }
                return new ListPreference(title, listOptionArrParseItems, value, null, 8, null);
            }
            case -1791469087: {
                if (!uiType.equals("UIText")) {
                    break;
                }
                // Plain row whose summary is the config value, except for fw_version, which shows
                // the firmware string passed to the constructor.
                Preference preference = new Preference(null, null, 0, null, 15, null);
                String obj;
                if (Intrinsics.areEqual(cmd, "fw_version")) {
                    obj = this.firmwareVersion;
                } else {
                    obj = value;
                }
                preference.setSummary(obj);
                return preference;
            }
            case -1663802308: {
                if (!uiType.equals("UISDFormat")) {
                    break;
                }
                // The tips text is read from the JSON item through getTipsText, not from the tips
                // argument.
                UisdFormatPreference uisdFormatPreference = new UisdFormatPreference(title, getTipsText(item), "");
                String freeText = this.storage.getFreeText();
                // Empty size texts stay empty here, unlike createMapPreference, which shows two
                // dashes instead.
                if (freeText.length() == 0) {
                    freeText = "";
                }
                String totalText = this.storage.getTotalText();
                if (totalText.length() == 0) {
                    totalText = "";
                }
                // The storage text is only shown when both sizes are known.
                String description = "";
                // Example: a free size of 0.0 with a total of 32.0 leaves the description empty;
                // both sizes above zero give the localised free label, the free text, a slash, the
                // total label and the total text.
                if (!(this.storage.getFreeSize() <= 0.0d) && !(this.storage.getTotalSize() <= 0.0d)) {
                    description = getContext().getString(R.string.text_free) + ' ' + freeText + '/' + getContext().getString(R.string.text_total) + ' ' + totalText;
                }
                uisdFormatPreference.setDescription(description);
                return uisdFormatPreference;
            }
            case 134165994:
                if (!uiType.equals("UIAction")) {
                    break;
                }
                // JSON action rows get no title or command here; the caller passes cmd and title
                // to applyCommandAndTitle afterwards.
                return new ActionPreference("", "", "");
            case 289134998: {
                if (!uiType.equals("UIInput")) {
                    break;
                }
                InputPreference inputPreference = new InputPreference(title, value);
                applyInputRules(inputPreference, item);
                return inputPreference;
            }
            case 297180955:
                if (!uiType.equals("UIReset")) {
                    break;
                }
                // As with the SD format row, the reset row's second text comes from the JSON item
                // through getTipsText.
                return new UiResetPreference(title, getTipsText(item), "");
            case 335845953:
                if (!uiType.equals("UIHeader")) {
                    break;
                }
                return new HeaderPreference(title);
            case 399877620: {
                if (!uiType.equals("UIWifiName")) {
                    break;
                }
                WifiNamePreference wifiNamePreference = new WifiNamePreference(title, value);
                applyInputRules(wifiNamePreference, item);
                return wifiNamePreference;
            }
            case 667643624: {
                if (!uiType.equals("UISwitch")) {
                    break;
                }
                // The on and off values come from the JSON item through parseOnOffPair, and the
                // switch starts checked only when value equals the on value exactly.
                Pair<String, String> pairParseOnOffPair = parseOnOffPair(item);
                return new SwitchPreference(pairParseOnOffPair.getFirst(), pairParseOnOffPair.getSecond(), Intrinsics.areEqual(value, pairParseOnOffPair.getFirst()));
            }
            case 739597537:
                if (!uiType.equals("UIProgress")) {
                    break;
                }
                return new ProgressPreference(title, value);
            default:
                break;
        }
        // Reached for unknown types and for hash matches that fail the equals check.
        return new Preference(null, null, 0, null, 15, null);
    }

    /**
     * Same list and switch checks as shouldInclude, but without the parent rule, so every other
     * type answers true. buildPreferenceList uses it to filter JSON entries, and it reads the
     * menuItems field, not the map passed to buildPreferenceList.
     */
    public final boolean isMenuItemVisible(String uiType, String cmd) {
        if (Intrinsics.areEqual(uiType, "UIList") || Intrinsics.areEqual(uiType, "UISwitch")) {
            if (!this.menuItems.containsKey(cmd)) {
                return false;
            }
        }
        if (Intrinsics.areEqual(uiType, "UIList")) {
            YzMenuItem yzMenuItem = this.menuItems.get(cmd);
            if (yzMenuItem == null || yzMenuItem.getOptionList().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the merged list for the raw resource id json and the device items in itemsMap. The
     * steps run in a fixed order: menu rows, JSON rows, merge, insertion of missing menu rows,
     * then progress maxima, and each step reads the lists built by the one before. A failure to
     * read or parse the resource, or a missing preferences array, gives an empty list.
     */
    public final List<Preference> buildPreferenceList(Map<String, YzMenuItem> itemsMap, @RawRes int json) {
        itemsMap.getClass();
        InputStreamReader inputStreamReader = null;
        String text2;
        try {
            InputStream raw = getContext().getResources().openRawResource(json);
            raw.getClass();
            // The resource is decoded as UTF-8. Any exception while opening or reading ends the
            // method with an empty list, and the finally block still closes the reader when it was
            // created.
            inputStreamReader = new InputStreamReader(raw, Charsets.UTF_8);
            text2 = TextStreamsKt.readText(inputStreamReader);
        } catch (Exception e) {
            return EmptyLists.emptyList();
        } finally {
            if (inputStreamReader != null) {
                try {
                    // A failure on close is only printed, so it never replaces the text already
                    // read or the empty result.
                    inputStreamReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        System.out.println((Object) ("========jsonMenu jsonText=" + text2));
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(text2);
        } catch (Exception e3) {
            return EmptyLists.emptyList();
        }
        // optJSONArray returns null instead of throwing when preferences is absent or not an
        // array.
        JSONArray jSONArrayOptJSONArray2 = jSONObject.optJSONArray("preferences");
        if (jSONArrayOptJSONArray2 == null) {
            return EmptyLists.emptyList();
        }
        // arrayList3 collects the JSON rows and becomes the result; arrayList2 holds one row per
        // menu item and is used only for merging and insertion.
        ArrayList<Preference> arrayList3 = new ArrayList<>();
        ArrayList<Preference> arrayList2 = new ArrayList<>();
        Iterator<String> it = itemsMap.keySet().iterator();
        while (it.hasNext()) {
            // Every menu item defaults to a list row unless the checks below pick another type.
            String str8 = "UIList";
            YzMenuItem mapMenu2 = itemsMap.get(it.next());
            // A null value in itemsMap fails here with NullPointerException.
            mapMenu2.getClass();
            JSONObject jSONObject2 = new JSONObject();
            System.out.println((Object) ("========mapMenu item=" + mapMenu2));
            // The wifissid item takes the last JSON entry whose cmd is wifissid as its JSON item,
            // so input rules come from the layout; with no such entry it keeps an empty object.
            if (Intrinsics.areEqual(mapMenu2.getCommandValue(), "wifissid")) {
                int length2 = jSONArrayOptJSONArray2.length();
                for (int length = 0; length < length2; length++) {
                    JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray2.optJSONObject(length);
                    if (jSONObjectOptJSONObject != null && Intrinsics.areEqual(jSONObjectOptJSONObject.optString("cmd"), "wifissid")) {
                        jSONObject2 = jSONObjectOptJSONObject;
                    }
                }
                str8 = "UIWifiName";
            } else if (Intrinsics.areEqual(mapMenu2.getCommandValue(), "wifipwd")) {
                int length3 = jSONArrayOptJSONArray2.length();
                for (int length = 0; length < length3; length++) {
                    JSONObject jSONObjectOptJSONObject2 = jSONArrayOptJSONArray2.optJSONObject(length);
                    if (jSONObjectOptJSONObject2 != null && Intrinsics.areEqual(jSONObjectOptJSONObject2.optString("cmd"), "wifissid")) {
                        jSONObject2 = jSONObjectOptJSONObject2;
                    }
                }
                str8 = "UIWifiPsw";
            } else {
                // Two options with "on" and "off", or a single "off" option, make a switch.
                boolean isSwitch = false;
                // Example: options On and OFF match case-insensitively and make a switch; Low and
                // High stay a list; a single Off option makes a switch; no options at all make an
                // action row.
                if (mapMenu2.getOptionList().size() == 2) {
                    boolean hasOn = false;
                    for (YzMenuItem.Option option : mapMenu2.getOptionList()) {
                        if (StringsKt.equals(option.getNameValue(), "on", true)) {
                            hasOn = true;
                            break;
                        }
                    }
                    if (hasOn) {
                        for (YzMenuItem.Option option : mapMenu2.getOptionList()) {
                            if (StringsKt.equals(option.getNameValue(), "off", true)) {
                                isSwitch = true;
                                break;
                            }
                        }
                    }
                }
                if (!isSwitch && mapMenu2.getOptionList().size() == 1) {
                    for (YzMenuItem.Option option : mapMenu2.getOptionList()) {
                        if (StringsKt.equals(option.getNameValue(), "off", true)) {
                            isSwitch = true;
                            break;
                        }
                    }
                }
                if (isSwitch) {
                    str8 = "UISwitch";
                } else if (mapMenu2.getOptionList().isEmpty()) {
                    str8 = "UIAction";
                }
            }
            String strOptString;
            // The Speaker Volume item is handled as speaker, both for its command and for the
            // config value it looks up, so it lines up with a JSON entry whose cmd is speaker.
            if (Intrinsics.areEqual(mapMenu2.getCommandValue(), "Speaker Volume")) {
                strOptString = "speaker";
            } else {
                strOptString = mapMenu2.getCommandValue();
            }
            // The menu name passed through getCustomString becomes both the row title and the
            // title handed to applyCommandAndTitle.
            String customTitle = getCustomString(mapMenu2.getNameValue());
            Preference preferenceCreatePreference = createMapPreference(str8, strOptString, customTitle, Intrinsics.areEqual(mapMenu2.getCommandValue(), "Speaker Volume") ? lookupValue("speaker") : lookupValue(strOptString), jSONObject2, mapMenu2);
            // The merge below matches rows by getKey, so the row returned by applyCommandAndTitle
            // is the one stored, not the raw preference.
            arrayList2.add(applyCommandAndTitle(preferenceCreatePreference, strOptString, customTitle));
        }
        int length4 = jSONArrayOptJSONArray2.length();
        for (int i = 0; i < length4; i++) {
            JSONObject jSONObjectOptJSONObject3 = jSONArrayOptJSONArray2.optJSONObject(i);
            // Entries that are not objects, or that have disable set to true, are skipped.
            if (jSONObjectOptJSONObject3 != null && !jSONObjectOptJSONObject3.optBoolean("disable")) {
                String strOptString2 = jSONObjectOptJSONObject3.optString("ui");
                if (strOptString2 == null) {
                    strOptString2 = "";
                }
                String strOptString3 = jSONObjectOptJSONObject3.optString("cmd");
                if (strOptString3 == null) {
                    strOptString3 = "";
                }
                // Lists and switches whose command is not a device menu item, and lists without
                // options, never enter the result.
                if (isMenuItemVisible(strOptString2, strOptString3)) {
                    String strOptString4 = jSONObjectOptJSONObject3.optString("strRes");
                    if (strOptString4 == null) {
                        strOptString4 = "";
                    }
                    // The title and tips each go through resolveTranslation, with the raw string
                    // passed as both arguments.
                    String strResolveTranslation2 = resolveTranslation(strOptString4, strOptString4);
                    String value = lookupValue(strOptString3);
                    String strOptString5 = jSONObjectOptJSONObject3.optString("tips");
                    if (strOptString5 == null) {
                        strOptString5 = "";
                    }
                    String strResolveTranslation = resolveTranslation(strOptString5, strOptString5);
                    System.out.println((Object) ("========jsonMenu item=  title=" + strResolveTranslation2 + " value=" + (Intrinsics.areEqual(strOptString2, "UIWifiPsw") ? "" : value) + " cmd=" + strOptString3 + " "));
                    Preference preferenceCreatePreference2 = createPreference(strOptString2, strOptString3, strResolveTranslation2, value, strResolveTranslation, jSONObjectOptJSONObject3);
                    Preference strApplyCommandAndTitle2 = applyCommandAndTitle(preferenceCreatePreference2, strOptString3, strResolveTranslation2);
                    // Tips become the description of every JSON row except the SD format row,
                    // whose description already holds the storage text.
                    if (!(strApplyCommandAndTitle2 instanceof UisdFormatPreference)) {
                        strApplyCommandAndTitle2.setDescription(strResolveTranslation);
                    }
                    arrayList3.add(strApplyCommandAndTitle2);
                }
            }
        }
        // JSON entries take their options and state from the matching device menu item;
        // lists and switches without such an item are dropped.
        Iterator<Preference> it2 = arrayList3.iterator();
        while (it2.hasNext()) {
            Preference preference2 = it2.next();
            boolean matched = false;
            for (Preference next6 : arrayList2) {
                if (Intrinsics.areEqual(next6.getKey(), preference2.getKey())) {
                    matched = true;
                    break;
                }
            }
            // When a menu row shares the key, a JSON list takes its options, a JSON switch takes
            // its on and off values and checked state, and a JSON text row takes its summary;
            // other types keep their JSON values. If the menu row is of another class, the cast
            // throws, the exception is printed, and the JSON row stays as it was.
            if (matched) {
                try {
                    if (Intrinsics.areEqual(preference2.getUiType(), "UIList")) {
                        Preference next7 = null;
                        for (Preference candidate : arrayList2) {
                            if (Intrinsics.areEqual(candidate.getKey(), preference2.getKey())) {
                                next7 = candidate;
                                break;
                            }
                        }
                        if (next7 == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        ((ListPreference) preference2).setOptions(((ListPreference) next7).getOptions());
                    }
                    if (Intrinsics.areEqual(preference2.getUiType(), "UISwitch")) {
                        Preference next8 = null;
                        for (Preference candidate : arrayList2) {
                            if (Intrinsics.areEqual(candidate.getKey(), preference2.getKey())) {
                                next8 = candidate;
                                break;
                            }
                        }
                        if (next8 == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        SwitchPreference switchPreference = (SwitchPreference) next8;
                        ((SwitchPreference) preference2).setOnValue(switchPreference.getOnValue());
                        ((SwitchPreference) preference2).setOffValue(switchPreference.getOffValue());
                        ((SwitchPreference) preference2).setChecked(switchPreference.isChecked());
                    }
                    if (Intrinsics.areEqual(preference2.getUiType(), "UIText")) {
                        Preference next9 = null;
                        for (Preference candidate : arrayList2) {
                            if (Intrinsics.areEqual(candidate.getKey(), preference2.getKey())) {
                                next9 = candidate;
                                break;
                            }
                        }
                        if (next9 == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        preference2.setSummary(next9.getSummary());
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                continue;
            }
            // Unmatched lists and switches are removed through the iterator, so the list is not
            // changed behind the loop; unmatched rows of any other type stay.
            if (Intrinsics.areEqual(preference2.getUiType(), "UIList") || Intrinsics.areEqual(preference2.getUiType(), "UISwitch")) {
                it2.remove();
            }
        }
        // Device menu items missing from the JSON go before the second header,
        // or before the last header when there are few headers.
        for (Preference preference : arrayList2) {
            boolean exists = false;
            for (Preference candidate : arrayList3) {
                if (Intrinsics.areEqual(candidate.getKey(), preference.getKey())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            ArrayList<Preference> arrayList4 = new ArrayList<>();
            Iterator<Preference> it6 = arrayList3.iterator();
            while (it6.hasNext()) {
                Preference next2 = it6.next();
                if (Intrinsics.areEqual(next2.getUiType(), "UIHeader")) {
                    arrayList4.add(next2);
                }
            }
            Preference header;
            // Example: headers H0, H1 and H2 put the row before H1; headers H0 and H1 put it
            // before H1 as the last header; a single header H0 puts it before H0.
            if (arrayList4.size() > 2) {
                ArrayList<Preference> arrayList5 = new ArrayList<>();
                Iterator<Preference> it7 = arrayList3.iterator();
                while (it7.hasNext()) {
                    Preference next3 = it7.next();
                    if (Intrinsics.areEqual(next3.getUiType(), "UIHeader")) {
                        arrayList5.add(next3);
                    }
                }
                header = arrayList5.get(1);
            } else {
                ListIterator<Preference> listIterator = arrayList3.listIterator(arrayList3.size());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        ErrorLog2.logError("List contains no element matching the predicate.");
                        // With no header at all, the method logs and returns null instead of a
                        // list, so callers receive null in that case.
                        return null;
                    }
                    header = listIterator.previous();
                    if (Intrinsics.areEqual(header.getUiType(), "UIHeader")) {
                        break;
                    }
                }
            }
            // Inserting at the header's index pushes the header down, so rows inserted before the
            // same header keep the iteration order of itemsMap.
            arrayList3.add(arrayList3.indexOf(header), preference);
        }
        ArrayList<Preference> arrayList5 = new ArrayList<>();
        Iterator<Preference> it8 = arrayList3.iterator();
        while (it8.hasNext()) {
            Preference next4 = it8.next();
            if (Intrinsics.areEqual(next4.getUiType(), "UIProgress")) {
                arrayList5.add(next4);
            }
        }
        for (Preference next5 : arrayList5) {
            next5.getClass();
            ProgressPreference progressPreference = (ProgressPreference) next5;
            // The menu item is looked up in itemsMap by the row's key; a progress row without one
            // keeps whatever maximum ProgressPreference already had.
            YzMenuItem yzMenuItem = itemsMap.get(progressPreference.getKey());
            if (yzMenuItem != null) {
                // The largest option index becomes the maximum, "100" when there are no options.
                Iterator<YzMenuItem.Option> it10 = yzMenuItem.getOptionList().iterator();
                String str2;
                if (!it10.hasNext()) {
                    str2 = null;
                } else {
                    str2 = it10.next().getIndexValue();
                    while (it10.hasNext()) {
                        String indexValue2 = it10.next().getIndexValue();
                        // compareTo orders the index strings as text, not as numbers. Example:
                        // indices 0, 5 and 3 give 5.
                        if (str2.compareTo(indexValue2) < 0) {
                            str2 = indexValue2;
                        }
                    }
                }
                if (str2 == null) {
                    str2 = "100";
                }
                progressPreference.setMaxValue(str2);
            }
            // Debug trace of each progress row's key, value and range after the maximum is set.
            Log.d("kestrel", "loadForMenuJson: " + progressPreference.getKey() + "  -- " + progressPreference.getProgress() + " -- " + progressPreference.getMinValue() + " -- " + progressPreference.getMaxValue());
        }
        return arrayList3;
    }

    /**
     * Picks the on and off strings for a menu switch from its current value: on or off in any
     * letter case gives ON and OFF, and anything else gives 1 and 0. Example: value 0 gives 1 and
     * 0 with the switch unchecked; value ON gives ON and OFF with it checked.
     */
    public final Pair<String, String> toggleValues(String value) {
        String onValue;
        String offValue;
        if (!StringsKt.equals(value, "on", true) && !StringsKt.equals(value, "off", true)) {
            onValue = "1";
            offValue = "0";
        } else {
            onValue = "ON";
            offValue = "OFF";
        }
        return TuplesKt.to(onValue, offValue);
    }

    /**
     * Builds the row for one device menu item of the type chosen in buildPreferenceList. Options
     * come from the menu item, while the JSON item serves only for input rules and tips text, and
     * the value is whatever the caller looked up.
     */
    public final Preference createMapPreference(String uiType, String cmd, String title, String value, JSONObject item, YzMenuItem menuItem) {
        switch (uiType) {
            case "UIWifiPsw": {
                WifiPasswordModel wifiPasswordModel = new WifiPasswordModel(title, value);
                applyInputRules(wifiPasswordModel, item);
                return wifiPasswordModel;
            }
            case "UIWifiSet":
                return new WifiSetPreference(title, cmd, lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(0)), lookupValue((String) StringsKt.split(cmd, new String[]{":"}, false, 0).get(1)));
            case "UIList": {
                YzMenuItem yzMenuItem = this.menuItems.get(cmd);
                // The list is sized from menuItem's options, and the fallback to the menuItems
                // entry for cmd below is used only when menuItem has none.
                ArrayList<ListOption> options = new ArrayList<>(IterablesKt.collectionSizeOrDefault(menuItem.getOptionList(), 10));
                for (YzMenuItem.Option option : menuItem.getOptionList()) {
                    options.add(new ListOption(getCustomString(option.getNameValue()), option.getIndexValue(), null, 4, null));
                }
                ListOption[] listOptions = options.toArray(new ListOption[0]);
                if (listOptions.length == 0 && yzMenuItem != null) {
                    listOptions = new ListOption[yzMenuItem.getOptionList().size()];
                    for (int i = 0; i < listOptions.length; i++) {
                        YzMenuItem.Option option = yzMenuItem.getOptionList().get(i);
                        listOptions[i] = new ListOption(getCustomString(option.getNameValue()), option.getIndexValue(), null, 4, null);
                    }
                }
                return new ListPreference(title, listOptions, value, null, 8, null);
            }
            case "UIText": {
                Preference preference = new Preference(null, null, 0, null, 15, null);
                // fw_version shows the firmware string and every other text row shows its config
                // value; the summary is also printed to standard output.
                preference.setSummary(Intrinsics.areEqual(cmd, "fw_version") ? this.firmwareVersion : value);
                System.out.println((Object) ("=======summary  " + preference.getSummary()));
                return preference;
            }
            case "UISDFormat": {
                UisdFormatPreference uisdFormatPreference = new UisdFormatPreference(title, getTipsText(item), "");
                String freeText = this.storage.getFreeText();
                // Empty texts become two dashes, and the total is also shown as dashes when the
                // free size is not above zero, so this description is never empty.
                if (freeText.length() == 0) {
                    freeText = "--";
                }
                String totalText = this.storage.getTotalText();
                if (totalText.length() == 0) {
                    totalText = "--";
                }
                String shownTotal = !(this.storage.getFreeSize() <= 0.0d) ? totalText : "--";
                uisdFormatPreference.setDescription(getContext().getString(R.string.text_free) + ' ' + freeText + '/' + getContext().getString(R.string.text_total) + ' ' + shownTotal);
                return uisdFormatPreference;
            }
            case "UIAction":
                // Unlike the JSON path, the action row receives its title and command directly.
                return new ActionPreference("", title, cmd);
            case "UIInput": {
                InputPreference inputPreference = new InputPreference(title, value);
                applyInputRules(inputPreference, item);
                return inputPreference;
            }
            case "UIReset":
                return new UiResetPreference(title, getTipsText(item), "");
            case "UIHeader":
                return new HeaderPreference(title);
            case "UIWifiName": {
                WifiNamePreference wifiNamePreference = new WifiNamePreference(title, value);
                applyInputRules(wifiNamePreference, item);
                return wifiNamePreference;
            }
            case "UISwitch": {
                // The on and off values are inferred from the current value by toggleValues rather
                // than read from JSON.
                Pair<String, String> pair = toggleValues(value);
                return new SwitchPreference(pair.getFirst(), pair.getSecond(), Intrinsics.areEqual(value, pair.getFirst()));
            }
            case "UIProgress":
                return new ProgressPreference(title, value);
            default:
                break;
        }
        // Reached only for type strings that none of the cases name.
        return new Preference(null, null, 0, null, 15, null);
    }
}
