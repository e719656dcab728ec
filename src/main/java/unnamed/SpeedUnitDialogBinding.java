/*
 * Looks up the speed-unit dialog's eight views by id once, when the layout is inflated, and keeps
 * them in public fields beside the root layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** The views of dialog_speed_unit that SpeedUnitDialog uses: three options with their checks, cancel and confirm. */
public final class SpeedUnitDialogBinding implements ViewBinding {
    private final LinearLayout root;
    public final View optionAuto;
    public final View optionKmh;
    public final View optionMph;
    public final CheckBox checkAuto;
    public final CheckBox checkKmh;
    public final CheckBox checkMph;
    public final Button buttonCancel;
    public final Button buttonConfirm;

    /**
     * An id not found in the layout leaves its field null; nothing is checked here.
     */
    private SpeedUnitDialogBinding(LinearLayout root) {
        this.root = root;
        optionAuto = root.findViewById(R.id.optionAuto);
        optionKmh = root.findViewById(R.id.optionKmh);
        optionMph = root.findViewById(R.id.optionMph);
        checkAuto = root.findViewById(R.id.checkAuto);
        checkKmh = root.findViewById(R.id.checkKmh);
        checkMph = root.findViewById(R.id.checkMph);
        buttonCancel = root.findViewById(R.id.buttonCancel);
        buttonConfirm = root.findViewById(R.id.buttonConfirm);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SpeedUnitDialogBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the dialog that shows the root supplies its layout params;
        // the root must be a LinearLayout or the cast throws.
        return new SpeedUnitDialogBinding((LinearLayout) inflater.inflate(R.layout.dialog_speed_unit, null, false));
    }
}
