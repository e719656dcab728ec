/*
 * Wraps a VideoEditActivity as a suspend function that turns a GPS point and a list of points into
 * that activity's capturePipMapFrame bitmap, or null.
 */
package m.mifan.mp4.clip.ui

import android.graphics.Bitmap
import com.solnevo.camera.gpsparser.GpsInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 3 counts the Continuation parameter in the JVM signature string, on top of the two
 * declared arguments.
 */
internal class CapturePipMapFrameReference(
    activity: VideoEditActivity
) : FunctionReferenceImpl(
    3,
    activity,
    VideoEditActivity::class.java,
    "capturePipMapFrame",
    "capturePipMapFrame(Lcom/solnevo/camera/gpsparser/GpsInfo;Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (GpsInfo, List<GpsInfo>) -> Bitmap? {
    override suspend fun invoke(
        p1: GpsInfo,
        p2: List<GpsInfo>
    ): Bitmap? = (this.receiver as VideoEditActivity).capturePipMapFrame(p1, p2)
}
