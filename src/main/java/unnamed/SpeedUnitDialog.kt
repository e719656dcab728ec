/*
 * Shows a dialog for choosing the speed unit, starting from the value stored in SpeedUnitSettings.
 * A Ref.ObjectRef holds the pending choice, which the option listeners and the confirm button
 * share. Confirm stores the choice, then passes it to onConfirm, then closes. Cancel closes
 * without storing anything.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import cn.renvofen.gpsmap.core.SpeedUnit
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.app.SpeedUnitSettings
import unnamed.SpeedUnitDialogBinding
import kotlin.jvm.internal.Ref
import kotlin.math.min

object SpeedUnitDialog {
    fun createDialog(context: Context, onConfirm: (SpeedUnit) -> Unit): AlertDialog {
        val binding = SpeedUnitDialogBinding.inflate(LayoutInflater.from(context))
        val selectedSpeedUnit = Ref.ObjectRef<SpeedUnit>().apply {
            element = SpeedUnitSettings.INSTANCE.getSpeedUnit()
        }

        // Checks exactly one box, the one matching the pending unit.
        fun refreshOptionChecks() {
            binding.checkAuto.isChecked = selectedSpeedUnit.element == SpeedUnit.AUTO
            binding.checkKmh.isChecked = selectedSpeedUnit.element == SpeedUnit.KMH
            binding.checkMph.isChecked = selectedSpeedUnit.element == SpeedUnit.MPH
        }

        // Runs once here so the boxes show the stored unit before any click.
        refreshOptionChecks()

        binding.optionAuto.setOnClickListener {
            selectedSpeedUnit.element = SpeedUnit.AUTO
            refreshOptionChecks()
        }
        binding.optionKmh.setOnClickListener {
            selectedSpeedUnit.element = SpeedUnit.KMH
            refreshOptionChecks()
        }
        binding.optionMph.setOnClickListener {
            selectedSpeedUnit.element = SpeedUnit.MPH
            refreshOptionChecks()
        }

        val dialog = AlertDialog.Builder(context, R.style.CustomDialogTheme)
            .setView(binding.root)
            .create()

        binding.buttonCancel.setOnClickListener { dialog.dismiss() }
        binding.buttonConfirm.setOnClickListener {
            // The choice is saved before the callback runs, so onConfirm can already read the new
            // value from SpeedUnitSettings.
            SpeedUnitSettings.INSTANCE.saveSpeedUnit(selectedSpeedUnit.element)
            onConfirm.invoke(selectedSpeedUnit.element)
            dialog.dismiss()
        }

        val displayMetrics = context.resources.displayMetrics
        // Width is the smaller of 340 dp and 90% of the screen. At density 3.0 on a 1080 px
        // screen, that is min(972, 1020) = 972 px.
        val maxDialogWidth = (340 * displayMetrics.density).toInt()
        val screenConstrainedWidth = (displayMetrics.widthPixels * 0.9f).toInt()
        val dialogWidth = min(screenConstrainedWidth, maxDialogWidth)

        dialog.show()
        // Runs after show(), once the window exists. -2 is WRAP_CONTENT for the height.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(dialogWidth, -2)
        }
        return dialog
    }
}
