/*
 * Holds direct references to the views of the dialog_wifi_name_or_psw_setting layout, whose root
 * is a CardView. Both inflate overloads inflate that layout and hand the root to bind. bind looks
 * up each child by ID and creates the binding only when all eight are found. Callers then reach
 * the views through the public final fields and getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogWifiNameOrPswSettingBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final MaterialButton actionCancel;
    @NonNull
    public final MaterialButton actionConfirm;
    @NonNull
    public final TextView inputNum;
    @NonNull
    public final TextView oldValue;
    @NonNull
    public final TextView tips;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextInputEditText wifiValue;

    /**
     * Stores the root and the eight child views exactly as given; bind is the path that checks
     * none is missing.
     */
    public DialogWifiNameOrPswSettingBinding(@NonNull CardView rootView, @NonNull TextInputLayout inputLayout, @NonNull MaterialButton actionCancel, @NonNull MaterialButton actionConfirm, @NonNull TextView inputNum, @NonNull TextView oldValue, @NonNull TextView tips, @NonNull TextView title, @NonNull TextInputEditText wifiValue) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
        this.actionCancel = actionCancel;
        this.actionConfirm = actionConfirm;
        this.inputNum = inputNum;
        this.oldValue = oldValue;
        this.tips = tips;
        this.title = title;
        this.wifiValue = wifiValue;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the children one by one in a fixed order. The first missing view stops the search
     * with i still holding its ID, so the error message names that exact view.
     */
    @NonNull
    public static DialogWifiNameOrPswSettingBinding bind(@NonNull View rootView) {
        int i = R.id.textInputLayout;
        TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, i);
        if (inputLayout != null) {
            i = R.id.viewActionCancel;
            MaterialButton actionCancel = ViewBindings.findChildViewById(rootView, i);
            if (actionCancel != null) {
                i = R.id.viewActionConfirm;
                MaterialButton actionConfirm = ViewBindings.findChildViewById(rootView, i);
                if (actionConfirm != null) {
                    i = R.id.viewInputNum;
                    TextView inputNum = ViewBindings.findChildViewById(rootView, i);
                    if (inputNum != null) {
                        i = R.id.viewOldValue;
                        TextView oldValue = ViewBindings.findChildViewById(rootView, i);
                        if (oldValue != null) {
                            i = R.id.viewTips;
                            TextView tips = ViewBindings.findChildViewById(rootView, i);
                            if (tips != null) {
                                i = R.id.viewTitle;
                                TextView title = ViewBindings.findChildViewById(rootView, i);
                                if (title != null) {
                                    i = R.id.viewWifiValue;
                                    TextInputEditText wifiValue = ViewBindings.findChildViewById(rootView, i);
                                    if (wifiValue != null) {
                                        // The root itself is cast to CardView, so bind must be
                                        // given the layout's root view.
                                        return new DialogWifiNameOrPswSettingBinding((CardView) rootView, inputLayout, actionCancel, actionConfirm, inputNum, oldValue, tips, title, wifiValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The missing ID's resource name goes to BindingErrors.fail; the null return is reached
        // only if that call returns.
        BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        return null;
    }

    /**
     * Inflates with no parent and does not attach the result anywhere.
     */
    @NonNull
    public static DialogWifiNameOrPswSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogWifiNameOrPswSettingBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWifiNameOrPswSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and then added by hand. Passing parent
        // still lets the inflater take layout params from it. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_wifi_name_or_psw_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogWifiNameOrPswSettingBinding.bind(root);
    }
}
