/*
 * Binds the views of the activity_live_control_no_gps_3 layout to typed final fields, so callers
 * reach each child without their own findViewById calls. The inflate methods inflate the layout
 * and pass its root to bind. bind looks up every required child by id in a fixed order and hands
 * them all to the constructor. If any lookup comes back null, bind reports the id of the first
 * missing view and throws, so a returned binding never holds a null field. The root must be a
 * ConstraintLayout, because bind casts it to fill two fields.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;

import com.drameria.widget.PressImageView;
import com.drameria.widget.RecStatusTextView;
import com.drameria.widget.SelectorImageView;
import com.drameria.widget.ShutterActionButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.widget.DashboardSpeedView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds references only: after construction it keeps no other state and does not inflate or change
 * any view.
 */
public final class ActivityLiveControlNoGps3Binding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind passes the same object as
   * controlParent, so both fields name one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names differ from the layout ids, which carry the view, text, img, linear and space
   * prefixes seen in the constructor parameters; each field gets the view found under the id of
   * the parameter in the same position.
   */
  @NonNull
  public final ImageView batteryImage;

  @NonNull
  public final LinearLayout sdLinear;

  /**
   * The seven Space fields are androidx.legacy Space views, which take part in layout but draw
   * nothing; they are still required, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Space spaceOne;

  @NonNull
  public final Space spaceTwo;

  @NonNull
  public final Space actionSpace;

  @NonNull
  public final Space albumSpace;

  @NonNull
  public final Space settingSpace;

  @NonNull
  public final Space shutterSpace;

  @NonNull
  public final Space snapSpace;

  /**
   * altitudeText, latitudeText and longitudeText come from the ids textAltitude, textLatitude and
   * textLongitude, while altitudeView, latitudeView and longitudeView come from viewAltitude,
   * viewLatitude and viewLongitude; the two sets are separate views and must not be swapped when
   * editing.
   */
  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final TextView latitudeText;

  @NonNull
  public final TextView longitudeText;

  @NonNull
  public final View topBackground;

  @NonNull
  public final PressImageView actionAlbum;

  @NonNull
  public final View actionBackground;

  @NonNull
  public final View actionBackground2;

  @NonNull
  public final View actionBackgroundHyh;

  @NonNull
  public final ShutterActionButton actionEvent;

  @NonNull
  public final SelectorImageView actionMike;

  @NonNull
  public final PressImageView actionSettings;

  @NonNull
  public final ShutterActionButton actionShutter;

  @NonNull
  public final PressImageView actionShutterSnap;

  @NonNull
  public final TextView altitudeView;

  @NonNull
  public final PressImageView backView;

  @NonNull
  public final PressImageView backMirror;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final DashboardSpeedView carSpeed;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same ConstraintLayout as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout controlParent;

  @NonNull
  public final TextView downloadOfflineMap;

  /**
   * SelectorImageView backs both this field and actionMike, so both layout entries must be that
   * class or a subclass.
   */
  @NonNull
  public final SelectorImageView enterFullscreen;

  /**
   * A ConstraintLayout Group sets the visibility and elevation of the views it references
   * together, so changing its visibility affects those views rather than a container of its own.
   */
  @NonNull
  public final Group gpsDataGroup;

  @NonNull
  public final PressImageView iconMap;

  @NonNull
  public final ImageView iconSdcard;

  @NonNull
  public final TextView latitudeView;

  @NonNull
  public final TextView lensName;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView longitudeView;

  @NonNull
  public final PressImageView mapClose;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Unlike controlParent, this ConstraintLayout is found by id among the descendants of the root.
   */
  @NonNull
  public final ConstraintLayout mapParent;

  @NonNull
  public final TextView mapSpeed;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TextView sdCardSpace;

  @NonNull
  public final PressImageView switchButton;

  @NonNull
  public final RecStatusTextView recTimeText;

  @NonNull
  public final TextView resText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wifiSignal;

  /**
   * Stores each argument in its field with no checks; the only caller shown is bind, which passes
   * views already checked for null. Many parameters share a type (seven Spaces, many TextViews and
   * PressImageViews), so swapping two of them still compiles; keep this parameter order and the
   * argument order of the call in bind in step.
   */
  public ActivityLiveControlNoGps3Binding(@NonNull ConstraintLayout rootView,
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
      @NonNull ConstraintLayout viewControlParent,
      @NonNull TextView viewDownloadOfflineMap,
      @NonNull SelectorImageView viewEnterFullscreen, @NonNull Group viewGPSDataGroup,
      @NonNull PressImageView viewIconMap, @NonNull ImageView viewIconSdcard,
      @NonNull TextView viewLatitude, @NonNull TextView viewLensName, @NonNull ImageView viewLock,
      @NonNull TextView viewLongitude, @NonNull PressImageView viewMapClose,
      @NonNull FrameLayout viewMapContainer, @NonNull ConstraintLayout viewMapParent,
      @NonNull TextView viewMapSpeed, @NonNull FrameLayout viewPlayerContainer,
      @NonNull TextView viewSdCardSpace, @NonNull PressImageView viewSwitch,
      @NonNull RecStatusTextView viewTextRecTime, @NonNull TextView viewTextRes,
      @NonNull TextView viewTitle,
      @NonNull ImageView viewWifiSignal) {
    this.rootView = rootView;
    this.batteryImage = imgBattery;
    this.sdLinear = linearSd;
    this.spaceOne = space1;
    this.spaceTwo = space2;
    this.actionSpace = spaceAction;
    this.albumSpace = spaceAlbum;
    this.settingSpace = spaceSetting;
    this.shutterSpace = spaceShutter;
    this.snapSpace = spaceSnap;
    this.altitudeText = textAltitude;
    this.latitudeText = textLatitude;
    this.longitudeText = textLongitude;
    this.topBackground = topBg;
    this.actionAlbum = viewActionAlbum;
    this.actionBackground = viewActionBg;
    this.actionBackground2 = viewActionBg2;
    this.actionBackgroundHyh = viewActionBgHYH;
    this.actionEvent = viewActionEvent;
    this.actionMike = viewActionMike;
    this.actionSettings = viewActionSettings;
    this.actionShutter = viewActionShutter;
    this.actionShutterSnap = viewActionShutterSnap;
    this.altitudeView = viewAltitude;
    this.backView = viewBack;
    this.backMirror = viewBackMirror;
    this.bottomBackground = viewBottomBg;
    this.carSpeed = viewCarSpeed;
    this.controlParent = viewControlParent;
    this.downloadOfflineMap = viewDownloadOfflineMap;
    this.enterFullscreen = viewEnterFullscreen;
    this.gpsDataGroup = viewGPSDataGroup;
    this.iconMap = viewIconMap;
    this.iconSdcard = viewIconSdcard;
    this.latitudeView = viewLatitude;
    this.lensName = viewLensName;
    this.lock = viewLock;
    this.longitudeView = viewLongitude;
    this.mapClose = viewMapClose;
    this.mapContainer = viewMapContainer;
    this.mapParent = viewMapParent;
    this.mapSpeed = viewMapSpeed;
    this.playerContainer = viewPlayerContainer;
    this.sdCardSpace = viewSdCardSpace;
    this.switchButton = viewSwitch;
    this.recTimeText = viewTextRecTime;
    this.resText = viewTextRes;
    this.title = viewTitle;
    this.wifiSignal = viewWifiSignal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding by returning the stored root, the top view of the inflated layout.
    return rootView;
  }

  @NonNull
  public static ActivityLiveControlNoGps3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root of the XML are not resolved against
    // any parent; use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveControlNoGps3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent while returning the inflated root itself rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_live_control_no_gps_3, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws a NullPointerException. The root is added before bind runs, so if bind then throws,
    // the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveControlNoGps3Binding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id still in "id".
    int id;
    // The labeled block lets each failed lookup jump straight past the return with break; a full
    // run returns from inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.imgBattery;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; its result is cast to the declared type, so a view of the wrong class under the
      // right id fails with a ClassCastException instead of the missing-view report.
      ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
      if (imgBattery == null) {
        break missingId;
      }

      // Lookups run in this order, so if imgBattery is found but linearSd is not, id still holds
      // R.id.linearSd when the block is left and the error names linearSd; views after it are
      // never looked up.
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
      // ShutterActionButton is used for two ids, viewActionEvent and viewActionShutter, and each
      // lookup casts to that class.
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

      // No lookup or null check: the root itself is used, so a root that is not a ConstraintLayout
      // throws a ClassCastException here rather than reaching the missing-view report.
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
      // Group is a ConstraintHelper, which is a View, so it is found by id like any other child.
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
      // Last required id; once it is found, every local above is non-null and the constructor call
      // below runs.
      ImageView viewWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiSignal == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter list exactly; the
      // root is cast a second time here to fill rootView.
      return new ActivityLiveControlNoGps3Binding((ConstraintLayout) rootView, imgBattery,
          linearSd, space1, space2, spaceAction, spaceAlbum, spaceSetting, spaceShutter, spaceSnap,
          textAltitude, textLatitude, textLongitude, topBg, viewActionAlbum, viewActionBg,
          viewActionBg2, viewActionBgHYH, viewActionEvent, viewActionMike, viewActionSettings,
          viewActionShutter, viewActionShutterSnap, viewAltitude, viewBack, viewBackMirror,
          viewBottomBg, viewCarSpeed, viewControlParent, viewDownloadOfflineMap,
          viewEnterFullscreen, viewGPSDataGroup, viewIconMap, viewIconSdcard, viewLatitude,
          viewLensName, viewLock, viewLongitude, viewMapClose, viewMapContainer, viewMapParent,
          viewMapSpeed, viewPlayerContainer, viewSdCardSpace, viewSwitch, viewTextRecTime,
          viewTextRes, viewTitle, viewWifiSignal);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/name
    // resource name, which reads better in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message goes to BindingErrors.report first, then the same text is thrown as a
    // NullPointerException, which reaches callers of inflate and bind.
    BindingErrors.report("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
