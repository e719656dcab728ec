/*
 * Gives typed access to the views of the activity_live_control_no_gps layout, so callers read
 * fields instead of searching the hierarchy by id. A caller either inflates the layout through one
 * of the inflate overloads, which pass the new root to bind, or calls bind directly on a root it
 * already has. bind looks up each required child by resource id in a fixed order and stops at the
 * first one that is absent, reporting it by name. A binding object is only built once every lookup
 * has succeeded. After construction the object holds nothing but final view references and has no
 * mutable state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.drameria.widget.RecStatusTextView;
import com.drameria.widget.SelectorImageView;
import com.drameria.widget.ShutterActionButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.widget.DashboardSpeedView;

/**
 * Implements ViewBinding so that generic code can reach the layout through getRoot without knowing
 * the concrete view types listed below.
 */
public final class ActivityLiveControlNoGpsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. getRoot returns it, and it is the very same object as
   * viewControlParent, because bind casts rootView for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBattery;

  @NonNull
  public final LinearLayout linearSd;

  /**
   * The Space fields are spacer views from the legacy support widget package; they are bound like
   * any other view, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space spaceAction;

  @NonNull
  public final Space spaceAlbum;

  @NonNull
  public final Space spaceSetting;

  @NonNull
  public final Space spaceShutter;

  @NonNull
  public final Space spaceSnap;

  @NonNull
  public final TextView textAltitude;

  @NonNull
  public final TextView textLatitude;

  @NonNull
  public final TextView textLongitude;

  @NonNull
  public final View topBg;

  @NonNull
  public final PressImageView viewActionAlbum;

  @NonNull
  public final View viewActionBg;

  @NonNull
  public final View viewActionBg2;

  @NonNull
  public final View viewActionBgHYH;

  @NonNull
  public final ShutterActionButton viewActionEvent;

  @NonNull
  public final SelectorImageView viewActionMike;

  @NonNull
  public final PressImageView viewActionSettings;

  @NonNull
  public final ShutterActionButton viewActionShutter;

  @NonNull
  public final PressImageView viewActionShutterSnap;

  @NonNull
  public final TextView viewAltitude;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final PressImageView viewBackMirror;

  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final DashboardSpeedView viewCarSpeed;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and rootView always
   * reference one object and differ only in name.
   */
  @NonNull
  public final ConstraintLayout viewControlParent;

  @NonNull
  public final TextView viewDownloadOfflineMap;

  @NonNull
  public final SelectorImageView viewEnterFullscreen;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view; changing its visibility applies
   * to every view id it references in the layout.
   */
  @NonNull
  public final Group viewGPSDataGroup;

  @NonNull
  public final PressImageView viewIconMap;

  @NonNull
  public final ImageView viewIconSdcard;

  @NonNull
  public final TextView viewLatitude;

  @NonNull
  public final TextView viewLensName;

  @NonNull
  public final ImageView viewLock;

  @NonNull
  public final TextView viewLongitude;

  @NonNull
  public final PressImageView viewMapClose;

  @NonNull
  public final FrameLayout viewMapContainer;

  @NonNull
  public final ConstraintLayout viewMapParent;

  @NonNull
  public final TextView viewMapSpeed;

  @NonNull
  public final FrameLayout viewPlayerContainer;

  @NonNull
  public final TextView viewSdCardSpace;

  @NonNull
  public final PressImageView viewSwitch;

  @NonNull
  public final RecStatusTextView viewTextRecTime;

  @NonNull
  public final TextView viewTextRes;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final ImageView viewWifiSignal;

  /**
   * Stores the references it is given and performs no lookups or null checks of its own. bind is
   * the path that guarantees each argument is non-null and of the declared type, so calling this
   * constructor directly skips those guarantees.
   */
  public ActivityLiveControlNoGpsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBattery, @NonNull LinearLayout linearSd, @NonNull Space space1,
      @NonNull Space space2, @NonNull Space spaceAction, @NonNull Space spaceAlbum,
      @NonNull Space spaceSetting, @NonNull Space spaceShutter, @NonNull Space spaceSnap,
      @NonNull TextView textAltitude, @NonNull TextView textLatitude,
      @NonNull TextView textLongitude, @NonNull View topBg, @NonNull PressImageView viewActionAlbum,
      @NonNull View viewActionBg, @NonNull View viewActionBg2, @NonNull View viewActionBgHYH,
      @NonNull ShutterActionButton viewActionEvent, @NonNull SelectorImageView viewActionMike,
      @NonNull PressImageView viewActionSettings, @NonNull ShutterActionButton viewActionShutter,
      @NonNull PressImageView viewActionShutterSnap, @NonNull TextView viewAltitude,
      @NonNull PressImageView viewBack, @NonNull PressImageView viewBackMirror,
      @NonNull View viewBottomBg, @NonNull DashboardSpeedView viewCarSpeed,
      @NonNull ConstraintLayout viewControlParent, @NonNull TextView viewDownloadOfflineMap,
      @NonNull SelectorImageView viewEnterFullscreen, @NonNull Group viewGPSDataGroup,
      @NonNull PressImageView viewIconMap, @NonNull ImageView viewIconSdcard,
      @NonNull TextView viewLatitude, @NonNull TextView viewLensName, @NonNull ImageView viewLock,
      @NonNull TextView viewLongitude, @NonNull PressImageView viewMapClose,
      @NonNull FrameLayout viewMapContainer, @NonNull ConstraintLayout viewMapParent,
      @NonNull TextView viewMapSpeed, @NonNull FrameLayout viewPlayerContainer,
      @NonNull TextView viewSdCardSpace, @NonNull PressImageView viewSwitch,
      @NonNull RecStatusTextView viewTextRecTime, @NonNull TextView viewTextRes,
      @NonNull TextView viewTitle, @NonNull ImageView viewWifiSignal) {
    // Plain field assignment; the order has no effect because every field is final and independent
    // of the others.
    this.rootView = rootView;
    this.imgBattery = imgBattery;
    this.linearSd = linearSd;
    this.space1 = space1;
    this.space2 = space2;
    this.spaceAction = spaceAction;
    this.spaceAlbum = spaceAlbum;
    this.spaceSetting = spaceSetting;
    this.spaceShutter = spaceShutter;
    this.spaceSnap = spaceSnap;
    this.textAltitude = textAltitude;
    this.textLatitude = textLatitude;
    this.textLongitude = textLongitude;
    this.topBg = topBg;
    this.viewActionAlbum = viewActionAlbum;
    this.viewActionBg = viewActionBg;
    this.viewActionBg2 = viewActionBg2;
    this.viewActionBgHYH = viewActionBgHYH;
    this.viewActionEvent = viewActionEvent;
    this.viewActionMike = viewActionMike;
    this.viewActionSettings = viewActionSettings;
    this.viewActionShutter = viewActionShutter;
    this.viewActionShutterSnap = viewActionShutterSnap;
    this.viewAltitude = viewAltitude;
    this.viewBack = viewBack;
    this.viewBackMirror = viewBackMirror;
    this.viewBottomBg = viewBottomBg;
    this.viewCarSpeed = viewCarSpeed;
    this.viewControlParent = viewControlParent;
    this.viewDownloadOfflineMap = viewDownloadOfflineMap;
    this.viewEnterFullscreen = viewEnterFullscreen;
    this.viewGPSDataGroup = viewGPSDataGroup;
    this.viewIconMap = viewIconMap;
    this.viewIconSdcard = viewIconSdcard;
    this.viewLatitude = viewLatitude;
    this.viewLensName = viewLensName;
    this.viewLock = viewLock;
    this.viewLongitude = viewLongitude;
    this.viewMapClose = viewMapClose;
    this.viewMapContainer = viewMapContainer;
    this.viewMapParent = viewMapParent;
    this.viewMapSpeed = viewMapSpeed;
    this.viewPlayerContainer = viewPlayerContainer;
    this.viewSdCardSpace = viewSdCardSpace;
    this.viewSwitch = viewSwitch;
    this.viewTextRecTime = viewTextRecTime;
    this.viewTextRes = viewTextRes;
    this.viewTitle = viewTitle;
    this.viewWifiSignal = viewWifiSignal;
  }

  /**
   * Satisfies ViewBinding with the concrete ConstraintLayout type, so callers get the narrower
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for the case where no parent exists yet, for example when an activity
   * sets the result's root as its content view. It delegates with a null parent and no attachment,
   * so the root's layout parameters come from the layout file alone.
   */
  @NonNull
  public static ActivityLiveControlNoGpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. The parent may be null only when attachToParent is
   * false, because the attach step below calls a method on it.
   */
  @NonNull
  public static ActivityLiveControlNoGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets LayoutInflater build layout parameters
    // suited to that parent for the root view, while leaving the actual attaching to the explicit
    // step below.
    View root = inflater.inflate(R.layout.activity_live_control_no_gps, parent, false);
    // Attaching is done by hand after inflation so that the value handed to bind is always the
    // inflated root itself; with inflater-side attaching, LayoutInflater would return the parent
    // instead, and bind would then cast the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and failure reporting happen in bind, so both inflate overloads share a single
    // validation path.
    return bind(root);
  }

  /**
   * Builds a binding from an already-inflated hierarchy, for example one produced by the inflate
   * overloads above. rootView must be a ConstraintLayout, because it is cast to that type, and it
   * must contain every required id with a view of the expected class. A missing id sends control
   * to the error path after the labelled block.
   */
  @NonNull
  public static ActivityLiveControlNoGpsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // The labelled block works as a forward jump. Each break skips the constructor call and lands
    // on the error lines after the block, while success leaves through the return inside it. Since
    // id still holds the value of the failed lookup, the error path knows which view was missing.
    missingId: {
      // Lookups run in this fixed order. If several ids are missing, only the first one in this
      // sequence is reported; later ones surface only after the first is restored.
      id = R.id.imgBattery;
      // findChildViewById is generic, so its result is cast to ImageView on assignment. If the
      // layout has a view of a different class under this id, this line throws ClassCastException
      // instead of taking the missing-view path; the same holds for every typed lookup below.
      ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgBattery == null) {
        break missingId;
      }

      id = R.id.linearSd;
      LinearLayout linearSd = ViewBindings.findChildViewById(rootView, id);
      if (linearSd == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.spaceAction;
      Space spaceAction = ViewBindings.findChildViewById(rootView, id);
      if (spaceAction == null) {
        break missingId;
      }

      id = R.id.spaceAlbum;
      Space spaceAlbum = ViewBindings.findChildViewById(rootView, id);
      if (spaceAlbum == null) {
        break missingId;
      }

      id = R.id.spaceSetting;
      Space spaceSetting = ViewBindings.findChildViewById(rootView, id);
      if (spaceSetting == null) {
        break missingId;
      }

      id = R.id.spaceShutter;
      Space spaceShutter = ViewBindings.findChildViewById(rootView, id);
      if (spaceShutter == null) {
        break missingId;
      }

      id = R.id.spaceSnap;
      Space spaceSnap = ViewBindings.findChildViewById(rootView, id);
      if (spaceSnap == null) {
        break missingId;
      }

      id = R.id.textAltitude;
      TextView textAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textAltitude == null) {
        break missingId;
      }

      id = R.id.textLatitude;
      TextView textLatitude = ViewBindings.findChildViewById(rootView, id);
      if (textLatitude == null) {
        break missingId;
      }

      id = R.id.textLongitude;
      TextView textLongitude = ViewBindings.findChildViewById(rootView, id);
      if (textLongitude == null) {
        break missingId;
      }

      id = R.id.topBg;
      // Declared as plain View, so any view class under this id is accepted and only absence can
      // fail here.
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewActionAlbum;
      PressImageView viewActionAlbum = ViewBindings.findChildViewById(rootView, id);
      if (viewActionAlbum == null) {
        break missingId;
      }

      id = R.id.viewActionBg;
      View viewActionBg = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBg == null) {
        break missingId;
      }

      id = R.id.viewActionBg2;
      View viewActionBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBg2 == null) {
        break missingId;
      }

      id = R.id.viewActionBgHYH;
      View viewActionBgHYH = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBgHYH == null) {
        break missingId;
      }

      id = R.id.viewActionEvent;
      ShutterActionButton viewActionEvent = ViewBindings.findChildViewById(rootView, id);
      if (viewActionEvent == null) {
        break missingId;
      }

      id = R.id.viewActionMike;
      SelectorImageView viewActionMike = ViewBindings.findChildViewById(rootView, id);
      if (viewActionMike == null) {
        break missingId;
      }

      id = R.id.viewActionSettings;
      PressImageView viewActionSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewActionSettings == null) {
        break missingId;
      }

      id = R.id.viewActionShutter;
      ShutterActionButton viewActionShutter = ViewBindings.findChildViewById(rootView, id);
      if (viewActionShutter == null) {
        break missingId;
      }

      id = R.id.viewActionShutterSnap;
      PressImageView viewActionShutterSnap = ViewBindings.findChildViewById(rootView, id);
      if (viewActionShutterSnap == null) {
        break missingId;
      }

      id = R.id.viewAltitude;
      TextView viewAltitude = ViewBindings.findChildViewById(rootView, id);
      if (viewAltitude == null) {
        break missingId;
      }

      id = R.id.viewBack;
      PressImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewBackMirror;
      PressImageView viewBackMirror = ViewBindings.findChildViewById(rootView, id);
      if (viewBackMirror == null) {
        break missingId;
      }

      id = R.id.viewBottomBg;
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.viewCarSpeed;
      DashboardSpeedView viewCarSpeed = ViewBindings.findChildViewById(rootView, id);
      if (viewCarSpeed == null) {
        break missingId;
      }

      // No lookup or null check is done here: the root is reused under this name and cast to
      // ConstraintLayout. A root of any other class throws ClassCastException at this point,
      // before the remaining lookups run.
      ConstraintLayout viewControlParent = (ConstraintLayout) rootView;

      id = R.id.viewDownloadOfflineMap;
      TextView viewDownloadOfflineMap = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadOfflineMap == null) {
        break missingId;
      }

      id = R.id.viewEnterFullscreen;
      SelectorImageView viewEnterFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (viewEnterFullscreen == null) {
        break missingId;
      }

      id = R.id.viewGPSDataGroup;
      // Groups are found by id like ordinary views, so a Group that is absent from the layout
      // takes the same missing-view path as any other child.
      Group viewGPSDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewGPSDataGroup == null) {
        break missingId;
      }

      id = R.id.viewIconMap;
      PressImageView viewIconMap = ViewBindings.findChildViewById(rootView, id);
      if (viewIconMap == null) {
        break missingId;
      }

      id = R.id.viewIconSdcard;
      ImageView viewIconSdcard = ViewBindings.findChildViewById(rootView, id);
      if (viewIconSdcard == null) {
        break missingId;
      }

      id = R.id.viewLatitude;
      TextView viewLatitude = ViewBindings.findChildViewById(rootView, id);
      if (viewLatitude == null) {
        break missingId;
      }

      id = R.id.viewLensName;
      TextView viewLensName = ViewBindings.findChildViewById(rootView, id);
      if (viewLensName == null) {
        break missingId;
      }

      id = R.id.viewLock;
      ImageView viewLock = ViewBindings.findChildViewById(rootView, id);
      if (viewLock == null) {
        break missingId;
      }

      id = R.id.viewLongitude;
      TextView viewLongitude = ViewBindings.findChildViewById(rootView, id);
      if (viewLongitude == null) {
        break missingId;
      }

      id = R.id.viewMapClose;
      PressImageView viewMapClose = ViewBindings.findChildViewById(rootView, id);
      if (viewMapClose == null) {
        break missingId;
      }

      id = R.id.viewMapContainer;
      FrameLayout viewMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMapContainer == null) {
        break missingId;
      }

      id = R.id.viewMapParent;
      // A nested ConstraintLayout is looked up as a child of the root. Its own children, such as
      // the map views, are still found by searching from rootView, so every id here must be unique
      // across the whole hierarchy.
      ConstraintLayout viewMapParent = ViewBindings.findChildViewById(rootView, id);
      if (viewMapParent == null) {
        break missingId;
      }

      id = R.id.viewMapSpeed;
      TextView viewMapSpeed = ViewBindings.findChildViewById(rootView, id);
      if (viewMapSpeed == null) {
        break missingId;
      }

      id = R.id.viewPlayerContainer;
      FrameLayout viewPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerContainer == null) {
        break missingId;
      }

      id = R.id.viewSdCardSpace;
      TextView viewSdCardSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSdCardSpace == null) {
        break missingId;
      }

      id = R.id.viewSwitch;
      PressImageView viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      id = R.id.viewTextRecTime;
      RecStatusTextView viewTextRecTime = ViewBindings.findChildViewById(rootView, id);
      if (viewTextRecTime == null) {
        break missingId;
      }

      id = R.id.viewTextRes;
      TextView viewTextRes = ViewBindings.findChildViewById(rootView, id);
      if (viewTextRes == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.viewWifiSignal;
      ImageView viewWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiSignal == null) {
        break missingId;
      }

      // Reached only when all lookups above found their views. The root is cast again for the
      // rootView parameter; since viewControlParent is the same object, both fields point to one
      // view.
      return new ActivityLiveControlNoGpsBinding((ConstraintLayout) rootView, imgBattery, linearSd,
          space1, space2, spaceAction, spaceAlbum, spaceSetting, spaceShutter, spaceSnap,
          textAltitude, textLatitude, textLongitude, topBg, viewActionAlbum, viewActionBg,
          viewActionBg2, viewActionBgHYH, viewActionEvent, viewActionMike, viewActionSettings,
          viewActionShutter, viewActionShutterSnap, viewAltitude, viewBack, viewBackMirror,
          viewBottomBg, viewCarSpeed, viewControlParent, viewDownloadOfflineMap, viewEnterFullscreen,
          viewGPSDataGroup, viewIconMap, viewIconSdcard, viewLatitude, viewLensName, viewLock,
          viewLongitude, viewMapClose, viewMapContainer, viewMapParent, viewMapSpeed,
          viewPlayerContainer, viewSdCardSpace, viewSwitch, viewTextRecTime, viewTextRes, viewTitle,
          viewWifiSignal);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example
    // package:id/viewWifiSignal if the last lookup failed. This makes the report readable without
    // looking up a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Hands the readable message to the shared binding error helper. The text is the fixed prefix
    // joined to the resource name with no separator beyond the prefix's trailing space.
    BindingErrors.missingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
