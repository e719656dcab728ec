/*
 * Delays each view's part of a transition in proportion to its distance from the epicenter,
 * measured against the scene root's diagonal. A view that is not visible at the start is measured
 * at its end values and delayed. Any other view is measured at its start values and given a
 * negative delay.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class CenterTransitionPropagation extends VisibilityPropagation {
    /**
     * Divides the duration: at 3, a view a full diagonal away waits a third of it.
     */
    public float propagationSpeed = 3.0f;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        TransitionValues tValues = startValues;
        if (endValues != null && getViewVisibility(startValues) != View.VISIBLE) {
            tValues = endValues;
        } else {
            directionMultiplier = -1;
        }

        int viewCenterX = getViewX(tValues);
        int viewCenterY = getViewY(tValues);

        Rect epicenter = transition.getEpicenter();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // With no epicenter, the scene root's on-screen centre plus its translation is used
            // instead; width / 2 is integer division.
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            epicenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2)
                    + sceneRoot.getTranslationX());
            epicenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2)
                    + sceneRoot.getTranslationY());
        }

        float distance = distance(viewCenterX, viewCenterY, epicenterX, epicenterY);
        // Example: a 300 by 400 root has a diagonal of 500, so a view 250 px away gets a fraction
        // of 0.5.
        float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        float distanceFraction = distance / maxDistance;

        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        // With duration 300, speed 3 and fraction 0.5 this gives 50 ms, or -50 for a view measured
        // at its start values; a negative duration counts as 300.
        return Math.round(directionMultiplier * duration / propagationSpeed * distanceFraction);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Zero would be a divisor in getStartDelay, so it goes to Checks.fail and the field keeps its
     * previous value.
     */
    public void setPropagationSpeed(float propagationSpeed) {
        if (propagationSpeed == 0) {
            Checks.fail("propagationSpeed may not be 0");
            return;
        }
        this.propagationSpeed = propagationSpeed;
    }

}
