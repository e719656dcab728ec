/*
 * Wraps the views of the dialog_select_connect_type layout in a view binding: a CardView root,
 * three pressable text rows and one Wi-Fi name label. Both inflate overloads end in bind. bind
 * looks up each child by id and builds the binding only when all four are present. Otherwise it
 * reports the first missing id by its resource name. getRoot returns the CardView that bind was
 * given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.drameria.widget.PressTextView;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogSelectConnectTypeBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;
    @NonNull
    public final PressTextView viewAutoConnectWifi;
    @NonNull
    public final PressTextView viewCancel;
    @NonNull
    public final TextView viewConnectWifiName;
    @NonNull
    public final PressTextView viewEnterWifi;

    public DialogSelectConnectTypeBinding(@NonNull CardView rootView, @NonNull PressTextView viewAutoConnectWifi, @NonNull PressTextView viewCancel, @NonNull TextView viewConnectWifiName, @NonNull PressTextView viewEnterWifi) {
        this.rootView = rootView;
        this.viewAutoConnectWifi = viewAutoConnectWifi;
        this.viewCancel = viewCancel;
        this.viewConnectWifiName = viewConnectWifiName;
        this.viewEnterWifi = viewEnterWifi;
    }

    @NonNull
    public static DialogSelectConnectTypeBinding bind(@NonNull View rootView) {
        // i holds the id currently being looked up, so a failed lookup names exactly that id. The
        // nested checks stop at the first null. For example, if viewCancel is missing, i is still
        // R.id.viewCancel when control falls through to the error.
        int i = R.id.viewAutoConnectWifi;
        PressTextView viewAutoConnectWifi = (PressTextView) ViewBindings.findChildViewById(rootView, i);
        if (viewAutoConnectWifi != null) {
            i = R.id.viewCancel;
            PressTextView viewCancel = (PressTextView) ViewBindings.findChildViewById(rootView, i);
            if (viewCancel != null) {
                i = R.id.viewConnectWifiName;
                TextView viewConnectWifiName = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (viewConnectWifiName != null) {
                    i = R.id.viewEnterWifi;
                    PressTextView viewEnterWifi = (PressTextView) ViewBindings.findChildViewById(rootView, i);
                    if (viewEnterWifi != null) {
                        // The root is cast to CardView, so bind requires the layout's top view to
                        // be one.
                        return new DialogSelectConnectTypeBinding((CardView) rootView, viewAutoConnectWifi, viewCancel, viewConnectWifiName, viewEnterWifi);
                    }
                }
            }
        }
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // Reached only after Errors.fail, and null is returned if that call returns.
        return null;
    }

    @NonNull
    public static DialogSelectConnectTypeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSelectConnectTypeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view to the parent itself afterwards.
        // This way bind always receives the inflated CardView rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.dialog_select_connect_type, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
