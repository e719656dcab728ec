package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Looks up string resources by name in the package that holds the Play services common resources.
 */
@KeepForSdk
public class ResourceStrings {
    public final Resources resources;
    public final String packageName;

    public ResourceStrings(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        resources = context.getResources();
        // Lookups resolve in the package owning this Play services string, not necessarily the
        // app's own package.
        packageName = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }
    /**
     * Returns the String associated with the specified String name. If nothing
     * is found, it returns null.
     */
    @KeepForSdk
    @Nullable
    public String getStringByName(@NonNull String name) {
        // getIdentifier returns 0 when no string resource with this name exists.
        int resourceId = resources.getIdentifier(name, "string", packageName);
        // Return null if not found.
        if (resourceId == 0) {
            return null;
        } else {
            return resources.getString(resourceId);
        }
    }
}
