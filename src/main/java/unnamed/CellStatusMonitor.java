/*
 * Watches nearby cell towers and the data connection through the Android telephony and
 * connectivity services, and turns raw cell data into AmapCell lists for one registered
 * CellUpdateListener. Updates arrive by three routes: PhoneStateListener callbacks in the inner
 * listener, the API 29+ CellInfoCallback that requestCellUpdate fires, and polling through
 * getCellList. Each route merges CellInfo entries with a legacy CellLocation in buildCellList. The
 * two listener cell callbacks and the callback share lastUpdateTime to drop events that come
 * within 500 of the last accepted one on the gateway clock. addCellStatusListener starts the
 * listener events and removeCellStatusListener stops them.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.util.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

public class CellStatusMonitor implements CellStatusProvider {
    public TelephonyManager telephonyManager;
    /**
     * Created only on API 29 and above; requestCellUpdate uses it only on those versions.
     */
    public TelephonyManager.CellInfoCallback cellInfoCallback;
    public ConnectivityManager connectivityManager;
    /**
     * May still be null just after construction when it is built by a posted runnable;
     * addCellStatusListener returns false while it is null.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Holds a single listener: each add replaces the previous one, and remove does not clear it,
     * so callbacks still check it for null.
     */
    public CellUpdateListener cellListener;
    /**
     * Shared throttle stamp that the cell info and cell location callbacks and cellInfoCallback
     * read and write; it moves only when an event is accepted.
     */
    public long lastUpdateTime = 0;
    /**
     * Latest value from onSignalStrengthsChanged, null included; buildCellList passes it on when
     * it converts a CellLocation.
     */
    public SignalStrength signalStrength;
    /**
     * When true, queryCellLocation skips the legacy location if the CellInfo list already has a
     * registered cell; the constructor loads it from preferences.
     */
    public boolean priorityNewApi = false;
    
    /**
     * Receives telephony events; the cell info and cell location handlers defer their conversion
     * work to the shared executor.
     */
    public class CellStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(final SignalStrength strength) {
            // Stored before the null check, so a null strength also clears the cached value used
            // for later CellLocation conversions.
            CellStatusMonitor.this.signalStrength = strength;
            if (strength == null) {
                return;
            }
            try {
                if (CellStatusMonitor.this.cellListener == null) {
                    return;
                }
                // The GSM reading is converted from ASU to dBm, while the CDMA reading already
                // comes in dBm.
                final int asuToDbm = CellWifiUtils.asuToDbm(strength.getGsmSignalStrength());
                final int cdmaDbm = strength.getCdmaDbm();
                int intValue;
                // On API 29 and above the LTE value is not read and 99 is passed instead; a failed
                // reflective call also falls back to 99.
                if (Build.VERSION.SDK_INT >= 29) {
                    intValue = 99;
                }
                else {
                    try {
                        // getLteDbm is hidden, so it is looked up by reflection
                        intValue = (int)SignalStrength.class.getDeclaredMethod("getLteDbm", (Class<?>[])new Class[0]).invoke(strength, new Object[0]);
                    }
                    catch (Exception ex) {
                        Logger.printError(ex);
                        intValue = 99;
                    }
                }
                CellStatusMonitor.this.cellListener.onSignalChanged(asuToDbm, cdmaDbm, intValue);
            }
            catch (Exception ex2) {
                Logger.printError(ex2);
            }
        }
        
        @Override
        public void onCellInfoChanged(final List<CellInfo> list) {
            // Throttle: an event that comes within 500 of the last accepted update on the gateway
            // clock is dropped without touching the stamp.
            if (ServiceLocator.getGateway().now() - CellStatusMonitor.this.lastUpdateTime < 500L) {
                return;
            }
            // The stamp is set before the work is queued, so events that arrive while the
            // background task runs are throttled too.
            CellStatusMonitor.this.lastUpdateTime = ServiceLocator.getGateway().now();
            // Conversion runs on the shared executor instead of the telephony callback thread,
            // using the list exactly as delivered.
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final CellLocation cellLocation = CellStatusMonitor.this.queryCellLocation(list);
                    final List buildCellList = CellStatusMonitor.this.buildCellList(list, cellLocation);
                    // Empty results are not delivered, and cellListener is read again here because
                    // it may have changed before the task ran.
                    if (buildCellList != null && buildCellList.size() > 0 && CellStatusMonitor.this.cellListener != null) {
                        CellStatusMonitor.this.cellListener.onCellsUpdated(buildCellList);
                        EventTracker.record(2L, buildCellList);
                    }
                }
            });
        }
        
        @Override
        public void onCellLocationChanged(final CellLocation cellLocation) {
            if (ServiceLocator.getGateway().now() - CellStatusMonitor.this.lastUpdateTime < 500L) {
                return;
            }
            CellStatusMonitor.this.lastUpdateTime = ServiceLocator.getGateway().now();
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<CellInfo> allCellInfo;
                    try {
                        // A location event carries no CellInfo, so the full list is fetched fresh;
                        // if that throws, only the CellLocation is converted.
                        allCellInfo = CellStatusMonitor.this.telephonyManager.getAllCellInfo();
                    }
                    catch (SecurityException ex) {
                        Logger.error("syscellprd", "", ex);
                        allCellInfo = null;
                    }
                    catch (Exception ex2) {
                        Logger.error("syscellprd", "", ex2);
                        allCellInfo = null;
                    }
                    final List buildCellList = CellStatusMonitor.this.buildCellList(allCellInfo, cellLocation);
                    if (buildCellList != null && buildCellList.size() > 0 && CellStatusMonitor.this.cellListener != null) {
                        CellStatusMonitor.this.cellListener.onCellsUpdated(buildCellList);
                        EventTracker.record(2L, buildCellList);
                    }
                }
            });
        }
        
        @Override
        public void onDataConnectionStateChanged(final int state) {
            // The state value is ignored; the listener is only told that the data connection
            // changed.
            if (CellStatusMonitor.this.cellListener != null) {
                CellStatusMonitor.this.cellListener.onDataConnectionChanged();
            }
        }
    }
    
    public CellStatusMonitor() {
        this.telephonyManager = ContextUtil.getTelephonyManager();
        this.connectivityManager = ContextUtil.getConnectivityManager();
        if (Build.VERSION.SDK_INT >= 29) {
            this.cellInfoCallback = new TelephonyManager.CellInfoCallback() {
                // Same throttle and merge as the listener callbacks, but it runs on the executor
                // given to requestCellUpdate instead of posting to the shared one.
                public void onCellInfo(final List<CellInfo> list) {
                    if (ServiceLocator.getGateway().now() - CellStatusMonitor.this.lastUpdateTime < 500L) {
                        return;
                    }
                    CellStatusMonitor.this.lastUpdateTime = ServiceLocator.getGateway().now();
                    final CellLocation cellLocation = CellStatusMonitor.this.queryCellLocation(list);
                    final List buildCellList = CellStatusMonitor.this.buildCellList(list, cellLocation);
                    if (buildCellList != null && buildCellList.size() > 0 && CellStatusMonitor.this.cellListener != null) {
                        CellStatusMonitor.this.cellListener.onCellsUpdated(buildCellList);
                        EventTracker.record(2L, buildCellList);
                    }
                }
            };
        }
        // When the handler already exists, the listener is built on the calling thread. Otherwise
        // it is built later, so phoneStateListener stays null until the posted runnable runs.
        if (ServiceLocator.getDataService().getHandler() == null) {
            // PhoneStateListener needs a looper thread, so it is created on the handler's thread
            ServiceLocator.getDataService().createHandler(ServiceLocator.getAppConfig(), null).post(new Runnable() {
                @Override
                public void run() {
                    CellStatusMonitor.this.phoneStateListener = new CellStateListener();
                }
            });
        }
        else {
            this.phoneStateListener = new CellStateListener();
        }
        // A stored preference overrides the field, and the field's current false value is the
        // default.
        this.priorityNewApi = Preferences.getInstance().getBoolean("sys_priorityNewApi", this.priorityNewApi);
    }
    
    /**
     * Returns the legacy serving cell location, or null when fine location permission is missing,
     * when the call fails, or when priorityNewApi is on and the list already has a registered
     * cell. Example: with priorityNewApi true and one CellInfo whose isRegistered() is true, this
     * returns null, so buildCellList uses only the CellInfo list.
     */
    public final CellLocation queryCellLocation(final List<CellInfo> list) {
        if (!PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger.warn("syscellprd", "getCellLocation: no loc permission");
            return null;
        }
        try {
            if (this.priorityNewApi && list != null && list.size() > 0) {
                for (final CellInfo cellInfo : list) {
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        return null;
                    }
                }
            }
            return this.telephonyManager.getCellLocation();
        }
        catch (Exception ex) {
            Logger.error("syscellprd", "", ex);
            return null;
        }
    }
    
    /**
     * Never returns null. It appends the converted CellInfo entries first and then the cells built
     * from the CellLocation, and either input or conversion may be null. The same cell can appear
     * in both parts, and no duplicate check is done here.
     */
    public final List<AmapCell> buildCellList(final List<CellInfo> list, final CellLocation cellLocation) {
        final ArrayList<AmapCell> cells = new ArrayList<AmapCell>();
        if (list != null) {
            final List<AmapCell> cellInfosToCells = CellWifiUtils.cellInfosToCells(list, this.getNetworkOperator());
            if (cellInfosToCells != null) {
                cells.addAll(cellInfosToCells);
            }
        }
        if (cellLocation != null) {
            final List<AmapCell> cellLocationToCells = CellWifiUtils.cellLocationToCells(cellLocation, this.signalStrength, this.getNetworkOperator());
            if (cellLocationToCells != null) {
                cells.addAll(cellLocationToCells);
            }
        }
        return cells;
    }

    @Override
    public boolean addCellStatusListener(final CellUpdateListener cellListener, final HostContext hostContext) {
        if (!PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger.warn("syscellprd", "addCellStatusListener: no loc permission");
            return false;
        }
        this.cellListener = cellListener;
        try {
            // The event mask given to listen is 1360, or 336 (1360 minus the 1024 bit) on API 31+
            // when READ_PHONE_STATE is missing.
            int events = 0;
            if (Build.VERSION.SDK_INT >= 31) {
                if (!PermissionUtil.hasPermission("android.permission.READ_PHONE_STATE")) {
                    Logger.warn("syscellprd", "no phone state");
                    events = 336;
                }
                else {
                    events = 1360;
                }
            }
            else {
                events = 1360;
            }
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, events);
                return true;
            }
        }
        catch (Exception ex) {
            Logger.error("syscellprd", "", ex);
        }
        return false;
    }

    @Override
    public int getActiveNetworkType() {
        int n = 0;
        try {
            final NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == 1) {
                    return 2;
                }
                return (activeNetworkInfo.getType() == 0) ? 1 : n;
            }
        }
        catch (Exception ex) {
            Logger.error("syscellprd", "", ex);
        }
        return n;
    }

    @Override
    public List<AmapCell> getCellList() {
        if (!PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger.warn("syscellprd", "getCellList: no loc permission");
            return new ArrayList<AmapCell>();
        }
        try {
            final List<CellInfo> allCellInfo = this.telephonyManager.getAllCellInfo();
            return this.buildCellList(allCellInfo, this.queryCellLocation(allCellInfo));
        }
        catch (SecurityException ex) {
            Logger.error("syscellprd", "", ex);
            return null;
        }
        catch (Exception ex2) {
            Logger.error("syscellprd", "", ex2);
            return null;
        }
    }

    @Override
    public int getNetworkClass() {
        final int activeNetworkType = this.getActiveNetworkType();
        if (activeNetworkType == 2) {
            return 20;
        }
        if (activeNetworkType == 1) {
            int networkType = 0;
            try {
                networkType = this.getNetworkType();
            }
            catch (Exception ex) {
                Logger.error("syscellprd", "", ex);
                return 10;
            }
            switch (networkType) {
                default: {
                    return 17;
                }
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16: {
                    return 12;
                }
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17: {
                    return 13;
                }
                case 13:
                case 18:
                case 19: {
                    return 14;
                }
                case 20: {
                    return 15;
                }
            }
        }
        return 10;
    }

    @Override
    public int getNetworkType() {
        try {
            return this.telephonyManager.getNetworkType();
        }
        catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public String getNetworkOperator() {
        try {
            return this.telephonyManager.getNetworkOperator();
        }
        catch (Throwable t) {
            Logger.logError("syscellprd", t);
            return "";
        }
    }

    @Override
    public boolean isSlowNetwork() {
        final int networkClass = this.getNetworkClass();
        return networkClass == 11 || networkClass == 12;
    }

    @Override
    public boolean removeCellStatusListener(final CellUpdateListener listener) {
        if (!PermissionUtil.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            Logger.warn("syscellprd", "removeCellStatusListener: no loc permission");
            return false;
        }
        try {
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, 0);
            }
            return true;
        }
        catch (Exception ex) {
            Logger.error("syscellprd", "", ex);
            return true;
        }
    }

    @Override
    public boolean requestCellUpdate() {
        if (!PermissionUtil.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger.warn("syscellprd", "requestCellUpdate: no loc permission");
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                this.telephonyManager.requestCellInfoUpdate(ExecutorHolder.callbackExecutor, this.cellInfoCallback);
                return true;
            }
        }
        catch (Exception ex) {
            Logger.error("syscellprd", "", ex);
        }
        return false;
    }
}
