/*
 * Picks and loads the camera menu XML and pushes its version into CamWrapper. copyDefaultMenu puts
 * Default_Menu.xml from the app assets into the menu directory; loadMenu prefers Menu.xml there
 * and falls back to that default copy. So copyDefaultMenu must run first, or a missing device menu
 * leaves an empty list. loadMenu sets the static menuPath and CamWrapper.bIsDefault to the chosen
 * file, then applyMenuVersion finds the version setting, packs it into an int with parseVersion
 * and sets the password-length and new-file flags.
 */
package unnamed;

import android.content.Context;

import generalplus.com.GPCamLib.CamWrapper;
import generalplus.com.GPCamLib.GPXMLParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nMenuTool.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MenuTool.kt\ncom/app/gpcase/MenuTool\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,114:1\n1869#2:115\n1869#2,2:116\n1870#2:118\n1869#2,2:119\n*S KotlinDebug\n*F\n+ 1 MenuTool.kt\ncom/app/gpcase/MenuTool\n*L\n84#1:115\n85#1:116,2\n84#1:118\n104#1:119,2\n*E\n")
public final class MenuTool {
    @NotNull()
    public static final unnamed.MenuTool INSTANCE = new MenuTool();
    /**
     * Shared static, written by loadMenu to the chosen file's absolute path, even when that file
     * gave no categories.
     */
    @Nullable()
    public static java.lang.String menuPath;
    public static final int NEW_FILE_VERSION = 16777216;
    /**
     * Equals 0x02000000, what parseVersion gives for "V2"; versions at or above it support
     * password length.
     */
    public static final int PW_LENGTH_VERSION = 33554432;
    
    public final void copyDefaultMenu(@NotNull()
    android.content.Context context, @NotNull()
    java.io.File menuDir) {
        if (!menuDir.exists()) {
            menuDir.mkdirs();
        }
        File defaultMenu = new File(menuDir, "Default_Menu.xml");
        // The asset is copied only when the file is absent, so an existing default copy is never
        // overwritten.
        if (!defaultMenu.exists()) {
            try (InputStream input = context.getAssets().open("Default_Menu.xml");
                 FileOutputStream output = new FileOutputStream(defaultMenu)) {
                ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
            } catch (Throwable e) {
                AppLogger.log(AppLogger.INSTANCE, "GPCamCase copy default menu error=" + e, false, 2, null);
            }
        }
    }
    
    public final java.lang.String getMenuVersion(java.util.List<? extends GPXMLParse.GPXMLCategory> categories) {
        // The id is formatted as eight uppercase hex digits and compared ignoring case; an id of
        // 26, for example, would match "0000001A" or "0000001a".
        String versionId = String.format("%08X", Integer.valueOf(GPXMLParse.Version_Setting_ID));
        for (GPXMLParse.GPXMLCategory category : categories) {
            Iterable<GPXMLParse.GPXMLSetting> settings = category.aryListGPXMLSettings;
            if (settings != null) {
                for (GPXMLParse.GPXMLSetting setting : settings) {
                    // The first matching setting decides the result; its value at
                    // Version_Value_Index is used, and a missing list, an out-of-range index or a
                    // null name give "".
                    if (StringsKt.equals(setting.strXMLSettingID, versionId, true)) {
                        ArrayList<GPXMLParse.GPXMLValue> values = setting.aryListGPXMLValues;
                        GPXMLParse.GPXMLValue value = values != null
                                ? CollectionsKt.getOrNull(values, GPXMLParse.Version_Value_Index)
                                : null;
                        String valueName = value != null ? value.strXMLValueName : null;
                        if (valueName == null) {
                            return "";
                        }
                        return valueName;
                    }
                }
            }
        }
        return "";
    }
    
