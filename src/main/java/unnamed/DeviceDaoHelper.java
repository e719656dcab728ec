package unnamed;

import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.database.DeviceDao;

import java.util.List;

/**
 * The body of DeviceDao.saveConnectedDevice: the connected camera is stored once per MAC address.
 * A row with the same MAC, or an older row with no MAC under the same Wi-Fi name, is updated in
 * place (keeping its id and createTime); other rows for the same camera are dropped. Without a
 * valid MAC nothing is stored and null is returned.
 */
public final class DeviceDaoHelper {

    private DeviceDaoHelper() {
    }

    public static DeviceInfoBean saveConnectedDevice(DeviceDao dao, DeviceInfoBean candidate) {
        String mac = DeviceInfoBean.CREATOR.normalizeMacAddress(candidate.getMacAddress());
        if (mac == null) {
            return null;
        }
        candidate.setMacAddress(mac);
        List<DeviceInfoBean> rows = dao.queryConnectionCandidates(mac, candidate.getWifiName().trim());
        DeviceInfoBean kept = null;
        for (DeviceInfoBean row : rows) {
            if (mac.equals(row.getMacAddress())) {
                kept = row;
                break;
            }
        }
        if (kept == null && !rows.isEmpty()) {
            kept = rows.get(0);
        }
        for (DeviceInfoBean row : rows) {
            if (row != kept) {
                dao.deleteDevice(row);
            }
        }
        if (kept == null) {
            dao.insertDevice(candidate);
            return dao.queryDeviceByMacAddress(mac);
        }
        candidate.setId(kept.getId());
        candidate.setCreateTime(kept.getCreateTime());
        dao.updateDevice(candidate);
        return candidate;
    }
}
