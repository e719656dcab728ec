/*
 * Exercises PreferenceAdapter on plain preference objects, with a view factory that returns null,
 * so no rows are inflated. The change listener records each notification as "key=defaultSummary"
 * in changes. The tests cover which rows setPreferences keeps and how getItemViewType maps each
 * row to the index of its UI type name in UiComponentTypes.getAllTypes. They also cover which
 * notifications reach the listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.preferences.Preference;
import com.drameria.acase.preferences.PreferenceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings list's rules: which rows are kept, and which changes reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAdapterTest {
    /**
     * JUnit builds a new instance for each test method, so this list and the adapter start empty
     * every time.
     */
    private final List<String> changes = new ArrayList<>();
    private final PreferenceAdapter adapter = new PreferenceAdapter((context, viewType) -> null,
            (preference, restart, extra) -> changes.add(preference.getKey() + "=" + preference.getDefaultSummary()));

    @Test
    public void headersWithoutRowsAreDropped() {
        Preference firmware = new TextPreference("Firmware", "V1.0");
        // Only H2 and the firmware row remain. H1 is followed directly by another header and H3 by
        // nothing, so neither heads any row.
        adapter.setPreferences(Arrays.asList(new HeaderPreference("H1"), new HeaderPreference("H2"), firmware, new HeaderPreference("H3")));
        assertEquals(2, adapter.getItemCount());
        assertEquals("H2", adapter.getItems().get(0).getTitle());
        assertEquals(firmware, adapter.getItems().get(1));
    }

    @Test
    public void rowTypesFollowTheUiTypes() {
        adapter.setPreferences(Arrays.asList(new HeaderPreference("Video"), new SwitchPreference("1", "0", true), new WifiNamePreference("Wi-Fi name", "CAM")));
        assertEquals(UiComponentTypes.getAllTypes().indexOf("UIHeader"), adapter.getItemViewType(0));
        assertEquals(UiComponentTypes.getAllTypes().indexOf("UISwitch"), adapter.getItemViewType(1));
        assertEquals(UiComponentTypes.getAllTypes().indexOf("UIWifiName"), adapter.getItemViewType(2));
    }

    @Test
    public void aChangeReachesTheScreenWithTheValueToSend() {
        ListOption[] options = {new ListOption("1080P", "0", null, 4, null), new ListOption("720P", "1", null, 4, null)};
        ListPreference resolution = new ListPreference("Resolution", options, "0", null, 8, null);
        resolution.setKey("2002");
        SwitchPreference audio = new SwitchPreference("ON", "OFF", true);
        audio.setKey("2006");
        adapter.setPreferences(Arrays.asList(resolution, audio));
        // The list summary shows the label of the option whose value is the current one, here "0",
        // which is 1080P.
        assertEquals("1080P", resolution.getSummary());
        // isSwitchOn is true while the only switch in the list is checked.
        assertTrue(adapter.isSwitchOn());

        resolution.setValue("1");
        Preference.notifyChangeDefault(resolution, false, null, 3, null);
        audio.setChecked(false);
        audio.notifyChange(false, null);
        // The listener sees each preference's default summary. For the list this is the value to
        // send ("1"), and for the switch it is its off label once unchecked.
        assertEquals(Arrays.asList("2002=1", "2006=OFF"), changes);
        // After the change, the visible summary follows the new value "1" to its label 720P.
        assertEquals("720P", resolution.getSummary());
    }

    @Test
    public void aRestartOnlyRefreshesTheRows() {
        SwitchPreference audio = new SwitchPreference("1", "0", true);
        adapter.setPreferences(Arrays.asList(audio));
        // A notification with restart true refreshes the rows but never calls the listener, so
        // nothing is recorded.
        audio.notifyChange(true, null);
        assertTrue(changes.isEmpty());
    }
}
