/*
 * Fetches a device's menu and string files over HTTP into a local directory, then works out which
 * device family is present and which language file to use. startDownload resets all parsed fields,
 * rebuilds the URL and file-name lists, deletes old copies and queues one task per file on the
 * download manager. Each success or failure reported to downloadListener raises downloadedCount,
 * and successes also run handleFile and are recorded in existingFiles. When the count reaches the
 * number of URLs, detectDeviceType picks the device type and language file, and the controller is
 * told through refreshDeviceInfosEnd.
 */
package unnamed;

import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DevInfoTool {


    /**
     * Each instance created in this class gets downloadListener attached, so every completion
     * report flows back into the counting logic below.
     */
    public DownloadManager2 downloadManager;
    public String dirPath;
    /**
     * Parallel lists: entry i of urls is saved under entry i of fileNames inside dirPath, and both
     * are rebuilt by startDownload.
     */
    public ArrayList<String> urls;
    public ArrayList<String> fileNames;
    public String softwareVersion = "";
    public String hardwareVersion = "";
    public String productType = "";
    public String updated = "";
    public String manufacturer = "";
    public String buildByWho = "";
    public String buildTime = "";
    public String country;

    /**
     * Names of files whose download succeeded in the current round. detectDeviceType matches
     * against these names, so one failed file keeps its device family from being chosen.
     */
    public ArrayList<String> existingFiles;
    public String language;
    /**
     * Counts finished downloads, successful or not, and is compared with urls.size() to detect the
     * end of a round.
     */
    public int downloadedCount = 0;
    public String devType = "";
    public DeviceController env;
    /**
     * Language file name chosen by detectDeviceType, relative to dirPath; it stays empty until a
     * device type matches.
     */
    public String langText = "";
    /**
     * Serialises the device fields under fixed keys, some lower-cased such as softwareversion;
     * country, language and langText are not included. A JSONException is only printed, so the
     * returned object may hold just the keys put before it.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("devType", devType);
            obj.put("softwareversion", softwareVersion);
            obj.put("hardwareversion", hardwareVersion);
            obj.put("producttype", productType);
            obj.put("updated", updated);
            obj.put("manufacturer", manufacturer);
            obj.put("buildByWho", buildByWho);
            obj.put("buildTime", buildTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * onFailure and onSuccess both count the file as finished, so a round ends even when some
     * downloads fail; the other callbacks do nothing. They rely on startDownload having created
     * urls and existingFiles.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onFailure(String fileName) {
            AppLog2.log("XFDevInfoTool", "fileName:" + fileName);
            // Counted but not added to existingFiles, so the device check treats this file as
            // absent.
            downloadedCount++;
            if (isDownloadDone()) {
                detectDeviceType();
                env.refreshDeviceInfosEnd();
            }
        }

        @Override
        public void onStart(String fileName, long totalByte) {
        }

        @Override
        public void onCancel(String fileName) {

        }

        @Override
        public void onPause(String fileName) {

        }

        @Override
        public void onProgress(String fileName, float process) {

        }

        @Override
        public void onSuccess(String fileName) {
            AppLog2.log("XFDevInfoTool", "fileName:" + fileName);
            // Parsed before the count rises, so the fields it fills are ready when the last
            // download triggers detectDeviceType.
            handleFile(fileName);
            existingFiles.add(fileName);
            downloadedCount++;
            // An equality test, so this fires once per round, on the callback that brings the
            // count to urls.size().
            if (isDownloadDone()) {
                detectDeviceType();
                env.refreshDeviceInfosEnd();
            }
        }
    };

    /**
     * Chooses a parser by exact file name; any other name, such as the menu and strings files
     * queued by startDownload, is left untouched.
     */
    public final void handleFile(String name) {
        AppLog2.log("XFDevInfoTool", "name:" + name);
        if (name.equals("320x240.cfg")) {
            parse320x240Cfg();
        } else if (name.equals("build.prop")) {
            parseBuildProp();
        } else if (name.equals("build_info.lua")) {
            parseBuildInfo();
        } else if (name.equals("net_config.lua")) {
            parseNetConfig();
        }
    }

    public String getDirPath() {
        return dirPath;
    }

    /**
     * These helpers only join dirPath with a fixed name and do not check that the file exists.
     */
    public String getZhLangPath() {
        return dirPath + File.separator + "zh-EN.xml";
    }

    public String getLangV316Dir() {
        return dirPath + File.separator + "lang_v316";
    }

    public String getNetConfigPath() {
        return dirPath + File.separator + "net_config.lua";
    }

    public String getSettingKeysPath() {
        return dirPath + File.separator + "setting_keys.xml";
    }

    public String getLangV3Dir() {
        return dirPath + File.separator + "lang_v3";
    }

    public String getZhCnBinPath() {
        return dirPath + File.separator + "zh-CN.bin";
    }

    public String getMenuCfgPath() {
        return dirPath + File.separator + "menu.cfg";
    }

    public String getRootPath() {
        return dirPath;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Depends on langText, so it is meaningful only after detectDeviceType has matched a type;
     * before that it yields dirPath followed by a bare separator.
     */
    public String getLanguageFilePath() {
        return dirPath + File.separator + langText;
    }

    public String getDefaultLanguageFilePath() {
        return getZhLangPath();
    }

    public String getSettingKeysFilePath() {
        return getSettingKeysPath();
    }


    /**
     * Takes the root directory from the controller and creates it if it is missing; the mkdirs
     * result is ignored.
     */
    public DevInfoTool(DeviceController env) {
        this.env = env;
        dirPath = env.rootPath;
        downloadManager = new DownloadManager2();
        downloadManager.setListener(downloadListener);

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void startDownload() {
        AppLog2.log("XFDevInfoTool");
        // Country and language are captured here for the language-file lookup in detectDeviceType.
        Configuration config = env.app.getResources().getConfiguration();
        Locale locale = config.locale;
        country = locale.getCountry();
        language = locale.getLanguage();
        // Recreated if the public field has been set to null, with the same listener as in the
        // constructor.
        if (downloadManager == null) {
            downloadManager = new DownloadManager2();
            downloadManager.setListener(downloadListener);
        }
        // Reset before queuing so that values from a previous round cannot carry into this one;
        // hardwareVersion is cleared as well.
        downloadedCount = 0;
        devType = "";
        softwareVersion = "";
        hardwareVersion = "";
        productType = "";
        updated = "";
        manufacturer = "";
        buildByWho = "";
        buildTime = "";
        // The old lists are cleared and replaced, so callbacks from this round record into a fresh
        // existingFiles.
        if (urls != null) {
            urls.clear();
            urls = null;
        }
        if (fileNames != null) {
            fileNames.clear();
            fileNames = null;
        }
        if (existingFiles != null) {
            existingFiles.clear();
            existingFiles = null;
        }
        urls = new ArrayList<>();
        fileNames = new ArrayList<>();
        existingFiles = new ArrayList<>();

        // Every URL below shares this base, and each name added to fileNames equals the last
        // segment of its URL.
        String homeUrl = "http://" + CameraHost.of("192.168.1.1");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_normal_rec");
        fileNames.add("user_menus_mode_normal_rec");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_slowly_rec");
        fileNames.add("user_menus_mode_slowly_rec");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_loop_rec");
        fileNames.add("user_menus_mode_loop_rec");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_timelapse_rec");
        fileNames.add("user_menus_mode_timelapse_rec");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_normal_pic");
        fileNames.add("user_menus_mode_normal_pic");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_auto_pic");
        fileNames.add("user_menus_mode_auto_pic");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_continue_pic");
        fileNames.add("user_menus_mode_continue_pic");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_mode_timing_pic");
        fileNames.add("user_menus_mode_timing_pic");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/menu/user_menus_setting");
        fileNames.add("user_menus_setting");

        urls.add(homeUrl + "/customer/UI/release/assets/default/raw/strings/strings");
        fileNames.add("strings");


        // Ten tasks in all, with size read once after the lists are complete. Example: i = 9
        // fetches .../raw/strings/strings and saves it as dirPath/strings.
        for (int i = 0, size = urls.size(); i < size; i++) {
            File file = new File(dirPath + File.separator + fileNames.get(i));
            // An old copy is removed first so the file on disk comes from this round's download;
            // the delete result is ignored.
            if (file.exists()) {
                file.delete();
            }
            DownloadTask2 task = new DownloadTask2(fileNames.get(i), urls.get(i), dirPath);
            downloadManager.downloadFile2(task);
        }

    }

    //build_info.lua
    public final void parseBuildInfo() {
        AppLog2.log("XFDevInfoTool");
        // Reads build_info.lua line by line; a missing file is only printed and leaves the fields
        // as they were.
        File file = new File(dirPath + File.separator + "build_info.lua");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                if (str.contains("build_time")) {
                    // Strips the key, every '=', quote and comma, then trims: build_by_who = "ci",
                    // becomes ci. The stripped text is what the later test on the same line sees.
                    str = str.replace("build_time", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    buildTime = str;
                }
                if (str.contains("build_by_who")) {
                    str = str.replace("build_by_who", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    buildByWho = str;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //net_config.lua
    public final void parseNetConfig() {
        AppLog2.log("XFDevInfoTool");
        File file = new File(dirPath + File.separator + "net_config.lua");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String str;
            // producttype and manufacturer keep their first match, while softwareversion and
            // updated keep the last one found in the file.
            boolean producttypeGet = false;
            boolean manufacturerGet = false;
            while ((str = bufferedReader.readLine()) != null) {
                if (!producttypeGet && str.contains("producttype")) {
                    str = str.replace("producttype", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    productType = str;
                    producttypeGet = true;
                }
                // str may already have been stripped by the producttype step, so this tests
                // whatever remains of the line.
                if (str.contains("softwareversion")) {
                    str = str.replace("softwareversion", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    softwareVersion = str;
                }
                if (str.contains("updated")) {
                    str = str.replace("updated", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    updated = str;
                }
                if (!manufacturerGet && str.contains("manufacturer")) {
                    str = str.replace("manufacturer", "").replace("=", "").replace("\"", "").replace(",", "").trim();
                    manufacturer = str;
                    manufacturerGet = true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //build.prop
    public final void parseBuildProp() {
        AppLog2.log("XFDevInfoTool");
        File file = new File(dirPath + File.separator + "build.prop");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                if (str.contains("ro.build.user")) {
                    // Only the exact prefix "ro.build.user=" is removed; a line holding the key in
                    // another form keeps its other text.
                    str = str.replace("ro.build.user=", "").trim();
                    buildByWho = str;
                }

                if (str.contains("ro.build.date.utc")) {
                    str = str.replace("ro.build.date.utc=", "").trim();
                    // the build date is given in seconds since the epoch
                    String formatDate = "";
                    try {
                        // Example: ro.build.date.utc=60 becomes 60000 ms and is formatted in the
                        // device's default time zone. A value that fails to parse sets buildTime
                        // to an empty string rather than leaving it unchanged.
                        long millis = Long.parseLong(str);
                        formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis * 1000));
                    } catch (Exception e){
                        ErrorLog.log("XFDevInfoTool", "V3_BUILDPRO utc secs to str error!!!!");
                    }
                    buildTime = formatDate;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //320x240.cfg
    public final void parse320x240Cfg() {
        AppLog2.log("XFDevInfoTool");
        // Expects key=value with no spaces around '='; the Manufacturer test is case-sensitive.
        File file = new File(dirPath + File.separator + "320x240.cfg");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                if (str.contains("software_version")) {
                    // If the line puts spaces around '=', the prefix is not found and the whole
                    // trimmed line is stored.
                    str = str.replace("software_version=", "").trim();
                    softwareVersion = str;
                }
                if (str.contains("product_type")) {
                    str = str.replace("product_type=", "").trim();
                    productType = str;
                }
                if (str.contains("updated")) {
                    str = str.replace("updated=", "").trim();
                    updated = str;
                }
                if (str.contains("Manufacturer")) {
                    str = str.replace("Manufacturer=", "").trim();
                    manufacturer = str;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void detectDeviceType() {
        // Cleared first so a round with no match ends with an empty devType; langText keeps its
        // earlier value in that case.
        devType = "";
        // Families are tried in the order V3, V316, MSTAR01. The first whose full set of names is
        // in existingFiles wins, and a single missing name rules a family out.
        if (existingFiles.contains("320x240.cfg")
                && existingFiles.contains("zh-CN.bin")
                && existingFiles.contains("menu.cfg")
                && existingFiles.contains("lang_v3")
                && existingFiles.contains("build.prop")) {
            devType = "V3";
            // Each family has its own resolver mapping the captured country and language to a file
            // name under dirPath.
            String s = LanguageFileResolver.getLanguageFile(country, language);
            langText = s;
        } else if (existingFiles.contains("build_info.lua")
                && existingFiles.contains("net_config.lua")
                && existingFiles.contains("setting_keys.xml")
                && existingFiles.contains("zh-EN.xml")
                && existingFiles.contains("lang_v316")) {
            devType = "V316";
            //v316 lang
            String lang = LangLoaderV316.getLanguageFile(country, language);
            langText = lang;
        } else if (existingFiles.contains("user_menus_mode_normal_rec")
                && existingFiles.contains("user_menus_mode_slowly_rec")
                && existingFiles.contains("user_menus_mode_loop_rec")
                && existingFiles.contains("user_menus_mode_timelapse_rec")
                && existingFiles.contains("user_menus_mode_normal_pic")
                && existingFiles.contains("user_menus_mode_auto_pic")
                && existingFiles.contains("user_menus_mode_continue_pic")
                && existingFiles.contains("user_menus_mode_timing_pic")
                && existingFiles.contains("user_menus_setting")
                && existingFiles.contains("strings")) {
            devType = "MSTAR01";
            String val = LangLoaderMstar.getLanguageFile(country, language);
            langText = val;
        }
        AppLog2.log("XFDevInfoTool",
                "\ndevType:" + devType +
                        ",\nsoftwareversion:" + softwareVersion +
                        ",\nhardwareversion:" + hardwareVersion +
                        ",\nproducttype:" + productType +
                        ",\nupdated:" + updated +
                        ",\nmanufacturer:" + manufacturer +
                        ",\nbuildByWho:" + buildByWho +
                        ",\nbuildTime:" + buildTime);
    }

    /**
     * urls must already be set by startDownload. Because the test is ==, a count that passes
     * urls.size() never reports done again.
     */
    public final boolean isDownloadDone() {
        AppLog2.log("XFDevInfoTool", "");
        if (downloadedCount == urls.size()) {
            AppLog2.log("XFDevInfoTool", "download end~~~~~");
            return true;
        } else {
            return false;
        }
    }
}
