/*
 * Gathers nearby Bluetooth devices in two separate ways and hands them to listeners. Classic
 * discovery registers a broadcast receiver, turns each found-device intent into an entry of the
 * devices map on the handler thread, and delivers the whole map once stopScan2 ends the discovery.
 * The iBeacon path runs an LE scan whose callback forwards each result to its own HandlerThread,
 * keeps a short per-address history, and pushes RSSI-smoothed iBeacon lists to the iBeacon
 * listener no more than once per second. Both paths call checkReadiness first, which is also what
 * obtains the adapter, and startScan2 refuses to start discovery while the iBeacon scan flag is
 * set.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothBLE;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SystemBleScanner implements BleScanner {
    /**
     * Discovery results keyed by the MAC parsed to a long. The map is cleared at each discovery
     * start, filled from the handler thread, and read by reportDevices and getRecentIBeacons.
     */
    public Map<Long, AmapBluetooth> devices;
    public BluetoothAdapter adapter;
    public ScanListener listener;
    public LocationHandler handler;
    /**
     * Snapshot of bonded devices taken in startScan2, used by fillDetails to flag discovered
     * classic devices as bonded.
     */
    public List<AmapBluetooth> bondedDevices;
    public IntentFilter receiverFilter;
    public BroadcastReceiver receiver;
    public BluetoothLeScanner scanner;
    public IBeaconListener ibeaconListener;
    public IBeaconScanCallback iBeaconCallback;
    /**
     * True between a successful startDiscoveryScan and stopDiscovery; startScan2 and stopScan2 use
     * it to turn repeated calls into no-ops.
     */
    public boolean scanning;
    public boolean receiverRegistered;
    /**
     * Set while the LE iBeacon scan runs; startScan2 returns false while it is set, so discovery
     * is not started alongside it.
     */
    public boolean ibeaconScanning;
    /**
     * Chooses how getIBeacons smooths RSSI: "mix" picks getLatestIBeacons, any other value picks
     * getAveragedIBeacons.
     */
    public String bleMode = "mix";

    public SystemBleScanner() {
        this.devices = new ConcurrentHashMap();
        this.bondedDevices = new CopyOnWriteArrayList();
        this.scanning = false;
        this.receiverFilter = new IntentFilter();
        this.receiverRegistered = false;
        this.iBeaconCallback = new IBeaconScanCallback();
        // Receives the broadcasts listed in receiverFilter and passes each to handleIntent, which
        // moves the work onto handler.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        };
        // Reads ble_str from the indoorconfig JSON preference, with an empty object as fallback
        // and "mix" when the key is absent.
        this.bleMode = Preferences.getInstance().getJson("indoorconfig", new JSONObject()).optString("ble_str", "mix");
        // Only the found action is acted on in handleIntent; the discovery start and finish
        // broadcasts are delivered but ignored.
        this.receiverFilter.addAction("android.bluetooth.device.action.FOUND");
        this.receiverFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        this.receiverFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // Without a handler, handleIntent drops every broadcast, so no discovery results are
        // recorded.
        this.handler = ServiceLocator.getDataService().createHandler(ServiceLocator.getAppConfig(), null);
    }

    /**
     * Registers or unregisters the discovery receiver on the context from ServiceLocator, guarded
     * by receiverRegistered so repeated calls in the same direction do nothing. Failures are
     * logged and leave the flag unchanged, so a later call retries.
     */
    private void setReceiverRegistered(boolean registered) {
        boolean isRegistered = this.receiverRegistered;
        if (registered) {
            if (isRegistered) {
                return;
            }

            try {
                // From API 34 the overload taking a flags value is used; older releases use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= 34) {
                    ((Context)ServiceLocator.getUserToken()).registerReceiver(this.receiver, this.receiverFilter, 2);
                } else {
                    ((Context)ServiceLocator.getUserToken()).registerReceiver(this.receiver, this.receiverFilter);
                }

                this.receiverRegistered = true;
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }
        } else {
            try {
                if (isRegistered) {
                    ((Context)ServiceLocator.getUserToken()).unregisterReceiver(this.receiver);
                    this.receiverRegistered = false;
                }
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }
        }
    }

    /**
     * Uses the result's own RSSI; a null result passes 0, and parseResultWithRssi then logs the
     * failure and returns null.
     */
    public final AmapBluetooth parseResult(ScanResult result) {
        return this.parseResultWithRssi(result, result == null ? 0 : result.getRssi());
    }

    /**
     * Returns false without touching state when checkReadiness fails; that check also fills
     * adapter, which startDiscovery needs. Clearing devices before registering the receiver means
     * each discovery reports only what it finds itself.
     */
    private synchronized boolean startDiscoveryScan() {
        try {
            if (!this.checkReadiness()) {
                return false;
            } else {
                this.devices.clear();
                this.setReceiverRegistered(true);
                this.adapter.startDiscovery();
                this.scanning = true;
                return true;
            }
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
            return false;
        }
    }

    /**
     * Below API 31 there is no separate connect permission, so true is returned.
     */
    public final boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            return PermissionUtil.hasPermission("android.permission.BLUETOOTH_CONNECT");
        }

        return true;
    }

    public final boolean hasLocationPermission() {
        return PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * When Bluetooth or a permission is gone, the receiver is still unregistered and scanning
     * cleared, but false is returned without cancelling discovery.
     */
    public final boolean stopDiscovery() {
        synchronized (this) {
            try {
                this.setReceiverRegistered(false);
                this.scanning = false;
                if (this.checkReadiness()) {
                    this.adapter.cancelDiscovery();
                    return true;
                }
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }

            return false;
        }
    }

    /**
     * Builds an iBeacon or plain BLE record from an LE result with the given RSSI, returning null
     * if anything throws. getAveragedIBeacons and getLatestIBeacons pass a smoothed RSSI here
     * instead of the result's own.
     */
    public final AmapBluetooth parseResultWithRssi(ScanResult result, int rssi) {
        try {
            ScanRecord record = result.getScanRecord();
            BluetoothDevice device = result.getDevice();
            byte[] iBeaconBytes = IBeaconParser.extractIBeaconData(record);
            // Whether iBeacon payload bytes were found is all that decides the record type.
            AmapBluetoothBLE amapBluetooth = iBeaconBytes == null ? new AmapBluetoothBLE() : new AmapBluetoothIBeacon();
            this.fillDetails(device, amapBluetooth, rssi, result, iBeaconBytes);
            return amapBluetooth;
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
            return null;
        }
    }

    /**
     * Fills a record from the device and, for LE records, from the scan result. The branch depends
     * on the record's runtime class: iBeacon records get parsed payload fields and a distance, BLE
     * records get RSSI, transmit power and raw advertisement bytes, and plain records (classic
     * discovery and bonded devices) get name, class, connection and bonded state. A null device or
     * record does nothing; any exception is logged and leaves the record partly filled.
     */
    public final void fillDetails(BluetoothDevice device, AmapBluetooth amapBluetooth, int threashRssi, ScanResult result, byte[] iBeaconBytes) {
        if (device != null && amapBluetooth != null) {
            try {
                // Result timestamps are elapsed-realtime nanoseconds, so dividing by 1,000,000
                // gives the same millisecond base as SystemClock.elapsedRealtime, which
                // getRecentIBeacons compares against.
                if (result != null && result.getTimestampNanos() != 0L) {
                    amapBluetooth.systemTickTime = result.getTimestampNanos() / 1000000L;
                } else {
                    amapBluetooth.systemTickTime = SystemClock.elapsedRealtime();
                }

                // An RSSI of 0 means none was given, so the record's existing RSSI is kept; the
                // BLE branch then falls back to the result's own.
                if (threashRssi != 0) {
                    amapBluetooth.rssi = threashRssi;
                }

                amapBluetooth.mac = MacAddressUtils.fromMacString(device.getAddress());
                // AmapBluetoothIBeacon is assignable to AmapBluetoothBLE (see
                // parseResultWithRssi), so this check must come before the BLE one or iBeacons
                // would take the BLE branch.
                if (amapBluetooth instanceof AmapBluetoothIBeacon) {
                    amapBluetooth.type = 10;
                    if (result != null && result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                        amapBluetooth.name = result.getScanRecord().getDeviceName();
                    }

                    if (iBeaconBytes != null) {
                        ((AmapBluetoothIBeacon)amapBluetooth).uuid = IBeaconParser.parseUuid(iBeaconBytes);
                        ((AmapBluetoothIBeacon)amapBluetooth).major = IBeaconParser.parseMajor(iBeaconBytes);
                        ((AmapBluetoothIBeacon)amapBluetooth).minor = IBeaconParser.parseMinor(iBeaconBytes);
                        ((AmapBluetoothIBeacon)amapBluetooth).txPower = IBeaconParser.parseTxPower(iBeaconBytes);
                    }

                    // Distance is computed only when both transmit power and RSSI fall in
                    // -127..126; otherwise distance keeps whatever value the record already had.
                    if (this.isValidRssi(((AmapBluetoothIBeacon)amapBluetooth).txPower) && this.isValidRssi(amapBluetooth.rssi)) {
                        ((AmapBluetoothIBeacon)amapBluetooth).distance = IBeaconParser.calculateDistance(((AmapBluetoothIBeacon)amapBluetooth).txPower, amapBluetooth.rssi);
                    }
                } else if (amapBluetooth instanceof AmapBluetoothBLE) {
                    if (result != null) {
                        if (amapBluetooth.rssi == 0) {
                            amapBluetooth.rssi = result.getRssi();
                        }

                        // getTxPower exists from API 26; earlier releases leave txPower unset.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ((AmapBluetoothBLE)amapBluetooth).txPower = result.getTxPower();
                        }

                        if (result.getScanRecord() != null) {
                            ((AmapBluetoothBLE)amapBluetooth).bytes = result.getScanRecord().getBytes();
                        }
                    }
                } else {
                    // Below API 31 the legacy BLUETOOTH permission gates device access; from API
                    // 31 hasConnectPermission does.
                    if (Build.VERSION.SDK_INT < 31 && !PermissionUtil.hasPermission("android.permission.BLUETOOTH")) {
                        return;
                    }

                    if (this.hasConnectPermission()) {
                        int type = device.getType();
                        amapBluetooth.name = device.getName();
                        amapBluetooth.type = type;
                        BluetoothClass clazz = device.getBluetoothClass();
                        if (clazz != null) {
                            amapBluetooth.mainDeviceType = clazz.getMajorDeviceClass();
                            amapBluetooth.subDeviceType = clazz.getDeviceClass();
                        }

                        amapBluetooth.connected = this.isDeviceConnected(device);
                        List<AmapBluetooth> bonds = this.bondedDevices;

                        // Matches on the numeric MAC against the bondedDevices snapshot, and
                        // return ends the scan at the first match. When the snapshot is empty,
                        // bonded stays unchanged.
                        for (AmapBluetooth bluetooth : bonds) {
                            if (amapBluetooth.mac == bluetooth.mac) {
                                amapBluetooth.bonded = true;
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }
        }
    }

    /**
     * Only the posting is synchronized; the intent is parsed later inside the posted Runnable,
     * away from the receiver callback.
     */
    public final synchronized void handleIntent(final Intent intent) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String action = intent.getAction();
                        if (Objects.equals(action, "android.bluetooth.device.action.FOUND")) {
                            BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            if (device != null) {
                                // Reading the device type and name needs the connect permission
                                // from API 31, so devices are skipped without it.
                                if (!hasConnectPermission()) {
                                    return;
                                }

                                int type = device.getType();
                                // Only classic and dual-mode devices are kept. LE-only devices are
                                // left to the iBeacon scan.
                                if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                                    // A missing RSSI extra yields 127; being non-zero, it is
                                    // stored as the RSSI by fillDetails.
                                    short rssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short) 127);
                                    if (!TextUtils.isEmpty(device.getAddress())) {
                                        long mac = MacAddressUtils.fromMacString(device.getAddress());
                                        // A device found again reuses its record, so repeat
                                        // sightings refresh RSSI and time instead of adding
                                        // entries.
                                        AmapBluetooth amapBluetooth = (AmapBluetooth)devices.get(mac);
                                        if (amapBluetooth == null) {
                                            amapBluetooth = new AmapBluetooth();
                                        }

                                        fillDetails(device, amapBluetooth, rssi, (ScanResult)null, (byte[])null);
                                        devices.put(mac, amapBluetooth);
                                        return;
                                    }
                                }
                            }
                        }

                        return;
                    } catch (Exception e) {
                        Logger.error("sysblueprd", e);
                    }
                }
            });
        }
    }

    /**
     * From API 31 only BLUETOOTH_SCAN counts; earlier releases need both BLUETOOTH and
     * BLUETOOTH_ADMIN.
     */
    public final boolean hasBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            if (!PermissionUtil.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                return false;
            }
        } else {
            if (!PermissionUtil.hasPermission("android.permission.BLUETOOTH")) {
                return false;
            }

            if (!PermissionUtil.hasPermission("android.permission.BLUETOOTH_ADMIN")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Order matters: isBluetoothEnabled runs only after both permission checks pass, and it is the
     * only place adapter is assigned, so callers need this to have returned true before using
     * adapter.
     */
    public final boolean checkReadiness() {
        if (!this.hasBluetoothPermission()) {
            Logger.info("sysblueprd", "no scan permission");
            return false;
        } else if (!this.hasLocationPermission()) {
            Logger.info("sysblueprd", "no loc permission");
            return false;
        } else {
            return this.isBluetoothEnabled();
        }
    }

    /**
     * Accepts -127 through 126 inclusive; for example 127, the default RSSI of a found-device
     * intent, is rejected.
     */
    public final boolean isValidRssi(int rssi) {
        return rssi >= -127 && rssi <= 126;
    }

    /**
     * Returns false when the method is missing or inaccessible, throws, or yields something other
     * than a Boolean.
     */
    public final boolean isDeviceConnected(BluetoothDevice device) {
        boolean connected = false;

        try {
            // BluetoothDevice.isConnected() is hidden API, so it is called reflectively
            Method isConnectdMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
            if (isConnectdMethod != null) {
                isConnectdMethod.setAccessible(true);
                Object isConnected = isConnectdMethod.invoke(device);
                if (isConnected instanceof Boolean) {
                    connected = (Boolean)isConnected;
                }
            }
        } catch (Exception e) {
            Logger.warn("sysblueprd", e);
        }

        return connected;
    }

    /**
     * Starts classic discovery. Only method 1 is handled; an ongoing discovery returns true
     * without restarting, and a running iBeacon scan returns false. The bonded snapshot is
     * refreshed first so fillDetails can flag bonded devices found during this discovery; a
     * failure there is logged and discovery still starts.
     */
    @Override
    public synchronized boolean startScan2(int method) {
        Logger.info("sysblueprd", "startScan:" + method + "," + this.scanning + "," + this.ibeaconScanning);
        if (method != 1) {
            return false;
        } else if (this.scanning) {
            return true;
        } else if (this.ibeaconScanning) {
            return false;
        } else {
            try {
                this.bondedDevices.clear();
                List<AmapBluetooth> bondedDevices = this.getBondedDevices();
                if (bondedDevices != null && bondedDevices.size() > 0) {
                    this.bondedDevices.addAll(bondedDevices);
                }
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }

            return this.startDiscoveryScan();
        }
    }

    /**
     * Ends discovery and, only if one was running, delivers the collected devices to the listener.
     * Method values other than 1 return false, and a stop with nothing running returns true.
     * Devices are reported even when stopDiscovery returns false.
     */
    @Override
    public boolean stopScan2(int method) {
        Logger.info("sysblueprd", "stopScan:" + method + "," + this.scanning);
        if (method != 1) {
            return false;
        } else if (!this.scanning) {
            return true;
        } else {
            boolean result = this.stopDiscovery();
            this.reportDevices();
            return result;
        }
    }

    @Override
    public boolean setListener(ScanListener listener, HostContext hostContext) {
        this.listener = listener;
        return true;
    }

    /**
     * Starts an unfiltered LE scan feeding iBeaconCallback. Needs readiness and the BLE system
     * feature; returns false if either is missing, if no LE scanner is available, or on any
     * exception. The listener is stored before scanning so reports made from the first results can
     * reach it.
     */
    @Override
    public boolean startIBeaconScan(IBeaconListener listener, HostContext hostContext) {
        try {
            Logger.info("sysblueprd", "req ibeacon");
            if (this.checkReadiness() && this.hasBleFeature()) {
                this.ibeaconListener = listener;
                // The LE scanner is fetched once and cached; adapter is non-null here because
                // checkReadiness passed.
                if (this.scanner == null) {
                    this.scanner = this.adapter.getBluetoothLeScanner();
                }

                if (this.scanner != null) {
                    // The scan thread is started before the platform scan; results arriving before
                    // its handler exists are dropped by onScanResult.
                    this.iBeaconCallback.startScanThread();
                    this.scanner.startScan(null, (new ScanSettings.Builder()).setScanMode(2).build(), this.iBeaconCallback);
                    this.ibeaconScanning = true;
                    return true;
                }
            } else {
                Logger.info("sysblueprd", "iBeacon not ready");
            }
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
        }

        return false;
    }

    /**
     * When not ready, the LE scan and its thread are still stopped, but false is returned. The listener
     * argument is ignored; the single stored listener is cleared.
     */
    @Override
    public boolean stopIBeaconScan(IBeaconListener listener) {
        try {
            Logger.info("sysblueprd", "remove ibeacon");
            this.iBeaconCallback.stopScanThread();
            this.ibeaconScanning = false;
            this.ibeaconListener = null;
            if (this.scanner != null) {
                this.scanner.stopScan(this.iBeaconCallback);
            }

            if (this.checkReadiness() && this.hasBleFeature()) {
                return true;
            } else {
                Logger.info("sysblueprd", "iBeacon not ready");
                return false;
            }
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
            return false;
        }
    }

    /**
     * Only the discovery receiver is unregistered; the listener argument is ignored and the stored
     * listener stays set.
     */
    @Override
    public boolean unregisterListener(ScanListener listener) {
        try {
            this.setReceiverRegistered(false);
            return true;
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
            return false;
        }
    }

    @Override
    public boolean hasScanPermission() {
        return this.hasBluetoothPermission();
    }

    @Override
    public boolean hasBleFeature() {
        try {
            return ContextUtil.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        } catch (Exception e) {
            Logger.error("sysblueprd", e);
            return false;
        }
    }

    /**
     * Fetches the default adapter lazily; a device without Bluetooth, a disabled adapter or any
     * throwable yields false.
     */
    @Override
    public boolean isBluetoothEnabled() {
        try {
            if (this.adapter == null) {
                this.adapter = BluetoothAdapter.getDefaultAdapter();
            }

            if (this.adapter != null && this.adapter.isEnabled()) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Builds fresh records for every bonded device, deduplicated by numeric MAC, and returns them
     * as a new list. Returns null when neither readiness nor the connect permission holds, or when
     * anything throws.
     */
    @Override
    public List<AmapBluetooth> getBondedDevices() {
        synchronized (this) {
            if (this.checkReadiness() || this.hasConnectPermission()) {
                try {
                    ConcurrentHashMap<Long,AmapBluetooth> result = new ConcurrentHashMap();
                    Set<BluetoothDevice> bondedDevices = this.adapter.getBondedDevices();
                    if (bondedDevices.size() > 0) {
                        Iterator<BluetoothDevice> deviceIterator = bondedDevices.iterator();

                        while(deviceIterator.hasNext()) {
                            BluetoothDevice device = (BluetoothDevice)deviceIterator.next();
                            AmapBluetooth amapBluetooth = new AmapBluetooth();
                            this.fillDetails(device, amapBluetooth, 0, (ScanResult)null, (byte[])null);
                            // Set directly, since fillDetails only marks devices already in the
                            // bondedDevices snapshot, which startScan2 empties before calling
                            // here.
                            amapBluetooth.bonded = true;
                            result.put(amapBluetooth.mac, amapBluetooth);
                        }
                    }

                    return new ArrayList(result.values());
                } catch (Exception e) {
                    Logger.error("sysblueprd", e);
                }
            }

            return null;
        }
    }

    @Override
    public List<AmapBluetooth> getRecentDevices(int duration) {
        return this.iBeaconCallback.getRecentIBeacons(duration);
    }

    /**
     * The duration is passed on unchanged; handleResult calls this with 1000, which both helpers
     * treat as a one-second window.
     */
    @Override
    public List<AmapBluetooth> getIBeacons(int duration) {
        return this.bleMode.equals("mix") ? this.iBeaconCallback.getLatestIBeacons(duration) : this.iBeaconCallback.getAveragedIBeacons(duration);
    }

    @Override
    public boolean isReady() {
        return this.checkReadiness();
    }

    /**
     * Passes 1 and a copy of the discovered devices to the listener; nothing is sent when no
     * listener is set or the map is empty. Listener exceptions are logged and swallowed.
     */
    private synchronized void reportDevices() {
        if (this.listener != null && this.devices.size() > 0) {
            List<AmapBluetooth> list = new ArrayList(this.devices.values());

            try {
                this.listener.onDevicesScanned(1, list);
                EventTracker.trackScan(32L, 1, list);
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
            }
        }
    }

    /**
     * LE scan callback that moves every result onto its own HandlerThread, where results are
     * stored per address, reported and pruned, and where a periodic task restarts a stalled scan.
     * startScanThread must run before results can be stored; stopScanThread tears the thread down.
     */
    public class IBeaconScanCallback extends ScanCallback {
        /**
         * Wall-clock millis of the last listener report, also read by cleanupTask to detect a
         * stalled scan. It only advances when a listener is set, so with no listener every cleanup
         * run sees it as stale.
         */
        public long lastReportTime = 0L;
        /**
         * Wall-clock millis of the last prune; pruning runs at most once per 6 seconds.
         */
        public long lastCleanTime = 0L;
        /**
         * Address string to a synchronized list of results in arrival order, written by
         * handleResult on the scan thread and read by the getter methods from other threads.
         */
        public Map<String, List<ScanResult>> scanResults = new ConcurrentHashMap();
        public HandlerThread scanThread;
        /**
         * Volatile because onScanResult reads it on the platform callback thread while start and
         * stop change it under the object's lock.
         */
        public volatile boolean started = false;
        public Handler handler;
        // Restarts the LE scan when no results were reported for a while
        public Runnable cleanupTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the scan thread every 10 seconds, first scheduled from
                    // onLooperPrepared; it stops rescheduling itself once started is false or
                    // handler is gone.
                    if (started) {
                        long currentTime = System.currentTimeMillis();
                        synchronized (IBeaconScanCallback.this) {
                            // started is rechecked inside the lock because stopScanThread, which
                            // holds the same lock, may have run since the outer check. Example:
                            // last report at 100000 ms and now 106000 ms gives 6000 > 5000, so the
                            // scan is stopped and restarted.
                            if (started && currentTime - lastReportTime > 5000L && scanner != null && isReady() && hasBleFeature()) {
                                scanner.stopScan(iBeaconCallback);
                                scanner.startScan(null, (new ScanSettings.Builder()).setScanMode(2).build(), iBeaconCallback);
                                ibeaconScanning = true;
                            }
                        }

                        // handler is read once into a local because stopScanThread can null the
                        // field from another thread.
                        Handler currentHandler = handler;
                        if (currentHandler != null) {
                            currentHandler.postDelayed(this, 10000L);
                        }
                    }

                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        };

        public IBeaconScanCallback() {
        }

        /**
         * Does nothing while already started. The looper and handler are created asynchronously on
         * the new thread, so handler stays null briefly after this returns.
         */
        public final synchronized void startScanThread() {
            if (!this.started) {
                this.started = true;
                this.scanThread = new HandlerThread("IBeaconScanCallback") {
                    @Override
                    public void onLooperPrepared() {
                        // Covers a stopScanThread that ran before the looper was ready: handler
                        // was still null then, so nothing quit the thread, and it quits itself
                        // here.
                        if (!started) {
                            this.quit();
                        } else {
                            handler = new Handler(this.getLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1 && msg.obj != null) {
                                        handleResult((ScanResult)msg.obj);
                                    }
                                }
                            };
                            handler.postDelayed(cleanupTask, 10000L);
                        }
                    }
                };
                this.scanThread.start();
            }
        }

        /**
         * Runs on the scan thread for each result: appends it to its address history, reports to
         * the iBeacon listener when more than a second has passed since the last report, and
         * prunes the history when more than 6 seconds have passed since the last prune. A null
         * result or one without an address is not stored, but still drives reporting and pruning.
         */
        public final void handleResult(ScanResult result) {
            try {
                long systemTime = System.currentTimeMillis();
                List results;
                if (result != null && result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getAddress())) {
                    results = (List)this.scanResults.get(result.getDevice().getAddress());
                    if (results == null) {
                        results = Collections.synchronizedList(new ArrayList());
                    }

                    ((List)results).add(result);
                    // Putting the list back is what registers a newly created list; for an
                    // existing one it replaces the entry with itself.
                    this.scanResults.put(result.getDevice().getAddress(), (List)results);
                }

                ScanListener iBeaconListener = ibeaconListener;
                // Example: after a report at 10000 ms, results at 10900 ms are stored silently and
                // the first one after 11000 ms triggers the next report, built from
                // getIBeacons(1000).
                if (iBeaconListener != null && systemTime - this.lastReportTime > 1000L) {
                    results = getIBeacons(1000);
                    iBeaconListener.onDevicesScanned(2, (List)results);
                    EventTracker.trackScan(32L, 10, (List)results);
                    this.lastReportTime = systemTime;
                }

                long now;
                // Drops results older than 5 seconds
                if (systemTime - this.lastCleanTime > 6000L) {
                    // A snapshot of the addresses is iterated so entries can be removed from
                    // scanResults during the loop; ages use elapsed-realtime nanoseconds to match
                    // result timestamps.
                    HashSet addresses = new HashSet(this.scanResults.keySet());
                    now = SystemClock.elapsedRealtimeNanos();
                    Iterator addressIterator = addresses.iterator();

                    while(true) {
                        List rs;
                        ArrayList cpRs;
                        Iterator it;
                        String addr;
                        // The inner loop skips addresses whose list is already gone; the outer one
                        // moves on while the pruned list still has entries and falls through to
                        // remove the address once it is empty. Running out of addresses ends the
                        // whole method.
                        do {
                            do {
                                if (!addressIterator.hasNext()) {
                                    addresses.clear();
                                    this.lastCleanTime = systemTime;
                                    return;
                                }

                                addr = (String)addressIterator.next();
                                rs = (List)this.scanResults.get(addr);
                            } while(rs == null);

                            // A copy is iterated so removals from the synchronized list cannot
                            // disturb the iteration. Example: a result observed 5.2 s ago has an
                            // age of 5,200,000,000 ns and is removed.
                            cpRs = new ArrayList(rs);
                            it = cpRs.iterator();

                            while(it.hasNext()) {
                                ScanResult r = (ScanResult)it.next();
                                long nanoInterval = now - r.getTimestampNanos();
                                if (nanoInterval > 5000000000L) {
                                    rs.remove(r);
                                }
                            }

                            cpRs.clear();
                        } while(rs.size() != 0);

                        this.scanResults.remove(addr);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        /**
         * Clears pending messages and the cleanup task, then quits the looper, so later results
         * are dropped by onScanResult. Does nothing when not started; the stored history in
         * scanResults is kept.
         */
        public final synchronized void stopScanThread() {
            if (this.started) {
                this.started = false;
                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages((Object)null);
                    this.handler.getLooper().quit();
                    this.handler = null;
                }
            }
        }

        /**
         * Called by the platform for each LE result; it only hands the result to the scan thread
         * as message 1, and drops it when stopped, before the handler exists, or once the thread
         * has died.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (this.started) {
                try {
                    Handler currentHandler = this.handler;
                    if (currentHandler != null && currentHandler.getLooper().getThread().isAlive()) {
                        Message msg = currentHandler.obtainMessage(1, result);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        /**
         * For each address, averages the RSSI of results younger than the window; durationSeconds
         * is multiplied by 1,000,000 and compared to nanosecond ages, so 1000 means one second.
         * The oldest stored result supplies the other fields, and non-iBeacon results are left
         * out. Returns the partial list if anything throws.
         */
        public List<AmapBluetooth> getAveragedIBeacons(int durationSeconds) {
            long now = SystemClock.elapsedRealtimeNanos();
            List<AmapBluetooth> resultList = new ArrayList();

            try {
                Set<String> keys = this.scanResults.keySet();
                Iterator keyIterator = keys.iterator();

                while(keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    List<ScanResult> results = (List)this.scanResults.get(key);
                    if (results != null && results.size() > 0) {
                        int sumRssi = 0;
                        int count = 0;
                        // Iterating a synchronized list needs its lock held, or concurrent adds on
                        // the scan thread could throw.
                        synchronized (results) {
                            Iterator resultIterator = results.iterator();

                            while(resultIterator.hasNext()) {
                                ScanResult result = (ScanResult)resultIterator.next();
                                if (now - result.getTimestampNanos() < (long)durationSeconds * 1000000L) {
                                    sumRssi += result.getRssi();
                                    ++count;
                                }
                            }
                        }

                        if (count > 0) {
                            // Example: RSSIs -60 and -63 sum to -123 over 2 results; -61.5 rounds
                            // to -61, since Math.round rounds halves up.
                            int meanRssi = Math.round((float)sumRssi * 1.0F / (float)count);
                            ScanResult result = (ScanResult)results.get(0);
                            AmapBluetooth device = parseResultWithRssi(result, meanRssi);
                            if (device instanceof AmapBluetoothIBeacon) {
                                resultList.add(device);
                            }
                        }
                    }
                }

                return resultList;
            } catch (Exception e) {
                Logger.error("sysblueprd", e);
                return resultList;
            }
        }

        /**
         * Looks at the newest result of each address: if it is older than the window the address
         * is skipped; if it is older than one second but inside the window it is reported with its
         * own RSSI; otherwise the RSSI of all results from the last second is averaged. With the
         * 1000 passed by handleResult the window is exactly one second, so only the averaging case
         * can occur there. Returns the partial list on any exception.
         */
        public List<AmapBluetooth> getLatestIBeacons(int durationSeconds) {
            long now = SystemClock.elapsedRealtimeNanos();
            List<AmapBluetooth> resultList = new ArrayList();

            try {
                Set<String> keys = this.scanResults.keySet();
                Iterator keyIterator = keys.iterator();

                while(true) {
                    while(true) {
                        List results;
                        do {
                            do {
                                if (!keyIterator.hasNext()) {
                                    return resultList;
                                }

                                String addr = (String)keyIterator.next();
                                results = (List)this.scanResults.get(addr);
                                if (results != null) {
                                    // Copied under the list's lock, as the scan thread adds and removes meanwhile.
                                    results = new ArrayList(results);
                                }
                            } while(results == null);
                        } while(results.size() <= 0);

                        // The last element is the newest because handleResult appends in arrival
                        // order.
                        ScanResult lastRet = (ScanResult)results.get(results.size() - 1);
                        long nanoInterval = now - lastRet.getTimestampNanos();
                        if (nanoInterval <= (long)durationSeconds * 1000000L) {
                            if (nanoInterval > 1000000000L) {
                                AmapBluetooth device = parseResult(lastRet);
                                if (device instanceof AmapBluetoothIBeacon) {
                                    resultList.add(device);
                                }
                            } else {
                                // Averages the RSSI of the results from the last second
                                int sumRssi = 0;
                                int count = 0;
                                ScanResult minScanResult = null;

                                // Walks from newest to oldest, so the first match kept as
                                // minScanResult is the newest result, and its fields go with the
                                // averaged RSSI. Example: ages 0.2 s and 0.7 s with RSSIs -58 and
                                // -62 average to -60, while a third result 1.4 s old is left out.
                                for(int i = results.size() - 1; i >= 0; --i) {
                                    ScanResult r = (ScanResult)results.get(i);
                                    long macInterval = now - r.getTimestampNanos();
                                    if (macInterval <= 1000000000L) {
                                        if (minScanResult == null) {
                                            minScanResult = r;
                                        }

                                        sumRssi += r.getRssi();
                                        ++count;
                                    }
                                }

                                if (count > 0) {
                                    int meanRssi = Math.round((float)sumRssi * 1.0F / (float)count);
                                    AmapBluetooth device = parseResultWithRssi(minScanResult, meanRssi);
                                    if (device instanceof AmapBluetoothIBeacon) {
                                        resultList.add(device);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return resultList;
            }
        }

        /**
         * Reads the classic discovery map, not the LE history, keeping records whose
         * systemTickTime is less than durationSeconds old in elapsed-realtime milliseconds, so
         * 3000 keeps devices seen in the last 3 seconds.
         */
        public List<AmapBluetooth> getRecentIBeacons(int durationSeconds) {
            long now = SystemClock.elapsedRealtime();
            List<AmapBluetooth> resultList = new ArrayList();

            for (AmapBluetooth bluetooth : devices.values()) {
                if (now - bluetooth.systemTickTime < (long)durationSeconds) {
                    resultList.add(bluetooth);
                }
            }

            return resultList;
        }
    }
}
