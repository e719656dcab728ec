/*
 * Opens SpeedUnitDialog on a themed AppCompatActivity, picks the mph option and confirms. It then
 * checks that the callback received MPH, that both SpeedUnitSettings and the GPS display settings
 * loaded from storage report MPH, and that the dialog is closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.renvofen.gpsmap.core.SpeedUnit;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.GpsDisplaySettingsStorage;
import com.renvofen.dashcamplayer.app.SpeedUnitSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The speed unit chosen in SpeedUnitDialog is saved and shows in the GPS overlay settings. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUnitDialogTest {

    @Test
    public void confirmedUnitIsSavedAndUsedByTheGpsOverlay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog's views are inflated from the activity, so the app theme is applied before
        // the dialog is created.
        activity.setTheme(R.style.AppTheme);
        AtomicReference<SpeedUnit> confirmed = new AtomicReference<>();
        // The callback is a Kotlin function type returning Unit, so from Java it must return
        // Unit.INSTANCE.
        AlertDialog dialog = SpeedUnitDialog.INSTANCE.createDialog(activity, unit -> {
            confirmed.set(unit);
            return kotlin.Unit.INSTANCE;
        });
        dialog.findViewById(R.id.optionMph).performClick();
        dialog.findViewById(R.id.buttonConfirm).performClick();
        // Runs the main-thread work posted by the confirm click, including the dismissal checked
        // at the end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SpeedUnit.MPH, confirmed.get());
        assertEquals(SpeedUnit.MPH, SpeedUnitSettings.INSTANCE.getSpeedUnit());
        // Loading the GPS display settings afresh shows that the unit was written to storage, not
        // only kept in memory.
        assertEquals(SpeedUnit.MPH, GpsDisplaySettingsStorage.INSTANCE.load().getSpeedUnit());
        assertFalse(dialog.isShowing());
    }
}
