/*
 * Supplies device details by reading Build constants for hardware and OS fields and by keeping
 * identifiers under the keys adiu, adcode, tid and oaid in a shared prefs store named sp_common.
 * Each identifier is encrypted with CipherUtil when written and decrypted when read. Setters skip
 * empty input and swallow any failure, and getters return an empty string when an exception
 * occurs. Serial, IMEI, IMSI and ICCID always read as empty, and total memory as 0.
 */
package unnamed;

import android.os.Build;

public class DeviceInfoProvider implements DeviceInfo {
    /**
     * A null config is replaced by defaults, in which tidEnabled is true.
     */
    public Config2 config;

    /**
     * Created on first use by getPrefs and then shared by every instance.
     */
    public static Prefs prefs;
    public DeviceInfoProvider(Config2 config){
        this.config = config == null ? new Config2() : config;
    }

    public static Prefs getPrefs(){
        if(prefs == null){
            prefs = ServiceLocator.getCacheService().create("sp_common");
        }
        return prefs;
    }

    @Override
    public void setSerial(String serial) {
    }

    /**
     * Input rejected by StringUtils.isEmpty is not written, so a stored value is kept rather than
     * cleared. A failure in encryption or storage is ignored and leaves the earlier value in
     * place.
     */
    @Override
    public void setAdiu(String adiu) {
        if(!StringUtils.isEmpty(adiu)){
            try {
                getPrefs().putString("adiu", CipherUtil.encrypt(adiu));
                // commit persists the value written by putString; without it the new value would
                // not be saved.
                getPrefs().commit();
            }catch (Exception ignore){

            }
        }
    }

    @Override
    @Deprecated
    public void setAdcode(String adcode) {
        if(!StringUtils.isEmpty(adcode)){
            try {
                getPrefs().putString("adcode", CipherUtil.encrypt(adcode));
                getPrefs().commit();
            }catch (Exception ignore){

            }
        }
    }

    @Override
    public void setTid(String clientId) {
        if(!StringUtils.isEmpty(clientId)){
            try {
                getPrefs().putString("tid", CipherUtil.encrypt(clientId));
                getPrefs().commit();
            }catch (Exception ignore){

            }
        }
    }

    @Override
    public void setOaid(String oaid) {
        if(!StringUtils.isEmpty(oaid)){
            try {
                getPrefs().putString("oaid", CipherUtil.encrypt(oaid));
                getPrefs().commit();
            }catch (Exception ignore){

            }
        }
    }

    @Override
    public String getOaid(){
        try {
            return CipherUtil.decrypt(getPrefs().getString("oaid", null));
        }catch (Exception ignore){

        }
        return "";
    }

    @Override
    public String getSerial() {
        return "";
    }

    @Override
    public String getAdiu(){
        try {
            return CipherUtil.decrypt(getPrefs().getString("adiu", null));
        }catch (Exception ignore){

        }
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    @Deprecated
    public String getAdcode() {
        try {
            return CipherUtil.decrypt(getPrefs().getString("adcode", null));
        }catch (Exception ignore){

        }
        return "";
    }

    @Override
    public String getImsi() {
        return "";
    }

    @Override
    public String getTid() {
        // With tidEnabled false, the stored value is never read and an empty string is returned.
        if (config.tidEnabled) {
            try {
                return CipherUtil.decrypt(getPrefs().getString("tid", null));
            } catch (Exception ignore) {

            }
        }
        return "";
    }

    @Override
    public String getIccid() {
        return "";
    }

    @Override
    public String getManufacturer() {
        // Null Build strings are mapped to an empty string, here and for model and brand.
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    @Override
    public String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getBrand() {
        String brand = Build.BRAND;
        return brand == null ? "" : brand;
    }

    @Override
    public String[] getAbis() {
        return AbiProvider.getAbis();
    }

    @Override
    public long getTotalMemory() {
        return 0L;
    }

    @Override
    public String getPackageName() {
        try {
            return AppContext2.getContext().getPackageName();
        } catch (Exception ignore) {

        }
        return "";
    }

    /**
     * Options read by DeviceInfoProvider; in the shown code only tidEnabled affects a result.
     */
    public static class Config2 {
        public boolean tidEnabled = true;
        public boolean adcodeEnabled = false;
    }
}
