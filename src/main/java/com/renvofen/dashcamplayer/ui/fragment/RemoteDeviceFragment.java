/*
 * Hosts the camera settings screen as a child fragment inside a plain frame layout created in
 * code.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.renvofen.dashcamplayer.R;

import unnamed.CameraSettingsFragment;

/** The connected camera's own settings (ContentActivity start type 2): hosts CameraSettingsFragment. */
public final class RemoteDeviceFragment extends Fragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public RemoteDeviceFragment create() {
            return new RemoteDeviceFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The container gets a fixed id so the child transaction can target it and the child
        // fragment manager can restore into it.
        view.setId(R.id.viewFragmentContainer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only on first creation: after recreation the child fragment manager restores the
        // existing settings fragment, and replacing it would build a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.viewFragmentContainer, CameraSettingsFragment.Companion.newInstance()).commit();
        }
    }
}
