/*
 * Hosts the camera settings screen: it renders a preference list in a RecyclerView and relays user
 * actions to CameraSettingsViewModel, which calls back through the CameraSettingsEvents methods.
 * initView attaches the fragment to the view model. The first showPreferences call builds the
 * adapter with the shared item factory and this fragment as change listener, and later updates
 * reuse that adapter. Edited preferences go to onPreferenceChange, the back view goes to onBack,
 * and results show up as snackbars or as the activity closing.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.acase.preferences.Preference;
import com.drameria.acase.preferences.PreferenceAdapter;
import com.drameria.acase.preferences.PreferenceAdapterKt;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;
import com.renvofen.dashcamplayer.viewmodel.CameraSettingsViewModel;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraSettingsFragment extends BaseBindingFragment<CameraSettingsViewModel, CameraSettingsBinding> implements CameraSettingsViewModel.CameraSettingsEvents, Preference.OnPreferenceChangeListener {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    public PreferenceAdapter preferenceAdapter;
    @NotNull
    public final PreferenceItemFactory itemFactory = new PreferenceItemFactory();

    @Override
    @NotNull
    public CameraSettingsBinding createBinding(@Nullable ViewGroup inflater) {
        // Inflates against the ViewGroup passed in without attaching to it, leaving attachment to
        // the caller.
        CameraSettingsBinding binding = CameraSettingsBinding.inflate(this.getLayoutInflater(), inflater, false);

        return binding;
    }

    @Override
    public void dismissSettings() {
        this.requireActivity().finish();
    }

    @Override
    public void finishSetting() {
        // Publishes the current time on the device_lost channel first, then returns to
        // MainActivity through ActivityStack.
        LiveDataBus.get().with("device_lost").setValue(System.currentTimeMillis());
        ActivityStack.INSTANCE.backTo(MainActivity.class);
    }

    @Override
    public void showFailure() {
        ViewUtilsKt.showSnackbarOnFragment$default(this, R.string.text_operation_failed, 0, 2, null);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Whatever the value of active, this shows the check-wifi message and closes the host
        // activity.
        ViewUtilsKt.showSnackbarOnFragment$default(this, R.string.check_wifi, 0, 2, null);
        this.requireActivity().finish();
    }

    @Override
    public void refreshPreferences(@NotNull List<? extends Preference> preferences) {
        PreferenceAdapter preferenceAdapter = this.preferenceAdapter;
        if (preferenceAdapter != null) {
            preferenceAdapter.setPreferences(preferences);
        }

    }

    @Override
    public void setValueText(@NotNull String nameAndValue) {
    }

    @Override
    public void showNotSupported() {
    }

    @Override
    public void showPreferences(@NotNull List<? extends Preference> preferences) {
        PreferenceAdapter preferenceAdapter = this.preferenceAdapter;
        // The adapter is attached to the RecyclerView once; the stored reference makes later calls
        // go straight to setPreferences.
        if (preferenceAdapter == null) {
            // Create the adapter lazily on first use
            RecyclerView recyclerView = this.getBinding().viewRecyclerView;
            PreferenceItemFactory factory = this.itemFactory;
            preferenceAdapter = PreferenceAdapterKt.attachPreferenceAdapter(recyclerView, factory, this);
            this.preferenceAdapter = preferenceAdapter;
        }

        if (preferenceAdapter != null) {
            preferenceAdapter.setPreferences(preferences);
        }

    }

    @Override
    public void showToast(int type) {
        ViewUtilsKt.showSnackbarOnFragment$default(this, type, 0, 2, null);
    }

    @Override
    public void showTip(int tip) {
    }

    @Override
    public void onInitViews() {
        // A click on the back view and a direct call to o() take the same path, ending in the view
        // model's onBack.
        getBinding().viewBack.setOnClickListener(v -> {
            o();
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        getViewModel().attach(this);
    }

    @Override
    public void onPreferenceChanged(@NotNull Preference preference, boolean selfChange, @Nullable PreferenceChangeExtra callback) {
        // Only the preference is forwarded; selfChange and the extra are not used.
        getViewModel().onPreferenceChange(preference);
    }

    @Override
    public void onResult(int type) {
        ViewUtilsKt.showSnackbarOnFragment$default(this, type, 0, 2, null);
    }

    @Override
    public boolean o() {
        getViewModel().onBack();
        return true;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CameraSettingsFragment newInstance() {
            // Builds the fragment with an empty arguments bundle, so getArguments returns a bundle
            // from the start.
            Bundle args = new Bundle();
            CameraSettingsFragment fragment = new CameraSettingsFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }
    }
}
