/*
 * Holds one URL key's gateway limit: the allowed daily time buckets, an expiry and a minimum
 * interval between passes. Raw config strings arrive through update() or load(). parseConfig()
 * turns them into bucket arrays and millisecond values, and save() writes the raw strings plus the
 * update time as JSON under a per-key preference entry. Callers ask getDelayUntilValidTimeMillis,
 * getWaitMillis and getRemainingExpiryMillis how long to hold off, and report each pass through
 * setLastPassTimeMillis. parseConfig must run after the raw fields change, because the query
 * methods read only the parsed fields.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GatewayLimitStrategy {
    public static final String TAG = "LimitStrategy";
    /**
     * The preference key is KEY_PREFIX followed by mUrlKey, so each URL key keeps its own stored
     * JSON.
     */
    public static final String KEY_PREFIX = "GATEWAY_STRATEGY_";
    public static final String KEY_LIMIT_START = "LIMIT-S";
    /**
     * The keys from here down name the fields of that stored JSON object, written by save() and
     * read back by load().
     */
    public static final String KEY_VALID_TIMES = "LIMIT-T";
    public static final String KEY_EXPIRATION = "LIMIT-E";
    public static final String KEY_INTERVAL = "LIMIT-I";
    public static final String KEY_UPDATE_TIME = "UPDATE-TIME";
    public static final int SECONDS_PER_HOUR = 60 * 60;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    public String mUrlKey;
    /**
     * Raw strings as received or stored; they are saved verbatim and reparsed on every load, so
     * the parsed fields below are never persisted.
     */
    public String mValidTimeRanges;
    public String mExpirationHours;
    public String mLimitIntervalSeconds;
    /**
     * Time of the last update(); the expiry is counted from here, so a reload yields the same
     * absolute expiry instead of restarting the clock.
     */
    public long mUpdateTimeMillis;
    /**
     * Absolute expiry in epoch millis; it is 0 when no valid expiration was configured.
     */
    public long mExpirationTimeMillis;
    /**
     * Minimum gap between passes; 0 disables the interval check in getWaitMillis.
     */
    public int mLimitIntervalMillis;
    public final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Not cleared by reset(), so a reload keeps the timing of the last pass.
     */
    public long mLastPassTime = 0;
    /**
     * Each entry is {start, end} in seconds of the shifted day, with end inclusive; the
     * copy-on-write list lets readers iterate a snapshot while parseConfig clears and refills it.
     */
    public final List<int[]> mValidTimeBuckets = new CopyOnWriteArrayList<>();

    public GatewayLimitStrategy(String urlKey) {
        this.mUrlKey = urlKey;
        // Starts from an empty config; load() must be called to pick up a stored one.
        reset();
    }

    public void reset() {
        mValidTimeRanges = "";
        mExpirationHours = "";
        mLimitIntervalSeconds = "";
        mUpdateTimeMillis = 0;
        mExpirationTimeMillis = 0;
        mLimitIntervalMillis = 0;
        mValidTimeBuckets.clear();
    }

    /**
     * Clears the in-memory config and deletes the stored entry, so a later load() finds nothing.
     */
    public void destroy() {
        Logger.info(TAG, mUrlKey + " strategy destory");
        reset();
        PreferenceStore.remove(KEY_PREFIX + mUrlKey);
    }

    /**
     * Formats seconds since midnight as h:m:s.
     */
    public final String formatSeconds(int secondFromMidnight) {
        // For 45296 this yields 12:34:56; the parts are not zero-padded, so 3605 gives 1:0:5.
        return secondFromMidnight / SECONDS_PER_HOUR + ":" + secondFromMidnight % SECONDS_PER_HOUR / 60 + ":" + secondFromMidnight % 60;
    }

    public String formatTime(long timeMillisFrom1970) {
        return mDateFormat.format(timeMillisFrom1970);
    }

    /**
     * Milliseconds left until the strategy expires, or 0 if it already has.
     */
    public long getRemainingExpiryMillis() {
        long nowMillis = ServiceLocator.getGateway().currentTimeMillis();
        // The result is clamped at 0, so an unset expiry of 0 reads as expired, which toString
        // reports as valid:false.
        return Math.max(mExpirationTimeMillis - nowMillis, 0);
    }

    /**
     * Milliseconds to wait before the next pass is allowed, or 0 if none.
     */
    public long getWaitMillis(long now) {
        // Example: with an interval of 5000 ms, the last pass at 1000 and now at 3000, this gives
        // 5000 - 2000 = 3000 ms to wait; with no pass recorded mLastPassTime is 0, so any
        // realistic now yields no wait.
        long waitMillis = mLimitIntervalMillis - (now - mLastPassTime);
        if (mLimitIntervalMillis > 0 && waitMillis > 0) {
            return waitMillis;
        } else {
            return 0;
        }
    }

    /**
     * Milliseconds until the next valid time bucket starts; 0 if the given time is inside a bucket
     * or no buckets are configured.
     */
    public long getDelayUntilValidTimeMillis(long toCheckTimeMillis) {
        if (mValidTimeBuckets.isEmpty()) {
            return 0;
        }

        // seconds since midnight, shifted by 8 hours (UTC+8)
        int dayTime = (int) (((toCheckTimeMillis / 1000 + 28800) % SECONDS_PER_DAY));
        // Starts at a full day, which is what is returned when every entry is skipped as
        // malformed.
        int minDiffTime = SECONDS_PER_DAY;
        for (int[] validTimeBucket : mValidTimeBuckets) {
            if (validTimeBucket == null || validTimeBucket.length != 2) {
                continue;
            }
            if (validTimeBucket[0] <= dayTime && dayTime <= validTimeBucket[1]) {
                return 0;
            }

            // Example with buckets [3600,10800] and [72000,75600] at dayTime 12000: the first
            // gives -8400 + 86400 = 78000, the second 60000, so 60000 s, or 60,000,000 ms, is
            // returned.
            int diff = validTimeBucket[0] - dayTime;
            // A bucket that started earlier today is counted from its start on the next day.
            if (diff < 0) {
                diff += SECONDS_PER_DAY;
            }
            if (diff > 0 && diff < minDiffTime) {
                minDiffTime = diff;
            }
        }
        // The 1000L keeps the multiplication in long.
        return minDiffTime * 1000L;
    }

    /**
     * Each of the three parts resets its parsed field first and has its own try, so bad input in
     * one part leaves the other parts intact and the failed part at its empty default.
     */
    public final void parseConfig() {
        // buckets are separated by '_', each given as "start-length" in seconds
        mValidTimeBuckets.clear();
        if (!StringUtils.isEmpty(mValidTimeRanges)) {
            try {
                // Example: "3600-7200_72000-3600" gives [3600,10800] and [72000,75600]. A bucket
                // ending past 86400 is dropped silently, while a malformed one throws and stops
                // the loop, keeping only the buckets already added.
                String[] timeBuckets = mValidTimeRanges.split("_");
                for (String timeBucket : timeBuckets) {
                    String[] times = timeBucket.split("-");
                    int start = Integer.parseInt(times[0]);
                    int end = Integer.parseInt(times[1]) + start;
                    if (start >= 0 && end >= start && end <= SECONDS_PER_DAY) {
                        mValidTimeBuckets.add(new int[]{start, end});
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        mExpirationTimeMillis = 0;
        if (!StringUtils.isEmpty(mExpirationHours)) {
            try {
                long expirationHours = Long.parseLong(mExpirationHours);
                // The accepted range is 1 to 720 hours (30 days); outside it the strategy has no
                // expiry. Example: "2" with update time T gives T + 7,200,000.
                if (expirationHours > 0 && expirationHours <= (30L * 24)) {
                    mExpirationTimeMillis = expirationHours * 3600 * 1000 + mUpdateTimeMillis;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        mLimitIntervalMillis = 0;
        if (!StringUtils.isEmpty(mLimitIntervalSeconds)) {
            try {
                int intervalInSeconds = Integer.parseInt(mLimitIntervalSeconds);
                // Capping at one day keeps intervalInSeconds * 1000 within int range, at most
                // 86,400,000.
                if (intervalInSeconds > 0 && intervalInSeconds <= SECONDS_PER_DAY) {
                    mLimitIntervalMillis = intervalInSeconds * 1000;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public void setLastPassTimeMillis(long lastPassTime) {
        mLastPassTime = lastPassTime;
    }

    public void load() {
        // Resetting first means a missing or unparsable stored entry leaves an empty config rather
        // than stale values.
        reset();
        String cache = PreferenceStore.getString(KEY_PREFIX + mUrlKey, "");
        if (!StringUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                mValidTimeRanges = jsonObject.optString(KEY_VALID_TIMES, "");
                mExpirationHours = jsonObject.optString(KEY_EXPIRATION, "");
                mLimitIntervalSeconds = jsonObject.optString(KEY_INTERVAL, "");
                mUpdateTimeMillis = jsonObject.optLong(KEY_UPDATE_TIME, 0L);
                parseConfig();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public void update(String validTimeRanges, String expirationHours, String limitIntervalSeconds) {
        this.mValidTimeRanges = validTimeRanges;
        this.mExpirationHours = expirationHours;
        this.mLimitIntervalSeconds = limitIntervalSeconds;
        // Stamping the update time before parseConfig anchors the new expiry to now.
        this.mUpdateTimeMillis = ServiceLocator.getGateway().currentTimeMillis();
        parseConfig();
        save();
        if (ServiceLocator.initialized) {
            Logger.debug(TAG, mUrlKey + " update:\n" + this.toString());
        }
    }

    public void save() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_VALID_TIMES, mValidTimeRanges);
            jsonObject.put(KEY_EXPIRATION, mExpirationHours);
            jsonObject.put(KEY_INTERVAL, mLimitIntervalSeconds);
            jsonObject.put(KEY_UPDATE_TIME, mUpdateTimeMillis);
            PreferenceStore.putString(KEY_PREFIX + mUrlKey, jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mUrlKey:").append(mUrlKey).append("\n");
        // The valid flag reflects only the expiry, not the buckets or the interval.
        builder.append("valid:").append(getRemainingExpiryMillis() > 0).append("\n");
        builder.append("mUpdateTimeMillis:").append(formatTime(mUpdateTimeMillis)).append("\n");
        builder.append("mExpirationTimeMillis:").append(formatTime(mExpirationTimeMillis)).append("\n");
        builder.append("mLimitIntervalMillis:").append(mLimitIntervalMillis).append("\n");
        builder.append("mLastPassTime:").append(mLastPassTime).append("\n");
        builder.append("mValidTimeBuckets:");
        String separator = ",";
        for (int[] item : mValidTimeBuckets) {
            builder.append("[")
                    .append(formatSeconds(item[0])).append(separator)
                    .append(formatSeconds(item[1])).append("]").append(" ");
        }
        builder.append("\n");
        return builder.toString();
    }
}
