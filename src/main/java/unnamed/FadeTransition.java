/*
 * Builds alpha animations for views that appear or disappear. Both callbacks go through
 * createFadeAnimator, which drives a 0-to-1 ValueAnimator, passes each frame's fraction with the
 * value and fraction bounds to TransitionMath.lerp to get the view's alpha, and sets a chosen
 * final alpha when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FadeTransition implements ViewAnimatorProvider {
    /**
     * onDisappear passes this as the end-fraction bound to lerp, not as an alpha value.
     */
    public float fadeAlpha = 1.0F;

    public static Animator createFadeAnimator(View view, float startValue, float endValue, @FloatRange(from = 0.0D, to = 1.0D) float startFraction, @FloatRange(from = 0.0D, to = 1.0D) float endFraction, float finalAlpha) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) ((Float) animation.getAnimatedValue());
                view.setAlpha(TransitionMath.lerp(startValue, endValue, startFraction, endFraction, fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override  // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the final alpha is applied either
                // way.
                view.setAlpha(finalAlpha);
            }
        });
        return animator;
    }

    @Override
    @Nullable
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view) {
        // A view at alpha 0 is treated as opaque and fades in to 1.0; a view at 0.6 fades from 0
        // to 0.6 and ends at 0.6.
        float startAlpha = view.getAlpha() == 0.0f ? 1.0f : view.getAlpha();
        return createFadeAnimator(view, 0.0f, startAlpha, 0.0f, 1.0f, startAlpha);
    }

    @Override
    @Nullable
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view) {
        float startAlpha = view.getAlpha() == 0.0f ? 1.0f : view.getAlpha();
        // The end listener restores the starting alpha, so the view is not left at 0 after fading
        // out.
        return createFadeAnimator(view, startAlpha, 0.0f, 0.0f, this.fadeAlpha, startAlpha);
    }

    public float getFadeAlpha() {
        return this.fadeAlpha;
    }

    public void setFadeAlpha(float fadeAlpha) {
        this.fadeAlpha = fadeAlpha;
    }
}
