/*
 * Binds the dialog_heart_error layout to typed fields: inflate builds the view tree, bind looks up
 * four child views by ID under a CardView root, and the constructor stores them. Callers show
 * getRoot and use the fields to set the title, message and confirm button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvofen.dashcamplayer.R;

public final class DialogHeartErrorBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final MaterialButton actionConfirm;

  @NonNull
  public final TextView dialogMsg;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View line;

  public DialogHeartErrorBinding(@NonNull CardView rootView,
      @NonNull MaterialButton viewActionConfirm, @NonNull TextView viewDialogMsg,
      @NonNull TextView viewDialogTitle, @NonNull View viewLine) {
    this.root = rootView;
    this.actionConfirm = viewActionConfirm;
    this.dialogMsg = viewDialogMsg;
    this.dialogTitle = viewDialogTitle;
    this.line = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DialogHeartErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeartErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the root is added to parent only by the next step and
    // only when asked. The one-argument inflate passes a null parent and false, so nothing is
    // added.
    View root = inflater.inflate(R.layout.dialog_heart_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeartErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, message, title, line. The first ID not found breaks out of
    // this block with id still holding it, so the exception names that ID.
    missingId: {
      id = R.id.viewActionConfirm;
      MaterialButton viewActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewActionConfirm == null) {
        break missingId;
      }

      id = R.id.viewDialogMsg;
      TextView viewDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogMsg == null) {
        break missingId;
      }

      id = R.id.viewDialogTitle;
      TextView viewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root view is cast to CardView, so bind needs a CardView root.
      return new DialogHeartErrorBinding((CardView) rootView, viewActionConfirm, viewDialogMsg,
          viewDialogTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
