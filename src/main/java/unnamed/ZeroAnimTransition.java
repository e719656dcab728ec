/*
 * Visibility transition whose appear and disappear callbacks both return a ValueAnimator over one
 * float value with no listener attached. The transition framework therefore gets a non-null
 * animator, but that animator changes nothing on the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Visibility;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionValues;

public final class ZeroAnimTransition extends Visibility {
    @Override
    @NonNull
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                          @Nullable TransitionValues startValues,
                          @Nullable TransitionValues endValues) {
        // A single value with no update listener means the animator touches no view property.
        return ValueAnimator.ofFloat(0f);
    }

    @Override
    @NonNull
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                          @Nullable TransitionValues startValues,
                          @Nullable TransitionValues endValues) {
        // Same as onAppear.
        return ValueAnimator.ofFloat(0f);
    }
}
