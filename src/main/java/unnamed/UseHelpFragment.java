/*
 * Help screen that shows a single picture picked by the default locale's language and leaves
 * through popBackOrFinish when its close button is tapped. Companion.newInstance creates it with
 * an empty argument Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;

import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UseHelpFragment extends BaseBindingFragment<BaseViewModel, UseHelpBinding> {

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    public static void onCloseClick(UseHelpFragment fragment, View view) {
        fragment.popBackOrFinish();
    }

    @Override
    @NotNull
    public UseHelpBinding createBinding(@Nullable ViewGroup viewGroup) {
        // Inflated with attachToParent false, so the view is not added to viewGroup here.
        UseHelpBinding binding = UseHelpBinding.inflate(getLayoutInflater(), viewGroup, false);
        return binding;
    }

    /**
     * Only the language code is compared, so any "zh" locale, whatever its country or script, gets
     * the Chinese picture.
     */
    @Override
    public void initView(@Nullable Bundle bundle) {
        // Chinese locale gets the Chinese help picture, all others the English one
        if (EqualityUtils.areEqual(Locale.getDefault().getLanguage(), "zh")) {
            ((UseHelpBinding) getBinding()).helpImage.setImageResource(R.mipmap.pic_use_help);
        } else {
            ((UseHelpBinding) getBinding()).helpImage.setImageResource(R.mipmap.pic_use_help_en);
        }
    }

    /**
     * The listener keeps a reference to this fragment and routes through the static onCloseClick,
     * which ignores the view.
     */
    @Override
    public void onInitViews() {
        ((UseHelpBinding) getBinding()).closeButton.setOnClickListener(view -> onCloseClick(this, view));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        @NotNull
        public final UseHelpFragment newInstance() {
            Bundle bundle = new Bundle();
            UseHelpFragment useHelpFragment = new UseHelpFragment();
            useHelpFragment.setArguments(bundle);
            return useHelpFragment;
        }
    }
}
