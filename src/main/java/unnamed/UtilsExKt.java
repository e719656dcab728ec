/*
 * Static Android helpers: parsing and formatting dates, durations and decimal strings, packing
 * 4-byte arrays into numbers, measuring the screen, status bar and navigation bar, detecting
 * tablets, reading the app's version, and small wrappers for lifecycle, laziness and styling. The
 * class holds no fields, so calls share no state and need no order. The only calls between methods
 * are isTabletDevice, which combines the two tablet checks, and the $default variants, which fill
 * in an omitted argument before delegating. Methods that parse text or use reflection catch
 * exceptions and return a fallback such as 0, 0L, an empty string or a caller-given default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nUtilsEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UtilsEx.kt\ncom/rxt/common/ex/UtilsExKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,358:1\n1#2:359\n*E\n"})
public final class UtilsExKt {
    // Elements are turned into text by their toString and separated by ", " with no prefix or
    // suffix, so [1, 2, 3] gives "1, 2, 3" and an empty list gives "".
    @NotNull
    public static final String joinItems(@NotNull List<?> list) {
        // Every optional argument is joinToString's default.
        return CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null);
    }

    // Adding to or removing from the returned list leaves the argument list unchanged, because the
    // elements are copied into a new ArrayList.
    public static final <T> ArrayList<T> toArrayList(List<T> list) {
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        return arrayList;
    }

    // Null or empty input returns 0 without parsing. Surrounding whitespace is trimmed first, and
    // an invalid pattern or unparseable text is also caught and returns 0.
    public static final long parseDateMillis(@Nullable String str, @NotNull String format) {
        if (str == null || str.length() == 0) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(format).parse(StringsKt.trim(str).toString()).getTime();
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0L;
        }
    }

    // Big-endian packing: {0x00, 0x00, 0x01, 0x02} gives 258. Each byte is masked with 0xff so
    // that a byte such as -1 adds only its 8 bits instead of sign-extending. A first byte of 0x80
    // or above makes the int negative, so four 0xFF bytes give -1.
    public static final int bytesToInt(@NotNull byte[] bytes) {
        if (bytes.length == 4) {
            int high = (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8;
            return bytes[3] & 0xff | high;
        }
        // Any length other than 4 goes to UtilsKt.fail, and 0 is returned only if that call
        // returns normally.
        UtilsKt.fail("ByteArray size must be 4");
        return 0;
    }

    // Same big-endian order as bytesToInt, but built in a long so the result is never negative:
    // four 0xFF bytes give 4294967295.
    public static final long bytesToLong(@NotNull byte[] bytes) {
        if (bytes.length == 4) {
            return (bytes[0] & 0xffL) << 24 | (bytes[1] & 0xffL) << 16 | (bytes[2] & 0xffL) << 8 | 0xffL & bytes[3];
        }
        UtilsKt.fail("ByteArray size must be 4");
        return 0L;
    }

    public static final boolean hasNavigationBar(@NotNull Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An identifier of 0 means the framework has no such resource, so the flag starts as
        // false.
        boolean showNavigationBar = identifier > 0 ? resources.getBoolean(identifier) : false;
        try {
            // qemu.hw.mainkeys overrides the resource flag: "1" means hardware keys, "0" means a navigation bar
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            Object invoke = method.invoke(cls, "qemu.hw.mainkeys");
            String str = (String) invoke;
            if (Intrinsics.areEqual("1", str)) {
                return false;
            }
            if (Intrinsics.areEqual("0", str)) {
                return true;
            }
        } catch (Exception e) {
            // A reflection failure falls through to the resource flag instead of throwing.
            e.printStackTrace();
        }
        return showNavigationBar;
    }

    // time is epoch milliseconds, which SimpleDateFormat accepts as a Number. An invalid pattern
    // yields "" rather than an exception.
    @NotNull
    public static final String formatTime(long time, @NotNull String format) {
        try {
            return new SimpleDateFormat(format).format(Long.valueOf(time));
        } catch (Exception e) {
            return "";
        }
    }

    // Always three fields, and hours are not wrapped at 24: 3725 gives "01:02:05" and 90000 gives
    // "25:00:00".
    @NotNull
    public static final String formatSeconds(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        StringHolder stringHolder = StringHolder.INSTANCE;
        return String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
    }

    @NotNull
    public static final String formatDuration(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        // The hour field is dropped below one hour: 125 gives "02:05", while 3725 keeps it as
        // "01:02:05".
        if (hours == 0) {
            StringHolder stringHolder = StringHolder.INSTANCE;
            return String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        }
        StringHolder stringHolder2 = StringHolder.INSTANCE;
        return String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
    }

    @NotNull
    public static final String formatMillis(int millis) {
        // Zero and negative values short-circuit to "00:00".
        if (millis <= 0) {
            return "00:00";
        }
        // Integer division drops the sub-second part, so 61999 ms becomes 61 s and then "01:01".
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours == 0) {
            StringHolder stringHolder = StringHolder.INSTANCE;
            return String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        }
        StringHolder stringHolder2 = StringHolder.INSTANCE;
        return String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
    }

    @NotNull
    public static final String formatOneDecimal(@NotNull String str, @NotNull String emptyDefault) {
        Number number = StringsKt.toDoubleOrNull(str);
        if (number != null) {
            double doubleValue = number.doubleValue();
            StringHolder stringHolder = StringHolder.INSTANCE;
            // Locale.ROOT keeps '.' as the separator regardless of the device language; "3.14159"
            // gives "3.1".
            String format = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue)}, 1));
            // Small negatives such as "-0.04" round to "-0.0", which is normalized so no signed
            // zero is shown.
            return Intrinsics.areEqual(format, "-0.0") ? "0.0" : format;
        }
        // Reached when the text is not a number, for example "abc".
        return emptyDefault;
    }

    public static String formatOneDecimal$default(String str, String emptyDefault, int mask, Object handler) {
        // Bit 0 of mask marks emptyDefault as omitted; it then becomes the input itself, so
        // non-numeric text comes back unchanged.
        if ((mask & 1) != 0) {
            emptyDefault = str;
        }
        return formatOneDecimal(str, emptyDefault);
    }

    @NotNull
    public static final String formatTrimmedDecimal(@NotNull String str, @NotNull String emptyDefault) {
        Number number = StringsKt.toDoubleOrNull(str);
        // Numbers with at most three decimals are returned exactly as given, so "1.50" stays
        // "1.50" and is not reformatted.
        if (number != null) {
            double doubleValue = number.doubleValue();
            // more than three decimals: round to three and drop trailing zeros and a trailing dot
            if (StringsKt.contains(str, '.', false)
                    && StringsKt.substringAfterLast(str, '.', str).length() > 3) {
                StringHolder stringHolder = StringHolder.INSTANCE;
                String format = String.format(Locale.ROOT, "%.3f", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue)}, 1));
                // Worked cases: "1.23456" formats to "1.235", and "2.00001" formats to "2.000",
                // which becomes "2." after trimming zeros and then "2" after trimming the dot.
                str = StringsKt.trimEnd(StringsKt.trimEnd(format, '0'), '.');
            }
            if (str != null) {
                return str;
            }
        }
        // Non-numeric input, for example "x1", returns emptyDefault.
        return emptyDefault;
    }

    public static String formatTrimmedDecimal$default(String str, String emptyDefault, int mask, Object handler) {
        // As with formatOneDecimal, an omitted emptyDefault becomes the input string itself.
        if ((mask & 1) != 0) {
            emptyDefault = str;
        }
        return formatTrimmedDecimal(str, emptyDefault);
    }

    @NotNull
    public static final Pair<Integer, Integer> getScreenSize(@NotNull Context context) {
        Object systemService = context.getSystemService("window");
        WindowManager windowManager = (WindowManager) systemService;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 30 the context's own display is used with getRealMetrics, which counts the full
        // panel. Older versions read getMetrics of the default display, the area given to apps. On
        // API 30 and later the context must be tied to a display, such as an Activity.
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = context.getDisplay();
            display.getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        System.out.println((Object) ("========= getScreenSize  width=" + width + "  height=" + height));
        // The pair is (width, height) in pixels, in the current orientation.
        return new Pair<>(Integer.valueOf(width), Integer.valueOf(height));
    }

    public static final int getStatusBarHeight(@NotNull Activity activity) {
        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The size is looked up by resource name in the framework package, and 0 is returned when
        // no such dimension exists.
        return identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
    }

    public static final int getStatusBarHeightInternal(@NotNull Context context) {
        // Reads the dimension id from a field of the internal R class by reflection; any failure
        // along the way returns 0.
        try {
            // read the dimension id from the hidden internal R class
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object instance = cls.newInstance();
            Field field = cls.getField("status_bar_height");
            Object obj = field.get(instance);
            return context.getResources().getDimensionPixelSize(((Integer) obj).intValue());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static final long getVersionCode(@NotNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read; older versions widen the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            }
            return (long) packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @NotNull
    public static final String getVersionName(@NotNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String str = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a version name yields "" rather than null.
            if (str == null) {
                return "";
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final int getNavigationBarHeight(@NotNull Context context) {
        Object systemService = context.getSystemService("window");
        WindowManager windowManager = (WindowManager) systemService;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // real display height minus the height available to apps
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            return displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static final boolean isPad() {
        // Reads the build characteristics property through SystemPropertyReader. Only a value
        // equal to "tablet", ignoring case, counts, and null counts as false.
        String str = SystemPropertyReader.get("ro.build.characteristics", "default");
        boolean areEqual;
        if (str != null) {
            String lowerCase = str.toLowerCase(Locale.ROOT);
            areEqual = Intrinsics.areEqual(lowerCase, "tablet");
        } else {
            areEqual = false;
        }
        Log.d("123->", "isPad:" + areEqual);
        return areEqual;
    }

    public static final boolean isPadByScreenSize(@NotNull Context context) {
        Object systemService = context.getSystemService("window");
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // screen diagonal in inches
        double sqrt = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0));
        // 7 inches or more is treated as a tablet.
        boolean pad = sqrt >= 7.0;
        Log.d("123->", "screenInches:" + sqrt);
        Log.d("123->", "isPad:" + pad);
        return pad;
    }

    public static final boolean isTabletDevice(@NotNull Context context) {
        // Either check is enough. Because || short-circuits, the screen is measured only when the
        // property does not say tablet.
        return isPad() || isPadByScreenSize(context);
    }

    @NotNull
    public static final <T> Lazy<T> lazyNone(@NotNull Function0<? extends T> initializer) {
        // NONE mode skips synchronization, so the value should only be read from a single thread,
        // such as the main thread.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
    }

    public static final <T> void observeData(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner lifecycleOwner, @NotNull Function1<? super T, Unit> block) {
        // LiveData delivers values only while the owner is at least started and drops the observer
        // when the owner is destroyed. Each call registers a new observer, so calling it twice
        // runs block twice per change.
        liveData.observe(lifecycleOwner, new Observer<T>() {
            @Override
            public final void onChanged(T value) {
                block.invoke(value);
            }
        });
    }

    // Besides setting the color, both branches ask for dark status bar icons, using the API 30
    // insets controller or the older decor view flag.
    public static final void setStatusBarColor2(@NotNull Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                // APPEARANCE_LIGHT_STATUS_BARS gives dark status bar icons. Passing it as the mask
                // changes only that flag.
                insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            // The OR keeps the flags already set.
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarColor2$default(Activity activity, int color, int mask, Object handler) {
        // Bit 0 of mask marks color as omitted, in which case -1 is passed on.
        if ((mask & 1) != 0) {
            color = -1;
        }
        setStatusBarColor2(activity, color);
    }

    public static final int parseDuration(@Nullable String str, int defaultValue) {
        // The result is in seconds: "5min" gives 300, "45 SEC" gives 45, and "90" gives 90.
        // Suffixes match in any case, and the number before a suffix is trimmed. Plain numbers are
        // not trimmed, so " 90" fails to parse.
        if (str != null) {
            try {
                if (StringsKt.endsWith(str, "min", true)) {
                    String substring = str.substring(0, str.length() - 3);
                    return Integer.parseInt(StringsKt.trim(substring).toString()) * 60;
                } else if (StringsKt.endsWith(str, "sec", true)) {
                    String substring2 = str.substring(0, str.length() - 3);
                    return Integer.parseInt(StringsKt.trim(substring2).toString());
                } else {
                    return Integer.parseInt(str);
                }
            } catch (Exception e) {
                // Any parse failure, such as "abcmin" or an empty number before the suffix,
                // returns defaultValue. Null input takes the same path without parsing.
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables"})
    @NotNull
    public static final Drawable getTintedDrawable(@NotNull Context context, int resId, int color) {
        // The drawable is loaded without a theme, wrapped so DrawableCompat can tint it on every
        // API level, and then tinted with color.
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(resId));
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
