/*
 * Builds the More tab, where each row opens a screen or acts in place. Most rows open the content
 * activity by class name, with a start type that picks its page. The log switch, the log upload
 * and the firmware check act in place. initView registers this fragment as the view model's
 * firmware listener, so onNewFirmwareFound and onResult arrive here after the firmware row asks
 * for a download. The package's version name serves as the version label and as part of the
 * uploaded log's name.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import cn.renvofen.mapgd.GaoDeOfflineMapActivity;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.PlayerSettings;
import com.renvofen.dashcamplayer.ui.activity.UploadFwActivity;
import com.renvofen.dashcamplayer.viewmodel.MainViewModel;
import com.renvofen.dashcamplayer.viewmodel.MoreViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import unnamed.BaseBindingFragment;
import unnamed.FragmentMoreBinding;
import unnamed.LogFileManager;

/**
 * The More tab: About (ContentActivity start type 15), feedback (13), log (17), help (12),
 * user agreement and privacy (14), app settings and map type (16), the offline maps
 * (GaoDeOfflineMapActivity), the app's log switch, the log upload (MainActivity's MainViewModel)
 * and the firmware check.
 */
public final class MoreFragment extends BaseBindingFragment<MoreViewModel, FragmentMoreBinding>
        implements MoreViewModel.FwDownloadListener {

    /** Started by name, as PlaybackTimeRulerFragment does. */
    public static final String CONTENT_ACTIVITY = "com.renvofen.dashcamplayer.ui.activity.ContentActivity";

    public static MoreFragment create() {
        return new MoreFragment();
    }

    @Override
    public FragmentMoreBinding createBinding(ViewGroup container) {
        return FragmentMoreBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentMoreBinding b = getBinding();
        // Shows V followed by the package version name, or V alone when the package lookup fails.
        b.viewVersion.setText("V" + versionName());
        b.viewAboutUs.setOnClickListener(v -> open(15));
        b.viewFeedBack.setOnClickListener(v -> open(13));
        b.viewLog.setOnClickListener(v -> open(17));
        b.viewHelpCenter.setOnClickListener(v -> open(12));
        b.viewUserAgreementPrivacy.setOnClickListener(v -> open(14));
        // App settings and map type open the same start type, 16.
        b.viewAppSettings.setOnClickListener(v -> open(16));
        b.viewMapType.setOnClickListener(v -> open(16));
        b.viewGpsMap.setOnClickListener(v -> startActivity(new Intent(requireContext(), GaoDeOfflineMapActivity.class)));
        // The switch starts from the log manager's current state, and each change is written both
        // to the log manager and to the saved player setting so the two stay in step.
        b.viewLogSwitch.setChecked(LogFileManager.INSTANCE.isFileLogEnabled());
        b.viewLogSwitch.setOnCheckedChangeListener((v, on) -> {
            LogFileManager.INSTANCE.setFileLogEnabled(on);
            PlayerSettings.create().setSaveLog(on);
        });
        // The activity-scoped MainViewModel is the instance the host activity shares; the upload
        // is named by device model, an underscore and the version name.
        b.viewUploadLog.setOnClickListener(v -> new ViewModelProvider(requireActivity()).get(MainViewModel.class)
                .ossPost(Build.MODEL + "_" + versionName()));
        b.viewLogSize.setText(LogFileManager.getLogSizeText$default(LogFileManager.INSTANCE, null, 1, null));
        // Registered before the firmware row can be tapped, so the download's callbacks reach this
        // fragment.
        getViewModel().setListener(this);
        b.viewOTA.setOnClickListener(v -> getViewModel().downloadFw());
    }

    private void open(int startType) {
        // Builds an explicit intent from the class name and this app's package; the startType
        // extra selects the page the activity shows.
        startActivity(new Intent().setClassName(requireContext(), CONTENT_ACTIVITY).putExtra("startType", startType));
    }

    private String versionName() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onNewFirmwareFound(List<Pair<String, String>> list) {
        // Splits each pair into two parallel lists, URL from first and name from second, so index
        // i of both lists describes the same firmware; an empty list still opens the upload
        // screen, with empty lists.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Pair<String, String> fw : list) {
            urls.add(fw.getFirst());
            names.add(fw.getSecond());
        }
        startActivity(new Intent(requireContext(), UploadFwActivity.class).putStringArrayListExtra("fwUrls", urls)
                .putStringArrayListExtra("fwNames", names));
    }

    @Override
    public void onResult(int result) {
        // result is passed as a string resource id, through the int overload of makeText.
        Toast.makeText(requireContext(), result, Toast.LENGTH_SHORT).show();
    }
}
