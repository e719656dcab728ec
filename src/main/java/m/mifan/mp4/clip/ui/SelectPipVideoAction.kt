/*
 * Binds a VideoEditActivity to an Action whose invocation calls onSelectPipVideo on it.
 */
package m.mifan.mp4.clip.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.Action

/**
 * Arity 0: the activity is the bound receiver, so invoke takes no arguments.
 */
internal class SelectPipVideoAction(
    activity: VideoEditActivity
) : FunctionReferenceImpl(
    0,
    activity,
    VideoEditActivity::class.java,
    "onSelectPipVideo",
    "onSelectPipVideo()V",
    0
), Action {
    override fun invoke(): Any {
        (this.receiver as VideoEditActivity).onSelectPipVideo()
        return Unit
    }
}
