/*
 * Builds settings-screen Preference objects for a camera reached through IcatchProtocol, one for
 * each configured entry. createPreference dispatches on the entry's UI type string. Switch and
 * list entries ask the protocol whether a numeric property is supported and what its current and
 * allowed values are, and they become an EmptyPreference when the camera cannot back them. Text
 * entries fill their summaries from storage, firmware or app version, and Wi-Fi entries read the
 * name and password from the protocol. The valueMap given at construction turns raw camera value
 * strings into keys that getCustomString resolves to display text. Device models 3, 7 and 9 change
 * which switch is hidden and which size property the shared size entry targets.
 */
package com.renvofen.icatchcase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;

import com.drameria.acase.preferences.Preference;

import unnamed.EmptyLists;
import unnamed.InputPreference;
import unnamed.WifiSetPreference;
import unnamed.WifiPasswordModel;
import unnamed.BasePreferenceParser;
import unnamed.SwitchPreference;
import kotlin.jvm.internal.Intrinsics;
import unnamed.EmptyPreference;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import unnamed.ListOption;
import unnamed.ActionPreference;
import unnamed.HeaderPreference;
import unnamed.UiResetPreference;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.ArrayIteratorKt;
import unnamed.ListPreference;
import kotlin.jvm.internal.SourceDebugExtension;
import unnamed.UisdFormatPreference;
import unnamed.WifiNamePreference;

@SourceDebugExtension("SMAP\nICatchPreferenceBuilder.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ICatchPreferenceBuilder.kt\ncom/rxt/icatchcase/ICatchPreferenceBuilder\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n+ 4 Iterators.kt\nkotlin/collections/CollectionsKt__IteratorsKt\n+ 5 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n+ 6 ArraysJVM.kt\nkotlin/collections/ArraysKt__ArraysJVMKt\n*L\n1#1,486:1\n1869#2,2:487\n1869#2,2:504\n536#3:489\n521#3,6:490\n32#4,2:496\n13472#5,2:498\n37#6:500\n36#6,3:501\n*S KotlinDebug\n*F\n+ 1 ICatchPreferenceBuilder.kt\ncom/rxt/icatchcase/ICatchPreferenceBuilder\n*L\n143#1:487,2\n477#1:504,2\n149#1:489\n149#1:490,6\n187#1:496,2\n195#1:498,2\n221#1:500\n221#1:501,3\n*E\n")
public final class ICatchPreferenceBuilder extends BasePreferenceParser {
    /**
     * Compared against 3, 7 and 9. Those models never show the switch mapped to 55152, and they
     * send the shared "video_or_image_size" entry to the image size property instead of the video
     * size property.
     */
    public final int deviceModel;
    /**
     * When true, the storage entries show the protocol's free-space figure through formatSize.
     * When false, they show the no-SD-card text instead.
     */
    public final boolean useGbFormat;
    /**
     * Source of every live camera value: support checks, current values, allowed value lists,
     * firmware version and both Wi-Fi strings all come from this object.
     */
    @NotNull
    public final IcatchProtocol protocol;
    @NotNull
    public final HashMap<String, String> valueMap;

    public ICatchPreferenceBuilder(int deviceModel, boolean useGbFormat, @NotNull Context context, @NotNull Map<String, String> preference, @NotNull IcatchProtocol protocol, @NotNull HashMap<String, String> valueMap) {
        // The context and preference map go to the base parser, which supplies getContext,
        // getCustomString and the parse helpers used below.
        super(context, preference);
        this.deviceModel = deviceModel;
        this.useGbFormat = useGbFormat;
        this.protocol = protocol;
        this.valueMap = valueMap;
    }

