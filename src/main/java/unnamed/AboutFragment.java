/*
 * About screen fragment. initView makes the fragment the view model's listener, shows the
 * installed version name and wires the buttons. Pressing update asks the view model for version
 * info, and its answer through showVersionInfo opens a dialog offering the download link. onResult
 * shows a toast for the string id it receives. Privacy and user agreement open the same content
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.viewmodel.AboutUsViewModel;

/**
 * About (ContentActivity start type 15): the app's version; "update" asks AboutUsViewModel for a
 * newer one and offers it (a forced update cannot be put off). Privacy and user agreement open
 * start type 14.
 */
public final class AboutFragment extends BaseBindingFragment<AboutUsViewModel, AboutUsBinding>
        implements AboutUsViewModel.VersionInfoListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AboutFragment create() {
            return new AboutFragment();
        }
    }

    @Override
    public AboutUsBinding createBinding(ViewGroup container) {
        return AboutUsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AboutUsBinding b = getBinding();
        // This is set before any button can be pressed, so replies to getVersionInfo reach this
        // fragment.
        getViewModel().setEvent(this);
        b.version.setText("V" + versionName());
        b.back.setOnClickListener(v -> popBackOrFinish());
        b.update.setOnClickListener(v -> getViewModel().getVersionInfo(true));
        b.privacy.setOnClickListener(v -> openPrivacy());
        b.userAgreement.setOnClickListener(v -> openPrivacy());
    }

    private void openPrivacy() {
        startActivity(new Intent().setClassName(requireContext(),
                "com.renvofen.dashcamplayer.ui.activity.ContentActivity").putExtra("startType", 14));
    }

    private String versionName() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the label shows only the V prefix.
            return "";
        }
    }

    @Override
    public void showVersionInfo(boolean isForceUpdate, String version, String url) {
        // A forced update turns off back-button and outside-touch dismissal and gets no cancel
        // button, which leaves confirm as the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.label_software_update)
                .setMessage(getString(R.string.qt014_software_update_message, version))
                .setCancelable(!isForceUpdate)
                .setPositiveButton(R.string.text_confirm, (d, w) -> openUrl(url));
        if (!isForceUpdate) {
            builder.setNegativeButton(R.string.text_cancel, null);
        }
        builder.show();
    }

    private void openUrl(String url) {
        try {
            // Any exception from starting a viewer, such as when no app can open the link, falls
            // back to a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(requireContext(), R.string.qt014_software_update_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(int result) {
        // result is used as a string resource id, so it must name a valid string.
        Toast.makeText(requireContext(), result, Toast.LENGTH_SHORT).show();
    }
}
