/*
 * Starts AppServerStandIn before each test and stops it after. The test hosts AboutFragment in a
 * bare AppCompatActivity and checks that the version label starts with "V". It then clicks update
 * and spins the main looper until an AlertDialog appears. Finally it checks the dialog's message
 * and that its negative button is hidden.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvofen.dashcamplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServerStandIn;

/** About shows the app version and offers the newer version the app server names, as a forced update. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server that start and stop
     * bracket.
     */
    private final AppServerStandIn server = new AppServerStandIn();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void updateCheckOffersTheServersVersion() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before commitNow inflates the fragment's views, so they use the app
        // theme.
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AboutFragment.Companion.create()).commitNow();
        String version = ((TextView) activity.findViewById(R.id.viewVersion)).getText().toString();
        // The label must hold "V" followed by at least one character.
        assertTrue(version.startsWith("V") && version.length() > 1);

        activity.findViewById(R.id.viewUpdate).performClick();
        // Up to 500 rounds of idling plus 10 ms of real sleep, about 5 s. This gives the update
        // check's request real time to answer before the dialog is read.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        TextView message = offer.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.qt014_software_update_message, "New version"), message.getText().toString());
        // The parser marks a newer version as forced: no way to put it off.
        assertFalse(offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
    }
}
