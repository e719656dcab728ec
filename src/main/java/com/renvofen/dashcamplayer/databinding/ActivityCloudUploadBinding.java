/*
 * Binds the cloud upload screen's layout. inflate builds the LinearLayout root with no parent, and
 * the private constructor looks up the status bar, back button, title and fragment container once.
 * Callers then reach these views as final fields instead of repeated lookups, and getRoot hands
 * the root back for setContentView.
 */
package com.renvofen.dashcamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.activity_cloud_upload. */
public final class ActivityCloudUploadBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final View statusBar;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView titleText;
  @NonNull public final FrameLayout fragmentContainer;

  private ActivityCloudUploadBinding(@NonNull LinearLayout root) {
    rootView = root;
    statusBar = root.findViewById(R.id.statusBar);
    backButton = root.findViewById(R.id.backButton);
    titleText = root.findViewById(R.id.titleText);
    fragmentContainer = root.findViewById(R.id.fragmentContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent with attachToRoot false leaves the root unattached, and the cast holds only
    // while the layout's top element is a LinearLayout.
    return new ActivityCloudUploadBinding((LinearLayout) inflater.inflate(R.layout.activity_cloud_upload, null, false));
  }
}
