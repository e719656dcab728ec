/*
 * Decides at most once per check whether to show a firmware update dialog and shows it.
 * checkForUpdate passes through a chain of guards: the activity state, the current case type, a
 * skip flag kept in memory, a dialog already showing, a version comparison, and a stored "don't
 * remind" version. The single shared currentDialog and the skip flag live in this object for as
 * long as the process runs. Dismissal clears the dialog reference, and the activity lifecycle
 * observer dismisses the dialog when the activity is destroyed.
 */
package unnamed

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.app.common.showSnackbarOnActivity
import com.drameria.widget.dp
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.PlayerSettings
import unnamed.DialogSoftwareUpdateBinding
import com.renvofen.hisicase.LyCase
import unnamed.CaseManager
import unnamed.DeviceConfig
import java.util.Locale
import kotlin.math.min

object Qt014SoftwareUpdateDialog {

    const val VERSION = "V1.31"
    const val UPDATE_URL = "https://www.vendor.example/software"

    /**
     * Finds "V" followed by dot-separated digits, either at the start or after an underscore,
     * ignoring case; group 1 holds just the digits.
     */
    private val VERSION_PATTERN = Regex("""(?:^|_)V(\d+(?:\.\d+)*)""", RegexOption.IGNORE_CASE)
    /**
     * Lives only in memory, so a skip lasts until the process ends, while "don't remind" is saved
     * in PlayerSettings.
     */
    private var skipped = false
    private var currentDialog: AlertDialog? = null

    fun checkForUpdate(activity: AppCompatActivity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (CaseManager.currentCase !is LyCase) {
            return
        }
        // The user chose to skip the update dialog
        if (skipped) {
            return
        }
        // if the dialog is currently showing or not
        if (currentDialog != null && currentDialog!!.isShowing) {
            return
        }

        val isNewer = isVersionNewer(DeviceConfig.version, VERSION)
        // A version the user chose to ignore is still skipped even when it is newer.
        if (isNewer && !PlayerSettings.create().ignoredQt014FirmwareUpdateVersion.equals(
                VERSION,
                ignoreCase = true
            )
        ) {
            showUpdateDialog(activity)
        }
    }

    /**
     * Returns true when the provided target version is newer than the detected version.
     * Compares numeric version segments (for example V1.10 > V1.2.9).
     */
    private fun isVersionNewer(version: String, targetVersion: String): Boolean {
        val normalizedVersion = version.trim()
        val token = normalizedVersion.substringBefore('_')

        // Only the text before the first underscore is compared, and only the expected model token
        // can be offered updates.
        if (!token.equals("QT-014", ignoreCase = true)) {
            return false
        }

        val match = VERSION_PATTERN.find(normalizedVersion) ?: return false
        val detectedVersionStr = match.groupValues.getOrNull(1) ?: return false
        val currentVersion = parseVersionNumbers(detectedVersionStr) ?: return false
        val targetVersion = parseVersionNumbers(targetVersion) ?: return false

        val maxLength = maxOf(currentVersion.size, targetVersion.size)
        for (index in 0 until maxLength) {
            // Missing segments count as 0, so 1.2 and 1.2.0 are equal, and equal versions return
            // false.
            val currentPart = currentVersion.getOrElse(index) { 0 }
            val targetPart = targetVersion.getOrElse(index) { 0 }
            if (currentPart != targetPart) {
                // The first differing segment decides: detected [1,2,9] against target [1,10]
                // differ at index 1, and 2 < 10 gives true.
                return currentPart < targetPart
            }
        }

        return false
    }

    private fun parseVersionNumbers(versionPart: String): List<Int>? {
        val normalized = versionPart.trim().removePrefix("V").removePrefix("v")
        if (normalized.isEmpty()) {
            return null
        }

        // The return inside the map lambda leaves parseVersionNumbers itself, so one non-numeric
        // or empty segment such as "1.2a" or "1..2" makes the whole result null.
        return normalized.split('.').map { segment ->
            segment.toIntOrNull() ?: return null
        }
    }

    private fun showUpdateDialog(activity: AppCompatActivity) {
        val binding = DialogSoftwareUpdateBinding.inflate(activity.layoutInflater)
        binding.dialogMessage.text =
            activity.getString(R.string.qt014_software_update_message, VERSION.lowercase(Locale.US))

        val dialog = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
            .setView(binding.root)
            .create()

        val lifecycleObserver = DialogLifecycleObserver(dialog)

        dialog.apply {
            // The dialog cannot be closed by back or an outside touch, so it closes only through
            // its buttons or the lifecycle observer.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            setOnDismissListener {
                activity.lifecycle.removeObserver(lifecycleObserver)
                // The reference is cleared only if it still points to this dialog, so an older
                // dialog being dismissed cannot clear a newer one.
                if (currentDialog == dialog) {
                    currentDialog = null
                }
            }
        }

        with(binding) {
            cancelButton.setOnClickListener {
                skipped = true
                dialog.dismiss()
            }
            dontRemindButton.setOnClickListener {
                PlayerSettings.create().ignoredQt014FirmwareUpdateVersion = VERSION
                dialog.dismiss()
            }
            visitButton.setOnClickListener {
                try {
                    val updateIntent = Intent(Intent.ACTION_VIEW, Uri.parse(UPDATE_URL))
                    activity.startActivity(updateIntent)
                    dialog.dismiss()
                } catch (t: Throwable) {
                    activity.showSnackbarOnActivity(R.string.qt014_software_update_open_failed)
                }
            }
        }

        // Bind lifecycle
        activity.lifecycle.addObserver(lifecycleObserver)

        currentDialog = dialog
        dialog.show()

        val maxWidth = 360.dp
        val adjustedWidth =
            min((activity.resources.displayMetrics.widthPixels * 0.90f).toInt(), maxWidth)

        dialog.window?.apply {
            setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparent))
            )
            // The window is sized after show(), when dialog.window is available.
            setLayout(adjustedWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private class DialogLifecycleObserver(
        private val dialog: AlertDialog
    ) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // dismiss also runs the dismiss listener, which removes this observer and clears
            // currentDialog.
            dialog.dismiss()
        }
    }
}