    /**
     * Called once for each configured entry with its UI type, command key, title, default value,
     * item text and raw JSON. It returns a Preference for the screen, or an EmptyPreference when
     * the camera lacks the matching property or reports an unusable value. Unknown types get a
     * blank Preference.
     */
    @Override
    @NotNull
    public Preference createPreference(@NotNull String type, @NotNull String cmd, @NotNull String title, @NotNull final String defValue, @NotNull String item, @NotNull JSONObject json) {

        Preference pref;
        switch (type) {
            case "UISwitch": {
                // The on/off labels are parsed before any property check, so every switch path
                // below can use them.
                Pair<String, String> onOff = this.parseSwitchValues(json);
                int cmdInt;
                // Maps the command key to a protocol property code. Unknown keys get -1, which
                // skips the camera entirely and takes the checked state from defValue.
                switch (cmd) {
                    case "parking_mode": cmdInt = 55219; break;
                    case "video_flip": cmdInt = 55152; break;
                    case "image_flip": cmdInt = 55151; break;
                    case "motion_detecting": cmdInt = 55216; break;
                    case "driving_mode": cmdInt = 55137; break;
                    case "slow_motion": cmdInt = 54805; break;
                    case "hdr": cmdInt = 55215; break;
                    case "audio_rec": cmdInt = 55217; break;
                    case "date_stamp": cmdInt = 54791; break;
                    case "car_number": cmdInt = 20487; break;
                    case "image_stabilization": cmdInt = 55076; break;
                    case "power_on_auto_record": cmdInt = 55074; break;
                    case "auto_power_off": cmdInt = 55073; break;
                    default: cmdInt = -1; break;
                }
                if (cmdInt != -1) {
                    // For all models other than 3, 7 and 9, an unsupported property hides the
                    // switch, and a supported one is read as an int.
                    if (deviceModel != 7 && deviceModel != 9 && deviceModel != 3) {
                        if (!this.protocol.hasSupportedProperty(cmdInt)) {
                            return new EmptyPreference(null, 1, null);
                        }

                        int value = this.protocol.getCurrentPropertyValueInt(cmdInt);
                        String valStr = String.valueOf(value);

                        // Property 55217 is shown only when the camera reports exactly 0 or 1. Any
                        // other value, such as 2 or -1, hides the entry instead of showing it as
                        // off.
                        if (cmdInt == 55217) {
                            String[] cameraModelArr = {"0", "1"};
                            List<String> list = EmptyLists.listOf(cameraModelArr);
                            if (!list.contains(valStr)) {
                                return new EmptyPreference(null, 1, null);
                            }
                        }
                        // Checked only when the value string is "1"; a value of 0 gives an
                        // unchecked switch.
                        return new SwitchPreference(onOff.getFirst(), onOff.getSecond(), Intrinsics.areEqual(valStr, "1"));
                    }
                    // Models 3, 7 and 9 always hide the 55152 switch, even when it is supported.
                    // Apart from that, they follow the same support check and 0/1 rule as the
                    // branch above.
                    if (cmdInt == 55152) {
                        return new EmptyPreference(null, 1, null);
                    }

                    if (!this.protocol.hasSupportedProperty(cmdInt)) {
                        return new EmptyPreference(null, 1, null);
                    }

                    String valStr = String.valueOf(this.protocol.getCurrentPropertyValueInt(cmdInt));
                    if (cmdInt == 55217) {
                        String[] cameraModelArr = {"0", "1"};
                        List<String> list = EmptyLists.listOf(cameraModelArr);
                        if (!list.contains(valStr)) {
                            return new EmptyPreference(null, 1, null);
                        }
                    }
                    return new SwitchPreference(onOff.getFirst(), onOff.getSecond(), Intrinsics.areEqual(valStr, "1"));
                }
                // Reached only for unmapped keys. For example, defValue "1" gives a checked
                // switch, and "0" or any other string gives an unchecked one.
                return new SwitchPreference(onOff.getFirst(), onOff.getSecond(), Intrinsics.areEqual(defValue, "1"));
            }
            case "UIText":
                // A blank preference whose summary depends on cmd. "sdcard_check" and unknown keys
                // get no summary.
                pref = new Preference(null, null, 0, null, 15, null);
                switch (cmd) {
                    case "sdcard_check":
                        break;
                    case "sdcard_size":
                        // The free-space value is converted to a string before formatting, so 2048
                        // becomes "2.00G" and 500 becomes "500M".
                        pref.setSummary(this.useGbFormat ? this.formatSize(String.valueOf(this.protocol.getFreeSpaceInImages())) : this.getNoSdCardText());
                        break;
                    case "sdcard_free_size":
                        pref.setSummary(this.useGbFormat ? this.formatSize(String.valueOf(this.protocol.getFreeSpaceInImages())) : this.getNoSdCardText());
                        break;
                    case "fw_version":
                        pref.setSummary(this.protocol.getFirmwareVersion());
                        break;
                    case "app_version":
                        // Empty when the package info cannot be read.
                        pref.setSummary(this.getAppVersion(this.getContext()));
                        break;
                    default:
                        break;
                }
                // Runs for every UIText entry, after any summary is set.
                this.bindPreference(pref, cmd, title);
                return pref;
            case "UIInput": {
                String value;
                // Starts empty, so input keys other than the Wi-Fi name and password open with
                // blank text.
                value = "";
                if (Intrinsics.areEqual(cmd, "wifi_name")) {
                    value = this.getWifiName();
                } else if (Intrinsics.areEqual(cmd, "wifi_password")) {
                    value = this.getWifiPassword();
                }

                InputPreference inputPref = new InputPreference(title, value);
                // The input rules come from the same JSON object as the entry.
                this.applyInputOptions(inputPref, json);
                return inputPref;
            }
            case "UIReset":
                // The reset entry appears only when property 55233 is supported.
                if (this.protocol.hasSupportedProperty(55233)) {
                    return new UiResetPreference(title, "", "");
                }
                return new EmptyPreference(null, 1, null);
            case "UIWifiName": {
                // The name comes from the camera's secondary string property, not from the phone's
                // Wi-Fi connection. getCurrentSsid is the phone-side reader.
                String wifiName = this.getWifiName();
                WifiNamePreference namePref = new WifiNamePreference(title, wifiName);
                this.applyInputOptions(namePref, json);
                return namePref;
            }
            case "UIWifiPsw": {
                String wifiPassword = this.getWifiPassword();
                WifiPasswordModel passwordModel = new WifiPasswordModel(title, wifiPassword);
                this.applyInputOptions(passwordModel, json);
                return (Preference) passwordModel;
            }
            case "UIWifiSet": {
                // Both credentials are read from the protocol when the preference is built.
                String ssid = this.getWifiName();
                String password = this.getWifiPassword();
                return (Preference) new WifiSetPreference(title, cmd, ssid, password);
            }
            case "UIHeader":
                return new HeaderPreference(title);
            case "UIAction":
                return new ActionPreference("", title, "");
            case "UISDFormat": {
                // The description text is the pref_tips_format string resource.
                String desc = this.getContext().getResources().getString(R.string.pref_tips_format);
                return new UisdFormatPreference(title, desc, "");
            }

            case "UIList": {
                // Options parsed from the JSON. Keys without a property lookup use them directly.
                // Keys with a lookup use them as a fallback and as a title source.
                ListOption[] listItems = this.parseListOptions(json);

                switch (cmd) {
                    case "power_supply": {
                        // A value of -1 hides the entry. Any other value selects the option whose
                        // value string matches, for example 2 selects "2".
                        int powerSupply = this.protocol.getPowerSupply();
                        if (powerSupply == -1) {
                            return new EmptyPreference(null, 1, null);
                        }
                        return new ListPreference(title, listItems, String.valueOf(powerSupply), null, 8, null);
                    }
                    case "white_balance":
                        return new ListPreference(title, listItems, String.valueOf(this.protocol.getWhiteBalance()), null, 8, null);
                    case "date_stamp":
                        return new ListPreference(title, listItems, String.valueOf(this.protocol.getDateStamp()), null, 8, null);
                    case "time_lapse_mode": {
                        int currentMode = this.protocol.getCurrentMode();
                        Log.d("123->", "time_lapse_mode currentModel=" + currentMode);
                        // Modes 3, 7 and 9 select option "0", and every other mode selects "1";
                        // for example, mode 5 gives "1".
                        int mode = currentMode != 3 && currentMode != 7 && currentMode != 9 ? 1 : 0;
                        return new ListPreference(title, listItems, String.valueOf(mode), null, 8, null);
                    }
                    // These keys fall through to the generic property lookup below. Any other key
                    // builds a list from the JSON items with defValue selected.
                    case "metering_mode":
                    case "image_sharpness":
                    case "capture_delay":
                    case "fast_motion_movie":
                    case "video_file_length":
                    case "video_size":
                    case "video_quality":
                    case "language":
                    case "exposure_compensation":
                    case "image_size":
                    case "screen_saver":
                    case "image_beautify":
                    case "long_exposure":
                    case "volume":
                    case "slow_motion":
                    case "time_lapse_interval":
                    case "image_quality":
                    case "shoot":
                    case "capture_iso":
                    case "gsensor":
                    case "time_lapse":
                    case "time_lapse_duration":
                    case "video_or_image_size":
                    case "auto_power_off":
                        break;
                    default:
                        return new ListPreference(title, listItems, defValue, null, 8, null);
                }

                String title2 = title;
                String cmd2 = cmd;
                // 录像或拍摄大小共用一个
                if (Intrinsics.areEqual(cmd, "video_or_image_size")) {
                    // Models 3, 7 and 9 treat the shared entry as image size, titled from
                    // res_image_size; the others treat it as video size. Only the property lookup
                    // and the final title use title2 and cmd2. Later switches on cmd still see
                    // "video_or_image_size".
                    if (deviceModel == 7 || deviceModel == 9 || deviceModel == 3) {
                        title2 = this.getStringByName("res_image_size");
                        cmd2 = "image_size";
                    } else {
                        title2 = this.getStringByName("res_video_size");
                        cmd2 = "video_size";
                    }
                }

                int cmdInt;
                switch (cmd2) {
                    case "metering_mode":
                        cmdInt = 55149;
                        break;
                    case "image_sharpness":
                        cmdInt = 55147;
                        break;
                    case "capture_delay":
                        cmdInt = 20498;
                        break;
                    case "fast_motion_movie":
                        cmdInt = 55078;
                        break;
                    case "video_file_length":
                        cmdInt = 55077;
                        break;
                    case "video_size":
                        // Prefers 55313 when the camera supports it, otherwise 54789. These two
                        // codes get the special current-value handling below.
                        cmdInt = this.protocol.hasSupportedProperty(55313) ? 55313 : 54789;
                        break;
                    case "video_quality":
                        cmdInt = 55144;
                        break;
                    case "language":
                        cmdInt = 55221;
                        break;
                    case "exposure_compensation":
                        cmdInt = 55075;
                        break;
                    case "image_size":
                        cmdInt = 20483;
                        break;
                    case "screen_saver":
                        cmdInt = 55072;
                        break;
                    case "image_beautify":
                        cmdInt = 55148;
                        break;
                    case "long_exposure":
                        cmdInt = 55150;
                        break;
                    case "volume":
                        cmdInt = 54275;
                        break;
                    case "slow_motion":
                        cmdInt = 55142;
                        break;
                    case "time_lapse_interval":
                        cmdInt = 98001;
                        break;
                    case "image_quality":
                        cmdInt = 55146;
                        break;
                    case "shoot":
                        cmdInt = 20504;
                        break;
                    case "capture_iso":
                        cmdInt = 55145;
                        break;
                    case "gsensor":
                        cmdInt = 55218;
                        break;
                    case "time_lapse":
                        cmdInt = 55237;
                        break;
                    case "time_lapse_duration":
                        cmdInt = 98002;
                        break;
                    case "auto_power_off":
                        cmdInt = 55073;
                        break;
                    default:
                        cmdInt = 54789;
                        break;
                }

                // Codes 98001 and 98002 skip the support check and go straight to
                // getSupportedPropertyValues.
                if (cmdInt != 98001 && cmdInt != 98002 && !this.protocol.hasSupportedProperty(cmdInt)) {
                    return new EmptyPreference(null, 1, null);
                }

                // The raw allowed values. For 55313 they may be replaced by the sizes embedded in
                // the current value string.
                List supportedValues = this.protocol.getSupportedPropertyValues(cmdInt);

                String currentStr;
                if (cmdInt != 54789 && cmdInt != 55313) {
                    currentStr = this.protocol.getPropertyValueAsString(cmdInt);
                    // Options built from the camera's values use valueMap keys, so the current
                    // value is mapped the same way.
                    String mappedStr = this.valueMap.get(currentStr);
                    if (mappedStr != null && !supportedValues.isEmpty() && !Intrinsics.areEqual(cmd, "slow_motion")) {
                        currentStr = mappedStr;
                    }
                } else {
                    currentStr = this.protocol.getPropertyValueAsString(cmdInt);
                    // The value holds the ';'-separated supported sizes and the current one, separated by '#'
                    if (cmdInt == 55313 && StringsKt.contains(currentStr, ";", false) && StringsKt.contains(currentStr, "#", false)) {
                        System.out.println("========== currentStr=" + currentStr + " ");
                        // For example, "a;b;c#b" gives sizes "a;b;c" and currentStr "b", and
                        // supportedValues becomes [a, b, c]. If either separator is missing, both
                        // the string and the protocol's list stay as read.
                        String sizes = (String) CollectionsKt.first(StringsKt.split(currentStr, new String[]{"#"}, false, 0));
                        currentStr = (String) CollectionsKt.last(StringsKt.split(currentStr, new String[]{"#"}, false, 0));
                        supportedValues = new ArrayList<>();
                        for (String size : (List<String>) StringsKt.split(sizes, new String[]{";"}, false, 0)) {
                            supportedValues.add(size);
                        }
                    }

                    // Collects the valueMap entries whose key equals the current value. Because
                    // HashMap keys are unique, at most one entry matches, and its value replaces
                    // currentStr. With no match, currentStr stays raw.
                    Map<String, String> valueMapObj = new LinkedHashMap<>();

                    for (Map.Entry<String, String> valueEntry : this.valueMap.entrySet()) {
                        if (Intrinsics.areEqual(valueEntry.getKey(), currentStr)) {
                            valueMapObj.put(valueEntry.getKey(), valueEntry.getValue());
                        }
                    }
                    Collection<String> matches = valueMapObj.values();
                    if (!matches.isEmpty()) {
                        currentStr = (String) CollectionsKt.first(matches);
                    }
                }


                // An empty current value hides the entry, whatever the property code.
                if (currentStr.length() == 0) {
                    return new EmptyPreference(null, 1, null);
                }


                Collection collection = (Collection) supportedValues;
                ListOption[] listOption;
                // When the camera lists allowed values, the options are built from them. Otherwise
                // the JSON items are used unchanged.
                if (!collection.isEmpty()) {
                    int length = supportedValues.size();
                    ListOption[] listOptionArr = new ListOption[length];
                    for (int sizeIndex = 0; sizeIndex < length; sizeIndex++) {
                        String key;
                        // Each raw value goes through valueMap when it is mapped, with a null
                        // mapping becoming "", and is used as is otherwise. The resulting key is
                        // the getCustomString lookup for the title and, except for 55313, also the
                        // option value.
                        if (this.valueMap.containsKey(supportedValues.get(sizeIndex))) {
                            key = this.valueMap.get(supportedValues.get(sizeIndex));
                            if (key == null) {
                                key = "";
                            }
                        } else {
                            key = (String) supportedValues.get(sizeIndex);
                        }
                        // For 55313 the option value is the position in the list ("0", "1", and so
                        // on) rather than the key.
                        listOptionArr[sizeIndex] = cmdInt == 55313
                                ? new ListOption(this.getStringByName(key), String.valueOf(sizeIndex), null, 4, null)
                                : new ListOption(this.getStringByName(key), key, null, 4, null);
                    }
                    listOption = listOptionArr;
                } else {
                    listOption = listItems;
                }

                // Take the titles of matching entries from the configured items
                switch (cmd) {
                    case "metering_mode":
                    case "image_sharpness":
                    case "capture_delay":
                    case "fast_motion_movie":
                    case "video_file_length":
                    case "video_quality":
                    case "language":
                    case "exposure_compensation":
                    case "screen_saver":
                    case "image_beautify":
                    case "long_exposure":
                    case "time_lapse_interval":
                    case "image_quality":
                    case "shoot":
                    case "capture_iso":
                    case "gsensor":
                    case "time_lapse":
                    case "time_lapse_duration": {
                        // For each built option, every JSON item with an equal value overwrites
                        // the option's title, so the last match wins. Options with no match keep
                        // their getCustomString title. The size, volume, slow motion and auto
                        // power off keys skip this step.
                        int size = listOption.length;
                        int index = 0;
                        while (index < size) {
                            Iterator iterator = ArrayIteratorKt.iterator(listItems);

                            while (iterator.hasNext()) {
                                ListOption lis = (ListOption) iterator.next();

                                if (Intrinsics.areEqual(listOption[index].getValue(), lis.getValue())) {
                                    listOption[index].setTitle(lis.getTitle());
                                }
                            }

                            ++index;
                        }
                        break;
                    }
                    default:
                        break;
                }

                if (Intrinsics.areEqual(cmd, "long_exposure") || Intrinsics.areEqual(cmd, "screen_saver")) {
                    int size = listOption.length;
                    int index = 0;

                    while (index < size) {
                        ListOption lis = listOption[index];
                        // Non-zero values whose title still equals the value get a seconds suffix:
                        // value "5" with title "5" becomes "5s". Value "0" and options already
                        // given another title are left unchanged.
                        if (!Intrinsics.areEqual(lis.getValue(), "0")) {
                            if (Intrinsics.areEqual(lis.getTitle(), lis.getValue())) {
                                lis.setTitle(lis.getValue() + "s");
                            }
                        }

                        ++index;
                    }
                }

                Log.d("123->", "cmd=" + cmd + "  currentTitle=" + title2 + "  currentValue=" + currentStr + "  item=" + supportedValues + "  ");
                // Slow-motion values come in groups of four: value, width, height and frame rate
                if (Intrinsics.areEqual(cmd, "slow_motion")) {
                    ArrayList<ListOption> slowMotionOptions = new ArrayList<>();
                    int size = collection.size();
                    for (int index = 0; index < size; index++) {
                        // Only every fourth entry starts an option. For example,
                        // [0,0,0,0,2,1920,1080,120] gives OFF with value "0" and "1920x1080
                        // 120FPS" with value "2". Only a leading "0" group becomes OFF. This list
                        // replaces the options built above.
                        if (index % 4 == 0) {
                            if (index == 0 && Intrinsics.areEqual(supportedValues.get(index), "0")) {
                                slowMotionOptions.add(new ListOption(this.getStringByName("OFF"), "0", null, 4, null));
                            } else {
                                String label = (String) supportedValues.get(index + 1) + "x" + (String) supportedValues.get(index + 2) + " "
                                        + (String) supportedValues.get(index + 3) + "FPS";
                                slowMotionOptions.add(new ListOption(label, (String) supportedValues.get(index), null, 4, null));
                            }
                        }
                    }
                    return new ListPreference(title2, slowMotionOptions.toArray(new ListOption[0]), currentStr, null, 8, null);
                }
                // Uses title2 so the shared size entry shows its substituted title.
                return new ListPreference(title2, listOption, currentStr, null, 8, null);
            }

            default:
                // Unknown UI types get a blank Preference with nothing set here.
                return new Preference(null, null, 0, null, 15, null);
        }
    }

