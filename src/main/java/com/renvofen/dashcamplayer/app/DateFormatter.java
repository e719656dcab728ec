/*
 * Holds the app's shared date and time formatters and the option lists for date style and UI
 * language. setDateFormatStyle runs once from the static initializer with the saved style. It
 * persists that style and replaces the four mutable formatters (timeFormat, dateFormat,
 * yearMonthFormat, monthDayFormat), so the formatting methods, which read those static fields,
 * pick up new patterns immediately. Twelve-hour patterns carry a literal "--" placeholder that
 * formatTimestamp and getTimeFormatSamples replace with AM or PM. getCurrentLanguage maps the
 * stored language index to a language and country pair, and setLanguage stores the index and, for
 * index 0, restores the locale captured at app start.
 */
package com.renvofen.dashcamplayer.app;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renvofen.dashcamplayer.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import unnamed.EqualityUtils;
import unnamed.IntParser;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;
import unnamed.StringReplacer;

@SuppressLint(value = {"SimpleDateFormat"})
public final class DateFormatter {
    // Style codes accepted by setDateFormatStyle and used as keys in getTimeFormatSamples. Any
    // other value keeps the MM/dd/yyyy defaults.
    public static final int DATE_STYLE_DEFAULT = 0;
    public static final int DATE_STYLE_YMD_HMS = 1;
    public static final int DATE_STYLE_SLASH_12H = 2;
    public static final int DATE_STYLE_US_12H = 3;
    public static final int DATE_STYLE_DOT = 4;
    public static final int DATE_STYLE_SLASH_DMY = 5;
    // Language indices 0 to 25. getCurrentLanguage, getLanguageOptions and setLanguage all use
    // this same numbering.
    public static final int LANG_SYSTEM = 0;
    public static final int LANG_ENGLISH = 1;
    public static final int LANG_CHINESE_SIMPLIFIED = 2;
    public static final int LANG_CHINESE_TRADITIONAL = 3;
    public static final int LANG_GERMAN = 4;
    public static final int LANG_FRENCH = 5;
    public static final int LANG_ITALIAN = 6;
    public static final int LANG_RUSSIAN = 7;
    public static final int LANG_JAPANESE = 8;
    public static final int LANG_KOREAN = 9;
    public static final int LANG_UKRAINIAN = 10;
    public static final int LANG_SPANISH = 11;
    public static final int LANG_THAI = 12;
    public static final int LANG_TURKISH = 13;
    public static final int LANG_CZECH = 14;
    public static final int LANG_HUNGARIAN = 15;
    public static final int LANG_MALAY = 16;
    public static final int LANG_DUTCH = 17;
    public static final int LANG_POLISH = 18;
    public static final int LANG_PORTUGUESE = 19;
    public static final int LANG_SLOVAK = 20;
    public static final int LANG_SWEDISH = 21;
    public static final int LANG_VIETNAMESE = 22;
    public static final int LANG_ARABIC = 23;
    public static final int LANG_BURMESE = 24;
    public static final int LANG_ROMANIAN = 25;
    // Shared static lists, so every caller receives the same instance. The sample list is rebuilt
    // on each call, while the language list is filled once and afterwards only its first entry is
    // refreshed.
    public static final java.util.List<kotlin.Pair<java.lang.Integer, java.lang.String>> timeFormatSamples = new ArrayList<>();
    public static final java.util.List<kotlin.Pair<java.lang.Integer, java.lang.String>> languageOptions = new ArrayList<>();
    // Placeholder patterns; the static initializer replaces them through setDateFormatStyle before
    // any method can read them.
    public static java.text.SimpleDateFormat timeFormat = new SimpleDateFormat();
    public static java.text.SimpleDateFormat dateFormat = new SimpleDateFormat();
    public static java.text.SimpleDateFormat yearMonthFormat = new SimpleDateFormat();
    public static java.text.SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    public static java.text.SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    // Fixed input patterns for parsing. Unlike the display formatters, setDateFormatStyle never
    // changes them.
    public static java.text.SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static java.text.SimpleDateFormat parseYearMonthFormat = new SimpleDateFormat("yyyy-MM");
    public static final com.renvofen.dashcamplayer.app.DateFormatter INSTANCE = new DateFormatter();

    static {
        // Runs after all static fields above are initialized, so setDateFormatStyle can assign
        // them. It also writes the saved style back to AppSettings.
        INSTANCE.setDateFormatStyle(AppSettings.Companion.getInstance().getDateFormatStyle());
    }
    
