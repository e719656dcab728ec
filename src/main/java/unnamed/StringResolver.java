package unnamed;

import com.renvofen.dashcamplayer.app.AppContext;

/** Looks up a string resource by id in the app's resources (OfflineMapAdapter's labels). */
public final class StringResolver {
    private StringResolver() {
    }

    public static String resolve(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
