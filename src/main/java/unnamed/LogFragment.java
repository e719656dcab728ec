/*
 * createBinding inflates the layout. initView then reads the log directory once and builds two
 * lists that share indices: the File objects and the row texts. The list adapter shows the rows,
 * and the click listener uses the tapped position to pick the matching File.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renvofen.common.viewmodel.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's log files (ContentActivity start type 17), newest first, each with its size; tapping
 * one shares it.
 */
public final class LogFragment extends BaseBindingFragment<BaseViewModel, FragmentLogBinding> {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public LogFragment create() {
            return new LogFragment();
        }
    }

    @Override
    public FragmentLogBinding createBinding(ViewGroup container) {
        return FragmentLogBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentLogBinding b = getBinding();
        b.viewBack.setOnClickListener(v -> popBackOrFinish());
        // listFiles returns null when the directory is missing or unreadable; the next line turns
        // that into an empty list.
        File[] found = LogFileManager.INSTANCE.getLogDirectory().listFiles(f -> f.getName().endsWith(LogFileManager.LOG_EXTENSION));
        List<File> files = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
        // Comparing y before x sorts in descending order. List.sort is stable, so files with equal
        // times keep the order they were listed in.
        files.sort((x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        List<String> rows = new ArrayList<>();
        for (File file : files) {
            // Example: a file of 1536 bytes gives 1536 / 1024.0 = 1.5, shown as "1.5 KB".
            // Locale.US keeps the decimal separator a dot.
            rows.add(file.getName() + "  " + String.format(java.util.Locale.US, "%.1f KB", file.length() / 1024.0));
        }
        b.viewList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // files is captured as it was in initView, so a file added later is not shown until the
        // view is built again.
        b.viewList.setOnItemClickListener((parent, view, position, id) ->
                LogFileManager.INSTANCE.shareFile(requireContext(), files.get(position)));
    }
}
