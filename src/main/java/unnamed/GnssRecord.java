/*
 * Holds one GNSS status record of six fields and converts it to and from an org.json JSONObject
 * using the shared key names. It also derives a dash-joined key from every field except time.
 * fromJson and toJson both catch exceptions and log them through Logger instead of throwing.
 * Callers therefore see a failure only as a null record or a partly filled object.
 */
package unnamed;

import org.json.JSONObject;

public class GnssRecord {

    public final static int STATE_MINUS_1=-1;
    public final static int STATE_0=0;
    public final static int STATE_100=100;
    public final static int STATE_101=101;
    public final static int STATE_200=200;
    public final static int STATE_201=201;
    public final static int STATE_202=202;
    public final static int STATE_203=203;
    public final static int STATE_204=204;
    public final static int STATE_300=300;
    public final static int STATE_400=400;
    public final static int STATE_401=401;
    public final static int STATE_402=402;
    public final static int VALUE_ONE=1;

    public final static int LEVEL_0=0;
    public final static int LEVEL_1=1;
    public final static int LEVEL_2=2;
    public final static int LEVEL_3=3;
    public final static int LEVEL_4=4;
    public final static int LEVEL_5=5;
    public final static int LEVEL_6=6;

    public final static int FLAG_1=1;
    public final static int FLAG_2=2;
    public final static int FLAG_4=4;
    public final static int FLAG_8=8;
    public final static int FLAG_16=16;
    public final static int FLAG_32=32;

    public final static int MASK_1=1;
    public final static int MASK_2=2;
    public final static int MASK_4=4;
    public final static int MASK_8=8;
    public final static int MASK_16=16;
    public final static int MASK_32=32;
    public final static int MASK_64=64;
    public final static int MASK_128=128;
    public final static int MASK_256=256;
    public final static int MASK_512=512;
    public final static int MASK_1024=1024;

    public final static int RESULT_0=0;
    public final static int RESULT_MINUS_100=-100;
    public final static int RESULT_MINUS_101=-101;
    public final static int RESULT_MINUS_200=-200;
    public final static int RESULT_MINUS_300=-300;
    public final static int RESULT_MINUS_301=-301;
    public final static int RESULT_MINUS_302=-302;
    public final static int RESULT_MINUS_303=-303;
    public final static int RESULT_MINUS_304=-304;
    public final static int RESULT_MINUS_400=-400;
    public final static int RESULT_MINUS_401=-401;
    public final static int RESULT_MINUS_500=-500;

    /**
     * Key names shared by fromJson and toJson; changing one changes both the format read and the
     * format written.
     */
    public final static String TIME_KEY="time";
    public final static String TYPE_KEY="type";
    public final static String GNSS_ERROR_KEY="gnssError";
    public final static String SATELLITE_KEY="satellite";
    public final static String AUTH_KEY="auth";
    public final static String DEV_KEY="dev";
    /**
     * Public and mutable; buildKey and toJson read the current values at call time, so a key built
     * earlier no longer matches after a change.
     */
    public long time;
    public int type;
    public int gnssError;
    public int satellite;
    public int auth;
    public int dev;

    public GnssRecord(long time, int type, int gnssError, int satellite, int auth, int dev) {
        this.time = time;
        this.type = type;
        this.gnssError = gnssError;
        this.satellite = satellite;
        this.auth = auth;
        this.dev = dev;
    }

    /**
     * Needs all six keys: a missing or non-numeric value makes a getLong or getInt call throw, the
     * exception is logged, and null is returned, just as for a null argument.
     */
    public static GnssRecord fromJson(JSONObject jsonObject) {
        GnssRecord record=null;
        try {
            if (jsonObject != null) {
                long csTime = jsonObject.getLong(TIME_KEY);
                int type = jsonObject.getInt(TYPE_KEY);
                int gnssError = jsonObject.getInt(GNSS_ERROR_KEY);
                int satellite = jsonObject.getInt(SATELLITE_KEY);
                int auth = jsonObject.getInt(AUTH_KEY);
                int dev = jsonObject.getInt(DEV_KEY);
                record=new GnssRecord(csTime, type, gnssError, satellite, auth,dev);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return record;
    }

    /**
     * Delegates to buildKey, so both always return the same text.
     */
    public String getKey() {
        return buildKey();
    }

    /**
     * Returns a non-null JSONObject even if a put fails; the failure is logged and the fields
     * written before it are kept.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TIME_KEY, time);
            jsonObject.put(TYPE_KEY, type);
            jsonObject.put(GNSS_ERROR_KEY, gnssError);
            jsonObject.put(SATELLITE_KEY, satellite);
            jsonObject.put(AUTH_KEY, auth);
            jsonObject.put(DEV_KEY, dev);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return jsonObject;
    }

    /**
     * Joins every field except time with dashes, e.g. type 1, gnssError 0, satellite 8, auth 1,
     * dev 2 gives 1-0-8-1-2; records differing only in time share a key.
     */
    public String buildKey(){
        return type+"-"+gnssError+"-"+satellite+"-"+auth+"-"+dev;
    }

}
