/*
 * Shows the bundled privacy page in a web view, under a title, with a back button. The binding is
 * created first, then initView fills it.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;

/** User agreement and privacy policy (ContentActivity start type 14): the page in the assets. */
public final class PrivacyFragment extends BaseBindingFragment<BaseViewModel, FragmentWebBinding> {

    public static final String PAGE_URL = "file:///android_asset/privacy.html";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public PrivacyFragment create() {
            // Each call makes a new fragment with no arguments.
            return new PrivacyFragment();
        }
    }

    @Override
    public FragmentWebBinding createBinding(ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentWebBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentWebBinding b = getBinding();
        b.viewTitle.setText(R.string.label_user_agreement_privacy);
        b.viewBack.setOnClickListener(v -> popBackOrFinish());
        // The page is read from the app's own assets, so it needs no network.
        b.viewWeb.loadUrl(PAGE_URL);
    }
}
