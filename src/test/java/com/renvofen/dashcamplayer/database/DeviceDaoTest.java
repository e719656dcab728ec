package com.renvofen.dashcamplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvofen.dashcamplayer.bean.DeviceInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The saved-camera table: one row per camera MAC, newest connection first, deletion by id. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDaoTest {

    /** The saved cameras are one table for the whole run: each test starts from none. */
    @Before
    public void clearSavedCameras() throws Exception {
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            com.renvofen.dashcamplayer.database.DeviceRoomDataBase.getDatabase().deviceDao().deleteAllDevice();
            return null;
        }).get();
    }

    private static DeviceInfoBean camera(String ssid, String mac, long time) {
        DeviceInfoBean bean = new DeviceInfoBean(ssid, "12345678");
        bean.setMacAddress(mac);
        bean.setFwVersion("V1.0");
        bean.setProduct("DC");
        bean.setCreateTime(time);
        bean.setLastConnectTime(time);
        return bean;
    }

    /** The app reads and writes the table off the main thread, as Room requires. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The database is one per process: each test starts from an empty table. */
    @Before
    public void emptyDatabase() throws Exception {
        offMain(() -> {
            DeviceRoomDataBase.Companion.getDatabase().clearAllTables();
            return null;
        });
    }

    @Test
    public void aCameraIsSavedOncePerMacAndDeletedById() throws Exception {
        offMain(() -> {
            checkSaveAndDelete();
            return null;
        });
    }

    private void checkSaveAndDelete() {
        DeviceDao dao = DeviceRoomDataBase.Companion.getDatabase().deviceDao();
        dao.saveConnectedDevice(camera("CAM-A", "aa:bb:cc:00:00:01", 1000));
        dao.saveConnectedDevice(camera("CAM-B", "aa:bb:cc:00:00:02", 2000));
        // The same camera again, renamed: its row is updated, not duplicated.
        dao.saveConnectedDevice(camera("CAM-A2", "aa:bb:cc:00:00:01", 3000));
        // No MAC: nothing is stored.
        assertNull(dao.saveConnectedDevice(camera("CAM-C", null, 4000)));

        List<DeviceInfoBean> all = dao.queryAllDevices();
        assertEquals(2, all.size());
        assertEquals("CAM-A2", all.get(0).getWifiName());
        assertEquals(1000, all.get(0).getCreateTime());
        assertEquals("CAM-B", all.get(1).getWifiName());

        dao.deleteDevice(all.get(1));
        assertEquals(1, dao.queryAllDevices().size());
    }
}
