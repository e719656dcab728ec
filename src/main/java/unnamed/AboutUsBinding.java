/*
 * Holds direct references to the views of the fragment_about_us layout so callers can reach them
 * without repeated lookups. The inflate overloads create the layout and then hand its root to
 * bind. bind finds each child by ID, checks that every one is present and builds the binding in a
 * single constructor call. If a lookup fails, bind stops at that view and reports its resource
 * name through Errors.fail instead of building a partly filled binding. All fields are final, so a
 * binding keeps the views it was bound to.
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

import com.drameria.widget.PressImageView;
import com.drameria.widget.PressTextView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each field is set once in the constructor from a view found under the root, and none is looked
 * up again later.
 */
public final class AboutUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group groupPrivacy;

  @NonNull
  public final View lineUpdate;

  @NonNull
  public final TextView textAnd;

  @NonNull
  public final View topBackground;

  @NonNull
  public final TextView appName;

  /**
   * bind casts the found view to this press-aware type, so a view of another class under that ID
   * throws ClassCastException.
   */
  @NonNull
  public final PressImageView back;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView contractEmail;

  @NonNull
  public final TextView icp;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PressTextView privacy;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView update;

  @NonNull
  public final PressTextView userAgreement;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView websiteUrl;

  @NonNull
  public final TextView website;

  /**
   * Many parameters share the TextView type, so swapping two arguments still compiles but binds
   * the wrong views to the fields.
   */
  public AboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupPrivacy, @NonNull View lineUpdate,
      @NonNull TextView textAnd, @NonNull View topBackground, @NonNull TextView appName,
      @NonNull PressImageView back, @NonNull TextView companyName, @NonNull TextView contactUs,
      @NonNull TextView contractEmail, @NonNull TextView icp, @NonNull ImageView logo,
      @NonNull PressTextView privacy, @NonNull TextView score, @NonNull TextView title,
      @NonNull TextView update, @NonNull PressTextView userAgreement, @NonNull TextView version,
      @NonNull TextView websiteUrl, @NonNull TextView website) {
    this.rootView = rootView;
    this.groupPrivacy = groupPrivacy;
    this.lineUpdate = lineUpdate;
    this.textAnd = textAnd;
    this.topBackground = topBackground;
    this.appName = appName;
    this.back = back;
    this.companyName = companyName;
    this.contactUs = contactUs;
    this.contractEmail = contractEmail;
    this.icp = icp;
    this.logo = logo;
    this.privacy = privacy;
    this.score = score;
    this.title = title;
    this.update = update;
    this.userAgreement = userAgreement;
    this.version = version;
    this.websiteUrl = websiteUrl;
    this.website = website;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to the constructor, which is the outer view of the
    // inflated layout.
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params.
    // Attaching separately keeps the returned view as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the ID of the first view that was not found.
    int id;
    // Lookups run in a fixed order, and each stores its ID in id before searching. For example, if
    // viewLogo is the first absent ID, the break leaves id equal to R.id.viewLogo and drops the
    // ten views already found.
    missingId: {
      id = R.id.groupPrivacy;
      Group groupPrivacy = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupPrivacy == null) {
        break missingId;
      }

      id = R.id.lineUpdate;
      // Like topBg below, this lookup is not cast, so a view of any class with this ID satisfies
      // it.
      View lineUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lineUpdate == null) {
        break missingId;
      }

      id = R.id.textViewAnd;
      TextView textAnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAnd == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.viewAppName;
      TextView appName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.viewBack;
      PressImageView back = (PressImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.viewCompanyName;
      TextView companyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.viewContactUs;
      TextView contactUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.viewContractEmail;
      TextView contractEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contractEmail == null) {
        break missingId;
      }

      id = R.id.viewICP;
      TextView icp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (icp == null) {
        break missingId;
      }

      id = R.id.viewLogo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.viewPrivacy;
      PressTextView privacy = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.viewScore;
      TextView score = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewUpdate;
      TextView update = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.viewUserAgreement;
      PressTextView userAgreement = (PressTextView) ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.viewVersion;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.viewWebSiteUrl;
      TextView websiteUrl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (websiteUrl == null) {
        break missingId;
      }

      id = R.id.viewWebsite;
      TextView website = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // Reaching this point means every lookup returned non-null. The root itself must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new AboutUsBinding((ConstraintLayout) rootView, groupPrivacy, lineUpdate, textAnd, topBackground, appName,
          back, companyName, contactUs, contractEmail, icp, logo, privacy, score, title, update,
          userAgreement, version, websiteUrl, website);
    }
    // Turns the numeric ID left by the failed lookup into its resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    Errors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
