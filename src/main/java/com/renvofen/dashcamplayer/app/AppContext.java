/*
 * Application subclass that wires up app-wide services when the process starts and tracks whether
 * any activity is visible. onCreate initializes networking, storage, logging, codec detection, the
 * device database, crash reporting and lifecycle callbacks. It then builds the SettingsTrack
 * holder, reconciles its media-codec and car-track flags with what the device and feature config
 * support, and finishes with initCarTrack. The static fields (settingsTrack, paused,
 * currentLocale, sessionTag, initialized) are shared state, read and written through the nested
 * Companion and the static forwarders. The lifecycle callbacks flip paused, count started
 * activities, pause or restart RecurrentTask's heartbeat, and stop offline analysis or transcoding
 * when the last activity stops.
 */
package com.renvofen.dashcamplayer.app;

import com.app.common.MediaStorage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solnevo.camera.gpsparser.GpsmapLibrary;
import com.renvofen.cartrack.CarTrackTaskCoordinator;
import com.renvofen.cartrack.OfflineAnalysisRunner;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;
import com.renvofen.dashcamplayer.task.RecurrentTask;
import com.tordevex.cartrack.CarTrackLib;
import com.tordevex.cartrack.InitOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import tv.danmaku.ijk.media.example.application.SettingsTrack;

import unnamed.ActivityTracker;
import unnamed.AppLog;
import unnamed.AppState;
import unnamed.BuildConfigFlags;
import unnamed.CarTrackInit;
import unnamed.CarTrackState;
import unnamed.ContextProvider;
import unnamed.CrashReporter;
import unnamed.FeatureConfig;
import unnamed.MediaCodecSupport;
import unnamed.ProfileManager;
import unnamed.RangeUtils;
import unnamed.TimeoutCallback;

public final class AppContext extends BaseApp {
    /**
     * Single Companion instance. Every static accessor below forwards to it, and onCreate and the
     * lifecycle callbacks use it to set paused and car-track state.
     */
    public static final com.renvofen.dashcamplayer.app.AppContext.Companion companion = new Companion();
    public static tv.danmaku.ijk.media.example.application.SettingsTrack settingsTrack;
    /**
     * Activities between onActivityStarted and onActivityStopped. Dropping to 0 is treated as the
     * app leaving the foreground.
     */
    public int startedActivityCount;
    /**
     * Main-looper handler that brings the RecurrentTask timeout callback back onto the UI thread
     * before it touches the heartbeat.
     */
    public final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint(value = {"SimpleDateFormat"})
    public static final java.text.SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static java.lang.String sessionTag = "";
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static java.util.Locale currentLocale;
    public static boolean initialized = true;
    /**
     * Set to true on each activity pause and when the last activity stops, and to false again on
     * the next resume or start.
     */
    public static boolean paused;
    
    public AppContext() {
        super();
    }
    
    @Override()
    public void onCreate() {
        super.onCreate();
        WifiTools.Companion.getInstance().init(this);
        MediaStorage.INSTANCE.initialize(this, "DashcamPlayer");
        AppLog appLog = AppLog.INSTANCE;
        String appName = getString(R.string.app_name);
        appLog.init(appName, AppSettings.Companion.getInstance().getLogSetting(), false);
        MediaCodecSupport codecSupport = MediaCodecSupport.INSTANCE;
        codecSupport.init();
        DeviceRoomDataBase.Companion.initDatabase(this);
        // Captures the system locale once at startup so that DateFormatter.setLanguage can restore
        // it when the user picks the system option (index 0).
        currentLocale = Locale.getDefault();
        new CrashReporter().install(this);
        registerLifecycleCallbacks();
        GpsmapLibrary.INSTANCE.initialize(new BuildConfigFlags());
        AppStartup.INSTANCE.start();
        AppState.INSTANCE.getClass();
        ContextProvider.INSTANCE.init(this);
        ActivityTracker.register(this);
        // settingsTrack must be assigned before the car-track logic below and initCarTrack, which
        // read it through the static field and the companion.
        SettingsTrack track = new SettingsTrack(this);
        settingsTrack = track;
        // Read after codecSupport.init() above, so it reflects the detected codec support.
        boolean codecSupported = codecSupport.isSupported();
        // Rewrites the codec setting when it was never stored, or when it is on but the device
        // lacks support. For example, an unsupported device with a stored true becomes false,
        // while a supported device keeps a stored false.
        if (!track.hasUsingMediaCodecSetting() || !codecSupported && track.getUsingMediaCodec()) {
            track.setUsingMediaCodec(codecSupported);
        }
        SettingsTrack current = settingsTrack;
        if (current != null) {
            current.setDefaultEnableCarTrack(FeatureConfig.INSTANCE.isCarTrackSupported());
        }
        FeatureConfig featureConfig = FeatureConfig.INSTANCE;
        // Unsupported car tracking is forced off; otherwise the saved preference is re-applied.
        // initCarTrack runs next and sets CarTrackState again from its own init result.
        if (!featureConfig.isCarTrackSupported()) {
            companion.setCarTrackEnabled(false);
        } else {
            SettingsTrack saved = settingsTrack;
            // With no SettingsTrack the fallback is feature support, which is always true inside
            // this branch.
            boolean enabled = saved != null ? saved.getEnableCarTrack() : featureConfig.isCarTrackSupported();
            companion.setCarTrackEnabled(enabled);
        }
        initCarTrack();
        ProfileManager.INSTANCE.applyProfile(featureConfig.getProfile());
    }
    
