/*
 * Gives typed access to the device card layout's views. inflate inflates fragment_device
 * unattached, attaches it to parent only when attachToParent is true, and then calls bind. bind
 * finds thirteen child views by id, stops at the first one that is missing, and casts the rest
 * into the private constructor. A binding therefore exists only when every one of its views is
 * present. getRoot returns the root LinearLayout that bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.dashcamplayer.R;

/**
 * View binding for fragment_device, the home device card: a field for each view, named by its id.
 */
public final class FragmentDeviceBinding implements ViewBinding {
    /**
     * The top view of the layout, which is the same view that was passed to bind.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView deviceLiveButton;
    @NonNull
    public final TextView devicePreviewButton;
    @NonNull
    public final TextView deviceConnectButton;
    @NonNull
    public final ImageView deviceCameraImage;
    @NonNull
    public final LinearLayout deviceCardGroup;
    @NonNull
    public final TextView deviceMyDevicesButton;
    @NonNull
    public final LinearLayout deviceChipGroup;
    @NonNull
    public final ImageView deviceStatusImage;
    @NonNull
    public final TextView deviceWifiName;
    @NonNull
    public final TextView deviceNoCameraText;
    @NonNull
    public final TextView deviceChipName;
    @NonNull
    public final TextView deviceRecordStatus;
    @NonNull
    public final LinearLayout deviceNoDeviceGroup;

    /**
     * Private, so instances come only from bind, which supplies every view after checking it is
     * non-null.
     */
    private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceLiveButton,
                                  @NonNull TextView devicePreviewButton, @NonNull TextView deviceConnectButton,
                                  @NonNull ImageView deviceCameraImage, @NonNull LinearLayout deviceCardGroup,
                                  @NonNull TextView deviceMyDevicesButton, @NonNull LinearLayout deviceChipGroup,
                                  @NonNull ImageView deviceStatusImage, @NonNull TextView deviceWifiName,
                                  @NonNull TextView deviceNoCameraText, @NonNull TextView deviceChipName,
                                  @NonNull TextView deviceRecordStatus, @NonNull LinearLayout deviceNoDeviceGroup) {
        this.rootView = rootView;
        this.deviceLiveButton = deviceLiveButton;
        this.devicePreviewButton = devicePreviewButton;
        this.deviceConnectButton = deviceConnectButton;
        this.deviceCameraImage = deviceCameraImage;
        this.deviceCardGroup = deviceCardGroup;
        this.deviceMyDevicesButton = deviceMyDevicesButton;
        this.deviceChipGroup = deviceChipGroup;
        this.deviceStatusImage = deviceStatusImage;
        this.deviceWifiName = deviceWifiName;
        this.deviceNoCameraText = deviceNoCameraText;
        this.deviceChipName = deviceChipName;
        this.deviceRecordStatus = deviceRecordStatus;
        this.deviceNoDeviceGroup = deviceNoDeviceGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // parent is passed only so the root's layout params are resolved against it; attaching
        // waits for the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_device, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceBinding bind(@NonNull View rootView) {
        // An id's position here is the index the constructor call reads back, from 0 for
        // deviceLiveButton to 12 for deviceNoDeviceGroup. Reordering one side without the other
        // puts views in the wrong fields or makes a cast throw ClassCastException.
        int[] ids = {R.id.deviceLiveButton, R.id.devicePreviewButton, R.id.deviceConnectButton,
                R.id.deviceCameraImage, R.id.deviceCardGroup, R.id.deviceMyDevicesButton, R.id.deviceChipGroup,
                R.id.deviceStatusImage, R.id.deviceWifiName, R.id.deviceNoCameraText, R.id.deviceChipName,
                R.id.deviceRecordStatus, R.id.deviceNoDeviceGroup};
        View[] views = new View[ids.length];
        for (int index = 0; index < ids.length; index++) {
            // This is null when no view under the root has the id, which the check below turns
            // into an exception.
            views[index] = ViewBindings.findChildViewById(rootView, ids[index]);
            if (views[index] == null) {
                // The first missing id stops the scan. Its resource name, in the form
                // package:id/name, goes into the message so the layout that lacks it is easy to
                // find.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[index])));
            }
        }
        // rootView is cast as the LinearLayout root, so bind needs the layout's top view itself,
        // not one of its children. The three Group views are LinearLayouts, the two images are
        // ImageViews, and the other eight are TextViews.
        return new FragmentDeviceBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
                (TextView) views[2], (ImageView) views[3], (LinearLayout) views[4], (TextView) views[5],
                (LinearLayout) views[6], (ImageView) views[7], (TextView) views[8], (TextView) views[9],
                (TextView) views[10], (TextView) views[11], (LinearLayout) views[12]);
    }
}
