/*
 * Describes one entry read from a JSON object with short keys. fromJson maps n to name, md to md5,
 * url to url, mc to mainClass, so to hasSO, v to dependLocalVersion, t to type, ed to encrypted
 * and mo to mobile. toString prints every field for logging.
 */
package unnamed;

import org.json.JSONObject;

public class IcecreamInfo {
    public String name = "";
    public String url = "";
    public String md5 = "";
    public String mainClass = "";
    public boolean hasSO = false;
    public boolean encrypted = false;
    public boolean mobile = false;
    public String dependLocalVersion = "";
    public String type;

    public static IcecreamInfo fromJson(JSONObject jsonObject) {
        // Absent string keys read as empty strings and absent booleans as false, so missing keys
        // never make fromJson fail. type, which is null on a bare instance, becomes empty here.
        String is = jsonObject.optString("n", "");
        String md = jsonObject.optString("md");
        String url = jsonObject.optString("url");
        String mainClass = jsonObject.optString("mc");
        boolean hasSO = jsonObject.optBoolean("so", false);
        String dependLocalVersion = jsonObject.optString("v");
        String type = jsonObject.optString("t");
        boolean encrypted = jsonObject.optBoolean("ed", false);
        final boolean mo = jsonObject.optBoolean("mo", false);
        IcecreamInfo icecreamInfo = new IcecreamInfo();
        icecreamInfo.name = is;
        icecreamInfo.md5 = md;
        icecreamInfo.url = url;
        icecreamInfo.mainClass = mainClass;
        icecreamInfo.dependLocalVersion = dependLocalVersion;
        icecreamInfo.hasSO = hasSO;
        icecreamInfo.type = type;
        icecreamInfo.encrypted = encrypted;
        icecreamInfo.mobile = mo;
        return icecreamInfo;
    }

    @Override
    public String toString() {
        return "IcecreamInfo{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", hasSO='" + hasSO + '\'' +
                ", mainClass='" + mainClass + '\'' +
                ", dependLocalVersion=" + dependLocalVersion +
                ", encrypted=" + encrypted +
                ", mobile=" + mobile +
                '}';
    }
}
