/*
 * Holds typed references to the views of the fragment_more layout, so callers can reach them
 * without repeated lookups. A binding is made either by inflate, which inflates the layout and may
 * add it to a parent, or by bind, which takes an already inflated root; both paths end in bind.
 * bind looks up twenty-five child views by id in a fixed order and hands them to the constructor,
 * which only stores them. If any id has no matching view, the failure is reported and an exception
 * is thrown instead of returning a partial binding. All fields are final, so a binding stays tied
 * to the one view tree it was built from.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentMoreBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which sets the visibility of the views it references together rather
   * than drawing content of its own.
   */
  @NonNull
  public final Group groupLog;

  @NonNull
  public final Group groupLogMode;

  /**
   * Typed as a plain View, so the layout may use any view class for this id; bind only checks that
   * the view is present.
   */
  @NonNull
  public final View lineFeedBack;

  @NonNull
  public final View lineGpsMap;

  @NonNull
  public final View lineLog;

  @NonNull
  public final View lineLogMode;

  @NonNull
  public final View lineOTA;

  @NonNull
  public final View lineUserAgreementPrivacy;

  @NonNull
  public final View topBg;

  @NonNull
  public final TextView viewAboutUs;

  @NonNull
  public final TextView viewAppName;

  @NonNull
  public final TextView viewAppSettings;

  @NonNull
  public final TextView viewFeedBack;

  @NonNull
  public final TextView viewGpsMap;

  @NonNull
  public final TextView viewHelpCenter;

  @NonNull
  public final TextView viewLog;

  @NonNull
  public final TextView viewLogSize;

  /**
   * The only SwitchMaterial in the binding; bind expects the view under this id to be of that
   * class.
   */
  @NonNull
  public final SwitchMaterial viewLogSwitch;

  @NonNull
  public final ImageView viewLogo;

  @NonNull
  public final TextView viewMapType;

  @NonNull
  public final TextView viewOTA;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final TextView viewUploadLog;

  @NonNull
  public final TextView viewUserAgreementPrivacy;

  @NonNull
  public final TextView viewVersion;

  /**
   * Only stores the references and checks none of them, so passing non-null views is the caller's
   * duty; bind meets it by checking each lookup before calling here.
   */
  public FragmentMoreBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupLog,
      @NonNull Group groupLogMode, @NonNull View lineFeedBack, @NonNull View lineGpsMap,
      @NonNull View lineLog, @NonNull View lineLogMode, @NonNull View lineOTA,
      @NonNull View lineUserAgreementPrivacy, @NonNull View topBg, @NonNull TextView viewAboutUs,
      @NonNull TextView viewAppName, @NonNull TextView viewAppSettings,
      @NonNull TextView viewFeedBack, @NonNull TextView viewGpsMap, @NonNull TextView viewHelpCenter,
      @NonNull TextView viewLog, @NonNull TextView viewLogSize,
      @NonNull SwitchMaterial viewLogSwitch, @NonNull ImageView viewLogo,
      @NonNull TextView viewMapType, @NonNull TextView viewOTA, @NonNull TextView viewTitle,
      @NonNull TextView viewUploadLog, @NonNull TextView viewUserAgreementPrivacy,
      @NonNull TextView viewVersion) {
    this.rootView = rootView;
    this.groupLog = groupLog;
    this.groupLogMode = groupLogMode;
    this.lineFeedBack = lineFeedBack;
    this.lineGpsMap = lineGpsMap;
    this.lineLog = lineLog;
    this.lineLogMode = lineLogMode;
    this.lineOTA = lineOTA;
    this.lineUserAgreementPrivacy = lineUserAgreementPrivacy;
    this.topBg = topBg;
    this.viewAboutUs = viewAboutUs;
    this.viewAppName = viewAppName;
    this.viewAppSettings = viewAppSettings;
    this.viewFeedBack = viewFeedBack;
    this.viewGpsMap = viewGpsMap;
    this.viewHelpCenter = viewHelpCenter;
    this.viewLog = viewLog;
    this.viewLogSize = viewLogSize;
    this.viewLogSwitch = viewLogSwitch;
    this.viewLogo = viewLogo;
    this.viewMapType = viewMapType;
    this.viewOTA = viewOTA;
    this.viewTitle = viewTitle;
    this.viewUploadLog = viewUploadLog;
    this.viewUserAgreementPrivacy = viewUserAgreementPrivacy;
    this.viewVersion = viewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, typed as ConstraintLayout to match the cast
    // made there.
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root rather than
    // the parent; the parent is still used to generate the root's layout params.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the error code below.
    missingId: {
      id = R.id.groupLog;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type at the assignment, so a view of another class throws ClassCastException
      // instead of giving null.
      Group groupLog = ViewBindings.findChildViewById(rootView, id);
      if (groupLog == null) {
        break missingId;
      }

      id = R.id.groupLogMode;
      Group groupLogMode = ViewBindings.findChildViewById(rootView, id);
      if (groupLogMode == null) {
        break missingId;
      }

      id = R.id.lineFeedBack;
      View lineFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (lineFeedBack == null) {
        break missingId;
      }

      id = R.id.lineGpsMap;
      View lineGpsMap = ViewBindings.findChildViewById(rootView, id);
      if (lineGpsMap == null) {
        break missingId;
      }

      id = R.id.lineLog;
      View lineLog = ViewBindings.findChildViewById(rootView, id);
      if (lineLog == null) {
        break missingId;
      }

      id = R.id.lineLogMode;
      View lineLogMode = ViewBindings.findChildViewById(rootView, id);
      if (lineLogMode == null) {
        break missingId;
      }

      id = R.id.lineOTA;
      View lineOTA = ViewBindings.findChildViewById(rootView, id);
      if (lineOTA == null) {
        break missingId;
      }

      id = R.id.lineUserAgreementPrivacy;
      View lineUserAgreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (lineUserAgreementPrivacy == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewAboutUs;
      TextView viewAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (viewAboutUs == null) {
        break missingId;
      }

      id = R.id.viewAppName;
      TextView viewAppName = ViewBindings.findChildViewById(rootView, id);
      if (viewAppName == null) {
        break missingId;
      }

      id = R.id.viewAppSettings;
      TextView viewAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewAppSettings == null) {
        break missingId;
      }

      id = R.id.viewFeedBack;
      TextView viewFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedBack == null) {
        break missingId;
      }

      id = R.id.viewGpsMap;
      TextView viewGpsMap = ViewBindings.findChildViewById(rootView, id);
      if (viewGpsMap == null) {
        break missingId;
      }

      id = R.id.viewHelpCenter;
      TextView viewHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewHelpCenter == null) {
        break missingId;
      }

      id = R.id.viewLog;
      TextView viewLog = ViewBindings.findChildViewById(rootView, id);
      if (viewLog == null) {
        break missingId;
      }

      id = R.id.viewLogSize;
      TextView viewLogSize = ViewBindings.findChildViewById(rootView, id);
      if (viewLogSize == null) {
        break missingId;
      }

      id = R.id.viewLogSwitch;
      SwitchMaterial viewLogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewLogSwitch == null) {
        break missingId;
      }

      id = R.id.viewLogo;
      ImageView viewLogo = ViewBindings.findChildViewById(rootView, id);
      if (viewLogo == null) {
        break missingId;
      }

      id = R.id.viewMapType;
      TextView viewMapType = ViewBindings.findChildViewById(rootView, id);
      if (viewMapType == null) {
        break missingId;
      }

      id = R.id.viewOTA;
      TextView viewOTA = ViewBindings.findChildViewById(rootView, id);
      if (viewOTA == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.viewUploadLog;
      TextView viewUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (viewUploadLog == null) {
        break missingId;
      }

      id = R.id.viewUserAgreementPrivacy;
      TextView viewUserAgreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewUserAgreementPrivacy == null) {
        break missingId;
      }

      id = R.id.viewVersion;
      TextView viewVersion = ViewBindings.findChildViewById(rootView, id);
      if (viewVersion == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed; a rootView that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentMoreBinding((ConstraintLayout) rootView, groupLog, groupLogMode,
          lineFeedBack, lineGpsMap, lineLog, lineLogMode, lineOTA, lineUserAgreementPrivacy, topBg,
          viewAboutUs, viewAppName, viewAppSettings, viewFeedBack, viewGpsMap, viewHelpCenter,
          viewLog, viewLogSize, viewLogSwitch, viewLogo, viewMapType, viewOTA, viewTitle,
          viewUploadLog, viewUserAgreementPrivacy, viewVersion);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/name, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The same message is handed to ErrorLogger.report before the throw below.
    ErrorLogger.report("Missing required view with ID: ".concat(missingId));
    // A failed lookup throws after the report, so callers never receive a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
