package androidx.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/** androidx.transition's Visibility as the minified copy names it: F0 makes the appear animator, H0 the disappear one. */
public abstract class a0 extends Visibility {
    public Animator F0(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return null;
    }

    public Animator H0(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return null;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return F0(sceneRoot, view, startValues, endValues);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return H0(sceneRoot, view, startValues, endValues);
    }
}
