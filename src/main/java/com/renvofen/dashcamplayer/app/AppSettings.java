/*
 * A lazily built singleton over the private "app_settings" preferences file. Companion.getInstance
 * creates it on the first call and is synchronized, so concurrent first calls get one instance.
 * The setters use apply, so writes reach disk in the background, while the getters see them at
 * once.
 */
package com.renvofen.dashcamplayer.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvofen.common.base.BaseApp;

/**
 * The app's own settings (date format style, language index), kept in preferences; the log switch
 * is PlayerSettings' saveLog, which the More tab's switch writes.
 */
public final class AppSettings {
    public static final Companion Companion = new Companion();

    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static final class Companion {
        private Companion() {}

        public synchronized AppSettings getInstance() {
            if (instance == null) {
                // BaseApp.get() supplies the context, so callers never pass one in.
                instance = new AppSettings(BaseApp.get());
            }
            return instance;
        }
    }

    public final boolean getLogSetting() {
        // Not stored in this file; the value is read from PlayerSettings on each call.
        return PlayerSettings.create().isSaveLog();
    }

    public final int getDateFormatStyle() {
        // Returns 0 when nothing has been saved yet.
        return prefs.getInt("date_format_style", 0);
    }

    public final void setDateFormatStyle(int style) {
        prefs.edit().putInt("date_format_style", style).apply();
    }

    public final int getLanguage() {
        // Returns 0 when nothing has been saved yet.
        return prefs.getInt("language", 0);
    }

    public final void setLanguage(int language) {
        prefs.edit().putInt("language", language).apply();
    }
}