    /**
     * 将 Unix 时间戳（毫秒）按 timeFormat 格式化。
     * 当时间格式为 12 小时制且含 "AM/PM" 标记 "--" 时，
     * 根据小时数自动替换为 "AM" 或 "PM"。
     */
    public final java.lang.String formatTimestamp(long timestamp) {
        // In the 12-hour styles the formatted text contains "--", and the hour is re-derived from
        // the 24-hour HH:mm formatter to pick the marker. For example, 15:30 under style 3 formats
        // as "... 03:30:00 --"; HH gives 15, so "--" becomes "PM", while 09:05 gives "AM".
        String text = timeFormat.format(Long.valueOf(timestamp));
        if (StringsKt.contains(text, "--", false)) {
            String hourMinute = hourMinuteFormat.format(Long.valueOf(timestamp));
            String hourText = CollectionsKt.firstOrNull(StringsKt.split(hourMinute, new String[]{":"}, false, 0));
            Integer parsedHour;
            int hour;
            // hour stays -1 when the first part of the HH:mm text is missing or not an integer.
            if (hourText != null && (parsedHour = IntParser.toIntOrNull(hourText)) != null) {
                hour = parsedHour;
            } else {
                hour = -1;
            }
            if (hour != -1) {
                if (hour < 12) {
                    text = StringReplacer.replace(text, "--", "AM", false, 4, null);
                } else {
                    text = StringReplacer.replace(text, "--", "PM", false, 4, null);
                }
            } else {
                StringReplacer.replace(text, "--", "", false, 4, null);
            }
        }
        return text;
    }
    
