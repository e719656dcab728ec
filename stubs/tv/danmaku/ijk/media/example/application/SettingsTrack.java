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

    /** The plate overlay style the editor is opened with (1: speed info shown). */
    public int getCarPlateStyle() {
        return prefs.getInt("car_plate_style", 1);
    }

    public boolean getShowCarDistance() {
        return prefs.getBoolean("show_car_distance", true);
    }

    /** 1: the play list offers the offline AI analysis before playing a phone video. */
    public int getAnalysisMode() {
        return prefs.getInt("analysis_mode", 0);
    }

    public int getDecodeMode() {
        return prefs.getInt("decode_mode", 0);
    }
}
