/*
 * Builds the device info panel for a saved camera record and shows it on a Robolectric activity.
 * The test then checks that the name, product, firmware and last-connect fields show the record's
 * values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.AppContext;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A saved camera's record shown in the device info panel. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDialogFragmentTest {

    @Test
    public void panelShowsTheSavedCamerasRecord() {
        FragmentActivity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DeviceInfoBean device = new DeviceInfoBean("CAM_1234", "12345678");
        device.setProduct("X1");
        device.setFwVersion("V1.0.3");
        // 86,400,000 ms is 24 hours after the epoch.
        device.setLastConnectTime(86_400_000L);
        // newInstance is reached through a newly built Companion object rather than a static call.
        DeviceInfoDialogFragment panel = new DeviceInfoDialogFragment.Companion().newInstance(device);
        panel.showIfNotShown(activity.getSupportFragmentManager());
        // Idling the main looper lets the fragment transaction commit, so getDialog returns a
        // dialog with its views.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = panel.getDialog();
        assertEquals("CAM_1234", ((TextView) dialog.findViewById(R.id.viewDeviceName)).getText().toString());
        assertEquals("X1", ((TextView) dialog.findViewById(R.id.viewDeviceProduct)).getText().toString());
        assertEquals("V1.0.3", ((TextView) dialog.findViewById(R.id.viewFwVersion)).getText().toString());
        // The expected text goes through the same formatter, so the check holds in any default
        // time zone or locale.
        assertEquals(AppContext.DATE_TIME_FORMAT.format(86_400_000L),
                ((TextView) dialog.findViewById(R.id.viewLastConnectTime)).getText().toString());
    }
}