    public final java.text.SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }
    
    /**
     * 将 "yyyy-MM-dd" 格式化为用户配置的日期格式（默认 MM/dd/yyyy）
     */
    public final java.lang.String toDateDisplay(java.lang.String date) {
        try {
            // Empty input returns an empty string without parsing. A parse failure is rethrown
            // unchecked through rethrow; otherwise a yyyy-MM-dd string is reformatted, for example
            // to dd.MM.yyyy under style 4.
            if (date.length() == 0) {
                return "";
            }
            Date parsed = parseDateFormat.parse(date);
            return dateFormat.format(parsed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    public final java.text.SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
    
    /**
     * 将 "yyyy-MM" 格式化为用户配置的年月格式（默认 MM/yyyy）
     */
    public final java.lang.String toYearMonthDisplay(java.lang.String yearMonth) {
        try {
            // Same flow as toDateDisplay for yyyy-MM input. For example, style 1 keeps yyyy-MM,
            // while style 4 turns it into MM.yyyy.
            if (yearMonth.length() == 0) {
                return "";
            }
            Date parsed = parseYearMonthFormat.parse(yearMonth);
            return yearMonthFormat.format(parsed);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    public final kotlin.Pair<java.lang.String, java.lang.String> getCurrentLanguage() {
        // Index 0 and any unknown index fall back to the current default locale's language and
        // country. Index 3 is the only fixed entry that returns a country ("tw"). The debug print
        // runs on every call.
        String message = "======= getCurrentLanguage  " + Locale.getDefault().getLanguage() + "  "
                + Locale.getDefault().getCountry();
        System.out.println(message);
        switch (AppSettings.Companion.getInstance().getLanguage()) {
            case 0:
                return TuplesKt.to(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
            case 1:
                return TuplesKt.to("en", "");
            case 2:
                return TuplesKt.to("zh", "");
            case 3:
                return TuplesKt.to("zh", "tw");
            case 4:
                return TuplesKt.to("de", "");
            case 5:
                return TuplesKt.to("fr", "");
            case 6:
                return TuplesKt.to("it", "");
            case 7:
                return TuplesKt.to("ru", "");
            case 8:
                return TuplesKt.to("ja", "");
            case 9:
                return TuplesKt.to("ko", "");
            case 10:
                return TuplesKt.to("uk", "");
            case 11:
                return TuplesKt.to("es", "");
            case 12:
                return TuplesKt.to("th", "");
            case 13:
                return TuplesKt.to("tr", "");
            case 14:
                return TuplesKt.to("cs", "");
            case 15:
                return TuplesKt.to("hu", "");
            case 16:
                return TuplesKt.to("ms", "");
            case 17:
                return TuplesKt.to("nl", "");
            case 18:
                return TuplesKt.to("pl", "");
            case 19:
                return TuplesKt.to("pt", "");
            case 20:
                return TuplesKt.to("sk", "");
            case 21:
                return TuplesKt.to("sv", "");
            case 22:
                return TuplesKt.to("vi", "");
            case 23:
                return TuplesKt.to("ar", "");
            case 24:
                return TuplesKt.to("my", "");
            case 25:
                return TuplesKt.to("ro", "");
            default:
                return TuplesKt.to(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }
    }
    
    public final java.lang.String getMonthDayPattern() {
        return monthDayFormat.toPattern();
    }
    
    // Rebuilds the shared list on each call with the current time rendered in each style, keyed by
    // style code. Entry 0 holds a string resource rather than a sample. The returned list is the
    // shared instance, so a later call changes what earlier callers hold.
    public final java.util.List<kotlin.Pair<java.lang.Integer, java.lang.String>> getTimeFormatSamples(android.content.Context context) {
        List<Pair<Integer, String>> list = timeFormatSamples;
        if (!list.isEmpty()) {
            list.clear();
        }
        long now = System.currentTimeMillis();
        // The AM/PM marker comes from the current calendar hour and replaces the "--" placeholder
        // in the two 12-hour samples, styles 2 and 3.
        String marker = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
        list.add(TuplesKt.to(Integer.valueOf(0), context.getString(R.string.text_flow_language)));
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        list.add(TuplesKt.to(Integer.valueOf(1), format.format(Long.valueOf(now))));
        Format slashFormat = new SimpleDateFormat("yyyy/MM/dd -- hh:mm:ss");
        String slashText = slashFormat.format(Long.valueOf(now));
        list.add(TuplesKt.to(Integer.valueOf(2), StringReplacer.replace(slashText, "--", marker, false, 4, null)));
        Format usFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss --");
        String usText = usFormat.format(Long.valueOf(now));
        list.add(TuplesKt.to(Integer.valueOf(3), StringReplacer.replace(usText, "--", marker, false, 4, null)));
        Format dotFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        list.add(TuplesKt.to(Integer.valueOf(4), dotFormat.format(Long.valueOf(now))));
        Format dayMonthFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        list.add(TuplesKt.to(Integer.valueOf(5), dayMonthFormat.format(Long.valueOf(now))));
        return list;
    }
    
    // Fills the shared list once with 26 entries in index order. Later calls only replace entry 0,
    // so its label follows the current resources. The system entry must stay first because the
    // refresh writes position 0.
    public final java.util.List<kotlin.Pair<java.lang.Integer, java.lang.String>> getLanguageOptions(android.content.Context context) {
        Integer systemIndex = 0;
        List<Pair<Integer, String>> list = languageOptions;
        if (list.isEmpty()) {
            list.add(TuplesKt.to(systemIndex, context.getString(R.string.text_flow_system)));
            list.add(TuplesKt.to(Integer.valueOf(1), "English"));
            list.add(TuplesKt.to(Integer.valueOf(2), "\u4e2d\u6587(\u7b80\u4f53)"));
            list.add(TuplesKt.to(Integer.valueOf(3), "\u4e2d\u6587(\u7e41\u9ad4)"));
            list.add(TuplesKt.to(Integer.valueOf(4), "Deutsch"));
            list.add(TuplesKt.to(Integer.valueOf(5), "Fran\u00e7ais"));
            list.add(TuplesKt.to(Integer.valueOf(6), "Italiano"));
            list.add(TuplesKt.to(Integer.valueOf(7), "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"));
            list.add(TuplesKt.to(Integer.valueOf(8), "\u65e5\u672c\u8a9e"));
            list.add(TuplesKt.to(Integer.valueOf(9), "\ud55c\uad6d\uc5b4"));
            list.add(TuplesKt.to(Integer.valueOf(10), "Ukrainian"));
            list.add(TuplesKt.to(Integer.valueOf(11), "Espa\u00f1ol"));
            list.add(TuplesKt.to(Integer.valueOf(12), "\u0e44\u0e17\u0e22"));
            list.add(TuplesKt.to(Integer.valueOf(13), "T\u00fcrk\u00e7e"));
            list.add(TuplesKt.to(Integer.valueOf(14), "\u010de\u0161tina"));
            list.add(TuplesKt.to(Integer.valueOf(15), "Magyar"));
            list.add(TuplesKt.to(Integer.valueOf(16), "Melayu"));
            list.add(TuplesKt.to(Integer.valueOf(17), "Nederlands"));
            list.add(TuplesKt.to(Integer.valueOf(18), "Polski"));
            list.add(TuplesKt.to(Integer.valueOf(19), "Portugu\u00eas"));
            list.add(TuplesKt.to(Integer.valueOf(20), "Sloven\u010dina"));
            list.add(TuplesKt.to(Integer.valueOf(21), "Svenska"));
            list.add(TuplesKt.to(Integer.valueOf(22), "Ti\u1ebfng Vi\u1ec7t"));
            list.add(TuplesKt.to(Integer.valueOf(23), "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"));
            list.add(TuplesKt.to(Integer.valueOf(24), "\u1017\u1019\u102c"));
            list.add(TuplesKt.to(Integer.valueOf(25), "Rom\u00e2n\u0103"));
            return list;
        }
        list.set(0, TuplesKt.to(systemIndex, context.getString(R.string.text_flow_system)));
        return list;
    }
    
    // Persists the style, then resets all four formatters to the MM/dd/yyyy family before
    // choosing. Styles 1 to 5 each return after setting fixed patterns, and any other non-zero
    // style keeps the defaults.
    public final void setDateFormatStyle(int style) {
        AppSettings.Companion settings = AppSettings.Companion;
        settings.getInstance().setDateFormatStyle(style);
        timeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        yearMonthFormat = new SimpleDateFormat("MM/yyyy");
        monthDayFormat = new SimpleDateFormat("MM/dd");
        if (style != 0) {
            if (style == 1) {
                timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                yearMonthFormat = new SimpleDateFormat("yyyy-MM");
                monthDayFormat = new SimpleDateFormat("MM-dd");
                return;
            }
            if (style == 2) {
                // Styles 2 and 3 use hh (12-hour) and carry the "--" placeholder that
                // formatTimestamp later fills.
                timeFormat = new SimpleDateFormat("yyyy/MM/dd -- hh:mm:ss");
                dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                yearMonthFormat = new SimpleDateFormat("yyyy/MM");
                monthDayFormat = new SimpleDateFormat("MM/dd");
                return;
            }
            if (style == 3) {
                timeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss --");
                dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                yearMonthFormat = new SimpleDateFormat("MM/yyyy");
                monthDayFormat = new SimpleDateFormat("MM/dd");
                return;
            }
            if (style == 4) {
                timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                yearMonthFormat = new SimpleDateFormat("MM.yyyy");
                monthDayFormat = new SimpleDateFormat("dd.MM");
                return;
            }
            if (style == 5) {
                timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                yearMonthFormat = new SimpleDateFormat("MM/yyyy");
                monthDayFormat = new SimpleDateFormat("dd/MM");
                return;
            }
        } else {
            // Style 0 follows the app language. Index 2 selects yyyy-MM-dd, and every other
            // non-zero index selects the MM/dd/yyyy family.
            int language = settings.getInstance().getLanguage();
            if (language != 0) {
                if (language != 1) {
                    if (language != 2) {
                        timeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        yearMonthFormat = new SimpleDateFormat("MM/yyyy");
                        monthDayFormat = new SimpleDateFormat("MM/dd");
                        return;
                    }
                    timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    yearMonthFormat = new SimpleDateFormat("yyyy-MM");
                    monthDayFormat = new SimpleDateFormat("MM-dd");
                    return;
                }
                timeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                yearMonthFormat = new SimpleDateFormat("MM/yyyy");
                monthDayFormat = new SimpleDateFormat("MM/dd");
                return;
            }
            // With the system language option, "zh" selects yyyy-MM-dd and "en" the MM/dd/yyyy
            // family. Any other language falls through and keeps the defaults set at the top,
            // which are the same MM/dd/yyyy patterns.
            String systemLanguage = Locale.getDefault().getLanguage();
            if (EqualityUtils.areEqual(systemLanguage, "en")) {
                timeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                yearMonthFormat = new SimpleDateFormat("MM/yyyy");
                monthDayFormat = new SimpleDateFormat("MM/dd");
                return;
            }
            if (EqualityUtils.areEqual(systemLanguage, "zh")) {
                timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                yearMonthFormat = new SimpleDateFormat("yyyy-MM");
                monthDayFormat = new SimpleDateFormat("MM-dd");
            }
        }
    }
    
    // Stores the index. For index 0 it restores the locale captured in AppContext.onCreate, and
    // only when that locale is non-null; other indices leave the default locale unchanged here.
    public final void setLanguage(android.content.Context context, int index) {
        AppSettings.Companion.getInstance().setLanguage(index);
        if (index == 0) {
            Locale locale = AppContext.companion.getCurrentLocale();
            if (locale != null) {
                Locale.setDefault(locale);
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so any Throwable, checked or not, leaves
        // unchanged. The RuntimeException return type lets callers write "throw rethrow(e)" so the
        // compiler treats the path as ending.
        throw (T) thrown;
    }
}
