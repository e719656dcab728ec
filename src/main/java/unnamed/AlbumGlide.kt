/*
 * Queues image URLs with weakly held target views and loads them through Glide one at a time on a
 * background loader thread while the bound lifecycle is resumed. loadImage records a URL and
 * starts the loader when needed. The loader loop takes the oldest queued URL under the instance
 * lock and posts the Glide request to the view. It then waits until LoadListener reports success
 * or failure before taking the next URL. Failed URLs wait in pendingViews and are requeued only
 * once the main queue is empty; both maps are guarded by the instance lock, which the listener
 * callbacks also take.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import kotlin.concurrent.thread

class AlbumGlide {
    /**
     * Read by the loader loop on every pass, and clearing it ends that loop. A change from false
     * to true starts a new loader thread.
     */
    @Volatile
    private var resumed: Boolean = false
    /**
     * Holds the current loader; an older loader thread stops at its next loop check once a newer
     * thread is stored here.
     */
    @Volatile
    private var loaderThread: Thread? = null
    /**
     * Load queue whose iteration order is insertion order, so the first URL added loads first;
     * binding an already queued URL to another view keeps its place. Weak references let a
     * discarded view be collected while it is still queued.
     */
    private val viewsByUrl = LinkedHashMap<String, WeakReference<ImageView>>()
    /**
     * Failed URLs waiting for a retry, moved back into viewsByUrl only when that queue is empty.
     */
    private val pendingViews = hashMapOf<String, WeakReference<ImageView>>()
    private val logEnabled = true

    /**
     * Forwards the lifecycle's resume, pause and destroy events to the matching methods and
     * ignores all other events.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    Lifecycle.Event.ON_DESTROY -> onDestroy()
                    else -> {}
                }
            }
        })
    }

    fun clearCaches() {
        try {
            synchronized(this) {
                this.viewsByUrl.clear()
                this.pendingViews.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier view for the same URL, so the latest view wins. Because the loader
     * starts only when resumed goes from false to true, calling this while paused also resumes
     * loading.
     */
    fun loadImage(view: ImageView, url: String) {
        synchronized(this) { viewsByUrl[url] = WeakReference(view) }
        if (!resumed) {
            resumed = true
            startLoading()
        }
    }

    fun onPause() {
        // Only clears the flag, so queued and pending URLs stay in place for the next onResume.
        resumed = false
    }

    fun onDestroy() {
        try {
            resumed = false
            synchronized(this) {
                viewsByUrl.clear()
                pendingViews.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onResume() {
        if (!resumed) {
            resumed = true
            startLoading()
        }
    }

    /**
     * The thread is stored before it starts, so its own identity check passes on the first pass
     * and any previous loader sees a mismatch and stops.
     */
    private fun startLoading() {
        val loader = thread(start = false) {
            loadPending()
        }
        loaderThread = loader
        loader.start()
    }

    /**
     * Both Glide callbacks call onSettled while holding the AlbumGlide lock, which lets the loader
     * take the next URL. Returning false leaves Glide's own handling of the target in place.
     */
    private class LoadListener(
        private val albumGlide: AlbumGlide,
        private val url: String,
        private val onSettled: () -> Unit
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            synchronized(albumGlide) {
                // The entry moves to the retry set, and if the URL was bound to a new view in the
                // meantime, that newer view is the one retried.
                albumGlide.viewsByUrl[url]?.let { albumGlide.pendingViews[url] = it }
                albumGlide.viewsByUrl.remove(url)
                onSettled()
            }
            if (albumGlide.logEnabled)
                println("onLoadFailed  imageUrl=$url")
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            synchronized(albumGlide) {
                val loaded = (target as? ViewTarget<*, *>)?.view
                val queued = albumGlide.viewsByUrl[url]?.get()
                // The entry stays queued only if the URL was bound to a different live view after
                // this request began. For example, if "a" was loaded into v1 but now maps to v2,
                // "a" stays queued so that v2 gets its own load.
                if (loaded == null || queued == null || queued === loaded) albumGlide.viewsByUrl.remove(url)
                onSettled()
            }
            if (albumGlide.logEnabled)
                println("onResourceReady  imageUrl=$url")
            return false
        }
    }

    private fun intoView(wk: RequestBuilder<Drawable>, view: ImageView) {
        wk.into(view)
    }

    // Loads one image at a time while resumed; failed loads are queued again from pendingViews.
    private fun loadPending() {
        // Cleared when a request is posted and set again through the listener, so only one Glide
        // request is outstanding at a time.
        var canLoad = true
        while (resumed && loaderThread === Thread.currentThread()) {
            synchronized(this) {
            when {
                canLoad -> when {
                    viewsByUrl.isNotEmpty() -> {
                        canLoad = false
                        val url = viewsByUrl.keys.first()
                        val view = viewsByUrl[url]?.get()
                        if (view != null) {
                            val wk = Glide.with(view)
                                .asDrawable()
                                .load(url)
                                .listener(LoadListener(this, url) { canLoad = true })
                            // Glide's into must run on the main thread, hence the post; the view
                            // is held strongly here so it cannot be collected before the post
                            // runs.
                            view.post { intoView(wk, view) }
                        } else {
                            // The view was collected, so there is nothing to load and the next URL
                            // is tried on the next pass.
                            viewsByUrl.remove(url)
                            canLoad = true
                        }
                    }

                    // Reached only when canLoad is set and the main queue is empty, so failed URLs
                    // are retried after each full pass over the queue.
                    pendingViews.isNotEmpty() -> {
                        pendingViews.forEach {
                            viewsByUrl[it.key] = it.value
                        }
                        pendingViews.clear()
                    }
                }
            }
            }
        }
    }

    companion object {
        /**
         * Created on the first getInstance call with synchronized initialization, so concurrent
         * callers receive the same instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AlbumGlide() }

        fun getInstance(): AlbumGlide { return instanceLazy.value }
    }
}