    // Packs up to four dot-separated numbers into the bytes of an int, most significant first.
    public final java.lang.Integer parseVersion(java.lang.String version) {
        // Only uppercase V is removed, since ignoreCase is false; a version of "V" alone becomes
        // blank and returns null.
        String digits = StringsKt.replace(version, "V", "", false);
        if (StringsKt.isBlank(digits)) {
            return null;
        }
        int result = 0;
        int shift = 24;
        for (String part : StringsKt.split(digits, new String[]{"."}, false, 0)) {
            Integer number = StringsKt.toIntOrNull(part);
            if (number != null) {
                // Parts that aren't integers are skipped without using a byte slot. "V1.2.3" gives
                // 1<<24 | 2<<16 | 3<<8 = 16909056. A part above 255 spills into the byte above it,
                // because the parts are OR'd together.
                result |= number.intValue() << shift;
                shift -= 8;
                if (shift < 0) {
                    return result;
                }
            }
        }
        return result;
    }
    
    public final java.util.List<GPXMLParse.GPXMLCategory> parseMenuFile(GPXMLParse xmlParse, java.io.File menuFile) {
        if (!menuFile.exists()) {
            return CollectionsKt.emptyList();
        }
        xmlParse.GetCategories();
        try {
            // Any Throwable from the parser is caught below and gives an empty list, which
            // loadMenu treats like a missing file. toList copies the categories into a new list.
            ArrayList<GPXMLParse.GPXMLCategory> categories = xmlParse.GetGPXMLInfo(menuFile.getAbsolutePath());
            return CollectionsKt.toList(categories);
        } catch (Throwable e) {
            AppLogger.log(AppLogger.INSTANCE, "GPCamCase parse menu error path=" + menuFile.getAbsolutePath() + " error=" + e, false, 2, null);
            return CollectionsKt.emptyList();
        }
    }
    
    @NotNull()
    public final java.util.List<GPXMLParse.GPXMLCategory> loadMenu(@NotNull()
    java.io.File menuDir) {
        GPXMLParse xmlParse = new GPXMLParse();
        File deviceMenu = new File(menuDir, "Menu.xml");
        List<GPXMLParse.GPXMLCategory> categories = parseMenuFile(xmlParse, deviceMenu);
        // An empty list (missing file, parse error or no categories) sends control to the default
        // menu below.
        if (!categories.isEmpty()) {
            CamWrapper.bIsDefault = false;
            menuPath = deviceMenu.getAbsolutePath();
            applyMenuVersion(categories);
            AppLogger.log(AppLogger.INSTANCE, "GPCamCase menu cache use device menu=" + deviceMenu.getAbsolutePath(), false, 2, null);
            return categories;
        }
        File defaultMenu = new File(menuDir, "Default_Menu.xml");
        List<GPXMLParse.GPXMLCategory> defaultCategories = parseMenuFile(xmlParse, defaultMenu);
        // The default branch sets the flag and path even if this parse is also empty; the version
        // then comes out blank, so the new-file flag is set to true.
        CamWrapper.bIsDefault = true;
        menuPath = defaultMenu.getAbsolutePath();
        applyMenuVersion(defaultCategories);
        AppLogger.log(AppLogger.INSTANCE, "GPCamCase menu cache use default menu=" + defaultMenu.getAbsolutePath(), false, 2, null);
        return defaultCategories;
    }
    
    public final void applyMenuVersion(java.util.List<? extends GPXMLParse.GPXMLCategory> categories) {
        String version = getMenuVersion(categories);
        // A blank version, meaning no version setting was found, counts as a new-format file.
        if (StringsKt.isBlank(version)) {
            CamWrapper.getComWrapperInstance().setIsNewFile(true);
            return;
        }
        Integer versionCode = parseVersion(version);
        // Only a null code, from a version that was only "V", leaves both flags unchanged. "abc"
        // gives 0, setting both false; "V1" gives NEW_FILE_VERSION, so password support is false
        // and new-file false; "V2" sets both true.
        if (versionCode != null) {
            int code = versionCode;
            CamWrapper.getComWrapperInstance().setIsSupportPWlength(code >= PW_LENGTH_VERSION);
            CamWrapper.getComWrapperInstance().setIsNewFile(code > NEW_FILE_VERSION);
        }
    }
}
