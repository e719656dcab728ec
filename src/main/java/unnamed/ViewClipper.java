/*
 * Clips a view's drawing to a path built from a shape model and a bounds rectangle; create picks
 * the subclass from the SDK level. setBounds and setShape rebuild the path and ask the subclass to
 * invalidate the view. drawClipped clips only when the subclass says it can and the path is not
 * empty; otherwise it draws without clipping.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ViewClipper {
    public boolean clipEnabled = false;
    @Nullable
    public ShapeModel clipShape;
    public boolean visibleFlag = false;
    /**
     * Starts as an all-zero rectangle, which counts as valid bounds.
     */
    public RectF bounds = new RectF();
    /**
     * Passed to calculatePath as the output on every rebuild, so it stays the same Path object.
     */
    public final Path clipPath = new Path();

    @NonNull
    public static ViewClipper create(@NonNull View target) {
        // API 33 and above uses OutlineClipHelper; older releases use LegacyViewClipper.
        return (ViewClipper)(Build.VERSION.SDK_INT >= 33 ? new OutlineClipHelper(target) : new LegacyViewClipper(target));
    }

    public abstract boolean canClip();

    public boolean isClipEnabled() {
        return this.clipEnabled;
    }

    public final boolean hasValidBounds() {
        // Zero-size bounds pass; only inverted edges fail.
        return this.bounds.left <= this.bounds.right && this.bounds.top <= this.bounds.bottom;
    }

    public abstract void invalidateView(@NonNull View target);

    public void drawClipped(@NonNull Canvas canvas, @NonNull CanvasUtils.CanvasDrawer contentDrawer) {
        if (this.canClip() && !this.clipPath.isEmpty()) {
            // save and restore keep the clip from affecting anything drawn after the content.
            canvas.save();
            canvas.clipPath(this.clipPath);
            contentDrawer.draw(canvas);
            canvas.restore();
        } else {
            contentDrawer.draw(canvas);
        }

    }

    public void setBounds(@NonNull View target, @NonNull RectF bounds) {
        this.bounds = bounds;
        this.updatePath();
        this.invalidateView(target);
    }

    public void setShape(@NonNull View target, @NonNull ShapeModel shape) {
        this.clipShape = shape;
        this.updatePath();
        this.invalidateView(target);
    }

    public void setEnabled(@NonNull View target, boolean enabled) {
        // An unchanged value skips the invalidate.
        if (enabled != this.clipEnabled) {
            this.clipEnabled = enabled;
            this.invalidateView(target);
        }

    }

    public void setClipVisible(@NonNull View target, boolean isVisible) {
        // Invalidates even when the value has not changed, unlike setEnabled.
        this.visibleFlag = isVisible;
        this.invalidateView(target);
    }

    public final void updatePath() {
        // With inverted bounds or no shape, the old path is kept as it was, not reset.
        if (this.hasValidBounds() && this.clipShape != null) {
            ShapePathProvider.getInstance().calculatePath(this.clipShape, 1.0F, this.bounds, this.clipPath);
        }

    }
}
