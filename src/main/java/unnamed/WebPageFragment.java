package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.renvofen.common.viewmodel.BaseViewModel;

/**
 * A web page (ContentActivity start type 8) under the title it is given; the page is the "url"
 * extra of the intent that started the screen.
 */
public final class WebPageFragment extends BaseBindingFragment<BaseViewModel, FragmentWebBinding> {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public WebPageFragment create(String title) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            WebPageFragment fragment = new WebPageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public FragmentWebBinding createBinding(ViewGroup container) {
        return FragmentWebBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentWebBinding b = getBinding();
        b.viewTitle.setText(requireArguments().getString("title"));
        b.viewBack.setOnClickListener(v -> popBackOrFinish());
        String url = requireActivity().getIntent().getStringExtra("url");
        if (url != null) {
            b.viewWeb.loadUrl(url);
        }
    }
}
