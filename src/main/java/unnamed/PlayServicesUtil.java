/*
 * Instance API over Play services availability checks. Most methods hand their arguments to static
 * methods of com.google.android.gms.common.b and return the result. createErrorIntent turns error
 * codes into resolution intents, and createErrorPendingIntent wraps that intent in an activity
 * PendingIntent. getErrorPendingIntent and getErrorIntent are shorter entry points to these two.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.annotation.KeepForSdk;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@ShowFirstParty
@KeepForSdk
public class PlayServicesUtil {
    @NonNull
    @KeepForSdk
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /**
     * Read once from b.a when the class initializes; getCurrentAvailability checks against it, and
     * it begins every store referrer.
     */
    @KeepForSdk
    public static final int GMS_VERSION_CODE = com.google.android.gms.common.b.a;
    @KeepForSdk
    public static final String NOTIFICATION_KEY_N = "n";
    @KeepForSdk
    public static final String DIALOG_KEY_D = "d";
    @NonNull
    @KeepForSdk
    public static final String VENDING_PACKAGE = "com.android.vending";
    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * instances.
     */
    public static final PlayServicesUtil INSTANCE = new PlayServicesUtil();

    @KeepForSdk
    public PlayServicesUtil() {
    }

    @ApiMarker
    @KeepForSdk
    public int getCurrentAvailability(@NonNull Context context) {
        return getAvailabilityCodeFor(context, GMS_VERSION_CODE);
    }

    @NonNull
    @KeepForSdk
    public static PlayServicesUtil getInstance() {
        return INSTANCE;
    }

    @KeepForSdk
    public int getAvailabilityCodeFor(@NonNull Context context, int versionCode) {
        // The code from b.m is replaced by 18 whenever b.o accepts it, the same test
        // isUserRecoverableError runs, so a raw code passing that test is not returned.
        int m = com.google.android.gms.common.b.m(context, versionCode);
        if (com.google.android.gms.common.b.o(context, m)) {
            return 18;
        }
        return m;
    }

    @ShowFirstParty
    @KeepForSdk
    public boolean isUserRecoverableError(@NonNull Context context, int errorCode) {
        return com.google.android.gms.common.b.o(context, errorCode);
    }

    @KeepForSdk
    public void ensurePlayServicesAvailable(@NonNull Context context, int versionCode) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        com.google.android.gms.common.b.c(context, versionCode);
    }

    @ShowFirstParty
    @KeepForSdk
    public int getApkVersion(@NonNull Context context) {
        return com.google.android.gms.common.b.e(context);
    }

    @ShowFirstParty
    @KeepForSdk
    @Nullable
    public Intent createErrorIntent(@Nullable Context context, int errorCode, @Nullable String tag) {
        // Codes 1 and 2 lead to the store intent below, code 3 to a details intent for the
        // services package, and every other code to null.
        if (errorCode != 1 && errorCode != 2) {
            if (errorCode != 3) {
                return null;
            }
            return ResolutionIntents.detailsIntent(GOOGLE_PLAY_SERVICES_PACKAGE);
        }
        // The fallback check is only made when a context is present.
        if (context != null && DeviceInfo.needsFallback(context)) {
            return ResolutionIntents.fallbackIntent();
        }
        // referrer: gcore_<version>-<tag>-<package>-<app version code>
        StringBuilder sb = new StringBuilder("gcore_");
        // With tag "x", package "p" and app version 5 the referrer reads "gcore_" +
        // GMS_VERSION_CODE + "-x-p-5"; missing parts keep their dashes, so a null context and tag
        // give "gcore_" + GMS_VERSION_CODE + "---".
        sb.append(GMS_VERSION_CODE);
        sb.append("-");
        if (!TextUtils.isEmpty(tag)) {
            sb.append(tag);
        }
        sb.append("-");
        if (context != null) {
            sb.append(context.getPackageName());
        }
        sb.append("-");
        if (context != null) {
            try {
                // A failed package lookup is ignored, leaving the version part empty after its
                // dash.
                sb.append(PackageWrappers.of(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return ResolutionIntents.storeIntent(GOOGLE_PLAY_SERVICES_PACKAGE, sb.toString());
    }

    @Nullable
    @KeepForSdk
    public PendingIntent getErrorPendingIntent(@NonNull Context context, int errorCode, int requestCode) {
        // Same as createErrorPendingIntent with no tag.
        return createErrorPendingIntent(context, errorCode, requestCode, null);
    }

    @NonNull
    @KeepForSdk
    public String getErrorString(int errorCode) {
        return com.google.android.gms.common.b.g(errorCode);
    }

    @KeepForSdk
    public boolean isKnownError(int errorCode) {
        return com.google.android.gms.common.b.s(errorCode);
    }

    @KeepForSdk
    public boolean isGooglePackage(@NonNull Context context, @NonNull String packageName) {
        return com.google.android.gms.common.b.u(context, packageName);
    }

    @KeepForSdk
    public void initialize(@NonNull Context context) {
        com.google.android.gms.common.b.a(context);
    }

    @Deprecated
    @ShowFirstParty
    @Nullable
    @KeepForSdk
    public Intent getErrorIntent(int errorCode) {
        // With a null context there is no fallback check, and the package and version parts of the
        // referrer stay empty.
        return createErrorIntent(null, errorCode, null);
    }

    @ShowFirstParty
    @Nullable
    @KeepForSdk
    public PendingIntent createErrorPendingIntent(@NonNull Context context, int errorCode, int requestCode, @Nullable String tag) {
        Intent intent = createErrorIntent(context, errorCode, tag);
        // No intent for the code means no PendingIntent either.
        if (intent == null) {
            return null;
        }
        // The flags add one constant bit to PendingIntents.pendingIntentFlags; requestCode is
        // passed on as given.
        return PendingIntents.createActivityPendingIntent(context, requestCode, intent, PendingIntents.pendingIntentFlags | 134217728);
    }

    @ShowFirstParty
    @KeepForSdk
    public boolean isPlayServicesUpdating(@NonNull Context context, int code) {
        return com.google.android.gms.common.b.p(context, code);
    }

    @ShowFirstParty
    @KeepForSdk
    public int getAvailabilityCode(@NonNull Context context) {
        return com.google.android.gms.common.b.d(context);
    }
}