    /**
     * Returns the installed app's versionName. Any exception while reading the package info, or a
     * null versionName, gives "".
     */
    public final String getAppVersion(Context context) {

        String fw;

        try {
            fw = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception ex) {

            fw = "";
        }

        return fw == null ? "" : fw;
    }

    /**
     * Values below 1024 get an "M" suffix, and larger values are divided by 1024 with a "G"
     * suffix. For example, "500" gives "500M", "-3" gives "0M" and "1536" gives "1.50G".
     * Non-numeric input makes Long.parseLong throw NumberFormatException.
     */
    public final String formatSize(String size) {
        if (Long.parseLong(size) < 1024L) {
            if (Long.parseLong(size) < 0L) {
                return "0M";
            }
            return size + "M";
        }
        // Both operands have scale 2, so the quotient keeps two decimals with half-even rounding:
        // 1100 / 1024 = 1.0742... becomes "1.07G".
        BigDecimal sizes = new BigDecimal(size).setScale(2);
        BigDecimal gbUnit = new BigDecimal(1024).setScale(2);
        BigDecimal totalSize = sizes.divide(gbUnit, RoundingMode.HALF_EVEN);
        return totalSize.setScale(2) + "G";
    }

    /**
     * State 0 gives the no-card text and 1 the card-present text. Any other value, including
     * negatives, gives the error text.
     */
    public final String getSdCardStatus(int sdcardState) {

        String str;
        switch (sdcardState) {
            case 0:
                str = this.getContext().getString(R.string.text_no_sd_card);
                break;
            case 1:
                str = this.getContext().getString(R.string.text_sd_card_in);
                break;
            default:
                str = this.getContext().getString(R.string.text_sd_card_error);
                break;
        }

        return str;
    }

