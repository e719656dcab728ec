/*
 * Fills a horizontal strip with frames from the video at videoPath. On the first pre-draw pass
 * with a nonzero height, it adds placeholder images sized from the view height. A background
 * thread then takes one frame per second of video, scales each one, and posts it to the UI thread
 * to replace the placeholder at the same child index.
 */
package m.mifan.mp4.clip

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.concurrent.thread

class TimeClipThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr)
{

    var videoPath = ""

    /**
     * Stays 0 until the first measured height is seen, so the placeholders are added and
     * extraction starts only once.
     */
    private var cachedHeight = 0

    var index = 0

    init {
        viewTreeObserver.addOnPreDrawListener {
            if( cachedHeight == 0 && height > 0 ) {
                cachedHeight = height

                println("===${height}")

                // Tile width is height / 1.666. For example, height 100 and width 500 give r ≈
                // 60.02 and count 8, so nine placeholders are added and c = 9.
                val r = height / 1.666

                var count = (width / r).toInt()
                var c = 0
                while (count >= 0) {
                    ++c
                    addPlaceholder((height / 1.666).toInt())
                    --count
                }

                // Frame extraction runs off the UI thread, and each finished thumbnail returns to
                // the UI thread through post in extractFrames.
                thread {
                    runExtraction(r, c)
                }
            }
            true
        }
    }
    
    private fun runExtraction(r: Double, c: Int) {
        // Only c - 1 frames are requested, so the last placeholder keeps its icon.
        extractFrames(r.toInt(), height, c - 1)
    }

    fun addPlaceholder(width: Int) {
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.ic_android_black_24dp)
        addView(imageView, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    fun extractFrames(frameWidth: Int, frameHeight: Int, frameCount: Int) {

        // getFrameAtTime takes microseconds, so frames are taken 1 second apart.
        val duration = 1000000L
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(videoPath)
        var b: Bitmap?
        val m = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        for (frame in 0 until frameCount) {
            b = mediaMetadataRetriever.getFrameAtTime(duration * frame, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            val thumb = b?.let { ThumbnailUtils.extractThumbnail(it, frameWidth, frameHeight) }
            b?.recycle()
            // Relies on child i being the i-th placeholder added in init.
            thumb?.let { post { (getChildAt(frame) as ImageView).setImageBitmap(it) } }
        }
        mediaMetadataRetriever.release()

        println("===duration:$m")
    }

}
