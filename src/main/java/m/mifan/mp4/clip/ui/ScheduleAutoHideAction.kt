/*
 * Binds a VideoEditActivity to an Action, so invoking the action runs
 * scheduleEditorSettingsAutoHide on that activity.
 */
package m.mifan.mp4.clip.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.Action

internal class ScheduleAutoHideAction(
    activity: VideoEditActivity
) : FunctionReferenceImpl(
    0,
    activity,
    VideoEditActivity::class.java,
    "scheduleEditorSettingsAutoHide",
    "scheduleEditorSettingsAutoHide()V",
    0
), Action {
    override fun invoke(): Any {
        (this.receiver as VideoEditActivity).scheduleEditorSettingsAutoHide()
        // Unit is returned because this invoke override is declared to return Any.
        return Unit
    }
}
