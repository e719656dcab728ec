/*
 * Binds the views of the dialog_ai_display_settings layout to typed fields. inflate builds the
 * layout with no parent, and bind looks up twenty ids under the root. The private constructor then
 * casts each found view into its field, in the same order as bind's id array. A view missing from
 * the layout stops binding through Errors.fail, which is given the id's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import m.mifan.mp4.clip.R;

/** View binding for R.layout.dialog_ai_display_settings. */
public final class AiDisplaySettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final SwitchCompat autoSwitch;
  @NonNull
  public final LinearLayout rowOne;
  @NonNull
  public final TextView tabOff;
  @NonNull
  public final TextView tabOn;
  @NonNull
  public final LinearLayout rowTwo;
  @NonNull
  public final TextView tabAuto;
  @NonNull
  public final TextView tabManual;
  @NonNull
  public final LinearLayout rowThree;
  @NonNull
  public final SwitchCompat secondSwitch;
  @NonNull
  public final LinearLayout rowFour;
  @NonNull
  public final SwitchCompat thirdSwitch;
  @NonNull
  public final LinearLayout rowFive;
  @NonNull
  public final TextView tabZero;
  @NonNull
  public final TextView tabOne;
  @NonNull
  public final TextView tabThird;
  @NonNull
  public final LinearLayout actionRow;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final MaterialButton actionButton;
  @NonNull
  public final TextView dismissButton;
  @NonNull
  public final TextView confirmButton;

  /**
   * views must hold the twenty views in the order of the ids array in bind: index 0 is autoSwitch
   * and index 19 is confirmButton. Reordering either side stores the wrong view in a field, and
   * the cast throws ClassCastException when the types differ.
   */
  private AiDisplaySettingsBinding(@NonNull FrameLayout rootView, View[] views) {
    this.rootView = rootView;
    this.autoSwitch = (SwitchCompat) views[0];
    this.rowOne = (LinearLayout) views[1];
    this.tabOff = (TextView) views[2];
    this.tabOn = (TextView) views[3];
    this.rowTwo = (LinearLayout) views[4];
    this.tabAuto = (TextView) views[5];
    this.tabManual = (TextView) views[6];
    this.rowThree = (LinearLayout) views[7];
    this.secondSwitch = (SwitchCompat) views[8];
    this.rowFour = (LinearLayout) views[9];
    this.thirdSwitch = (SwitchCompat) views[10];
    this.rowFive = (LinearLayout) views[11];
    this.tabZero = (TextView) views[12];
    this.tabOne = (TextView) views[13];
    this.tabThird = (TextView) views[14];
    this.actionRow = (LinearLayout) views[15];
    this.statusText = (TextView) views[16];
    this.actionButton = (MaterialButton) views[17];
    this.dismissButton = (TextView) views[18];
    this.confirmButton = (TextView) views[19];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the root gets no layout params from a
    // container; the caller attaches it where it is shown.
    return bind(inflater.inflate(R.layout.dialog_ai_display_settings, null, false));
  }

  @NonNull
  public static AiDisplaySettingsBinding bind(@NonNull View rootView) {
    // The position of each id here fixes the index its view gets in the constructor.
    int[] ids = {R.id.autoSwitch, R.id.rowOne, R.id.tabOff, R.id.tabOn, R.id.rowTwo, R.id.tabAuto, R.id.tabManual, R.id.rowThree, R.id.secondSwitch, R.id.rowFour, R.id.thirdSwitch, R.id.rowFive, R.id.tabZero, R.id.tabOne, R.id.tabThird, R.id.actionRow, R.id.statusText, R.id.actionButton, R.id.dismissButton, R.id.confirmButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches the views below rootView for the id; null means the layout
      // lacks it.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Reports the missing view by its full resource name; the loop stops at the first missing
        // id, so later ids are not checked.
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
        return null;
      }
    }
    // The cast requires the layout's root to be a FrameLayout, matching the type getRoot returns.
    return new AiDisplaySettingsBinding((FrameLayout) rootView, views);
  }
}
