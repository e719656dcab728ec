/*
 * Binds the speed dashboard layout. inflate() builds the view tree, and bind() looks up its four
 * child views by id. If any child is absent, bind() fails at once; otherwise it passes the views
 * to the private constructor, which stores them as final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding of view_dashboard_speed (the speed dashboard of DashboardSpeedView). */
public final class DashboardSpeedBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView angleText;
    @NonNull
    public final ImageView pointer;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final TextView speedUnitText;

    /**
     * Only bind() calls this, after it has checked that every view is non-null.
     */
    private DashboardSpeedBinding(@NonNull FrameLayout rootView, @NonNull TextView angleText, @NonNull ImageView pointer,
            @NonNull TextView speedText, @NonNull TextView speedUnitText) {
        this.rootView = rootView;
        this.angleText = angleText;
        this.pointer = pointer;
        this.speedText = speedText;
        this.speedUnitText = speedUnitText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false, so only the explicit addView below
        // attaches it. Passing parent still lets the root take its layout params from it.
        View root = inflater.inflate(R.layout.view_dashboard_speed, parent, false);
        // When attachToParent is true, parent must be non-null, because it is dereferenced for
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardSpeedBinding bind(@NonNull View rootView) {
        TextView angleText = rootView.findViewById(R.id.angleText);
        ImageView pointer = rootView.findViewById(R.id.pointer);
        TextView speedText = rootView.findViewById(R.id.speedText);
        TextView speedUnitText = rootView.findViewById(R.id.speedUnitText);
        // Each lookup returns null when the layout lacks that id. All four are checked together,
        // so a single exception names the layout.
        if (angleText == null || pointer == null || speedText == null || speedUnitText == null) {
            throw new NullPointerException("Missing required view in view_dashboard_speed");
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new DashboardSpeedBinding((FrameLayout) rootView, angleText, pointer, speedText, speedUnitText);
    }
}
