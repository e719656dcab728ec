/*
 * Drives the saved-camera list end to end in Robolectric. Cameras are written to the Room table on
 * a worker thread, and MyDeviceFragment is placed in MainActivity's main content container. The
 * test waits for the adapter to fill, lays out the RecyclerView, and opens the first row's info
 * sheet. It then taps delete and confirms, and checks both the adapter and the table. The main
 * looper is idled by hand throughout, because Robolectric runs posted main-thread work only when
 * asked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.database.DeviceDao;
import com.renvofen.dashcamplayer.database.DeviceRoomDataBase;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * My devices (ContentActivity startType 11 shows MyDeviceFragment in its container): the saved
 * cameras are listed from Room, and deleting one through its info sheet and the confirm dialog
 * removes its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {

    /** The saved cameras are one table for the whole run: each test starts from none. */
    @Before
    public void clearSavedCameras() throws Exception {
        // get() blocks until the delete has finished, so the table is empty before the test body
        // runs. A failure in deleteAllDevice surfaces here as an ExecutionException.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            com.renvofen.dashcamplayer.database.DeviceRoomDataBase.getDatabase().deviceDao().deleteAllDevice();
            return null;
        }).get();
    }

    /**
     * Runs the work on a new single-thread executor and waits for its result, rethrowing any
     * failure wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * createTime and lastConnectTime share one value, so a later time makes a camera the more
     * recent connection in the list order checked below.
     */
    private static DeviceInfoBean camera(String ssid, String mac, long time) {
        DeviceInfoBean bean = new DeviceInfoBean(ssid, "12345678");
        bean.setMacAddress(mac);
        bean.setFwVersion("V1.0");
        bean.setCreateTime(time);
        bean.setLastConnectTime(time);
        return bean;
    }

    /** Lets the list's background load and its main-thread hand-over run. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each round
        // so results posted back from the background load get applied. On timeout it returns
        // quietly and leaves the next assertion to report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedCamerasAreListedAndDeletingOneRemovesIt() throws Exception {
        DeviceDao dao = DeviceRoomDataBase.getDatabase().deviceDao();
        offMain(() -> {
            dao.insertDevice(camera("CAM-A", "aa:bb:cc:00:00:01", 1000));
            // CAM-B's time of 2000 is later than CAM-A's 1000, so CAM-B should head the list.
            dao.insertDevice(camera("CAM-B", "aa:bb:cc:00:00:02", 2000));
            return null;
        });

        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MyDeviceFragment fragment = MyDeviceFragment.Companion.newInstance();
        activity.replaceFragment(R.id.mainContent, fragment);
        // Runs the fragment transaction posted by replaceFragment so the fragment's view and its
        // load start.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> fragment.deviceAdapter != null && fragment.deviceAdapter.getItemCount() == 2);
        assertEquals(2, fragment.deviceAdapter.getItemCount());

        RecyclerView list = fragment.getBinding().viewDeviceRecycler;
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // calls, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Newest connection first: CAM-B, then CAM-A.
        MyDeviceItemBinding first = ((MyDeviceFragment.MyDeviceAdapter.DeviceViewHolder)
                list.findViewHolderForAdapterPosition(0)).binding;
        assertEquals("CAM-B", first.viewTextName.getText().toString());

        first.viewMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info sheet is the most recently shown dialog; the delete button inside it opens a
        // second, confirm dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.viewDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.viewActionConfirm).performClick();
        // Deletion completes in the background, so the adapter count is polled rather than read at
        // once.
        waitFor(() -> fragment.deviceAdapter.getItemCount() == 1);

        assertEquals(1, fragment.deviceAdapter.getItemCount());
        // Reads the table back on a worker thread to prove the row was removed from storage, not
        // only from the adapter.
        List<DeviceInfoBean> left = offMain(dao::queryAllDevices);
        assertEquals(1, left.size());
        assertEquals("CAM-A", left.get(0).getWifiName());
        // Takes the activity through the end of its lifecycle so it does not stay alive into later
        // tests.
        controller.pause().stop().destroy();
    }
}
