/*
 * Watches system state changes and reports them to a LocationCallback as bit flags; the changes
 * cover location providers, airplane mode, connectivity, Wi-Fi, screen, shutdown, Bluetooth and
 * the global wifi_scan_always_enabled setting. start reads the callback's listen flags, builds an
 * intent filter and, optionally, a settings observer for the selected bits, and registers them;
 * stop unregisters them. Broadcast and observer events go through sendMessage as event codes 1 to
 * 8. sendMessage lazily creates a handler whose listener maps each code back to its flag. Shutdown
 * skips the handler and calls back at once. The class also answers permission, location, screen,
 * network and airplane-mode queries.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

public class PhoneStateMonitor implements LocationProvider4  {

    /**
     * Log tag for the logError and logDebug calls in this class.
     */
    public final String tag = "systemphnprd";
    /**
     * Created in the constructor and registered in start with the filter built there. It is
     * unregistered by stop, or by a later start before it registers again.
     */
    public BroadcastReceiver locationReceiver;
    /**
     * Set by start. The receiver drops broadcasts while this is null. The handler listener reads
     * it without a check, because events are only posted after start has set it.
     */
    public LocationCallback callback;
    /**
     * These two flags record what is currently registered, so that stop and a repeated start
     * unregister only live registrations.
     */
    public boolean receiverRegistered = false;
    public boolean observerRegistered = false;
    /**
     * Created on the first sendMessage and reused afterwards.
     */
    public LocationHandler handler;
    /**
     * Runs on a Handler using the app config's looper when a config exists, else the main looper.
     * Every change posts event code 7, which the handler turns into flag 128.
     */
    public ContentObserver contentObserver = new ContentObserver(new Handler((ServiceLocator.getAppConfig() != null ? (Looper) ServiceLocator.getAppConfig().getLooper() : Looper.getMainLooper()))) {
        @Override
        public void onChange(boolean selfChange) {
            PhoneStateMonitor.this.sendMessage(7, null);
        }
    };

    public PhoneStateMonitor() {
        this.locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && callback != null) {
                    // Each action group maps to an event code that initHandler turns back into its
                    // flag; for example, a connectivity change posts code 3, which is delivered as
                    // flag 4.
                    if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction()) || "android.location.MODE_CHANGED".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(1, null);
                    } else if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(2, null);
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(3, null);
                    } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()) || "android.net.wifi.action.REQUEST_SCAN_ALWAYS_AVAILABLE".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(4, null);
                    } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(5, null);
                    } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) || "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        PhoneStateMonitor.this.sendMessage(6, null);
                    } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                        // Only the final on and off states post code 8. Transitional states, and
                        // the default 0 used when the extra is absent, are ignored.
                        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                        if (intExtra == BluetoothAdapter.STATE_ON || intExtra == BluetoothAdapter.STATE_OFF) {
                            PhoneStateMonitor.this.sendMessage(8, null);
                        }
                    } else if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
                        // Delivered at once with flag 64 and no payload, without the one-second
                        // handler delay.
                        callback.onPhoneStateChanged(64L, null);
                    }
                }
            }
        };
    }

    @Override
    public boolean hasLocationPermissionCheck() {
        // True when either fine or coarse location is granted.
        return PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION") || PermissionUtil.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public int getType() {
        return -1;
    }


    @Override
    public boolean start(LocationCallback locationCallback, HostContext hostContext) {
        this.callback = locationCallback;
        // Each bit selects broadcasts: 1 location, 2 airplane mode, 4 connectivity, 8 Wi-Fi state,
        // 16 Wi-Fi connection, 32 screen, 64 shutdown, 256 Bluetooth. Bit 128 selects the settings
        // observer instead. For example, flags 36 (32 + 4) register the connectivity and screen
        // actions only.
        long flags = locationCallback.getListenFlags();
        IntentFilter intentFilter = new IntentFilter();
        if ((flags & 1L) == 1L) {
            intentFilter.addAction("android.location.PROVIDERS_CHANGED");
            intentFilter.addAction("android.location.MODE_CHANGED");
        }
        if ((flags & 2L) == 2L) {
            intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        }
        if ((flags & 4L) == 4L) {
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        if ((flags & 8L) == 8L) {
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.action.REQUEST_SCAN_ALWAYS_AVAILABLE");
        }
        if ((flags & 16L) == 16L) {
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        }
        if ((flags & 32L) == 32L) {
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
        }
        if ((flags & 64L) == 64L) {
            intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        }
        if ((flags & 256L) == 256L) {
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        }
        // A repeated start first removes earlier registrations, so the receiver and observer are
        // not registered twice.
        if (receiverRegistered) {
            unregisterReceiver2();
        }
        if (observerRegistered) {
            unregisterObserver();
        }
        // Becomes true if either the observer or the receiver registers. A failure in one is
        // logged and does not stop the other from being tried.
        boolean registered = false;
        if ((flags & 128L) == 128L) {
            try {
                ((Context) ServiceLocator.getUserToken()).getContentResolver().registerContentObserver(Settings.Global.getUriFor("wifi_scan_always_enabled"), false, contentObserver);
                observerRegistered = true;
                registered = true;
            } catch (Exception e) {
                Logger.logError(tag, "", e);
            }
        }
        // With no broadcast bit set, no receiver is registered; for example, flags of 128 alone
        // register only the observer.
        if (intentFilter.countActions() > 0) {
            try {

                // From API 34, a runtime receiver registration must state whether it is exported;
                // this one passes RECEIVER_EXPORTED. Older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= 34) {
                    ((Context) ServiceLocator.getUserToken()).registerReceiver(locationReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                }else{
                    ((Context) ServiceLocator.getUserToken()).registerReceiver(locationReceiver, intentFilter);
                }
                receiverRegistered = true;
                registered = true;
            } catch (Exception e) {
                Logger.logError(tag, "", e);
            }
        }
        // False when nothing got registered, for example when the flags select nothing or every
        // registration attempt threw.
        return registered;
    }


    @Override
    public boolean stop(LocationCallback locationCallback) {
        if (receiverRegistered) {
            unregisterReceiver2();
            receiverRegistered = false;
        }
        if (observerRegistered) {
            unregisterObserver();
            observerRegistered = false;
        }
        return true;
    }

    @Override
    public int getCode(String str) {
        return -1;
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return PermissionUtil.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public boolean hasFineLocationPermission() {
        return PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public boolean hasStoragePermission() {
        return PermissionUtil.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public boolean hasPhoneStatePermission() {
        return PermissionUtil.hasPermission("android.permission.READ_PHONE_STATE");
    }

    private boolean hasLocationPermission() {
        // True only on API 31 and above when coarse location is granted but fine location is not.
        if (Build.VERSION.SDK_INT < 31 || PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION") || !PermissionUtil.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLocationEnabled2() {
        // Uses the first matching manufacturer helper, otherwise the GNSS helper when it is
        // supported, otherwise false. The coarse-only permission case from hasLocationPermission
        // also makes the result true.
        return (ManufacturerUtil.isXiaomi() ? XiaomiLocationHelper.isEnabled()
                : ManufacturerUtil.isVivo() ? VivoLocationHelper.isEnabled()
                : ManufacturerUtil.isHuawei() ? HuaweiLocationHelper.isEnabled()
                : GnssFeatureHelper.isSupported() ? GnssFeatureHelper.isEnabled() : false)
                || hasLocationPermission();
    }

    @Override
    public boolean isScreenInteractive() {
        return ContextUtil.getPowerManager().isInteractive();
    }

    @Override
    public boolean isMeteredNetwork() {
        return ContextUtil.getConnectivityManager().isActiveNetworkMetered();
    }

    @Override
    public boolean isLocationSettingOn() {
        try {
            // API 28 and above ask LocationManager directly. Older versions read the secure
            // location_mode setting, where 0 means off, and then require the gps or network
            // provider to be enabled.
            if (Build.VERSION.SDK_INT >= 28) {
                return ContextUtil.getLocationManager().isLocationEnabled();
            }
            if (Settings.Secure.getInt(((Context) ServiceLocator.getUserToken()).getContentResolver(), "location_mode", 0) == 0) {
                return false;
            }
            return ContextUtil.getLocationManager().isProviderEnabled("gps") || ContextUtil.getLocationManager().isProviderEnabled("network");
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    @Override
    public boolean isAirplaneModeOn() {
        ContentResolver contentResolver = ((Context) ServiceLocator.getUserToken()).getContentResolver();
        int airplaneMode;
        try {
            // A non-zero value means airplane mode is on; a missing setting defaults to 0, meaning
            // off.
            airplaneMode = Settings.Global.getInt(contentResolver, "airplane_mode_on", 0);
        } catch (SecurityException e) {
            Logger.logError(tag, "", e);
            return false;
        } catch (Throwable t) {
            Logger.logError(tag, "", t);
            return false;
        }
        return airplaneMode != 0;
    }

    private void unregisterObserver() {
        // Exceptions are logged and ignored, so stop and start always continue past this call.
        try {
            ((Context) ServiceLocator.getUserToken()).getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
            Logger.logError(tag, "", e);
        }
    }

    private void unregisterReceiver2() {
        // unregisterReceiver throws if the receiver is not registered; that exception, and any
        // other, is logged and ignored.
        try {
            ((Context) ServiceLocator.getUserToken()).unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            Logger.logError(tag, "", e);
        }
    }

    private void initHandler() {
        // Turns event codes back into flag bits: 1→1, 2→2, 3→4, 4→8, 5→16, 6→32, 7→128, 8→256;
        // other codes are ignored. A JSONObject payload is forwarded and anything else becomes
        // null; the callers in this class always pass null.
        handler = ServiceLocator.getDataService().createHandler(ServiceLocator.getAppConfig(), new PayloadListener() {
            @Override
            public void onPayloadChanged(int i, int arg1, int arg2, Object obj) {
                Logger.logDebug(tag, "phone state changed:" + i);
                switch (i) {
                    case 1:
                        callback.onPhoneStateChanged(1L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 2:
                        callback.onPhoneStateChanged(2L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 3:
                        callback.onPhoneStateChanged(4L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 4:
                        callback.onPhoneStateChanged(8L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 5:
                        callback.onPhoneStateChanged(16L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 6:
                        callback.onPhoneStateChanged(32L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 7:
                        callback.onPhoneStateChanged(128L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    case 8:
                        callback.onPhoneStateChanged(256L, obj instanceof JSONObject ? (JSONObject) obj : null);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    public final void sendMessage(int i, Object obj) {
        if (this.handler == null) {
            // Double-checked under a lock on the class, so concurrent first events create the
            // handler only once. The lock is shared by all instances.
            synchronized (PhoneStateMonitor.class) {
                if (this.handler == null) {
                    initHandler();
                }
            }
        }
        // Calls removeMessages for this code before posting a new message with a 1000 ms delay.
        // This is meant to turn several events of one kind within that window into one callback.
        this.handler.removeMessages(i);
        this.handler.sendDelayed(i, 0, 0, obj, 1000L);
    }

}