    /**
     * Finds a public static method by reflection and calls it, returning its result, or null when
     * lookup or invocation throws. Parameter types come from the arguments' runtime classes, with
     * Integer mapped to int and Float to float. For example, ("a.b", "C", "m", 5, "x") looks up
     * C.m(int, String), so a method declared with a supertype parameter is not matched.
     */
    public final java.lang.Object invokeStaticMethod(java.lang.String packageName, java.lang.String className, java.lang.String methodName, java.lang.Object... args) {
        String fullName = packageName + "." + className;
        try {
            Class<?> clazz = Class.forName(fullName);
            Collection<Class<?>> parameterTypes = new ArrayList<>(args.length);
            for (Object arg : args) {
                // Integer and Float arguments are matched against primitive parameters
                parameterTypes.add(arg instanceof Integer ? int.class
                        : arg instanceof Float ? float.class : arg != null ? arg.getClass() : null);
            }
            Class<?>[] types = parameterTypes.toArray(new Class<?>[0]);
            return clazz.getMethod(methodName, Arrays.copyOf(types, types.length)).invoke(null, Arrays.copyOf(args, args.length));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * CarTrack初始化
     */
    public final void initCarTrack() {
        // Log directory in internal storage; mkdirs simply returns false when it already exists.
        File file = new File(getFilesDir(), "cartrack-log");
        file.mkdirs();
        InitOptions options = new InitOptions();
        options.logPath = file.getAbsolutePath();
        boolean enabled = true;
        options.isChinese = true;
        options.plateRegion = 0;
        options.vehicleModelThreads = 0;
        options.plateModelThreads = 0;
        options.ocrModelThreads = 0;
        // A result of 0 means success. Any other code is logged and leaves car tracking disabled.
        int result = CarTrackInit.init(getApplicationContext(), options);
        if (result != 0) {
            Log.e("AppContext", "CarTrack initialization failed: " + result);
        }
        CarTrackState carTrackState = CarTrackState.INSTANCE;
        // Enabled only when init succeeded and the user setting allows it; with no SettingsTrack,
        // feature support decides instead.
        if (result == 0) {
            SettingsTrack track = settingsTrack;
            if (track != null ? !track.getEnableCarTrack() : !FeatureConfig.INSTANCE.isCarTrackSupported()) {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        carTrackState.setEnabled(enabled);
    }
    
    /**
     * 注册Activity生命周期回调，用于管理应用可见性和定时任务
     */
    public final void registerLifecycleCallbacks() {
        // Visibility is tracked two ways: paused follows pause and resume, and
        // startedActivityCount follows start and stop.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppContext.companion.setPaused(true);
                String message = "======= ActivityLifecycleCallbacks  onActivityPaused "
                        .concat(activity.getClass().getSimpleName());
                System.out.println(message);
                // Schedules the background transition 2000 ms after a pause. When the timeout
                // fires, the heartbeat is paused on the main thread, but only if RecurrentTask has
                // an observer at that moment.
                RecurrentTask.INSTANCE.setAppInBackground(2000L, new TimeoutCallback() {
                    @Override
                    public void onTimeout() {
                        mainHandler.post(() -> {
                            RecurrentTask task = RecurrentTask.INSTANCE;
                            if (task.hasObserver()) {
                                task.onPauseHeart();
                            }
                        });
                    }
                });
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppContext.companion.setPaused(false);
                String message = "======= ActivityLifecycleCallbacks  onActivityResumed "
                        .concat(activity.getClass().getSimpleName());
                System.out.println(message);
                RecurrentTask task = RecurrentTask.INSTANCE;
                // Calls the no-argument overload of setAppInBackground, then restarts the
                // heartbeat when an observer is registered.
                task.setAppInBackground();
                if (task.hasObserver()) {
                    task.onRestartHeart();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                int count = AppContext.this.startedActivityCount;
                AppContext.this.startedActivityCount = count + 1;
                AppContext.companion.setPaused(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppContext context = AppContext.this;
                // Clamped at 0 so an unmatched stop cannot drive the count negative. For example,
                // 1 becomes 0 and triggers the background handling below.
                context.startedActivityCount = RangeUtils.atLeast(context.startedActivityCount - 1, 0);
                if (AppContext.this.startedActivityCount == 0) {
                    AppContext.companion.setPaused(true);
                    // A running offline analysis is stopped and the method returns, so a transcode
                    // is stopped only when no analysis was running.
                    if (OfflineAnalysisRunner.isAnalysisRunning()) {
                        OfflineAnalysisRunner.stop();
                        return;
                    }
                    if (CarTrackTaskCoordinator.isActive(CarTrackTaskCoordinator.TaskType.TRANSCODE)) {
                        CarTrackLib.stopTranscode();
                    }
                }
            }
        });
    }
    
    // Static forms of the companion's members, as Kotlin callers call them (AppContext.getSettingsTrack()).
    public static tv.danmaku.ijk.media.example.application.SettingsTrack getSettingsTrack() { return companion.getSettingsTrack(); }
    public static void setSettingsTrack(tv.danmaku.ijk.media.example.application.SettingsTrack track) { companion.setSettingsTrack(track); }
    public static boolean isInitialized() { return companion.isInitialized(); }
    public static void setInitialized(boolean value) { companion.setInitialized(value); }
    public static com.renvofen.common.base.BaseApp getApp() { return companion.getApp(); }
    public static void setSessionTag(java.lang.String tag) { companion.setSessionTag(tag); }
    /**
     * Returns the same BaseApp instance as getApp.
     */
    public static android.content.Context getContext() { return companion.getApp(); }

    /**
     * Accessors over AppContext's static fields. It holds no state of its own, so any instance
     * reads and writes the same values.
     */
    public static final class Companion {
        
        public Companion() {
            super();
        }

        /** The app's date-time format (DATE_TIME_FORMAT), as DeviceInfoDialogFragment reads it. */
        public final java.text.SimpleDateFormat getDateFormat() {
            return DATE_TIME_FORMAT;
        }
        
        public final java.util.Locale getCurrentLocale() {
            return currentLocale;
        }
        
        public final void setCurrentLocale(java.util.Locale locale) {
            currentLocale = locale;
        }
        
        /**
         * Reads BaseApp's registered instance rather than a field of AppContext.
         */
        public final com.renvofen.common.base.BaseApp getApp() {
            return BaseApp.Companion.getInstance();
        }
        
        public final java.lang.String getSessionTag() {
            return sessionTag;
        }
        
        public final boolean isInitialized() {
            return initialized;
        }
        
        public final java.text.SimpleDateFormat getDateTimeFormat() {
            return DATE_TIME_FORMAT;
        }
        
        public final tv.danmaku.ijk.media.example.application.SettingsTrack getSettingsTrack() {
            return settingsTrack;
        }
        
        public final boolean isPaused() {
            return paused;
        }
        
        public final void setPaused(boolean value) {
            paused = value;
        }
        
        /**
         * Stores the preference on SettingsTrack when one exists. CarTrackState is enabled only
         * when the flag is true and CarTrackInit reports it is initialized, so enabling before
         * initialization saves true but leaves the state disabled.
         */
        public final void setCarTrackEnabled(boolean enabled) {
            SettingsTrack track = getSettingsTrack();
            if (track != null) {
                track.setEnableCarTrack(enabled);
            }
            CarTrackState.INSTANCE.setEnabled(enabled && CarTrackInit.isInitialized());
        }
        
        public final void setSessionTag(java.lang.String tag) {
            sessionTag = tag;
        }
        
        public final void setInitialized(boolean value) {
            initialized = value;
        }
        
        public final void setSettingsTrack(tv.danmaku.ijk.media.example.application.SettingsTrack track) {
            settingsTrack = track;
        }
    }
}
