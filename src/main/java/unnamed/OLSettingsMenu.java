/*
 * Turns a firmware version string into the list of settings menu entries to show for a device.
 * getOLMenuList reads a two-character code and several single characters at fixed positions of the
 * string through substringOrEmpty, picks a hard-coded option set for each entry from them, and at
 * the end drops every entry that was left with no options. isSupportMultipleRtspUrl reads one more
 * flag, taken from the part after the last '@'. The class keeps no fields besides the shared
 * instance, so calls do not affect each other.
 */
package unnamed;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nOLSettingsMenu.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OLSettingsMenu.kt\ncom/example/mstarcase/ol/OLSettingsMenu\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,517:1\n774#2:518\n865#2,2:519\n*S KotlinDebug\n*F\n+ 1 OLSettingsMenu.kt\ncom/example/mstarcase/ol/OLSettingsMenu\n*L\n490#1:518\n490#1:519,2\n*E\n")
public
final
class OLSettingsMenu {
    /**
     * Shared instance; there is no other field, so concurrent or repeated calls through it see no
     * common state.
     */
    @NotNull
    public
    static final
    OLSettingsMenu instance = new OLSettingsMenu();

    /**
     * Returns the characters from startIndex up to, but not including, endIndex, or "" when the
     * string is too short to reach endIndex, so a short firmware string turns a feature off
     * instead of throwing. Example: "AB0512" with (2, 4) gives "05", while "AB0" with (2, 4) gives
     * "". Only endIndex is checked, so startIndex must lie between 0 and endIndex or substring
     * throws StringIndexOutOfBoundsException.
     */
    public final
    String substringOrEmpty(String firmwareVersion, int startIndex, int endIndex) {
        if (firmwareVersion.length() >= endIndex) {
            String substring = firmwareVersion.substring(startIndex, endIndex);
            return substring;
        }
        return "";
    }

