/*
 * Builds and shows a bottom-anchored popup for editing GPS overlay settings, seeded from a
 * GpsDisplaySettingsConfig and returning a fresh one through onConfirm. Switch states live in the
 * switches themselves, while the map area and speed unit choices live in two local variables
 * shared by the option click listeners and the confirm handler. updateSelectionState restyles the
 * option labels, and updateControlState enables, dims or hides controls that depend on other
 * switches. Both must run once before showing, because the switches are set before any listener is
 * attached. The window dim is applied only after the popup is shown.
 */
package unnamed

import m.mifan.mp4.clip.ui.GpsMapDisplayArea

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.renvofen.gpsmap.core.SpeedUnit
import m.mifan.mp4.clip.R

object GpsDisplaySettingsDialog {
    /**
     * Returns the popup already showing, so callers only keep it for dismissing. Cancel, confirm
     * and outside touches all end in onDismiss through the dismiss listener.
     */
    fun createSettingsPopup(
        context: Context,
        anchorView: View,
        config: GpsDisplaySettingsConfig,
        showMapDisplayArea: Boolean = true,
        onConfirm: (GpsDisplaySettingsConfig) -> Unit,
        onDismiss: () -> Unit = {}
    ): PopupWindow {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.dialog_gps_display_settings, null, false)

