package unnamed;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * An insets animation (androidx WindowInsetsAnimationCompat) under the names its callers use;
 * Callback is registered with ViewCompat.setWindowInsetsAnimationCallback.
 */
public final class InsetsAnimation {
    private final WindowInsetsAnimationCompat animation;

    InsetsAnimation(WindowInsetsAnimationCompat animation) {
        this.animation = animation;
    }

    public int getTypeMask() {
        return animation.getTypeMask();
    }

    public float getInterpolatedFraction() {
        return animation.getInterpolatedFraction();
    }

    public static final class Bounds {
        final WindowInsetsAnimationCompat.BoundsCompat bounds;

        Bounds(WindowInsetsAnimationCompat.BoundsCompat bounds) {
            this.bounds = bounds;
        }
    }

    public abstract static class Callback extends WindowInsetsAnimationCompat.Callback {
        public Callback(int dispatchMode) {
            super(dispatchMode);
        }

        public void onPrepare(InsetsAnimation animation) {
        }

        public Bounds onStart(InsetsAnimation animation, Bounds bounds) {
            return bounds;
        }

        public abstract ViewInsets onProgress(ViewInsets insets, List<InsetsAnimation> runningAnimations);

        public void onEnd(InsetsAnimation animation) {
        }

        @Override
        public final void onPrepare(WindowInsetsAnimationCompat animation) {
            onPrepare(new InsetsAnimation(animation));
        }

        @Override
        public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation,
                WindowInsetsAnimationCompat.BoundsCompat bounds) {
            return onStart(new InsetsAnimation(animation), new Bounds(bounds)).bounds;
        }

        @Override
        public final WindowInsetsCompat onProgress(WindowInsetsCompat insets,
                List<WindowInsetsAnimationCompat> runningAnimations) {
            List<InsetsAnimation> running = new ArrayList<>();
            for (WindowInsetsAnimationCompat a : runningAnimations) running.add(new InsetsAnimation(a));
            return onProgress(new ViewInsets(insets), running);
        }

        @Override
        public final void onEnd(WindowInsetsAnimationCompat animation) {
            onEnd(new InsetsAnimation(animation));
        }
    }
}
