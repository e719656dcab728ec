/*
 * Tests the saved-device view model against the process-wide Room database. Rows are inserted
 * through a single-thread executor and awaited, then the model's listener collects the wrapped
 * list it delivers. Selection and deletion are checked through LiveEventBus channel values and
 * through the rows left in the table. Both @Before methods empty the database, so the test starts
 * from no rows.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper;
import com.renvofen.dashcamplayer.database.DeviceDao;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import unnamed.LiveEventBus;

/**
 * My devices: the saved cameras come from Room (newest connection first, the stored index
 * checked); selecting one posts "device_check" for the device card, deleting one removes its row
 * and posts "device_delete" with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceViewModelTest {

    /** The saved cameras are one table for the whole run: each test starts from none. */
    @Before
    public void clearSavedCameras() throws Exception {
        // get() blocks until the delete has run, so no earlier test's rows remain when the test
        // body starts.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            com.renvofen.dashcamplayer.database.DeviceRoomDataBase.getDatabase().deviceDao().deleteAllDevice();
            return null;
        }).get();
    }

    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new executor is made for each call. get() waits for the result and rethrows a failure
        // as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 polls at 20 ms, about five seconds, idling the main looper each time so posted
        // callbacks run. On timeout it simply returns, and the assertions that follow fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DeviceInfoBean camera(String ssid, String mac, long time) {
        // Only the name, MAC address and connect time differ between cameras. The second
        // constructor argument is the same for every camera.
        DeviceInfoBean bean = new DeviceInfoBean(ssid, "12345678");
        bean.setMacAddress(mac);
        // The connect time decides the list order: 2000 is after 1000, so CAM-B is listed first.
        bean.setLastConnectTime(time);
        return bean;
    }

    /** The database is one per process: each test starts from an empty table. */
    @Before
    public void emptyDatabase() throws Exception {
        offMain(() -> {
            // clearAllTables empties every table in the database, not only the device rows.
            DeviceRoomDataBase.Companion.getDatabase().clearAllTables();
            return null;
        });
    }

    @Test
    public void savedCamerasAreListedSelectedAndDeleted() throws Exception {
        DeviceDao dao = DeviceRoomDataBase.getDatabase().deviceDao();
        offMain(() -> {
            dao.insertDevice(camera("CAM-A", "aa:bb:cc:00:00:01", 1000));
            dao.insertDevice(camera("CAM-B", "aa:bb:cc:00:00:02", 2000));
            return null;
        });
        List<DeviceInfoBeanWrapper> shown = new ArrayList<>();
        List<Integer> deleted = new ArrayList<>();
        MyDeviceViewModel model = new MyDeviceViewModel();
        // No load call is made. The wait below relies on the model delivering the list once it
        // exists and has this listener.
        model.setListener(new MyDeviceViewModel.MyDeviceListener() {
            @Override public void showDevices(List<DeviceInfoBeanWrapper> devices) { shown.addAll(devices); }
            @Override public void showWifiNames(List<String> wifiNames) { }
            @Override public void onDeviceDeleted(int index) { deleted.add(index); }
            @Override public void onResult(int result) { }
        });
        waitFor(() -> shown.size() == 2);
        assertEquals("CAM-B", shown.get(0).getDeviceInfo().getWifiName());
        // The newest camera, at index 0, is the one marked as checked.
        assertEquals(true, shown.get(0).isChecked());

        model.selectDevice(1);
        // The channel value is read right away, with no idling, so selectDevice posts it before
        // returning.
        assertEquals(1, LiveEventBus.get().getChannel("device_check").getValue());

        // Deletes CAM-B at index 0. The listener gets that index, and "device_delete" carries the
        // row's id.
        model.deleteDevice(0, shown.get(0));
        waitFor(() -> deleted.size() == 1);
        assertEquals(Integer.valueOf(0), deleted.get(0));
        assertEquals(shown.get(0).getDeviceInfo().getId(), LiveEventBus.get().getChannel("device_delete").getValue());
        // dao::queryAllDevices serves as the Callable, so the read also runs off the test thread.
        List<DeviceInfoBean> left = offMain(dao::queryAllDevices);
        assertEquals(1, left.size());
        assertEquals("CAM-A", left.get(0).getWifiName());
    }
}