        val switchShowLocationInfo =
            contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchShowLocationInfo)
        val switchShowSpeedometer =
            contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchShowSpeedometer)
        val switchShowTrackometer =
            contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchShowTrackometer)
        val switchShowMap =
            contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchShowMap)
        val switchMap3d =
            contentView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchMap3d)
        val groupMapDisplayArea = contentView.findViewById<ViewGroup>(R.id.groupMapDisplayArea)
        val mapAreaAutoView = contentView.findViewById<TextView>(R.id.viewMapAreaAuto)
        val mapAreaSmallWindowView = contentView.findViewById<TextView>(R.id.viewMapAreaSmallWindow)
        val gpsUnitAutoView = contentView.findViewById<TextView>(R.id.viewGpsUnitAuto)
        val gpsUnitKmhView = contentView.findViewById<TextView>(R.id.viewGpsUnitKmh)
        val gpsUnitMphView = contentView.findViewById<TextView>(R.id.viewGpsUnitMph)

        switchShowLocationInfo.isChecked = config.showLocationInfo
        switchShowSpeedometer.isChecked = config.showSpeedometer
        switchShowTrackometer.isChecked = config.showTrackometer
        switchShowMap.isChecked = config.showMap
        switchMap3d.isChecked = config.map3dEnabled

        listOf(
            switchShowLocationInfo,
            switchShowSpeedometer,
            switchShowTrackometer,
            switchShowMap,
            switchMap3d
        ).forEach { applySwitchTint(it) }

        // These two local variables, not any view, hold the current choices. Clicks overwrite
        // them, and confirm reads them.
        var selectedMapArea = config.mapDisplayArea
        var selectedSpeedUnit = config.speedUnit

        // Only restyles the option labels from the two variables, so it must follow every change
        // to them.
        fun updateSelectionState() {
            setOptionSelected(mapAreaAutoView, selectedMapArea == GpsMapDisplayArea.AUTO)
            setOptionSelected(
                mapAreaSmallWindowView,
                selectedMapArea == GpsMapDisplayArea.SMALL_WINDOW
            )
            setOptionSelected(gpsUnitAutoView, selectedSpeedUnit == SpeedUnit.AUTO)
            setOptionSelected(gpsUnitKmhView, selectedSpeedUnit == SpeedUnit.KMH)
            setOptionSelected(gpsUnitMphView, selectedSpeedUnit == SpeedUnit.MPH)
        }

        // Makes the speedometer, trackometer, map and unit controls depend on the location-info
        // switch, and the 3D switch and map-area group also on the map switch. Disabled controls
        // keep their checked state, and confirm still reports it.
        fun updateControlState() {
            val locationInfoEnabled = switchShowLocationInfo.isChecked

            listOf(switchShowSpeedometer, switchShowTrackometer, switchShowMap).forEach { item ->
                item.isEnabled = locationInfoEnabled
                (item.parent as? View)?.alpha = if (locationInfoEnabled) 1f else 0.45f
            }

            listOf(gpsUnitAutoView, gpsUnitKmhView, gpsUnitMphView).forEach {
                it.isEnabled = locationInfoEnabled
            }
            (gpsUnitAutoView.parent?.parent as? View)?.alpha = if (locationInfoEnabled) 1f else 0.45f

            val showMap3dControl = locationInfoEnabled && switchShowMap.isChecked
            switchMap3d.isEnabled = showMap3dControl
            (switchMap3d.parent as? View)?.alpha = if (showMap3dControl) 1f else 0.45f

            // The map area row also needs the caller's showMapDisplayArea flag. With the flag
            // false it stays GONE whatever the switches say.
            groupMapDisplayArea.visibility = if (
                showMapDisplayArea &&
                locationInfoEnabled &&
                switchShowMap.isChecked
            ) View.VISIBLE else View.GONE
        }

        mapAreaAutoView.setOnClickListener {
            selectedMapArea = GpsMapDisplayArea.AUTO
            updateSelectionState()
        }
        mapAreaSmallWindowView.setOnClickListener {
            selectedMapArea = GpsMapDisplayArea.SMALL_WINDOW
            updateSelectionState()
        }
        gpsUnitAutoView.setOnClickListener {
            selectedSpeedUnit = SpeedUnit.AUTO
            updateSelectionState()
        }
        gpsUnitKmhView.setOnClickListener {
            selectedSpeedUnit = SpeedUnit.KMH
            updateSelectionState()
        }
        gpsUnitMphView.setOnClickListener {
            selectedSpeedUnit = SpeedUnit.MPH
            updateSelectionState()
        }

        // Only these two switches drive other controls, so the rest need no listener.
        switchShowLocationInfo.setOnCheckedChangeListener { _, _ -> updateControlState() }
        switchShowMap.setOnCheckedChangeListener { _, _ -> updateControlState() }

        // true makes the popup focusable.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            // Converts 8 dp to pixels, so density 2.0 gives 16 px.
            elevation = 8f * context.resources.displayMetrics.density
            // Consume outside touches only while outside touches are not allowed to dismiss
            setTouchInterceptor { _, event ->
                event.action == MotionEvent.ACTION_OUTSIDE && !isOutsideTouchable
            }
            setOnDismissListener { onDismiss.invoke() }
        }

        contentView.findViewById<TextView>(R.id.viewCancel).setOnClickListener {
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.viewConfirm).setOnClickListener {
            // Arguments follow the GpsDisplaySettingsConfig constructor order, with the two
            // selection variables in fifth and sixth place.
            onConfirm.invoke(
                GpsDisplaySettingsConfig(
                    switchShowLocationInfo.isChecked,
                    switchShowSpeedometer.isChecked,
                    switchShowTrackometer.isChecked,
                    switchShowMap.isChecked,
                    selectedMapArea,
                    selectedSpeedUnit,
                    switchMap3d.isChecked
                )
            )
            popupWindow.dismiss()
        }

        // Needed because setting isChecked above ran before any listener was attached, so nothing
        // has styled or enabled the controls yet.
        updateSelectionState()
        updateControlState()

        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0)
        // The root's WindowManager.LayoutParams exist only once the popup is attached, so dimming
        // must come after showAtLocation. If the cast fails, the popup shows without a dim.
        popupWindow.contentView.rootView.let { root ->
            (root.layoutParams as? WindowManager.LayoutParams)?.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.45f
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                windowManager?.updateViewLayout(root, this)
            }
        }
        return popupWindow
    }

    /**
     * Used for every switch in the popup. It is public, so other screens can reuse the same
     * colors.
     */
    fun applySwitchTint(switchView: androidx.appcompat.widget.SwitchCompat) {
        // ColorStateList uses the first matching state set, and the empty array matches
        // everything, so it must come last to act as the unchecked fallback.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        switchView.thumbTintList = ColorStateList(states, intArrayOf(Color.WHITE, Color.WHITE))
        // The track is color_s2 when checked and color_s1 otherwise, while the thumb stays white
        // either way.
        switchView.trackTintList = ColorStateList(
            states,
            intArrayOf(
                ContextCompat.getColor(switchView.context, R.color.color_s2),
                ContextCompat.getColor(switchView.context, R.color.color_s1)
            )
        )
    }

    private fun setOptionSelected(view: TextView, selected: Boolean) {
        // Resource 0 removes the background, so an unselected option shows no highlight.
        view.setBackgroundResource(
            if (selected) R.drawable.bg_ai_plate_style_selected else 0
        )
        view.setTextColor(if (selected) Color.WHITE else Color.BLACK)
    }
}
