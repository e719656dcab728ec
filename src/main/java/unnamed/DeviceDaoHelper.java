package unnamed;

import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.database.DeviceDao;

import java.util.List;

/**
 * DeviceDao.saveConnectedDevice: records a device the app has just connected to in the device
 * history, one row per device (its Wi-Fi BSSID).
 */
public final class DeviceDaoHelper {
    private DeviceDaoHelper() {}

    /**
     * A device without a BSSID is not stored and null is returned. Otherwise the row with that
     * BSSID, or else the newest older row saved without one under the same Wi-Fi name, takes the
     * candidate's name, password, firmware, product and connect time (it keeps its id and
     * creation time); with no such row the candidate is inserted. Returns the stored row.
     */
    public static DeviceInfoBean saveConnectedDevice(DeviceDao dao, DeviceInfoBean candidate) {
        String mac = candidate.getMacAddress();
        if (mac == null || mac.trim().isEmpty()) {
            return null;
        }
        List<DeviceInfoBean> rows = dao.queryConnectionCandidates(mac, candidate.getWifiName().trim());
        DeviceInfoBean row = null;
        for (DeviceInfoBean existing : rows) {
            if (mac.equals(existing.getMacAddress())) {
                row = existing;
                break;
            }
        }
        if (row == null && !rows.isEmpty()) {
            row = rows.get(0);
        }
        if (row == null) {
            dao.insertDevice(candidate);
            return dao.queryDeviceByMacAddress(mac);
        }
        row.setWifiName(candidate.getWifiName());
        row.setWifiPsw(candidate.getWifiPsw());
        row.setMacAddress(mac);
        row.setFwVersion(candidate.getFwVersion());
        row.setProduct(candidate.getProduct());
        row.setLastConnectTime(candidate.getLastConnectTime());
        dao.updateDevice(row);
        return row;
    }
}
