/*
 * Loads a device's menu definitions and string table from text files under a root directory and
 * answers lookups on them. load reads the root path and language on the calling thread, then on a
 * background thread parses the strings file into two id-to-text maps before parsing nine menu
 * files, because each menu item's display name is looked up in those maps. Each menu file becomes
 * a JSONArray of item objects with tag, name, type and values, kept in a fixed order inside menus.
 * The same parse fills maps from tag to command, target to tag and tag to command values, which
 * the getters hand out, while getMenuItem and getMenuValue search menus.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责加载本地菜单配置
 */
public class MenuConfig implements MenuSource{
    private static final String TAG = "XFSetDao_MSTAR01";

    /**
     * Directory holding the strings file and the nine menu files; set from the device info at the
     * start of load.
     */
    public String rootPath = "";
    /**
     * Code compared with each language name attribute in the strings file; the matching text ends
     * up in langSys.
     */
    public String language;
    /**
     * Holds one JSONArray per menu file, in the order loadMenus reads them, each filled with item
     * objects; replaced by a new array on every loadMenus.
     */
    public JSONArray menus;
    // tag, cmd
    public Map<String, String> tagCmdMap;
    // target, tag
    public Map<String, String> tagTargetMap;
    // tag, cmd values
    public Map<String, ArrayList<String>> tagCmdValuesMap;
    // string id, text
    public HashMap<String, String> langSys;
    /**
     * loadStrings puts the en_US text of each string id into langEn and the text for language into
     * langSys, with an empty string where a translation is absent.
     */
    public HashMap<String, String> langEn;

    /**
     * Supplies the root path and language read in load.
     */
    public DeviceController appContext;

    public MenuConfig(DeviceController context) {
        appContext = context;
    }

    @Override
    public void load() {
        rootPath = appContext.deviceInfo.getRootPath();
        language = appContext.deviceInfo.language;
        // Parsing runs off the calling thread, so the fields below are filled some time after load
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Must come before loadMenus, since parseMenuFile takes each item name from
                // langSys.
                loadStringTables();
                AppLog.log(TAG, "gMapLangEn:" + langEn);
                AppLog.log(TAG, "gMapLangSys:" + langSys);
                loadMenus();
                int length = menus.length();
                for(int i=0;i<length;i++){
                    try {
                        AppLog.log(TAG, "gArrayLangFile[" + i + "]:\n" + menus.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppLog.log(TAG, "gMapTagCmd:" + tagCmdMap);
                AppLog.log(TAG, "gMapTagTarget:" + tagTargetMap);
                AppLog.log(TAG, "gMapTagCmdValues:" + tagCmdValuesMap);
            }
        }).start();
    }

