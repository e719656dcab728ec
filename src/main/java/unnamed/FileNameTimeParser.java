package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the recording time a dash cam writes into a file name, e.g. "20240131_235959_F.mp4" or
 * "2024_0131_2359.ts" (then without seconds: imprecise). Null when the name holds no valid time.
 */
public final class FileNameTimeParser {
    private static final Pattern TIME = Pattern.compile(
            "(20\\d{2})[-_]?(\\d{2})[-_]?(\\d{2})[-_ T]?(\\d{2})[-_:]?(\\d{2})(?:[-_:]?(\\d{2}))?");

    public ParsedTime parse(String fileName, TimeZone timeZone) {
        Matcher m = TIME.matcher(fileName);
        while (m.find()) {
            int month = Integer.parseInt(m.group(2));
            int day = Integer.parseInt(m.group(3));
            int hour = Integer.parseInt(m.group(4));
            int minute = Integer.parseInt(m.group(5));
            int second = m.group(6) != null ? Integer.parseInt(m.group(6)) : 0;
            if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 23 || minute > 59 || second > 59) {
                continue;
            }
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.clear();
            calendar.set(Integer.parseInt(m.group(1)), month - 1, day, hour, minute, second);
            return new ParsedTime(calendar.getTimeInMillis(), m.group(6) == null);
        }
        return null;
    }

    /** A time read from a file name; imprecise when the name gives no seconds. */
    public static final class ParsedTime {
        private final long timeMillis;
        private final boolean imprecise;

        public ParsedTime(long timeMillis, boolean imprecise) {
            this.timeMillis = timeMillis;
            this.imprecise = imprecise;
        }

        public long getTimeMillis() {
            return timeMillis;
        }

        public boolean isImprecise() {
            return imprecise;
        }
    }
}
