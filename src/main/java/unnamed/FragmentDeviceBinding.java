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
 * View binding for fragment_device, the home device card. Field names are the card's short names:
 * e live, f preview, g connect/enter, h camera image, i card group, j my devices, k chip group,
 * l status dot, m Wi-Fi name, n no-camera text, o chip name, p recording status, q no-device group.
 */
public final class FragmentDeviceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView e;
    @NonNull
    public final TextView f;
    @NonNull
    public final TextView g;
    @NonNull
    public final ImageView h;
    @NonNull
    public final LinearLayout i;
    @NonNull
    public final TextView j;
    @NonNull
    public final LinearLayout k;
    @NonNull
    public final ImageView l;
    @NonNull
    public final TextView m;
    @NonNull
    public final TextView n;
    @NonNull
    public final TextView o;
    @NonNull
    public final TextView p;
    @NonNull
    public final LinearLayout q;

    private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView e, @NonNull TextView f,
                                  @NonNull TextView g, @NonNull ImageView h, @NonNull LinearLayout i,
                                  @NonNull TextView j, @NonNull LinearLayout k, @NonNull ImageView l,
                                  @NonNull TextView m, @NonNull TextView n, @NonNull TextView o,
                                  @NonNull TextView p, @NonNull LinearLayout q) {
        this.rootView = rootView;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.deviceLiveButton, R.id.devicePreviewButton, R.id.deviceConnectButton,
                R.id.deviceCameraImage, R.id.deviceCardGroup, R.id.deviceMyDevicesButton, R.id.deviceChipGroup,
                R.id.deviceStatusImage, R.id.deviceWifiName, R.id.deviceNoCameraText, R.id.deviceChipName,
                R.id.deviceRecordStatus, R.id.deviceNoDeviceGroup};
        View[] views = new View[ids.length];
        for (int index = 0; index < ids.length; index++) {
            views[index] = ViewBindings.findChildViewById(rootView, ids[index]);
            if (views[index] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[index])));
            }
        }
        return new FragmentDeviceBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
                (TextView) views[2], (ImageView) views[3], (LinearLayout) views[4], (TextView) views[5],
                (LinearLayout) views[6], (ImageView) views[7], (TextView) views[8], (TextView) views[9],
                (TextView) views[10], (TextView) views[11], (LinearLayout) views[12]);
    }
}
