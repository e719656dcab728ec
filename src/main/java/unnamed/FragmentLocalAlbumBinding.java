/*
 * Binds the fourteen child views of fragment_local_album to typed fields so callers reach them
 * without lookups. inflate builds the layout, adds it to the parent when asked, and hands the root
 * to bind. bind looks up each id in a fixed order into an array, and the private constructor casts
 * each array slot to its field by position. The id order in bind and the indices in the
 * constructor must stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.fragment_local_album. */
public final class FragmentLocalAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final ImageView selectButton;
  @NonNull
  public final ImageView calendarView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final ImageView selectCheckBox;
  @NonNull
  public final ImageView cloudButton;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final RadioGroup lensRadioGroup;
  @NonNull
  public final ViewPager2 viewPager;
  @NonNull
  public final LinearLayout selectModeBar;
  @NonNull
  public final CheckBox selectAllCheckBox;
  @NonNull
  public final TextView selectedCountText;
  @NonNull
  public final ImageView exportButton;
  @NonNull
  public final ImageView downloadButton;

  /**
   * Index i of views must be the view for the i-th id in bind, since each cast trusts its
   * position; moving one id without moving its index gives a ClassCastException or puts a view in
   * the wrong field.
   */
  private FragmentLocalAlbumBinding(@NonNull ConstraintLayout rootView, View[] views) {
    this.rootView = rootView;
    this.selectButton = (ImageView) views[0];
    this.calendarView = (ImageView) views[1];
    this.titleView = (TextView) views[2];
    this.selectCheckBox = (ImageView) views[3];
    this.cloudButton = (ImageView) views[4];
    this.dateText = (TextView) views[5];
    this.tabLayout = (TabLayout) views[6];
    this.lensRadioGroup = (RadioGroup) views[7];
    this.viewPager = (ViewPager2) views[8];
    this.selectModeBar = (LinearLayout) views[9];
    this.selectAllCheckBox = (CheckBox) views[10];
    this.selectedCountText = (TextView) views[11];
    this.exportButton = (ImageView) views[12];
    this.downloadButton = (ImageView) views[13];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_local_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalAlbumBinding bind(@NonNull View rootView) {
    // This order is the contract with the constructor: selectButton is index 0 and downloadButton
    // is index 13.
    int[] ids = {R.id.selectButton, R.id.calendarView, R.id.titleView, R.id.selectCheckBox, R.id.cloudButton, R.id.dateText, R.id.tabLayout, R.id.lensRadioGroup, R.id.viewPager, R.id.selectModeBar, R.id.selectAllCheckBox, R.id.selectedCountText, R.id.exportButton, R.id.downloadButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first id that is not found; Errors.fail gets that id's full resource
      // name and bind returns null.
      if (views[i] == null) {
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
        return null;
      }
    }
    // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return new FragmentLocalAlbumBinding((ConstraintLayout) rootView, views);
  }
}
