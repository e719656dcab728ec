/*
 * Fills a row of nine equally weighted image slots with thumbnails taken at evenly spaced times in
 * a video file. setVideo starts a thread that reads the duration, grabs one frame per slot,
 * shrinks each to 200 by 200 and appends it to a list guarded by a lock on the view. It then posts
 * setFrame to the UI thread, which assigns thumbnails to slots and notifies the OnLoadFrameFinish
 * listener. Detaching sets a flag and drops the list under the same lock, stopping the loader
 * early.
 */
package m.mifan.mp4.clip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoFrameView extends LinearLayout {
    //预览数量
    private static final int PRECOUNT = 9;

    private MediaMetadataRetriever mRetriever;
    private long mDuration;
    private List<Bitmap> mBitmaps;
    /**
     * Volatile because the UI thread writes it while the loader thread reads it outside the lock
     * between frames.
     */
    private volatile boolean isDetached;
    private OnLoadFrameFinish mOnLoadFrameFinish;

    public interface OnLoadFrameFinish {
        void onLoadFrameFinish();
    }

    public void setOnLoadFrameFinish(OnLoadFrameFinish onLoadFrameFinish) {
        mOnLoadFrameFinish = onLoadFrameFinish;
    }

    public VideoFrameView(Context context) {
        super(context);
        init();
    }

    public VideoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBitmaps = new ArrayList<Bitmap>();
        initFrameView();
    }

    private void initFrameView() {
        for (int j = 0; j < PRECOUNT; j++) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Zero width with weight 1 splits the row's width equally among the slots.
            LayoutParams imgLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            imgLp.weight = 1;
            img.setLayoutParams(imgLp);
            addView(img);
        }
    }

    /**
     * Slots past the number of decoded frames reuse the first, so with 6 frames slots 6 to 8 show
     * frame 0. The listener fires even when no frame exists or the list was dropped.
     */
    private void setFrame() {
        if (mBitmaps != null && mBitmaps.size() > 0) {
            for (int i = 0; i < PRECOUNT; i++) {
                ImageView img = (ImageView) getChildAt(i);
                Bitmap bitmap;
                if (i >= mBitmaps.size()) {
                    bitmap = mBitmaps.get(0);
                } else {
                    bitmap = mBitmaps.get(i);
                }
                if (img != null && bitmap != null) {
                    img.setImageBitmap(bitmap);
                }
            }
        }
        if (mOnLoadFrameFinish != null) {
            mOnLoadFrameFinish.onLoadFrameFinish();
        }
    }

    public interface FrameTimeListener {
        void onFrameTime(Long framePosition);
    }

    public long getVideoDurationInMs() {
        return mDuration;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loader thread checks this flag, stops taking frames once it is set and then
        // releases its own retriever.
        synchronized (this) {
            isDetached = true;
            // Dropping the list in the same block that sets the flag means the loader's locked
            // check sees either the flag or a live list.
            if (mBitmaps != null) {
                mBitmaps.clear();
                mBitmaps = null;
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setVideo(final String path) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    mRetriever = retriever;
                    try {
                    retriever.setDataSource(path);
                    // A missing or non-numeric duration throws, is caught below, and then no
                    // frames are taken and the listener is never called.
                    mDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    if (!isDetached) {
                        try {
                            // Duration is in milliseconds; 10000 ms gives a step of 1111 after
                            // integer division, and the factor 1000 converts to the microseconds
                            // getFrameAtTime expects.
                            long time = mDuration / PRECOUNT;
                            for (int i = 0; i < PRECOUNT; i++) {
                                if (isDetached) return;
                                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so
                                // neighbouring slots can show the same picture.
                                Bitmap b = retriever.getFrameAtTime(time * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                if (b != null) {
                                    synchronized (VideoFrameView.this) {
                                        if (isDetached) return;
                                        mBitmaps.add(ThumbnailUtils.extractThumbnail(b, 200, 200));
                                    }
                                }
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setFrame();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Runs on every exit, including the early returns after detaching.
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).

                    start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