    @Override
    public JSONObject getMenuItem(String tag) {
        // Expects menus to have been built by loadMenus; searches every menu array in order and
        // returns the first object whose tag equals the argument.
        int length1 = menus.length();
        try {
            for (int i = 0; i < length1; i++) {
                    // Each element of menus is an array put there by loadMenus, hence the cast.
                    JSONArray array = (JSONArray) menus.get(i);
                    int length2 = array.length();
                    for (int j = 0; j < length2; j++) {
                            JSONObject obj = array.getJSONObject(j);
                            String t = obj.getString("tag");
                            // The same tag can appear in several mode files, so the match from the
                            // earliest file in loadMenus order wins.
                            if (t.equals(tag)) {
                                    return obj;
                            }
                    }
            }
        } catch (JSONException e) {
                // One object without a string tag ends the whole search and the method returns
                // null.
                e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMenuValue(String tag, int index) {
        JSONObject json = getMenuItem(tag);
        if(json == null){
            return null;
        }
        try {
            JSONArray values = json.getJSONArray("values");
            int length = values.length();
            // The index is clamped into the array: with three values, index 5 becomes 2 and index
            // -1 becomes 0.
            if(index >= length){
                index = length - 1;
            }else if(index < 0){
                index = 0;
            }
            // For an item with no values the clamp gives -1, get throws JSONException and null is
            // returned.
            String value = (String) values.get(index);
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray getMenus() {
        return menus;
    }

    public final void loadMenus() {
        // All output containers are recreated, so a reload starts empty instead of adding to
        // earlier results.
        menus = new JSONArray();
        tagTargetMap = new HashMap<String, String>();
        tagCmdMap = new HashMap<String, String>();
        tagCmdValuesMap = new HashMap<String, ArrayList<String>>();
        // File names carry no extension and are joined to rootPath with the platform separator.
        String filePath1 = rootPath + File.separator + FILENAME_MENUS_MODE_NORMAL_REC;
        JSONArray menusModeNormalRec = parseMenuFile(filePath1);
        // Array positions in menus follow this call order: four recording modes, four picture
        // modes, then settings; a missing file still adds an empty array, keeping the positions
        // fixed.
        menus.put(menusModeNormalRec);
        String filePath2 = rootPath + File.separator + FILENAME_MENUS_MODE_SLOWLY_REC;
        JSONArray menusModeSlowlyRec = parseMenuFile(filePath2);
        menus.put(menusModeSlowlyRec);
        String filePath3 = rootPath + File.separator + FILENAME_MENUS_MODE_LOOP_REC;
        JSONArray menusModeLoopRec = parseMenuFile(filePath3);
        menus.put(menusModeLoopRec);
        String filePath4 = rootPath + File.separator + FILENAME_MENUS_MODE_TIMELAPSE_REC;
        JSONArray menusModeTimeLapseRec = parseMenuFile(filePath4);
        menus.put(menusModeTimeLapseRec);
        String filePath5 = rootPath + File.separator + FILENAME_MENUS_MODE_NORMAL_PIC;
        JSONArray menusModeNormalPic = parseMenuFile(filePath5);
        menus.put(menusModeNormalPic);
        String filePath6 = rootPath + File.separator + FILENAME_MENUS_MODE_AUTO_PIC;
        JSONArray menusModeAutoPic = parseMenuFile(filePath6);
        menus.put(menusModeAutoPic);
        String filePath7 = rootPath + File.separator + FILENAME_MENUS_MODE_CONTINUE_PIC;
        JSONArray menusModeContinuePic = parseMenuFile(filePath7);
        menus.put(menusModeContinuePic);
        String filePath8 = rootPath + File.separator + FILENAME_MENUS_MODE_TIMING_PIC;
        JSONArray menusModeTimingPic = parseMenuFile(filePath8);
        menus.put(menusModeTimingPic);
        String filePath9 = rootPath + File.separator + FILENAME_MENUS_SETTING;
        JSONArray menusSetting = parseMenuFile(filePath9);
        menus.put(menusSetting);
    }

    public final void loadStringTables() {
        // Clearing first also empties any earlier reference to these maps before fresh maps
        // replace them.
        if(langSys != null && langSys.size() > 0) {
            langSys.clear();
        }
        if(langEn != null && langEn.size() > 0) {
            langEn.clear();
        }

        langSys = new HashMap<String, String>();
        langEn = new HashMap<String, String>();
        String filePath = rootPath + File.separator + FILENAME_STRINGS;
        loadStrings(filePath);
    }

    private final String FILENAME_STRINGS = "strings";
    private final String FILENAME_MENUS_MODE_NORMAL_REC = "user_menus_mode_normal_rec";
    private final String FILENAME_MENUS_MODE_SLOWLY_REC = "user_menus_mode_slowly_rec";
    private final String FILENAME_MENUS_MODE_LOOP_REC = "user_menus_mode_loop_rec";
    private final String FILENAME_MENUS_MODE_TIMELAPSE_REC = "user_menus_mode_timelapse_rec";
    private final String FILENAME_MENUS_MODE_NORMAL_PIC = "user_menus_mode_normal_pic";
    private final String FILENAME_MENUS_MODE_AUTO_PIC = "user_menus_mode_auto_pic";
    private final String FILENAME_MENUS_MODE_CONTINUE_PIC = "user_menus_mode_continue_pic";
    private final String FILENAME_MENUS_MODE_TIMING_PIC = "user_menus_mode_timing_pic";
    private final String FILENAME_MENUS_SETTING = "user_menus_setting";

    /**
     * Reads string entries line by line: a line with string name opens an entry, following
     * language name lines give its texts, and the line with the closing string tag stores them.
     * Only the first en_US text and the first text for language are kept per entry.
     */
    public final void loadStrings(String fileName) {
        File file = new File(fileName);
        InputStreamReader inputStreamReader = null;
        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        String str = "";
        try {
                String line;
                String strSys = "";
                String strEn = "";
                boolean record = false;
                boolean ignore = false;
                fis  = new FileInputStream(file);
                // The file is read as UTF-8 so translated text survives.
                inputStreamReader = new InputStreamReader(fis,"UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                while ((line = bufferedReader.readLine()) != null) {
                        // a line holding both comment marks leaves the comment state unchanged
                        if(line.contains("<!--")){
                                ignore = ignore || !line.contains("-->");
                                continue;
                        }
                        if(line.contains("-->")){
                                ignore = false;
                                continue;
                        }
                        if(ignore){
                                continue;
                        }
                        // The id is the part before the first quote-and-bracket with the opening
                        // prefix removed; for a line starting string name="rec_time"> the id is
                        // rec_time.
                        if(line.contains("<string name=\"")){
                                int index = line.indexOf("\">");
                                str = line.substring(0, index).replace("<string name=\"", "").trim();
                                // An entry opened and closed on one line stores empty text in both
                                // maps.
                                if(line.contains("</string>")){
                                        langEn.put(str, "");
                                        langSys.put(str, "");
                                        record = false;
                                        strEn = "";
                                        strSys = "";
                                }else{
                                        strEn = "";
                                        strSys = "";
                                        record = true;
                                }
                        }
                        // This block also sees the string line itself; its prefix is not a
                        // language name so nothing is taken from it.
                        if(record){
                                if(line.contains("</string>")){
                                        // strSys holds the en_US text and strEn the text for
                                        // language, so langEn gets en_US and langSys gets the
                                        // device language.
                                        langEn.put(str, strSys);
                                        langSys.put(str, strEn);
                                        record = false;
                                        continue;
                                }
                                // Once both texts are found, later language lines of the entry are
                                // passed over.
                                if("".equals(strSys) || "".equals(strEn)) {
                                        int idx = line.indexOf("\">");
                                        if(idx > 0) {
                                                String idx_language = line.substring(0, idx)
                                                                .replace("<language name=\"", "")
                                                                .trim();
                                                if("".equals(strSys) && idx_language.equals("en_US")){
                                                        // A line language name="en_US">Resolution</language>
                                                        // yields Resolution once both tags are stripped.
                                                        strSys = line.replace("</language>", "").replace("<language name=\"en_US\">", "").trim();
                                                }
                                                if("".equals(strEn) && idx_language.equals(language)){
                                                        // If language is en_US this matches the same line,
                                                        // so both maps receive the same text.
                                                        strEn = line.replace("</language>", "").replace("<language name=\"" + idx_language + "\">", "").trim();
                                                }
                                        }
                                }
                        }
                }
        } catch (FileNotFoundException e) {
                // A missing or unreadable file leaves the maps holding whatever was read before
                // the failure.
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }finally{
                try {
                        if(bufferedReader != null){
                                bufferedReader.close();
                        }
                        if(inputStreamReader != null){
                                inputStreamReader.close();
                        }
                        if(fis != null){
                                fis.close();
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
    }

    /**
     * Turns one menu file into item objects. A menu line must carry strid, id and any target or
     * command on that single line; a self-closing menu ends there, otherwise child lines up to the
     * closing menu tag supply values. Each attribute is found at its first occurrence on the line.
     */
    public final JSONArray parseMenuFile(String filePath) {
        AppLog.log(TAG, "checkMenusMode() filePath:" + filePath);
        // items{tag:"", name:"", type:0, values:[]}
        JSONArray menu_items = new JSONArray();

        String tag = "";
        String name = "";
        String target = "";
        String command = "";

        JSONArray mValues = null;
        ArrayList<String> cmdParams = null;
        boolean record = false;
        boolean ignore = false;
        String line;
        File file = new File(filePath);
        InputStreamReader inputStreamReader = null;
        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        try {
            fis  = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fis,"UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                // a line holding both comment marks leaves the comment state unchanged
                if(line.contains("<!--")){
                    ignore = ignore || !line.contains("-->");
                    continue;
                }
                if(line.contains("-->")){
                    ignore = false;
                    continue;
                }
                if(ignore){
                    continue;
                }
                // Any line carrying a comment mark was skipped whole above, including an element
                // written on it.
                if(line.contains("<menu strid=") && line.contains(" id=")){
                    mValues = new JSONArray();
                    int idx_strid = line.indexOf("strid=");
                    String strid1 = line.substring(idx_strid, line.length()).replace("strid=\"", "");
                    String strid = strid1.substring(0, strid1.indexOf("\""));
                    name = (String) langSys.get(strid);

                    // The leading space keeps this from matching the id= inside strid=.
                    int idx_id = line.indexOf(" id=");
                    String tag1 = line.substring(idx_id, line.length()).replace(" id=\"", "");
                    tag = tag1.substring(0, tag1.indexOf("\""));

                    if(line.contains("target=")){
                        int idx_target = line.indexOf("target=");
                        String target1 = line.substring(idx_target).replace("target=\"", "");
                        target = target1.substring(0, target1.indexOf("\""));
                        // Keyed by target with the tag as value, the reverse of tagCmdMap.
                        tagTargetMap.put(target, tag);
                    }else{
                        target = "";
                    }
                    if(line.contains("command=")){
                        int idx_cmd = line.indexOf("command=");
                        String cmd = line.substring(idx_cmd).replace("command=\"", "");
                        command = cmd.substring(0, cmd.indexOf("\""));
                        tagCmdMap.put(tag, command);
                    }else{
                        command = "";
                    }
                    // A self-closing menu has no child lines, so mValues stays empty and the item
                    // gets type 2.
                    if(line.contains("/>")){
                        record = false;
                        // Self-closing items are kept only when they have a target or command, or
                        // are one of the three listed tags; op_date and op_version are always
                        // dropped.
                        if(!tag.equals("op_date") && !tag.equals("op_version")
                            && ( "".equals(target) == false || "".equals(command) == false
                            || tag.equals("op_time")
                            || tag.equals("op_format")
                            || tag.equals("op_system_reset") )){

                            JSONObject json = new JSONObject();
                            try {
                                json.put("tag", tag);
                                json.put("name", name);
                                // Type 0 marks an item with choices and type 2 one without.
                                if(mValues.length() <= 0){
                                    json.put("type", 2);
                                }else{
                                    json.put("type", 0);
                                }
                                json.put("values", mValues);
                                menu_items.put(json);
                                // the time item is followed by the SD card info item
                                if(tag.equals("op_time")){
                                    json = new JSONObject();
                                    json.put("tag", "tfcard_info");
                                    json.put("name", "sdcard");
                                    json.put("type", 2);
                                    // The SD card entry shares the same values array object as the
                                    // time item.
                                    json.put("values", mValues);
                                    menu_items.put(json);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // A menu with children starts collecting command values; record stays true
                        // until the closing menu tag.
                        cmdParams = new ArrayList<String>();
                        record = true;
                    }
                }else if(record){
                    if(!line.contains("</menu>")){
                        // A child line without strid= is skipped. The strid is read wherever it
                        // appears on the line, whatever the attribute order.
                        int idx_strid = line.indexOf("strid=\"");
                        if(idx_strid < 0){
                            continue;
                        }
                        String strid1 = line.substring(idx_strid).replace("strid=\"", "");
                        // With no closing quote the max keeps the end at zero, giving an empty id
                        // rather than an exception.
                        String strid = strid1.substring(0, Math.max(0, strid1.indexOf("\""))).trim();
                        String value = (String) langSys.get(strid);
                        // The display text goes into values even when the id has no entry in
                        // langSys.
                        mValues.put(value);
                        // Only children with a value attribute add to cmdParams, so it can be
                        // shorter than values and is aligned with it only when every child has
                        // one.
                        if(line.contains("value=")){
                            String value1 = line.substring(line.indexOf("value=")).replace("value=\"", "");
                            value = value1.substring(0, value1.indexOf("\""));
                            if(cmdParams != null){
                                cmdParams.add(value);
                            }
                        }
                    }else{
                        record = false;
                        // Unlike self-closing menus, a menu with children is kept only when it has
                        // a target or command.
                        if("".equals(target) == false || "".equals(command) == false){
                            if(cmdParams != null){
                                // Stored under the tag even when the child list added no values.
                                tagCmdValuesMap.put(tag, cmdParams);
                            }
                            JSONObject json = new JSONObject();
                            try {
                                json.put("tag", tag);
                                json.put("name", name);
                                if(mValues.length() <= 0){
                                    json.put("type", 2);
                                }else{
                                    json.put("type", 0);
                                }
                                json.put("values", mValues);
                                menu_items.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // On a missing or unreadable file the method returns the items parsed so far, possibly
            // none.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bufferedReader != null){
                    bufferedReader.close();
                }
                if(inputStreamReader != null){
                    inputStreamReader.close();
                }
                if(fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return menu_items;
    }

    /**
     * Returns the map built by the latest loadMenus; a later load replaces the field, so a
     * reference held from before keeps the old entries.
     */
    public Map<String, String> getTagCmdMap() {
        return tagCmdMap;
    }

    /**
     * Keys are targets and values are tags, as filled in parseMenuFile.
     */
    public Map<String, String> getTagTargetMap() {
        return tagTargetMap;
    }

    /**
     * Each list holds the value attributes of a menu's children in file order.
     */
    public Map<String, ArrayList<String>> getTagCmdValuesMap() {
        return tagCmdValuesMap;
    }

}
