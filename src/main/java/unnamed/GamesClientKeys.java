/*
 * Groups string key constants in three nested interfaces: four namespaced game keys, one listener
 * key and one auth package key. The class holds no state or methods, and each constant is a
 * compile-time String that Java inlines at every use.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class GamesClientKeys {
    @KeepForSdk
    public interface GamesKeys {
        @NonNull
        @KeepForSdk
        public static final String GAME_PACKAGE_NAME = "com.google.android.gms.games.key.gamePackageName";
        @NonNull
        @KeepForSdk
        public static final String DESIRED_LOCALE = "com.google.android.gms.games.key.desiredLocale";
        @NonNull
        @KeepForSdk
        public static final String POPUP_WINDOW_TOKEN = "com.google.android.gms.games.key.popupWindowToken";
        @NonNull
        @KeepForSdk
        public static final String SIGN_IN_OPTIONS = "com.google.android.gms.games.key.signInOptions";
    }

    @KeepForSdk
    public interface ListenerKeys {
        @NonNull
        @KeepForSdk
        public static final String LISTENER = "listener";
    }

    @KeepForSdk
    public interface AuthKeys {
        @NonNull
        @KeepForSdk
        public static final String AUTH_PACKAGE = "auth_package";
    }
}
