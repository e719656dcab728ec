/*
 * Glide-based loaders for ImageView, plus a suspend function that loads a bitmap and saves it as a
 * PNG in the external cache directory. loadBitmap turns Glide's target callbacks into a coroutine
 * result through a CompletableDeferred, and does the file writing on a cached thread pool shared
 * across calls. The ImageView extensions choose a disk cache strategy and cache signature for each
 * kind of source. loadVideoThumbnail sends absolute paths whose extension ends in avi through
 * VideoLineThumbModel. loadImagePreview2 reads a video's first frame on the IO dispatcher and sets
 * it on the main dispatcher.
 */
package com.renvofen.common.glide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvofen.dashcamplayer.R
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EmptyScope
import unnamed.ThumbnailRequest
import unnamed.ThumbnailTransformation
import com.bumptech.glide.signature.ObjectKey as UriKey
import unnamed.VideoLineThumbModel

/**
 * Created the first time loadBitmap gets a resource, then reused by every later call.
 */
private var executor: ExecutorService? = null

fun requireView(view: ImageView) {
}

// 保存并返回 file 路径
suspend fun loadBitmap(context: Context, url: String, fileName: String): Pair<Bitmap?, String>? {
    // Several callbacks may fire; complete only takes effect once, so the first callback decides
    // the result and later ones are ignored.
    val deferred = CompletableDeferred<Pair<Bitmap?, String>>()

    Glide.with(context).asBitmap().load(url).dontAnimate()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool()
                }
                // The PNG compression and disk write run on the pool rather than on the callback
                // thread.
                executor?.execute {
                    try {
                        val file = File(context.externalCacheDir, fileName)
                        val output: FileOutputStream = file.outputStream()
                        try {
                            // PNG is lossless, so the quality value 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                            output.flush()
                        } finally {
                            output.close()
                        }
                        deferred.complete(bitmap to file.absolutePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If the write fails, the bitmap is still returned with an empty path, so
                        // callers must check the path rather than the bitmap.
                        deferred.complete(bitmap to "")
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // A clear before any resource arrives yields a null bitmap with an empty path.
                deferred.complete(null to "")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                deferred.complete(null to "")
            }

        })

    // The deferred holds a non-null pair, so this function never actually returns null despite its
    // nullable type.
    return deferred.await()
}

fun ImageView.loadThumbnail(request: ThumbnailRequest) {
    // If the view is being asked to show the same request again, its current load is cleared
    // before it restarts.
    if (tag != null && tag == request.toString()) {
        Glide.with(context).clear(this)
    }
    // Stores the request string so the next call can compare against it.
    tag = request.toString()
    Glide.with(context).load(request).skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .signature(UriKey(request.toString())).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // 加载成功后的相关处理
                println("=========== getThumbnail2  listener onResourceReady")
                // Returning false lets Glide put the drawable or the error placeholder on the view
                // itself.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                // 收加载失败后的处理
                println("=========== getThumbnail2  listener onLoadFailed")
                return false
            }

        }).placeholder(R.drawable.shape_thumb_holder_bg)
        .error(R.drawable.shape_thumb_holder_bg)
        .dontAnimate().into(this)
}

fun ImageView.loadImage(request: ThumbnailRequest) {
    Glide.with(this).load(request)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}

fun ImageView.loadVideoThumbnail(path: String) {
    // For example, "/sdcard/a.AVI" passes this check, while the relative path "a.avi" fails it and
    // is loaded as a plain path.
    val file = File(path).takeIf { it.isAbsolute && it.extension.endsWith("avi", ignoreCase = true) }
    (if (file != null) {
        Glide.with(this).load(
            VideoLineThumbModel(
                file.name,
                path
            )
        ).signature(
            UriKey(
                "local-avi-v1:${file.length()}:${
                    file.lastModified()
                }"
            )
        )
    } else {
        Glide.with(this).load(path)
    }).transform(ThumbnailTransformation(50, 50))
        .placeholder(R.drawable.shape_thumb_holder_bg)
        .error(R.drawable.shape_thumb_holder_bg)
        .into(this)
}


fun ImageView.loadImageFromPath(path: String) {
    Glide.with(this).load(path)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(this)
}

fun ImageView.loadImagePreview2(path: String) {
    val imageView = this@loadImagePreview2
    // 开启一个协程
    EmptyScope.instance.launch { // 后台执行
        withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            var bitmap: Bitmap? = null
            try {
                // 根据本地视频路径获取视频截图
                retriever.setDataSource(
                    /* dataSource = */ path,
                    /* headers = */ hashMapOf()
                )
                // 获得视频第一帧
                bitmap = retriever.frameAtTime
            } catch (exception: RuntimeException) {
                exception.printStackTrace()
            } finally {
                // Release and the UI update sit in finally, so both run on success and failure
                // alike.
                retriever.release()
                // 更新UI
                // 切换到主线程
                withContext(Dispatchers.Main) {
                    bitmap?.let { imageView.setImageBitmap(it) }
                }
            }
        }
    }
}

@SuppressLint("CheckResult")
fun ImageView.loadNamedImage(path: String, name: String) {
    Glide.with(this.context).load(VideoLineThumbModel(name, path)).dontAnimate()
        .into(this)
}
