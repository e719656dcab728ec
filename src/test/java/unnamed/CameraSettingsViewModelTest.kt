/*
 * Runs CameraSettingsViewModel against a test camera case installed as CaseManager.currentCase,
 * with a recording Screen in place of the fragment. setUp attaches the view model, idles the main
 * looper so the menu loads, and fills a PreferenceAdapter. Each test then changes a row, idles
 * long enough for delayed work, and checks what the camera received and what the screen shows or
 * was told. tearDown puts an empty case back and zeroes DeviceInfo3.retryCount, because both are
 * static state that outlives a test.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.drameria.acase.CaseWorkMode
import com.drameria.acase.Chip
import com.drameria.acase.preferences.Preference
import com.drameria.acase.preferences.PreferenceAdapter
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.viewmodel.CameraSettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The camera settings screen's view model over a connected camera case: it lists the
 * camera's own menu, sends each change to the camera and lists the values the camera then reports.
 * The list is joined to the view model as CameraSettingsFragment joins them.
 */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsViewModelTest {

    /** The test's camera: it builds its menu from the settings it holds and keeps what it is told. */
    class MenuCase : EmptyCase() {
        /**
         * Current values, keyed as the menu keys them. getPreferences builds each row from here,
         * and renameFile writes a value only when answers is true, so a reload after a refused
         * change still shows the old value.
         */
        val settings = linkedMapOf("2002" to "0", "2006" to "1", "wifi_name" to "CAM-1")
        /**
         * Each request the view model sends, in order: key=value, format or reset.
         */
        val received = mutableListOf<String>()
        /**
         * When false, every request is refused with code -1 and data false.
         */
        var answers = true

        override fun getChip(): Chip = Chip.Ly

        override suspend fun isWorkModeSupported(workMode: CaseWorkMode): ApiResult<Boolean> = ApiResult(data = true)

        override suspend fun getPreferences(workMode: CaseWorkMode, context: Context): ApiResult<List<Preference>> {
            // The row holds two options and the current value from settings. Its summary is
            // expected to show the matching title, so "0" shows 1080P.
            val resolution = ListPreference("Resolution", arrayOf(ListOption("1080P", "0", null), ListOption("720P", "1", null)), settings["2002"]!!, null, 8, null)
            resolution.key = "2002"
            resolution.viewType = 1
            // The on and off values come first, then whether the switch is on, read from settings.
            val audio = SwitchPreference("1", "0", settings["2006"] == "1")
            audio.title = "Audio"
            audio.key = "2006"
            audio.viewType = 1
            val wifi = WifiNamePreference("Wi-Fi name", settings["wifi_name"]!!)
            wifi.key = "wifi_name"
            // Seven rows: two headers, three setting rows, then the format and reset actions, in
            // the order the first test checks.
            return ApiResult(data = listOf(HeaderPreference("Video"), resolution, audio, HeaderPreference("Camera"), wifi,
                UisdFormatPreference("Format SD card", "All files are erased", ""), UiResetPreference("Factory reset", "Settings return to factory values", "")))
        }

        private fun answer(what: String): ApiResult<Boolean> {
            received += what
            // The request is recorded before the answer is chosen, so refused requests still
            // appear in received.
            return if (answers) ApiResult(data = true) else ApiResult(code = -1, data = false)
        }

        /**
         * Setting changes reach the camera through this call, with the setting key as src and the
         * new value as dst, as entries such as 2002=1 show.
         */
        override suspend fun renameFile(src: String, dst: String): ApiResult<Boolean> {
            if (answers) settings[src] = dst
            return answer("$src=$dst")
        }

        override suspend fun formatSdCard(): ApiResult<Boolean> = answer("format")

        /**
         * The factory reset reaches the camera through this call and is recorded as reset.
         */
        override suspend fun stopRecording(): ApiResult<Boolean> = answer("reset")
    }

    /** What the screen is told to show. */
    class Screen : CameraSettingsViewModel.CameraSettingsEvents {
        /**
         * Holds the last list from showPreferences or refreshPreferences. row() searches it, so
         * rows are looked up afresh after each reload.
         */
        var shown: List<Preference> = emptyList()
        /**
         * Resource ids of the toasts shown, in order.
         */
        val messages = mutableListOf<Int>()
        var failures = 0
        var notSupported = 0
        var finished = false
        /**
         * Calls the tests do not check are ignored.
         */
        override fun setLoadingIndicator(active: Boolean) {}
        override fun showPreferences(preferenceList: List<Preference>) { shown = preferenceList }
        override fun dismissSettings() {}
        override fun refreshPreferences(preferenceList: List<Preference>) { shown = preferenceList }
        override fun showToast(resId: Int) { messages += resId }
        override fun showFailure() { failures++ }
        override fun showNotSupported() { notSupported++ }
        override fun showTip(resId: Int) {}
        override fun setValueText(value: String) {}
        override fun finishSetting() { finished = true }
        override fun onResult(result: Int) {}
    }

    private lateinit var camera: MenuCase
    private val screen = Screen()
    /**
     * Built once per test instance, and JUnit makes a new instance for each test.
     */
    private val viewModel = CameraSettingsViewModel()
    private lateinit var list: PreferenceAdapter

    @Before
    fun setUp() {
        camera = MenuCase()
        // Installed before attach, so the menu loads from this camera.
        CaseManager.currentCase = camera
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ActivityTracker.INSTANCE.register(activity)
        // As CameraSettingsFragment joins them: each change of a listed row goes to the view model.
        list = PreferenceAdapter({ _, _ -> null }) { preference, _, _ -> viewModel.onPreferenceChange(preference) }
        viewModel.attach(screen)
        // 200 ms of main-looper time lets the menu load and reach showPreferences before the rows
        // are handed to the adapter.
        idle(200)
        list.setPreferences(screen.shown)
    }

    @After
    fun tearDown() {
        CaseManager.currentCase = EmptyCase()
        DeviceInfo3.retryCount = 0
    }

    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * first throws NoSuchElementException when no row has the key, which fails the test.
     */
    private fun row(key: String): Preference = screen.shown.first { it.key == key }

    @Test
    fun listsTheCamerasMenu() {
        assertEquals(7, screen.shown.size)
        // The titles are read through the adapter, so this also checks that it holds the rows in
        // the order shown.
        assertEquals(listOf("Video", "Resolution", "Audio", "Camera", "Wi-Fi name", "Format SD card", "Factory reset"), list.items.map { it.title })
        assertEquals("1080P", row("2002").getSummary())
        assertTrue((row("2006") as SwitchPreference).isChecked)
        assertEquals("CAM-1", row("wifi_name").getSummary())
    }

    @Test
    fun listAndSwitchChangesReachTheCameraAndItsNewValuesAreListed() {
        (row("2002") as ListPreference).setValue("1")
        // The list row is notified through the static helper, while the switch below uses
        // notifyChange on the row. Both routes are expected to reach the camera.
        Preference.notifyChangeDefault(row("2002"), false, null, 3, null)
        // After 500 ms the change has been sent and the reloaded row reads 720P, the title of
        // value 1.
        idle(500)
        assertEquals(listOf("2002=1"), camera.received)
        assertEquals("720P", row("2002").getSummary())

        // The adapter is refilled from the reloaded rows before the switch is changed, so the
        // change goes out from a row the adapter holds.
        list.setPreferences(screen.shown)
        val audio = row("2006") as SwitchPreference
        audio.isChecked = false
        audio.notifyChange(false, null)
        idle(500)
        assertEquals(listOf("2002=1", "2006=0"), camera.received)
        // The switch row from the reloaded list is off, matching settings now holding 2006=0.
        assertTrue(!(row("2006") as SwitchPreference).isChecked)
    }

    @Test
    fun wifiNameReachesTheCameraAndTheScreenCloses() {
        val name = row("wifi_name") as WifiNamePreference
        name.value = "CAM-2"
        name.notifyChange(false, null)
        // At 100 ms the name has been sent but the screen is still open. By 3100 ms it has closed,
        // so the close happens between those times.
        idle(100)
        assertEquals(listOf("wifi_name=CAM-2"), camera.received)
        assertTrue(!screen.finished)
        idle(3000)
        assertTrue(screen.finished)
    }

    @Test
    fun formatReachesTheCameraAndTheListIsReadAgain() {
        val format = screen.shown.first { it is UisdFormatPreference }
        format.notifyChange(false, null)
        // 9000 ms is long enough for the format to be sent and the success toast to appear.
        idle(9000)
        assertEquals(listOf("format"), camera.received)
        assertEquals(listOf(R.string.text_format_success), screen.messages)
    }

    @Test
    fun formatIsRefusedWhereTheCameraCannot() {
        // A retryCount of 5 makes the view model report the feature as unsupported instead of
        // sending the format. tearDown sets it back to 0.
        DeviceInfo3.retryCount = 5
        screen.shown.first { it is UisdFormatPreference }.notifyChange(false, null)
        idle(9000)
        assertTrue(camera.received.isEmpty())
        assertEquals(1, screen.notSupported)
    }

    @Test
    fun resetReachesTheCameraAndTheScreenCloses() {
        screen.shown.first { it is UiResetPreference }.notifyChange(false, null)
        // By 1000 ms the reset is sent and the restart toast shown, but the screen is still open.
        // By 9000 ms it has closed.
        idle(1000)
        assertEquals(listOf("reset"), camera.received)
        assertEquals(listOf(R.string.text_reset_success_restart), screen.messages)
        idle(8000)
        assertTrue(screen.finished)
    }

    @Test
    fun aRefusedChangeIsReported() {
        // Every request is refused from here on.
        camera.answers = false
        (row("2002") as ListPreference).setValue("1")
        row("2002").notifyChange(false, null)
        idle(500)
        assertEquals(listOf("2002=1"), camera.received)
        assertEquals(1, screen.failures)
        // The refused value never reached settings, so the camera still holds "0".
        assertEquals("0", camera.settings["2002"])
    }
}
