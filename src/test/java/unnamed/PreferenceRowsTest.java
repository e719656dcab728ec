/*
 * Binds each kind of settings row view to a preference inside a real AppCompatActivity and drives
 * it by clicks. Switch and progress rows are read straight from their bindings. Action rows open
 * AlertDialogs whose buttons and fields the tests press and fill. Each preference is first placed
 * in a PreferenceAdapter whose listener appends it to changes, so an empty changes list means
 * nothing has been sent yet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drameria.acase.preferences.Preference;
import com.drameria.acase.preferences.PreferenceAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.adapter.preference.ActionItemView;
import com.renvofen.dashcamplayer.adapter.preference.ProgressItemView;
import com.renvofen.dashcamplayer.adapter.preference.SwitchItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings rows: what a tap on each kind of setting asks and what it sends on to the screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRowsTest {
    private AppCompatActivity activity;
    private final List<Preference> changes = new ArrayList<>();
    private PreferenceAdapter adapter;

    @Before
    public void setUp() {
        // The row views and their dialogs need a real activity as their context; a fresh one is
        // built for each test.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The listener ignores the restart flag and extra, and records only which preference
        // reported a change.
        adapter = new PreferenceAdapter((context, viewType) -> null, (preference, restart, extra) -> changes.add(preference));
    }

    /** Puts the preference in the list (so its changes reach the screen) and binds it to the row. */
    private <V extends PreferenceItemView> V row(V view, Preference preference) {
        // Returns the same view with its own type, so callers reach its binding directly.
        adapter.setPreferences(Arrays.asList(preference));
        view.bind(preference);
        return view;
    }

    private ActionItemView actionRow(Preference preference) {
        return row(new ActionItemView(activity, null, 0, 6, null), preference);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because dialogs are shown through posted main-thread work. It fails the test,
     * rather than returning null, when no dialog is up, and the cast expects an androidx
     * AlertDialog.
     */
    private static AlertDialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void switchTapSendsTheOtherValue() {
        // On label "ON", off label "OFF", starting unchecked.
        SwitchPreference audio = new SwitchPreference("ON", "OFF", false);
        audio.setTitle("Audio");
        SwitchItemView view = row(new SwitchItemView(activity), audio);
        assertFalse(view.binding.switchView.isChecked());
        // One click flips the switch and sends at once, with no dialog; the default summary then
        // reads the on label.
        view.binding.switchView.performClick();
        assertEquals(Arrays.asList(audio), changes);
        assertEquals("ON", audio.getDefaultSummary());
        assertTrue(view.binding.switchView.isChecked());
    }

    @Test
    public void progressBarShowsAValueAboveOneHundredOnItsOwnScale() {
        ProgressPreference brightness = new ProgressPreference("Brightness", "150");
        brightness.setMaxValue("255");
        // The bar takes the preference's own maximum of 255 and shows the raw 150, not a value
        // rescaled to 100.
        ProgressItemView view = row(new ProgressItemView(activity), brightness);
        assertEquals(255, view.binding.progressBar.getMax());
        assertEquals(150, view.binding.progressBar.getProgress());
    }

    @Test
    public void formatAsksFirst() {
        UisdFormatPreference format = new UisdFormatPreference("Format SD card", "All files are erased", "");
        ActionItemView view = actionRow(format);
        view.performClick();
        // Cancelling through the negative button must send nothing.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(changes.isEmpty());

        view.performClick();
        AlertDialog dialog = latestDialog();
        // The confirm dialog's message is the preference's second constructor argument.
        assertEquals("All files are erased", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Showing the dialog alone sends nothing; only the positive button does.
        assertTrue(changes.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(format), changes);
    }

    @Test
    public void resetAsksFirst() {
        UiResetPreference reset = new UiResetPreference("Factory reset", "Settings return to factory values", "");
        actionRow(reset).performClick();
        // Reset behaves like format: the tap only opens a dialog, and the change is sent on
        // confirm.
        assertTrue(changes.isEmpty());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(reset), changes);
    }

    @Test
    public void emptyWifiNameIsRefusedAndANewOneIsSent() {
        WifiNamePreference name = new WifiNamePreference("Wi-Fi name", "CAM-1");
        ActionItemView view = actionRow(name);
        assertEquals("CAM-1", view.binding.value.getText().toString());
        view.performClick();
        AlertDialog dialog = latestDialog();
        TextView input = dialog.findViewById(R.id.viewWifiValue);
        // The edit dialog starts filled with the current name.
        assertEquals("CAM-1", input.getText().toString());

        input.setText("");
        // An empty name keeps the dialog open, sets an error on the TextInputLayout and sends
        // nothing.
        dialog.findViewById(R.id.viewActionConfirm).performClick();
        assertTrue(changes.isEmpty());
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.textInputLayout)).getError());

        input.setText("CAM-2");
        // A valid name closes the dialog, sends the preference, and updates both its default
        // summary and the row's value text.
        dialog.findViewById(R.id.viewActionConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(name), changes);
        assertEquals("CAM-2", name.getDefaultSummary());
        assertEquals("CAM-2", view.binding.value.getText().toString());
    }

    @Test
    public void inputKeepsToTheCharactersAndLengthTheCameraAllows() {
        InputPreference plate = new InputPreference("Plate", "AB12");
        // Allows only capital letters and digits, with a length of 4 to 6.
        plate.setDigits("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        plate.setMaxLength(6);
        plate.setMinLength(4);
        actionRow(plate).performClick();
        AlertDialog dialog = latestDialog();
        TextView input = dialog.findViewById(R.id.viewWifiValue);
        // Three characters fall below the minimum of 4, so confirming sends nothing.
        input.setText("ABC");
        dialog.findViewById(R.id.viewActionConfirm).performClick();
        assertTrue(changes.isEmpty());
        // Setting ten characters keeps only the first six, ABCD12, so the length limit applies as
        // text is set.
        input.setText("ABCD123456");
        assertEquals("ABCD12", input.getText().toString());
        dialog.findViewById(R.id.viewActionConfirm).performClick();
        assertEquals(Arrays.asList(plate), changes);
        assertEquals("ABCD12", plate.getDefaultSummary());
    }

    @Test
    public void passwordIsSentButNotShown() {
        WifiPasswordModel password = new WifiPasswordModel("Wi-Fi password", "12345678");
        ActionItemView view = actionRow(password);
        // The row shows no value text for a password, even though one is stored.
        assertEquals("", view.binding.value.getText().toString());
        view.performClick();
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.viewWifiValue)).setText("87654321");
        dialog.findViewById(R.id.viewActionConfirm).performClick();
        assertEquals(Arrays.asList(password), changes);
        // The new password is read back through getPassword and is never shown in the row.
        assertEquals("87654321", password.getPassword());
    }

    @Test
    public void wifiNameAndPasswordAreAskedInTurnAndSentTogether() {
        // The name and password are both held by one WifiPreference, used here through the
        // WifiSetPreference type.
        WifiSetPreference wifi = new WifiPreference("Wi-Fi", "wifi", "CAM-1", "12345678");
        actionRow(wifi).performClick();
        AlertDialog nameDialog = latestDialog();
        ((TextView) nameDialog.findViewById(R.id.viewWifiValue)).setText("CAM-2");
        nameDialog.findViewById(R.id.viewActionConfirm).performClick();
        // Confirming the name sends nothing yet; it opens the password dialog next.
        assertTrue(changes.isEmpty());
        AlertDialog passwordDialog = latestDialog();
        ((TextView) passwordDialog.findViewById(R.id.viewWifiValue)).setText("abcdefgh");
        passwordDialog.findViewById(R.id.viewActionConfirm).performClick();
        assertEquals(Arrays.asList(wifi), changes);
        // The new name is read back through getAddress and the password through getProtocol.
        assertEquals("CAM-2", wifi.getAddress());
        assertEquals("abcdefgh", wifi.getProtocol());
    }
}
