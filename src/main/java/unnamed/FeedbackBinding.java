/*
 * View binding for the feedback layout, holding typed references to the root ConstraintLayout and
 * ten child views. The inflate methods inflate the layout and hand the root to bind. bind looks
 * each child up by ID in a fixed order and builds the binding only when all are found; otherwise
 * it reports the first missing ID through Failures.raise.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbEmail;

  @NonNull
  public final RadioButton rbPhone;

  @NonNull
  public final TextView textContact;

  @NonNull
  public final View topBg;

  @NonNull
  public final PressImageView viewBack;

  @NonNull
  public final EditText viewInputContact;

  @NonNull
  public final EditText viewQuestionInput;

  @NonNull
  public final MaterialButton viewSend;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final RadioGroup viewTypeGroup;

  public FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton rbEmail,
      @NonNull RadioButton rbPhone, @NonNull TextView textContact, @NonNull View topBg,
      @NonNull PressImageView viewBack, @NonNull EditText viewInputContact,
      @NonNull EditText viewQuestionInput, @NonNull MaterialButton viewSend,
      @NonNull TextView viewTitle, @NonNull RadioGroup viewTypeGroup) {
    this.rootView = rootView;
    this.rbEmail = rbEmail;
    this.rbPhone = rbPhone;
    this.textContact = textContact;
    this.topBg = topBg;
    this.viewBack = viewBack;
    this.viewInputContact = viewInputContact;
    this.viewQuestionInput = viewQuestionInput;
    this.viewSend = viewSend;
    this.viewTitle = viewTitle;
    this.viewTypeGroup = viewTypeGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received as its root.
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_feed_back, parent, false);
    // When attaching, parent must be non-null, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the inflated ConstraintLayout root, with every required child
   * somewhere beneath it.
   */
  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found;
    // the constructor call is reached only when all ten lookups succeed.
    missingId: {
      id = R.id.rbEmail;
      RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
      if (rbEmail == null) {
        break missingId;
      }

      id = R.id.rbPhone;
      RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.textContact;
      TextView textContact = ViewBindings.findChildViewById(rootView, id);
      if (textContact == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.viewBack;
      PressImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.viewInputContact;
      EditText viewInputContact = ViewBindings.findChildViewById(rootView, id);
      if (viewInputContact == null) {
        break missingId;
      }

      id = R.id.viewQuestionInput;
      EditText viewQuestionInput = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionInput == null) {
        break missingId;
      }

      id = R.id.viewSend;
      MaterialButton viewSend = ViewBindings.findChildViewById(rootView, id);
      if (viewSend == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.viewTypeGroup;
      RadioGroup viewTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FeedbackBinding((ConstraintLayout) rootView, rbEmail, rbPhone, textContact, topBg,
          viewBack, viewInputContact, viewQuestionInput, viewSend, viewTitle, viewTypeGroup);
    }
    // getResourceName turns the remembered numeric ID into a readable name of the form
    // package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Failures.raise("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
