/*
 * Shows a full-width popup at the bottom with video, map and cancel choices, and returns it so the
 * caller can dismiss it.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** Asks what the picture-in-picture shows: a second video or the map. */
object PipOptionsPopup {
    fun show(activity: Activity, anchor: View, onVideo: () -> Unit, onMap: () -> Unit): PopupWindow {
        val binding = DialogPipOverlaySelectionBinding.inflate(activity.layoutInflater)
        // The last argument makes the popup focusable, so it receives the back key while shown.
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Each choice dismisses the popup first, then runs its callback.
        binding.viewOverlayVideo.setOnClickListener {
            popup.dismiss()
            onVideo()
        }
        binding.viewOverlayMap.setOnClickListener {
            popup.dismiss()
            onMap()
        }
        binding.viewCancel.setOnClickListener { popup.dismiss() }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        return popup
    }
}