    /**
     * Builds the menu from firmwareVersion and returns it directly; the Continuation parameter is
     * never used, so the call completes without suspending. Positions are counted from the start
     * of the whole string, whereas isSupportMultipleRtspUrl first drops everything up to the last
     * '@'. Example: for "XX00" only the code "00" is readable, so, provided MenuItem2 starts with
     * an empty options array, the result holds Videores with two options plus SoundIndicator, and
     * every other entry reads "" and is removed by the final filter.
     */
    @Nullable
    public final
    Object getOLMenuList(@NotNull String firmwareVersion, @NotNull Continuation<? super List<MenuItem2>> continuation) {
        System.out.println((Object) ("=========== getOLMenuList fw=" + firmwareVersion + " "));
        // Everything below runs inside this try. Any exception, for instance from MenuItem2,
        // MenuOption or DeviceConfig, is printed and turned into an empty list. On the normal path
        // SoundIndicator always receives options, so, as long as getOptions returns what
        // setOptions stored, an empty result means something here threw.
        try {
            ArrayList menuList = new ArrayList();
            MenuItem2 resMenuItem = new MenuItem2();
            resMenuItem.setTitle("Videores");
            resMenuItem.setKey("video_resolution");
            PrintStream printStream = System.out;
            printStream.println((Object) ("=========== getOLMenuList resMenuItem =" + substringOrEmpty(firmwareVersion, 2, 4) + " "));
            // Characters 2 and 3 form the two-digit code that selects the resolution choices.
            String resolutionCode = substringOrEmpty(firmwareVersion, 2, 4);
            // A switch on a String: the case labels are String.hashCode values, and each case
            // re-checks with equals because different strings can share a hash. For "00" the hash
            // is 48 * 31 + 48 = 1536, and for "10" it is 49 * 31 + 48 = 1567. Any code without a
            // case, such as "06" (hash 1542) or anything above "29", leaves the entry without
            // options, and the final filter then removes it.
            switch (resolutionCode.hashCode()) {
                case 1536:
                    if (!resolutionCode.equals("00")) {
                        break;
                    } else {
                        // The option value strings follow different patterns from code to code
                        // (compare "1080P@30" here with "1080P30FPS" under "09"), so each list
                        // keeps its own strings and they are not interchangeable between codes.
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P@30", "1080P 30FPS"), new MenuOption("720P@30", "720P 30FPS")});
                        break;
                    }
                case 1537:
                    if (!resolutionCode.equals("01")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P@30", "1080P 30FPS"), new MenuOption("720P@30", "720P 30FPS"), new MenuOption("1080P@25", "1080P 25FPS"), new MenuOption("720P@25", "720P 25FPS")});
                        break;
                    }
                case 1538:
                    if (!resolutionCode.equals("02")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1296P@30", "1296P 30FPS"), new MenuOption("1080P@30", "1080P 30FPS"), new MenuOption("720P@30", "720P 30FPS")});
                        break;
                    }
                case 1539:
                    if (!resolutionCode.equals("03")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P@30", "1080P 30FPS"), new MenuOption("720P@30", "720P 30FPS"), new MenuOption("1080P@27.5", "1080P 27.5FPS"), new MenuOption("720P@27.5", "720P 27.5FPS")});
                        break;
                    }
                case 1540:
                    if (!resolutionCode.equals("04")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P@30", "FHD"), new MenuOption("720P@29.1", "HD")});
                        break;
                    }
                case 1541:
                    if (!resolutionCode.equals("05")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1296P@30", "1296P 30FPS"), new MenuOption("720P@30", "720P 30FPS")});
                        break;
                    }
                // The default sits between cases but, like every case, ends in break, so its
                // position changes nothing.
                default:
                    break;
                case 1543:
                    if (!resolutionCode.equals("07")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P@27.5", "1080P 27.5FPS"), new MenuOption("720P@27.5", "720P 27.5FPS")});
                        break;
                    }
                case 1544:
                    if (!resolutionCode.equals("08")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P30", "1296P 30FPS HDR"), new MenuOption("720P30", "1080P 30fps HDR")});
                        break;
                    }
                case 1545:
                    if (!resolutionCode.equals("09")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P 30FPS"), new MenuOption("1440P30FPS", "1440P 30FPS"), new MenuOption("1080P30FPS", "1080P 30FPS")});
                        break;
                    }
                case 1567:
                    if (!resolutionCode.equals("10")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P30FPSHDR", "1080P 30FPS HDR"), new MenuOption("720P30FPSHDR", "720P 30FPS HDR")});
                        break;
                    }
                case 1568:
                    if (!resolutionCode.equals("11")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P30FPSHDR", "1080P 30FPS HDR"), new MenuOption("720P30FPSHDR", "720P 30FPS HDR"), new MenuOption("1080P27.5FPSHDR", "1080P 27.5FPS HDR"), new MenuOption("720P27.5FPSHDR", "720P 27.5FPS HDR")});
                        break;
                    }
                case 1569:
                    if (!resolutionCode.equals("12")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440p@30", "1440p 30FPS"), new MenuOption("1296P@30", "1296P 30FPS"), new MenuOption("1080P@30", "1080P 30FPS"), new MenuOption("720P@30", "720P 30FPS")});
                        break;
                    }
                case 1570:
                    if (!resolutionCode.equals("13")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P"), new MenuOption("1440P30FPS", "1440P"), new MenuOption("1080P@30", "1080P")});
                        break;
                    }
                case 1571:
                    if (!resolutionCode.equals("14")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1600P30FPS", "1600P"), new MenuOption("1080P30FPS", "1080P"), new MenuOption("720P30FPS", "720P")});
                        break;
                    }
                case 1572:
                    if (!resolutionCode.equals("15")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P 30FPS"), new MenuOption("1440P30FPS", "1440P 30FPS"), new MenuOption("1080P30FPS", "1080P 30FPS"), new MenuOption("2160P25FPS", "2160P 25FPS"), new MenuOption("1440P25FPS", "1440P 25FPS"), new MenuOption("1080P25FPS", "1080P 25FPS")});
                        break;
                    }
                case 1573:
                    if (!resolutionCode.equals("16")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1600P30FPS", "1600P"), new MenuOption("1440P30FPS", "1440P"), new MenuOption("1080P30FPS", "1080P"), new MenuOption("720P30FPS", "720P")});
                        break;
                    }
                case 1574:
                    if (!resolutionCode.equals("17")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440P30FPS", "1440P"), new MenuOption("1080P30FPS", "1080P"), new MenuOption("720P30FPS", "720P")});
                        break;
                    }
                case 1575:
                    if (!resolutionCode.equals("18")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1296P", "1296P"), new MenuOption("1080P", "1080P")});
                        break;
                    }
                case 1576:
                    if (!resolutionCode.equals("19")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P"), new MenuOption("1600P30FPS", "1600P"), new MenuOption("1440P30FPS", "1440P"), new MenuOption("1080P30FPS", "1080P")});
                        break;
                    }
                case 1598:
                    if (!resolutionCode.equals("20")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P", "1080P"), new MenuOption("720P", "720P")});
                        break;
                    }
                case 1599:
                    if (!resolutionCode.equals("21")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P25FPS", "2160P"), new MenuOption("1440P25FPS", "1440P"), new MenuOption("1080P25FPS", "1080P")});
                        break;
                    }
                case 1600:
                    if (!resolutionCode.equals("22")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1944P30FPS", "1944P"), new MenuOption("1600P30FPS", "1600P"), new MenuOption("1440P30FPS", "1440P")});
                        break;
                    }
                case 1601:
                    if (!resolutionCode.equals("23")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440P30FPS", "1440P 30FPS"), new MenuOption("1080P60FPS", "1080P 60FPS"), new MenuOption("1080P30FPS", "1080P 30FPS")});
                        break;
                    }
                case 1602:
                    if (!resolutionCode.equals("24")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440P30FPS", "1440P"), new MenuOption("1080P30FPS", "1080P")});
                        break;
                    }
                case 1603:
                    if (!resolutionCode.equals("25")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440P30FPS", "1440P 30FPS"), new MenuOption("1080P30FPS", "1080P 30FPS")});
                        break;
                    }
                case 1604:
                    if (!resolutionCode.equals("26")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1080P30FPS", "1080P 30FPS"), new MenuOption("1080P25FPS", "1080P 25FPS"), new MenuOption("720P30FPS", "720P 30FPS"), new MenuOption("720P25FPS", "720P 25FPS")});
                        break;
                    }
                case 1605:
                    if (!resolutionCode.equals("27")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("1440P30FPS", "1440P 30FPS"), new MenuOption("1440P25FPS", "1440P 25FPS"), new MenuOption("1080P30FPS", "1080P 30FPS"), new MenuOption("1080P25FPS", "1080P 25FPS")});
                        break;
                    }
                case 1606:
                    if (!resolutionCode.equals("28")) {
                        break;
                    } else {
                        // Code "28" is the only one that also depends on another input: when
                        // DeviceConfig.instance.getPort() returns 2, two combined choices are
                        // offered; any other port value gives three single ones.
                        if (DeviceConfig.instance.getPort() == 2) {
                            resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P+1080P"), new MenuOption("1440P30FPS", "1440P+1080P")});
                            break;
                        } else {
                            resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "2160P"), new MenuOption("1440P60FPS", "1440P"), new MenuOption("1080P120FPS", "1080P")});
                            break;
                        }
                    }
                case 1607:
                    if (!resolutionCode.equals("29")) {
                        break;
                    } else {
                        resMenuItem.setOptions(new MenuOption[]{new MenuOption("2160P30FPS", "4K+2.5K"), new MenuOption("1440P30FPS", "2.5K+2.5K")});
                        break;
                    }
            }
            // Appended even when no code matched; the filter at the end removes it in that case.
            menuList.add(resMenuItem);
            MenuItem2 timeWatermarkMenuItem = new MenuItem2();
            timeWatermarkMenuItem.setTitle("RecStamp");
            timeWatermarkMenuItem.setKey("movie_dateimprint");
            printStream.println((Object) ("=========== getOLMenuList timeWatermarkMenuItem =" + substringOrEmpty(firmwareVersion, 7, 8) + " "));
            // Character 7 picks the time-stamp choices; "4", any other character, or a string
            // shorter than 8 leaves this entry empty.
            switch (substringOrEmpty(firmwareVersion, 7, 8)) {
                case "0":
                    timeWatermarkMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("DATE", "DATE"), new MenuOption("DATELOGO", "DATELOGO")});
                    break;
                case "1":
                    timeWatermarkMenuItem.setOptions(new MenuOption[]{new MenuOption("ON", "ON"), new MenuOption("OFF", "OFF")});
                    break;
                case "2":
                    timeWatermarkMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("DATE", "DATE")});
                    break;
                case "3":
                    timeWatermarkMenuItem.setOptions(new MenuOption[]{new MenuOption("DATELOGO", "DATELOGO"), new MenuOption("DATELOGOSPEED", "DATELOGOSPEED")});
                    break;
                default:
                    break;
                case "5":
                    timeWatermarkMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("LOGO", "LOGO"), new MenuOption("DATE", "DATE"), new MenuOption("DATELOGO", "DATELOGO")});
                    break;
            }
            menuList.add(timeWatermarkMenuItem);
            MenuItem2 gSensorMenuItem = new MenuItem2();
            gSensorMenuItem.setTitle("GSensor");
            gSensorMenuItem.setKey("gsensor");
            MenuItem2 parkingGuardMenuItem = new MenuItem2();
            parkingGuardMenuItem.setTitle("ParkingGuard");
            parkingGuardMenuItem.setKey("movie_parking_guard");
            printStream.println((Object) ("=========== getOLMenuList gSensorMenuItem =" + substringOrEmpty(firmwareVersion, 8, 9) + " "));
            // Character 8 drives two entries at once. Both are appended in every branch, but
            // parking guard gets options only for "1" (OFF/ON) and "3" (four levels); for "2" and
            // any other value it stays empty and is filtered out, and outside "1" to "3" the
            // G-sensor entry is dropped as well. Note that High maps to LEVEL4 for the G-sensor
            // but to LEVEL2 for parking guard.
            switch (substringOrEmpty(firmwareVersion, 8, 9)) {
                case "1":
                    gSensorMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("LEVEL4", "High"), new MenuOption("LEVEL2", "Middle"), new MenuOption("LEVEL0", "Low")});
                    parkingGuardMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("ON", "ON")});
                    menuList.add(gSensorMenuItem);
                    menuList.add(parkingGuardMenuItem);
                    break;
                case "2":
                    gSensorMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("LEVEL4", "High"), new MenuOption("LEVEL2", "Middle"), new MenuOption("LEVEL0", "Low")});
                    menuList.add(gSensorMenuItem);
                    menuList.add(parkingGuardMenuItem);
                    break;
                case "3":
                    gSensorMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("LEVEL4", "High"), new MenuOption("LEVEL2", "Middle"), new MenuOption("LEVEL0", "Low")});
                    parkingGuardMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("LEVEL2", "High"), new MenuOption("LEVEL1", "Middle"), new MenuOption("LEVEL0", "Low")});
                    menuList.add(gSensorMenuItem);
                    menuList.add(parkingGuardMenuItem);
                    break;
                default:
                    menuList.add(gSensorMenuItem);
                    menuList.add(parkingGuardMenuItem);
                    break;
            }
            MenuItem2 videoClipTimeMenuItem = new MenuItem2();
            videoClipTimeMenuItem.setTitle("VideoClipTime");
            videoClipTimeMenuItem.setKey("rec_split_duration");
            printStream.println((Object) ("=========== getOLMenuList VideoClipTime =" + substringOrEmpty(firmwareVersion, 9, 10) + " "));
            // Character 9 picks the clip lengths; the default branch still appends the entry, just
            // without options.
            switch (substringOrEmpty(firmwareVersion, 9, 10)) {
                case "0":
                    videoClipTimeMenuItem.setOptions(new MenuOption[]{new MenuOption("30S", "30S"), new MenuOption("1MIN", "1MIN"), new MenuOption("3MIN", "3MIN")});
                    menuList.add(videoClipTimeMenuItem);
                    break;
                case "1":
                    videoClipTimeMenuItem.setOptions(new MenuOption[]{new MenuOption("1MIN", "1MIN"), new MenuOption("2MIN", "2MIN"), new MenuOption("3MIN", "3MIN")});
                    menuList.add(videoClipTimeMenuItem);
                    break;
                case "2":
                    videoClipTimeMenuItem.setOptions(new MenuOption[]{new MenuOption("1MIN", "1MIN"), new MenuOption("3MIN", "3MIN"), new MenuOption("5MIN", "5MIN")});
                    menuList.add(videoClipTimeMenuItem);
                    break;
                default:
                    menuList.add(videoClipTimeMenuItem);
                    break;
            }
            MenuItem2 videoSosMenuItem = new MenuItem2();
            videoSosMenuItem.setTitle("VideoSOS");
            videoSosMenuItem.setKey("VideoSOS");
            printStream.println((Object) ("=========== getOLMenuList VideoSOS =" + substringOrEmpty(firmwareVersion, 10, 11) + " "));
            // Characters 10, 11 and 13 are plain flags: only "1" gives the matching entry its
            // options, and any other value, including "" from a short string, leaves it empty.
            // Intrinsics.areEqual compares the two strings with equals.
            if (Intrinsics.areEqual(substringOrEmpty(firmwareVersion, 10, 11), "1")) {
                videoSosMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("ON", "ON")});
            }
            menuList.add(videoSosMenuItem);
            MenuItem2 flickerMenuItem = new MenuItem2();
            flickerMenuItem.setTitle("Flicker");
            flickerMenuItem.setKey("Flicker");
            printStream.println((Object) ("=========== getOLMenuList Flicker =" + substringOrEmpty(firmwareVersion, 11, 12) + " "));
            if (Intrinsics.areEqual(substringOrEmpty(firmwareVersion, 11, 12), "1")) {
                flickerMenuItem.setOptions(new MenuOption[]{new MenuOption("50Hz", "50Hz"), new MenuOption("60Hz", "60Hz")});
            }
            menuList.add(flickerMenuItem);
            MenuItem2 volumeMenuItem = new MenuItem2();
            volumeMenuItem.setTitle("Volume");
            volumeMenuItem.setKey("speaker");
            // Only the volume entry gets setType; the others are left without a setType call.
            volumeMenuItem.setType("slide");
            printStream.println((Object) ("=========== getOLMenuList Volume =" + substringOrEmpty(firmwareVersion, 13, 14) + " "));
            if (Intrinsics.areEqual(substringOrEmpty(firmwareVersion, 13, 14), "1")) {
                // Ten steps, values "0" through "9", each labelled with the same digit.
                volumeMenuItem.setOptions(new MenuOption[]{new MenuOption("0", "0"), new MenuOption("1", "1"), new MenuOption("2", "2"), new MenuOption("3", "3"), new MenuOption("4", "4"), new MenuOption("5", "5"), new MenuOption("6", "6"), new MenuOption("7", "7"), new MenuOption("8", "8"), new MenuOption("9", "9")});
            }
            menuList.add(volumeMenuItem);
            MenuItem2 soundIndicatorMenuItem = new MenuItem2();
            soundIndicatorMenuItem.setTitle("SoundIndicator");
            soundIndicatorMenuItem.setKey("movie_audio");
            // The only entry whose options do not depend on the firmware string, so the filter
            // always keeps it.
            soundIndicatorMenuItem.setOptions(new MenuOption[]{new MenuOption("OFF", "OFF"), new MenuOption("ON", "ON")});
            menuList.add(soundIndicatorMenuItem);
            // Keep only the items that offer at least one option
            Collection filteredList = new ArrayList();
            for (Object obj : menuList) {
                // getOptions() is dereferenced directly, so an entry whose options were null would
                // throw here and, through the catch, turn the whole result into an empty list.
                if (!(((MenuItem2) obj).getOptions().length == 0)) {
                    filteredList.add(obj);
                }
            }
            // Order is insertion order: Videores, RecStamp, GSensor, ParkingGuard, VideoClipTime,
            // VideoSOS, Flicker, Volume, SoundIndicator, minus those without options.
            return filteredList;
        } catch (Exception e) {
            e.printStackTrace();
            // Kotlin's read-only empty list, unlike the ArrayList returned on the normal path.
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Reports support when character 26 of the last '@'-separated part is "0", so a zero flag
     * means yes here. Splitting always yields at least one part, so last() has an element, and
     * without any '@' the whole string is used. Example: a last part of 27 characters ending in
     * "0" gives true; a part of 26 characters, or "x@" whose last part is "", gives false.
     */
    public final
    boolean isSupportMultipleRtspUrl(@NotNull String firmwareVersion) {
        String fw = (String) CollectionsKt.last(StringsKt.split(firmwareVersion, new String[]{"@"}, false, 0));
        PrintStream printStream = System.out;
        printStream.println((Object) ("=========== isSupportMultipleRtspUrl fw=" + fw + " "));
        boolean supported = false;
        if (fw.length() >= 27) {
            if (Intrinsics.areEqual(substringOrEmpty(fw, 26, 27), "0")) {
                supported = true;
            }
        }
        return supported;
    }
}
