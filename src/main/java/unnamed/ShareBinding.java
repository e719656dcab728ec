package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import m.mifan.mp4.clip.R;

/** View binding for R.layout.activity_share. */
public final class ShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final TextView btnBack;
  @NonNull
  public final TextView btnShare;

  private ShareBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.playerView = (PlayerView) views[0];
    this.btnBack = (TextView) views[1];
    this.btnShare = (TextView) views[2];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_share, null, false));
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.playerView, R.id.btnBack, R.id.btnShare};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
        return null;
      }
    }
    return new ShareBinding((LinearLayout) rootView, views);
  }
}
