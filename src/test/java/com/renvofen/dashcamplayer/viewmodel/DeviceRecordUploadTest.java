/*
 * Checks that a pending collected-device record in Room reaches the local app server once
 * MainActivity starts, and that its upload status becomes UPLOAD_STATUS_SUCCESS. All Room work
 * goes through off, which runs it on a one-thread executor. The test polls the record's status,
 * running the main looper between reads, for up to 500 rounds of 10 ms. The tables are cleared
 * right after the server starts, before each test.
 */
package com.renvofen.dashcamplayer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvofen.dashcamplayer.bean.CollectedDeviceInfoBean;
import com.renvofen.dashcamplayer.database.CollectedDeviceInfoDao;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServerStandIn;

/** Connected-device records are uploaded at the start (MainActivity sets MainViewModel's listener), and marked sent. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordUploadTest {

    private final AppServerStandIn server = new AppServerStandIn();

    @Before
    public void start() throws Exception {
        server.start();
        off(() -> { DeviceRoomDataBase.Companion.getDatabase().clearAllTables(); return null; });
    }

    /** Room refuses the main thread. */
    private static <T> T off(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pendingRecordReachesTheServerAndIsMarkedSent() throws Exception {
        CollectedDeviceInfoDao dao = DeviceRoomDataBase.getDatabase().collectedDeviceInfoDao();
        CollectedDeviceInfoBean record = new CollectedDeviceInfoBean();
        // The same key reads the row back in the polling loop and in the final check.
        record.setRecordKey("AABBCCDDEEFF-");
        record.setDashcamModel("X1");
        off(() -> { dao.upsert(record); return null; });

        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each round reads the row again on a worker thread. The loop stops on success or after
        // 500 rounds, and the assertions below report a miss.
        for (int i = 0; i < 500 && off(() -> dao.queryByKey("AABBCCDDEEFF-")).getUploadStatus() != CollectedDeviceInfoBean.UPLOAD_STATUS_SUCCESS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one record must have been posted, and its JSON must carry the model X1.
        assertEquals(1, server.deviceRecords.size());
        assertTrue(server.deviceRecords.get(0).contains("\"dashcamModel\":\"X1\""));
        assertEquals(CollectedDeviceInfoBean.UPLOAD_STATUS_SUCCESS, off(() -> dao.queryByKey("AABBCCDDEEFF-")).getUploadStatus());
        // Takes the activity down so it does not outlive the test.
        main.pause().stop().destroy();
    }
}
