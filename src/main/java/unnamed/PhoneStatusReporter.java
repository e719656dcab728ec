/*
 * Reports phone state through Stat from a Handler bound to the given Looper. Construction builds
 * the handler and at once schedules a one-time hardware report. requestStart and requestStop post
 * messages 1 and 2, which register or unregister the device-monitor listener on the looper thread,
 * so the two run in the order requested. While the listener is registered, selected device events
 * and the start itself each trigger a status snapshot filled from the ServiceLocator monitors.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatusReporter {

    public PhoneStatus phoneStatus = new PhoneStatus();
    public Context context;
    public Handler handler = null;

    public LocationCallback listener = new LocationCallback() {
        @Override
        public long getEventMask() {
            // 0x199 = 1 + 8 + 16 + 128 + 256, the same five event types that onEvent accepts.
            return 0x199;
        }

        @Override
        public void onEvent(long type, JSONObject config) {
            // Other types are ignored; the event type becomes the action value in the report.
            if (type == 1L
                    || type == 16L
                    || type == 256L
                    || type == 8L
                    || type == 128L) {
                reportStatus(type);
            }
        }
    };

    public PhoneStatusReporter(Looper looper) {
        context = AppContext2.get();
        initHandler(looper);
    }

    public void requestStart() {
        // Can be called from any thread; the work itself runs in handleMessage on the looper
        // thread.
        handler.sendEmptyMessage(1);
    }

    public void requestStop() {
        handler.sendEmptyMessage(2);
    }

    public final void initHandler(final Looper looper) {
        HostContext weakHandler = new LooperWrapper(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        try {
                            ServiceLocator.getEventHandler().getDeviceMonitor().registerCallback(listener, weakHandler);
                            // -1 marks the report made on start rather than in response to an
                            // event.
                            reportStatus(-1);
                        } catch (Exception e) {
                            // Failures are logged, not rethrown, so the handler keeps processing
                            // later messages.
                            Logger.logError(e);
                        }
                        break;
                    }
                    case 2: {
                        try {
                            ServiceLocator.getEventHandler().getDeviceMonitor().unregisterCallback(listener);

                            // Drops a hardware report that has not run yet; queued start and
                            // stop messages are kept so they run in the order requested.
                            removeCallbacksAndMessages(PhoneStatusReporter.this);
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                        break;
                    }
                }
            }
        };

        reportHardwareInfo();
    }

    public final void reportStatus(long action) {
        try {

            collectStatus();

            StringBuilder sb = new StringBuilder();
            // Produces, for example, "phone status:<status>,action=16" for a type-16 event.
            sb.append("phone status:").append(phoneStatus.toString()).append(",action=").append(action);
            Stat.report(110131, sb.toString().getBytes());

        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final void collectStatus() {
        // Every flag field is written as 1 for true and 0 for false; drive status and battery
        // level are set separately below.
        phoneStatus.setPowerState(ServiceLocator.getEventHandler().getDeviceMonitor().isPowerConnected() ? 1 : 0);

        boolean existSim = ServiceLocator.getEventHandler().getSimMonitor().hasSim();
        phoneStatus.setSimState(existSim ? 0x1 : 0x0);

        phoneStatus.setNetworkCollectState(FpsCollector.isNetworkCollectEnabled() ? 1 : 0);

        phoneStatus.setBatteryLevel(readBatteryLevel());

        // Driving takes precedence: 2 if driving, else 1 if moving, else 0.
        int ds = ServiceLocator.getEventHandler().getDeviceMonitor().isDriving() ? 2
                : ServiceLocator.getEventHandler().getDeviceMonitor().isMoving() ? 1 : 0;

        phoneStatus.setDriveStatus(ds);

        int ding = ServiceLocator.getEventHandler().getDingMonitor().isDingOn() ? 1 : 0;
        phoneStatus.setDingState(ding);

        phoneStatus.setEnforcedState(ServiceLocator.getEventHandler().getDeviceMonitor().isEnforced() ? 1 : 0);
    }

    public final int readBatteryLevel() {
        return ServiceLocator.getEventHandler().getBatteryMonitor().getBatteryLevel();
    }


    public final void reportHardwareInfo() {
        // Without a handler there is nothing to post to, so nothing is scheduled.
        if (handler == null) {
            return;
        }

        // Posted with the reporter as token at the current uptime, so it runs as soon as the
        // looper reaches it.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                try {
                    // getGnssHardwareModelName exists on LocationManager only from Android P (API
                    // 28), hence the guard.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        String model = ContextUtil.getLocationManager().getGnssHardwareModelName();
                        if (!StringUtils.isEmpty(model)) {
                            Stat.record(102133, model.getBytes());
                        }
                    }

                    List<String> content = FileUtils2.readLines(new File("/proc/cpuinfo"));
                    if (content != null) {
                        // Scans from the last line backwards and records only the first match,
                        // which is the last "Hardware" line in the file.
                        for (int i = content.size() - 1; i >= 0; i--) {
                            String c = content.get(i);
                            if (c.contains("Hardware")) {
                                Stat.record(102134, c.getBytes());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }, PhoneStatusReporter.this, SystemClock.uptimeMillis());
    }

}
