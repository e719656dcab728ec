/*
 * Stacks a frame view, a seek bar, the trim window and a centred loading spinner in one
 * FrameLayout, and forwards its public calls to the trim window or the seek bar. The children are
 * built in init but only added in onFinishInflate. The framework calls that after XML inflation,
 * and the one-argument constructor calls it itself, so instances created in code also get their
 * children. The spinner is hidden once the frame view reports that loading is finished. In trim
 * style, onLayout shortens the frame view.
 */
package m.mifan.mp4.clip.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.DisplayUtils;

public class VideoTrimView extends FrameLayout {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_TRIM = 1;

    public interface OnLineSeekListener {
        void onLineSeek(boolean isDown, int position);
    }

    private ProgressBar mLoading;

    /**
     * Static accessor used by the load callback in init to reach the spinner.
     */
    public static ProgressBar getLoading(VideoTrimView v) {
        return v.mLoading;
    }

    public VideoTrimView(Context context) {
        super(context);
        init();
        onFinishInflate();
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private VideoFrameView videoFrameView;
    private VideoTrimRectView mVideoTrimRectView;
    private VideoSeekBar mVideoSeekBar;
    private boolean trimEnable = false;

    private void init() {
        videoFrameView = new VideoFrameView(getContext());
        // 10 dp side margins inset the frame view horizontally inside this layout.
        MarginLayoutParams params = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = DisplayUtils.dpToPxInt(this, 10);
        params.rightMargin = DisplayUtils.dpToPxInt(this, 10);
        videoFrameView.setLayoutParams(params);
        mVideoTrimRectView = new VideoTrimRectView(getContext());
        mLoading = new ProgressBar(getContext());
        mVideoSeekBar = new VideoSeekBar(getContext());
        videoFrameView.setOnLoadFrameFinish(new VideoFrameView.OnLoadFrameFinish() {
            @Override
            public void onLoadFrameFinish() {
                VideoTrimView.getLoading(VideoTrimView.this).setVisibility(View.GONE);
            }
        });
    }

    private VideoTrimRectView.onTrimPositionListener onTrimPositionListener;

    public void setOnTrimPositionListener(VideoTrimRectView.onTrimPositionListener listener) {
        mVideoTrimRectView.setOnTrimPositionListener(listener);
        this.onTrimPositionListener = listener;
    }

    private VideoTrimView.OnLineSeekListener mOnLineSeekListener;

    /**
     * Line seek positions arrive in whole seconds, with isDown true on press and false on release.
     */
    public void setOnLineSeekListener(VideoTrimView.OnLineSeekListener onLineSeekListener) {
        mVideoTrimRectView.setOnLineSeekListener(onLineSeekListener);
    }

    public void setDragLineEnable(boolean enable) {
        mVideoSeekBar.setDragLineEnable(enable);
    }

    public void setSeekChangeEvent(VideoTrimRectView.SeekChangeEvent event)
    {
        mVideoTrimRectView.setSeekChangeEvent(event);
    }


    public void setSeekBarEnable(boolean enable) {
        mVideoSeekBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSeekBarProgress(float progress) {
        mVideoSeekBar.setProgress(progress);
    }

    /**
     * Only toggles the trim window's visibility; the 15 s minimum is set through setStyle instead.
     */
    public void setTrimEnable(boolean enable) {
        mVideoTrimRectView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * progress is a 0 to 1 fraction of the width, placing the playback line.
     */
    public void setTrimProgress(float progress) {
        mVideoTrimRectView.setProgress(progress);
    }

    public void setTrimRectPositionWithLen(float min, float part) {
        mVideoTrimRectView.setTrimRectPositionWithLen(min, part);
    }
    public void setVideoDuration(long duration) {
    }

    public void setMaxTrimInSecond(int maxTrimInSecond) {
        mVideoTrimRectView.setMaxTrimInSecond(maxTrimInSecond);
    }

    public void reset() {
        mVideoTrimRectView.reset();
    }

    /**
     * min and part become a percentage that positions the thumb drawn inside the window.
     */
    public void updateProgress(long min, long part) {
        mVideoTrimRectView.updateProgress(min, part);
    }

    public void addOvlRect(int from, PointF toPercent) {
        mVideoSeekBar.addOvlRect(from, toPercent);
    }

    public void updateOvlRect(int from, float newWeight, float newLen) {
        mVideoSeekBar.updateOvlRect(from, newWeight, newLen);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        addView(videoFrameView);
        addView(mVideoSeekBar);
        // Added after the frame view and the seek bar, so the trim window draws on top and is
        // offered touches first.
        addView(mVideoTrimRectView);
        int loadingSize = DisplayUtils.dpToPxInt(this, 20);
        FrameLayout.LayoutParams loadingParam = new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingParam.gravity = Gravity.CENTER;
        mLoading.setLayoutParams(loadingParam);
        addView(mLoading);
        // Defaults are normal style with a 1 s minimum, the trim window visible and the seek bar
        // hidden.
        setStyle(STYLE_NORMAL);
        setTrimEnable(true);
        setSeekBarEnable(false);
    }

    public VideoTrimRectView getVideoTrimRectView() {
        return mVideoTrimRectView;
    }

    public VideoSeekBar getSeekBar() {
        return mVideoSeekBar;
    }

    /**
     * Only STYLE_TRIM counts as trim; any other value selects normal behaviour and the 1 s
     * minimum.
     */
    public void setStyle(int style) {
        trimEnable = style == STYLE_TRIM;
        mVideoTrimRectView.setTrimEnable(style == STYLE_TRIM);
        requestLayout();
    }

    public void setVideo(String video) {
        videoFrameView.setVideo(video);
    }

    public float getCursorLeftX() {
        return mVideoTrimRectView.getCursorLeftX();
    }

    public float getCursorRightX() {
        return mVideoTrimRectView.getCursorRightX();
    }

    /**
     * These values come from the trim window's last draw, so they keep their initial 0 until it
     * first draws.
     */
    public float getRectX() {
        return mVideoTrimRectView.rectX;
    }

    public float getRectR() {
        return mVideoTrimRectView.rectR;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (trimEnable) {
            // In trim style the frame view keeps its horizontal bounds but spans from the top to
            // 85 px short of this view's height; for example, a 300 px tall view gives a 215 px
            // strip.
            videoFrameView.layout(videoFrameView.getLeft(), 0, videoFrameView.getRight(), bottom - top - 85);
        }
    }
}
