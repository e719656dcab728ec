package unnamed

import androidx.activity.result.ActivityResult

/**
 * Result handlers for the system settings screens My devices opens (Wi-Fi, location). Nothing is
 * read from the result: the list rescans when Wi-Fi or location changes.
 */
sealed class SettingsRequest : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {}

    object Wifi : SettingsRequest()

    object Location : SettingsRequest()
}
