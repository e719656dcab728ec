/*
 * Stand-in for the settings class of ijkplayer's example application
 * (tv.danmaku.ijk.media.example.application), which no registry serves. It keeps only the player
 * and CarTrack settings the app calls, in the app's default preferences.
 */
package tv.danmaku.ijk.media.example.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsTrack {
    private static final String KEY_USING_MEDIA_CODEC = "using_media_codec";
    private static final String KEY_ENABLE_CAR_TRACK = "enable_car_track";
    private static final String KEY_ANALYSIS_MODE = "car_track_analysis_mode";

    private static boolean defaultEnableCarTrack;

    private final SharedPreferences prefs;

    public SettingsTrack(Context context) {
        Context app = context.getApplicationContext();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean hasUsingMediaCodecSetting() {
        return prefs.contains(KEY_USING_MEDIA_CODEC);
    }

    public boolean getUsingMediaCodec() {
        return prefs.getBoolean(KEY_USING_MEDIA_CODEC, false);
    }

    public void setUsingMediaCodec(boolean value) {
        prefs.edit().putBoolean(KEY_USING_MEDIA_CODEC, value).apply();
    }

    /** The value getEnableCarTrack gives while none is saved. */
    public void setDefaultEnableCarTrack(boolean value) {
        defaultEnableCarTrack = value;
    }

    public boolean getEnableCarTrack() {
        return prefs.getBoolean(KEY_ENABLE_CAR_TRACK, defaultEnableCarTrack);
    }

    public void setEnableCarTrack(boolean value) {
        prefs.edit().putBoolean(KEY_ENABLE_CAR_TRACK, value).apply();
    }

    /** CarTrack analysis: 0 while playing, 1 offline (the whole file first). */
    public int getAnalysisMode() {
        return prefs.getInt(KEY_ANALYSIS_MODE, 0);
    }

    public void setAnalysisMode(int value) {
        prefs.edit().putInt(KEY_ANALYSIS_MODE, value).apply();
    }

    public boolean getShowOriginalPlateColor() {
        return prefs.getBoolean("car_track_plate_color", false);
    }

    public int getDecodeMode() {
        return prefs.getInt("car_track_decode_mode", 0);
    }

    /** 1: plates shown as the license images (the edit screen's default). */
    public int getCarPlateStyle() {
        return prefs.getInt("car_plate_style", 1);
    }

    public boolean getShowCarDistance() {
        return prefs.getBoolean("car_show_distance", true);
    }
}
