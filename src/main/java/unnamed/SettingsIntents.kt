package unnamed

import android.content.Intent
import android.provider.Settings

/**
 * The system screen the device card sends the user to for joining the camera's Wi-Fi by hand
 * (no stored password, or "enter Wi-Fi settings" in the connect sheets).
 */
object SettingsIntents {
    fun appSettingsIntent(): Intent = Intent(Settings.ACTION_WIFI_SETTINGS)
}