    public final String getNoSdCardText() {
        String str = this.getContext().getString(R.string.text_no_sd_card);
        return str;
    }

    @NotNull
    public final HashMap<String, String> getValueMap() {
        return valueMap;
    }

    /**
     * The password comes from the protocol's primary string property, while the name comes from
     * the secondary one.
     */
    public final String getWifiPassword() {
        return this.protocol.getCurrentStringPropertyPrimary();
    }

    @SuppressLint({"MissingPermission"})
    public final String getCurrentSsid() {
        // Reads the phone's current connection through the "wifi" system service of the
        // application context.
        WifiManager wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("123->", "wifi=" + wifiInfo.getSSID());
        String ssid = wifiInfo.getSSID();
        // When the reported SSID is empty, the code falls back to the configured networks and
        // takes the SSID of one whose networkId equals the connection's. The last match in the
        // list wins, and with no match the SSID stays empty.
        if (ssid.length() == 0) {
            int id = wifiInfo.getNetworkId();
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

            for (WifiConfiguration config : list) {
                if (config.networkId == id) {
                    ssid = config.SSID;
                }
            }
        }

        // Removes every double-quote character, which Android places around UTF-8 SSIDs, so
        // "\"Cam\"" becomes "Cam".
        String unquoted = StringsKt.replace(ssid, "\"", "", false);
        return StringsKt.replace(unquoted, "\"", "", false);
    }

    public final String getWifiName() {
        return this.protocol.getCurrentStringPropertySecondary();
    }

}
