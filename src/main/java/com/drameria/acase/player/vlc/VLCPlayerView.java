/*
 * Wraps a SurfaceView in a FrameLayout, where the surface fills the view and keeps the screen on
 * while it is shown. onLayout stores the new size in width and height and then calls updateLayout.
 * Detaching from the window runs releaseResources, which calls attachSurface and then
 * detachSurface. An EventListener is held in a public field with accessors, and the constructor
 * chain resolves default arguments through a bit mask.
 */
package com.drameria.acase.player.vlc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VLCPlayerView extends FrameLayout  {
    public final int updateInterval = 200;
    @Nullable
    public EventListener event;
    @NotNull
    public final SurfaceView surfaceView;
    @NotNull
    public String mediaSource = "";
    /**
     * Last laid-out size in pixels, set in onLayout; both stay zero until the first layout pass.
     */
    public int width;
    public int height;
    public boolean ready;
    public boolean attached;
    public boolean paused;


    public final void clearState() {
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setMediaSource(@NotNull String value) {
        this.mediaSource = value;
    }

    public final void releaseResources() {
        this.attachSurface();
        this.detachSurface();
    }

    public final void updateLayout() {

    }

    public final void attachSurface() {
    }

    public final void detachSurface() {
    }

    @Nullable
    public final EventListener getEvent() {
        return this.event;
    }

    public final void setEvent(@Nullable EventListener event) {
        this.event = event;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releaseResources();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height come from the new bounds whether or not changed is true; for left 0 and
        // right 1080, width becomes 1080.
        this.width = right - left;
        this.height = bottom - top;
        this.updateLayout();
    }

    @JvmOverloads
    public VLCPlayerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.surfaceView = new SurfaceView(context);

        // RGB_888 asks for a 24-bit surface format, and keep-screen-on holds the display awake
        // while this surface is visible.
        this.surfaceView.getHolder().setFormat(PixelFormat.RGB_888);
        this.surfaceView.getHolder().setKeepScreenOn(true);

        // MATCH_PARENT on both sides, so the surface fills the whole view.
        this.addView(this.surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Default-argument constructor: bits of mask mark which arguments take their defaults
    public VLCPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public VLCPlayerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 sets only bit 4, so defStyleAttr falls back to 0 while attrs passes through.
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public VLCPlayerView(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs and defStyleAttr both take their defaults, null and
        // 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public static interface EventListener {
        void onChanged(boolean changed);
    }

}
