/*
 * Base for transition propagations that need each view's visibility and on-screen center.
 * captureValues stores both under this class's keys, which getPropagationProperties reports, and
 * subclasses read them back through getViewVisibility, getViewX and getViewY.
 */
package unnamed;

import android.view.View;
import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {

    public static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    public static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";

    public static final String[] VISIBILITY_PROPAGATION_VALUES = {
            PROPNAME_VISIBILITY,
            PROPNAME_VIEW_CENTER,
    };

    /**
     * Returns -1 when there are no values or no stored center; index 0 is x and 1 is y.
     */
    public static int getPropagatedCenter(TransitionValues values, int centerIndex) {
        if (values == null) {
            return -1;
        }
        int[] center = (int[]) values.values.get(PROPNAME_VIEW_CENTER);
        return (center == null) ? -1 : center[centerIndex];
    }

    @Override
    public void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A visibility already captured under the android:visibility key wins over the view's
        // current value.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        // The center is screen position plus rounded translation plus half the size. Example:
        // location (100, 200), translation (0, 10.4) and size 50x30 give (125, 225).
        int[] center = new int[2];
        view.getLocationOnScreen(center);
        center[0] += Math.round(view.getTranslationX());
        center[0] += view.getWidth() / 2;

        center[1] += Math.round(view.getTranslationY());
        center[1] += view.getHeight() / 2;
        transitionValues.values.put(PROPNAME_VIEW_CENTER, center);

    }


    @Override
    public String[] getPropagationProperties() {
        return VISIBILITY_PROPAGATION_VALUES;
    }

    /**
     * Missing values or a missing visibility entry both count as GONE.
     */
    public int getViewVisibility(TransitionValues transitionValues){
        if (transitionValues == null) {
            return View.GONE;
        }
        Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility;
    }

    public int getViewX(TransitionValues transitionValues) {
        return getPropagatedCenter(transitionValues, 0);
    }

    public int getViewY(TransitionValues transitionValues) {
        return getPropagatedCenter(transitionValues, 1);
    }
}
