package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/** Makes the animators that show and hide a view. */
public interface ViewAnimatorProvider {
    Animator onAppear(ViewGroup sceneRoot, View view);

    Animator onDisappear(ViewGroup sceneRoot, View view);
}
