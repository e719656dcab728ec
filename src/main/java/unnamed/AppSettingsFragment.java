/*
 * Wires each settings row to a picker dialog, stores the choice, and redraws every row's value
 * through showValues after a change. A language change instead applies the new language and the
 * stored date style, then recreates the activity so the screens rebuild with the new resources.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.renvofen.gpsmap.core.MapType;
import cn.renvofen.gpsmap.core.SpeedUnit;

import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.AppSettings;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.app.GpsDisplaySettingsStorage;
import com.renvofen.dashcamplayer.app.PlayerSettings;
import com.renvofen.dashcamplayer.app.SpeedUnitSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * App settings (ContentActivity start type 16): speed unit, GPS display, map type (stored as the
 * MapType ordinal) and language; each row shows its current value.
 */
public final class AppSettingsFragment extends BaseBindingFragment<BaseViewModel, FragmentAppSettingsBinding> {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AppSettingsFragment create() {
            return new AppSettingsFragment();
        }
    }

    @Override
    public FragmentAppSettingsBinding createBinding(ViewGroup container) {
        return FragmentAppSettingsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentAppSettingsBinding b = getBinding();
        b.viewBack.setOnClickListener(v -> popBackOrFinish());
        // The callback ignores the unit it receives and only redraws the values from their stores.
        b.viewSpeedUnit.setOnClickListener(v -> SpeedUnitDialog.INSTANCE.createDialog(requireContext(), unit -> {
            showValues();
            return Unit.INSTANCE;
        }));
        // Opens the GPS display popup anchored on the tapped row with the stored config; a chosen
        // config is saved before the rows are redrawn, and the last callback does nothing.
        b.viewGpsDisplay.setOnClickListener(v -> GpsDisplaySettingsDialog.INSTANCE.createSettingsPopup(requireContext(), v,
                GpsDisplaySettingsStorage.INSTANCE.load(), true, config -> {
                    GpsDisplaySettingsStorage.INSTANCE.save(config);
                    showValues();
                    return Unit.INSTANCE;
                }, () -> Unit.INSTANCE));
        // The list is preselected at the stored index, and the chosen position is stored as is, so
        // the list order must match the MapType order given in mapTypeNames.
        b.viewMapType.setOnClickListener(v -> CustomDialog.INSTANCE.showSelectListDialog(requireContext(), mapTypeNames(),
                PlayerSettings.Companion.getInstance().getMapType(), (item, position) -> {
                    PlayerSettings.Companion.getInstance().setMapType(position);
                    showValues();
                    return Unit.INSTANCE;
                }));
        b.viewLanguage.setOnClickListener(v -> {
            // Each option pairs a language code (first) with its display name (second); the stored
            // language is used as a list position for the preselection, not as a code.
            List<Pair<Integer, String>> options = DateFormatter.INSTANCE.getLanguageOptions(requireContext());
            List<String> names = new ArrayList<>();
            for (Pair<Integer, String> option : options) {
                names.add(option.getSecond());
            }
            CustomDialog.INSTANCE.showSelectListDialog(requireContext(), names, AppSettings.Companion.getInstance().getLanguage(),
                    (item, position) -> {
                        // Applies the option's code, reapplies the stored date format style, then
                        // recreate rebuilds the activity and this fragment with the new locale's
                        // resources.
                        DateFormatter.INSTANCE.setLanguage(requireContext(), options.get(position).getFirst());
                        DateFormatter.INSTANCE.setDateFormatStyle(AppSettings.Companion.getInstance().getDateFormatStyle());
                        requireActivity().recreate();
                        return Unit.INSTANCE;
                    });
        });
        showValues();
    }

    private List<String> mapTypeNames() {
        // In MapType order: GAODE, Google.
        return Arrays.asList(getString(R.string.label_map_gaode), getString(R.string.label_map_google));
    }

    private void showValues() {
        FragmentAppSettingsBinding b = getBinding();
        SpeedUnit unit = SpeedUnitSettings.INSTANCE.getSpeedUnit();
        // AUTO shows a localized label; any other unit shows its own label.
        b.viewSpeedUnitValue.setText(unit == SpeedUnit.AUTO ? getString(R.string.label_unit_auto) : unit.getLabel());
        int mapType = PlayerSettings.Companion.getInstance().getMapType();
        // A stored index outside MapType's values, such as -1, shows an empty value instead of
        // throwing.
        b.viewMapTypeValue.setText(mapType >= 0 && mapType < MapType.values().length ? mapTypeNames().get(mapType) : "");
        List<Pair<Integer, String>> options = DateFormatter.INSTANCE.getLanguageOptions(requireContext());
        int language = AppSettings.Companion.getInstance().getLanguage();
        // The same bounds guard applies: a stored language index outside the options list leaves
        // the value blank.
        b.viewLanguageValue.setText(language >= 0 && language < options.size() ? options.get(language).getSecond() : "");
    }
}
