package unnamed;

import com.renvofen.common.base.BaseSupportActivity;
import com.renvofen.common.base.BaseSupportVBActivity;

/**
 * Sets up fragment hosting for a base activity: its transactions use the animator it declares.
 */
public final class FragmentationHelper {
    private FragmentationHelper() {}

    public static void setupFragmentation(BaseSupportActivity<?> activity) {
        activity.setFragmentAnimator(activity.e());
    }

    public static void setupFragmentationVB(BaseSupportVBActivity<?, ?> activity) {
        activity.setFragmentAnimator(activity.e());
    }
}
