/*
 * Binds the software-update dialog layout. inflate builds the view tree from the layout resource,
 * and bind looks up the cancel, message, don't-remind and visit views by ID and keeps them, with
 * the card root, in final fields. If any view is missing, binding stops and the resource name of
 * the first absent ID goes to BindingErrors.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

public final class DialogSoftwareUpdateBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final TextView dialogMessage;
    @NonNull
    public final MaterialButton dontRemindButton;
    @NonNull
    public final MaterialButton visitButton;

    public DialogSoftwareUpdateBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton cancelButton, @NonNull TextView dialogMessage, @NonNull MaterialButton dontRemindButton, @NonNull MaterialButton visitButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.dialogMessage = dialogMessage;
        this.dontRemindButton = dontRemindButton;
        this.visitButton = visitButton;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the dialog with no parent, so the returned root is not attached to any view
        // group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSoftwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the view is added at most once, by the addView below;
        // when attachToParent is true, parent must not be null.
        View view = inflater.inflate(R.layout.dialog_qt014_software_update, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static DialogSoftwareUpdateBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the ID of the
        // first view that was not found, and the error message names that view.
        int id = R.id.viewCancel;
        MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.viewDialogMessage;
            TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage != null) {
                id = R.id.viewDontRemind;
                MaterialButton dontRemindButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (dontRemindButton != null) {
                    id = R.id.viewVisit;
                    MaterialButton visitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (visitButton != null) {
                        // The cast requires the layout's top-level view to be a MaterialCardView.
                        return new DialogSoftwareUpdateBinding((MaterialCardView) rootView, cancelButton, dialogMessage, dontRemindButton, visitButton);
                    }
                }
            }
        }

        BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if BindingErrors.fail returns instead of throwing.
        return null;
    }
}
