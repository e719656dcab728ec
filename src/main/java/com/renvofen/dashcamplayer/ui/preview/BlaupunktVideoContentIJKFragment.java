/*
 * Plays one dashcam recording at a time in an IJK player view and overlays GPS telemetry on it: a
 * compass track, a speedometer, altitude and acceleration. initData binds the views and routes the
 * player's integer state events into handlePlayerEvent. That handler drives the loading spinner,
 * the cover image, the snapshot overlay and the PlayerCallback. onMediaItemChanged is where a new
 * item enters: it picks a local, rewritten or remote URL, stores it in mediaUrl and opens it, and
 * retry, restart events and control-visibility changes all reopen that same mediaUrl. Orientation
 * changes and the fullscreen button share the button's selected state, which later sizing calls
 * read.
 */
package com.renvofen.dashcamplayer.ui.preview;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.solnevo.camera.gpsparser.GpsInfo;
import com.drameria.acase.bean.MediaItem;
import com.drameria.widget.DimensionRatioFrameLayout2;
import com.renvofen.common.base.FullscreenChangeActivity;
import com.renvofen.common.glide.GlideExKt;
import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import m.mifan.mp4.clip.ui.SpeedometerWidget;
import m.mifan.mp4.clip.ui.TrackWidget;
import m.rxt.player.IjkPlayerView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.EmptyLists;
import unnamed.IterablesKt;
import unnamed.UtilsExKt;
import unnamed.IjkOptionsProvider;
import unnamed.FileLocator;
import kotlin.Unit;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.Nullable;
import unnamed.DeviceConfig;

@SourceDebugExtension("SMAP\nBlaupunktVideoContentIJKFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BlaupunktVideoContentIJKFragment.kt\ncom/rxt/dashcamplayer/ui/preview/BlaupunktVideoContentIJKFragment\n+ 2 ViewEx.kt\ncom/rxt/common/ex/ViewExKt\n+ 3 View.kt\nandroidx/core/view/ViewKt\n+ 4 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,508:1\n28#2,6:509\n28#2,6:515\n28#2,6:521\n28#2,6:527\n28#2,6:533\n28#2,6:539\n262#3,2:545\n262#3,2:547\n262#3,2:549\n260#3:551\n262#3,2:556\n262#3,2:558\n262#3,2:560\n262#3,2:562\n262#3,2:564\n262#3,2:566\n262#3,2:568\n262#3,2:570\n262#3,2:572\n262#3,2:574\n262#3,2:576\n262#3,2:578\n262#3,2:580\n1563#4:552\n1634#4,3:553\n*S KotlinDebug\n*F\n+ 1 BlaupunktVideoContentIJKFragment.kt\ncom/rxt/dashcamplayer/ui/preview/BlaupunktVideoContentIJKFragment\n*L\n337#1:509,6\n338#1:515,6\n341#1:521,6\n342#1:527,6\n345#1:533,6\n346#1:539,6\n380#1:545,2\n390#1:547,2\n392#1:549,2\n398#1:551\n500#1:556,2\n503#1:558,2\n118#1:560,2\n120#1:562,2\n122#1:564,2\n124#1:566,2\n126#1:568,2\n99#1:570,2\n104#1:572,2\n110#1:574,2\n113#1:576,2\n114#1:578,2\n227#1:580,2\n427#1:552\n427#1:553,3\n*E\n")
public final class BlaupunktVideoContentIJKFragment extends BasePlayerFragment<BaseViewModel> {
   /**
    * Player event 0 sets this back to true and the next event 4 clears it, so hidePlayerControls
    * is posted once per such cycle.
    */
   public boolean firstPlay = true;
   @NotNull
   public String mediaUrl = "";
   /**
    * Wall-clock time taken just before a new item is opened. Event 1 logs the time elapsed since
    * then as the stream-open cost.
    */
   public long startTimeMillis;
   public ImageView coverView;
   public ProgressBar loadingView;
   public IjkPlayerView playerView;
   /**
    * Held weakly, so each use fetches the layout and skips the ratio change if the reference has
    * been cleared.
    */
   public WeakReference<DimensionRatioFrameLayout2> rationFrameLayoutRef;
   public View retryView;
   public View enterFullscreenView;
   public ConstraintLayout playLayout;
   public View openGpsView;
   public Group gpsDataGroup;
   public TextView altitudeText;
   public TextView accelerationText;
   public TrackWidget compassWidget;
   public SpeedometerWidget speedometerWidget;
   public View playlistPreView;
   public View playlistNextView;
   public boolean isFullscreen;
   /**
    * Last raw speed from onGpsInfoUpdated, kept as a double while the speedometer gets a truncated
    * int.
    */
   public double speed;
   @Nullable
   public ImageView snapshotView;
   @NotNull
   public static final BlaupunktVideoContentIJKFragment.Companion companion = new BlaupunktVideoContentIJKFragment.Companion((DefaultConstructorMarker)null);

   @Override
   public int getLayoutId() {
      return R.layout.fragment_blaupunkt_ijk_video_content;
   }

   @Override
   public void initData(@Nullable Bundle savedInstanceState) {
      // Views are stored in fields that the listener setup, the GPS callbacks and the event
      // handler use without null checks, so this method must have run before any of them.
      this.snapshotView = (ImageView)this.getRootView().findViewById(R.id.view222);
      this.playerView = (IjkPlayerView)this.getRootView().findViewById(R.id.viewPlayer);
      this.loadingView = (ProgressBar)this.getRootView().findViewById(R.id.viewLoading);
      this.coverView = (ImageView)this.getRootView().findViewById(R.id.viewCover);
      this.retryView = this.getRootView().findViewById(R.id.viewRetry);
      this.rationFrameLayoutRef = new WeakReference<>((DimensionRatioFrameLayout2)this.getRootView().findViewById(R.id.viewRationFrameLayout));
      this.playLayout = (ConstraintLayout)this.getRootView().findViewById(R.id.playLy);
      this.gpsDataGroup = (Group)this.getRootView().findViewById(R.id.viewGPSDataGroup);
      this.altitudeText = (TextView)this.getRootView().findViewById(R.id.viewTextAltitude);
      this.accelerationText = (TextView)this.getRootView().findViewById(R.id.viewTextAccelerationSpeed);
      this.compassWidget = (TrackWidget)this.getRootView().findViewById(R.id.viewIconCompassSample);
      this.speedometerWidget = (SpeedometerWidget)this.getRootView().findViewById(R.id.viewIconSpeedometerSample);
      // Every integer state event from the player view goes to handlePlayerEvent together with
      // this fragment.
      this.playerView.setPlayerEvent(event -> handlePlayerEvent(this, event));
      this.playerView.setIjkPlayer(new IjkMediaPlayer());
      this.enterFullscreenView = this.getRootView().findViewById(R.id.viewEnterFullscreen);
      this.openGpsView = this.getRootView().findViewById(R.id.viewOpenGps);
      this.playlistPreView = this.getRootView().findViewById(R.id.viewPlaylistPre);
      this.playlistNextView = this.getRootView().findViewById(R.id.viewPlaylistNext);
   }

   @Override
   public void onInitListeners() {
      // Both playlist buttons get no-op handlers, but onMediaItemChanged still updates their
      // enabled state and alpha for each item.
      this.playlistPreView.setOnClickListener(BlaupunktVideoContentIJKFragment::onPlaylistPreClick);
      this.playlistNextView.setOnClickListener(BlaupunktVideoContentIJKFragment::onPlaylistNextClick);
      this.enterFullscreenView.setOnClickListener(view -> onEnterFullscreenClick(this, view));
      this.retryView.setOnClickListener(view -> onRetryClick(this, view));
      // The GPS toggle starts switched on, so setGpsVisible shows the data group along with the
      // toggle until the user turns it off.
      this.openGpsView.setSelected(true);
      this.openGpsView.setOnClickListener(view -> onOpenGpsClick(this, view));
   }

   @Override
   public void setGpsVisible(boolean visible) {
      // 0 and 8 are View.VISIBLE and View.GONE. The toggle itself always follows the visible flag.
      this.openGpsView.setVisibility(visible ? 0 : 8);
      // The data group follows only while the GPS toggle is switched on
      if (this.openGpsView.isSelected()) {
         this.gpsDataGroup.setVisibility(visible ? 0 : 8);
      }
   }

   @Override
   public boolean isSpeedControlEnabled() {
      // True only while the GPS data overlay is on screen, which needs the toggle selected and a
      // group shown by setGpsVisible(true) or by the toggle click.
      return this.gpsDataGroup.getVisibility() == 0;
   }

   @Override
   public void onGpsInfoUpdated(@NotNull GpsInfo gpsInfo) {
      // Compass progress is the playback position in whole seconds, for example 65,400 ms gives
      // 65.
      this.compassWidget.setProgress((int)(this.getPosition() / 1000L));
      this.speedometerWidget.setSpeedUnit(gpsInfo.getSpeedUnit());
      // The speed is truncated, so 42.9 shows as 42. The exact value is kept in the speed field.
      this.speedometerWidget.setSpeed((int)(double)gpsInfo.getSpeed());
      this.altitudeText.setText(String.valueOf(gpsInfo.getAltitude()));
      // The heading label comes from getOrientationText applied to the raw angle.
      this.compassWidget.setAngleText(this.getOrientationText(gpsInfo.getAngle()));
      String accelerationSpeed = String.valueOf(gpsInfo.getAccelerationSpeed());
      this.speed = gpsInfo.getSpeed();
      // The acceleration reaches the text view as its string form passed through the UtilsExKt
      // helper.
      this.accelerationText.setText(UtilsExKt.formatOneDecimal$default(accelerationSpeed, null, 1, null));
   }

   @Override
   public void onGpsInfoListUpdated(@NotNull List<GpsInfo> gpsInfoList) {
      // An empty list leaves the previously drawn track in place.
      if (!gpsInfoList.isEmpty()) {
         TrackWidget widget = this.compassWidget;
         // The initial capacity comes from the list size. Each point is a pair with longitude
         // first and latitude second.
         List points = new ArrayList<>(IterablesKt.collectionSizeOrDefault(gpsInfoList, 10));
         for (GpsInfo info : gpsInfoList) {
            points.add(TuplesKt.to(info.getLongitude(), info.getLatitude()));
         }
         widget.setPoints(points);
      }
   }

   @Override
   public void onControlsVisibilityChanged(boolean isVisible) {
      // After the base handling, the current mediaUrl is reopened with isVisible as the second
      // openSource argument and with options chosen for that URL.
      super.onControlsVisibilityChanged(isVisible);
      String url = this.mediaUrl;
      this.playerView.openSource(url, isVisible, IjkOptionsProvider.INSTANCE.getOptionsForUrl(url));
   }

   @Override
   @Nullable
   public Bitmap getPreviewBitmap() {
      // Returns the frame the player view reports. setSnapshotVisible makes the same call for its
      // overlay.
      return this.playerView.getSnapBitmap();
   }

   @Override
   public void onMediaItemChanged(@NotNull MediaItem newItem, int index, int total) {
      // Index 0 disables the previous button, index total-1 disables the next button, and any
      // other index enables both. Disabled buttons are dimmed to half alpha, and a view is only
      // changed when its enabled state actually differs.
      if (index == 0) {
         View preView = this.playlistPreView;
         if (preView.isEnabled()) {
            preView.setEnabled(false);
            preView.setAlpha(0.5F);
         }

         View nextView = this.playlistNextView;
         if (!nextView.isEnabled()) {
            nextView.setEnabled(true);
            nextView.setAlpha(1.0F);
         }
      } else {
         View preView = this.playlistPreView;
         if (index == total - 1) {
            if (!preView.isEnabled()) {
               preView.setEnabled(true);
               preView.setAlpha(1.0F);
            }

            View nextView = this.playlistNextView;
            if (nextView.isEnabled()) {
               nextView.setEnabled(false);
               nextView.setAlpha(0.5F);
            }
         } else {
            if (!preView.isEnabled()) {
               preView.setEnabled(true);
               preView.setAlpha(1.0F);
            }

            View nextView = this.playlistNextView;
            if (!nextView.isEnabled()) {
               nextView.setEnabled(true);
               nextView.setAlpha(1.0F);
            }
         }
      }

      String localPath;
      // The URL is chosen in order. A downloaded file found by FileLocator wins. Otherwise the
      // item's own path is used, rewritten for one device type when it is an HTTP address.
      if (FileLocator.hasLocalFile(FileLocator.INSTANCE, newItem.getMediaItemFileType(), newItem.getMediaItemLensType(), newItem.getMediaItemFileName(), false, 8, null)) {
         localPath = FileLocator.getLocalFilePath(FileLocator.INSTANCE, newItem.getMediaItemFileType(), newItem.getMediaItemLensType(), newItem.getMediaItemFileName(), false, 8, null);
      } else if (DeviceConfig.instance.detectDeviceType() == 8 && StringsKt.startsWith(newItem.getMediaItemPath(), "http", false)) {
         // Device type 8 streams the file over RTSP instead of HTTP
         localPath = StringsKt.replace(newItem.getMediaItemPath(), "http://192.168.169.1/", "rtsp://192.168.169.1:554/", false);
      } else {
         localPath = newItem.getMediaItemPath();
      }

      this.mediaUrl = localPath;
      // The thumbnail path is logged and then shown as the cover until event 4 hides it.
      String message = "ughujdfifhsdufsdf =" + newItem.getMediaItemThumbPath() + " ";
      System.out.println(message);
      GlideExKt.loadImageFromPath(this.coverView, newItem.getMediaItemThumbPath());
      this.coverView.setVisibility(0);
      this.startTimeMillis = System.currentTimeMillis();
      // Speed use is on only for URLs that don't start with http, which covers local paths and the
      // rewritten RTSP address.
      this.playerView.setUseSpeed(!StringsKt.startsWith(this.mediaUrl, "http", false));
      String url = this.mediaUrl;
      // Opens with true as the second argument, the same value that retry and the event-10 restart
      // pass.
      this.playerView.openSource(url, true, IjkOptionsProvider.INSTANCE.getOptionsForUrl(url));
   }

   @Override
   public void onPlayerStartInternal() {
      // After the base start handling the player is paused, while onPlayerReset below starts it.
      super.onPlayerStartInternal();
      this.playerView.pause();
   }

   @Override
   public void onPlayerReset() {
      this.playerView.start();
   }

   @Override
   public void onPlayerRelease() {
      super.onPlayerRelease();
      // The base release runs first and then the player view is reset. The full release happens in
      // onDestroy.
      this.playerView.resetPlayer();
   }

   // Reacts to the state events reported by the player view
   public static Unit handlePlayerEvent(BlaupunktVideoContentIJKFragment fragment, int event) {
      // Every event is logged before dispatch. Codes without a case, such as 2 or 7, only log.
      String message = "fghjsgjhgsfhygfh " + event;
      System.out.println(message);
      switch (event) {
         case 0:
            fragment.loadingView.setVisibility(0);
            // Re-arms firstPlay so the next event 4 hides the player's built-in controls again.
            fragment.firstPlay = true;
            break;
         case 1: {
            // Milliseconds since onMediaItemChanged stamped startTimeMillis. For example, opening
            // at 10,000 and preparing at 10,850 logs 850.
            String costMessage = "===========开流耗时 ijk：" + (System.currentTimeMillis() - fragment.startTimeMillis);
            System.out.println(costMessage);
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               callback.onPrepared();
            }
            break;
         }
         case 3: {
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               // The stop request goes to the callback first. The same URL is then reopened
               // through onControlsVisibilityChanged with true.
               callback.onStopRequested();
            }

            fragment.onControlsVisibilityChanged(true);
            break;
         }
         case 4:
            fragment.loadingView.setVisibility(8);
            fragment.coverView.setVisibility(8);
            if (fragment.firstPlay) {
               fragment.firstPlay = false;
               // Posted, so the view lookups in hidePlayerControls run from the view's message
               // queue after this event returns, once per firstPlay cycle.
               fragment.playerView.post(() -> hidePlayerControls(fragment));
            }

            // The fullscreen button's selected state decides the video sizing.
            // onConfigurationChanged keeps that state in line with the orientation.
            fragment.playerView.updateVideoSize(fragment.enterFullscreenView.isSelected());
            break;
         case 5: {
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               callback.onPlayingStateChanged(true);
            }

            fragment.loadingView.setVisibility(0);
            // 100 ms later, a Handler on the current thread's looper fills the snapshot overlay
            // and shows it. Event 6 hides it again.
            new Handler().postDelayed(() -> showSnapshot(fragment), 100L);
            break;
         }
         case 6: {
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               callback.onPlayingStateChanged(false);
            }

            fragment.loadingView.setVisibility(8);
            // Hides the spinner and the snapshot that event 5 showed.
            fragment.setSnapshotVisible(false);
            break;
         }
         case 8: {
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               callback.onSeekEnabledChanged(true);
            }
            break;
         }
         case 9: {
            BasePlayerFragment.PlayerCallback callback = fragment.getPlayerCallback();
            if (callback != null) {
               callback.onSeekEnabledChanged(false);
            }
            break;
         }
         case 10: {
            System.out.println("dsfdatyfvgtsfgsfg  IJK_COMPONENT_EVENT_COMPLETION_RESTART");
            // The log marks this as the completion restart: the player is stopped and mediaUrl is
            // opened again from scratch.
            fragment.playerView.stop();
            String url = fragment.mediaUrl;
            fragment.playerView.openSource(url, true, IjkOptionsProvider.INSTANCE.getOptionsForUrl(url));
            break;
         }
         default:
            break;
      }

      return Unit.INSTANCE;
   }

   @Override
   public void onConfigurationChanged(@NotNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Only ORIENTATION_LANDSCAPE counts as fullscreen. Portrait and undefined both give false.
      boolean isLandscape = false;
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
         isLandscape = true;
      }

      // Writing the orientation into the button keeps the state that event 4 reads in line with
      // the screen, even when the rotation did not come from the button.
      this.enterFullscreenView.setSelected(isLandscape);
      this.applyFullscreenLayout(isLandscape);
   }

   public final void applyFullscreenLayout(boolean isFullscreen) {
      WeakReference<DimensionRatioFrameLayout2> layoutRef = this.rationFrameLayoutRef;
      // Fullscreen clears the container ratio with null. Otherwise the ratio is pinned to
      // height-by-16:9.
      if (isFullscreen) {
         DimensionRatioFrameLayout2 layout = layoutRef.get();
         if (layout != null) {
            layout.updateDimensionRatio(null);
         }
      } else {
         DimensionRatioFrameLayout2 layout = layoutRef.get();
         if (layout != null) {
            layout.updateDimensionRatio("H,16:9");
         }
      }

      this.playerView.updateVideoSize(isFullscreen);
      // The player's own constraint ratio is then set through updatePlayerRatio.
      this.updatePlayerRatio(isFullscreen);
   }

   @Override
   public void onDestroy() {
      // The player view is released before the base destroy runs.
      this.playerView.release();
      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
      this.playerView.pause();
   }

   @Override
   public long getDuration() {
      return this.playerView.getDuration();
   }

   @Override
   public long getPosition() {
      // Each call logs the position, including the call made on every GPS update from
      // onGpsInfoUpdated.
      long position = this.playerView.getPosition();
      String message = "uiasrtfguaisyhfusd " + position;
      System.out.println(message);
      return position;
   }

   public final void updatePlayerRatio(boolean isFullscreen) {
      // Copies playLayout's current constraints, sets viewPlayer's ratio to w,16:9 and applies
      // them back to the same layout.
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(this.playLayout);
      constraintSet.setDimensionRatio(R.id.viewPlayer, "w,16:9");
      constraintSet.applyTo(this.playLayout);
   }

   @NotNull
   public final String getOrientationText(double angle) {
      // Java's % keeps the sign of the angle, so a negative remainder is shifted by 360. For
      // example, -30 becomes 330.
      double normalized = angle % 360.0;
      double degrees;
      if (normalized < 0.0) {
         degrees = normalized + 360.0;
      } else {
         degrees = normalized;
      }

      // The order N, NE, E, SE, S, SW, W, NW matches sector indices 0 to 7.
      List directions = EmptyLists.listOf(new String[]{this.getString(m.mifan.mp4.clip.R.string.text_orientation_N), this.getString(m.mifan.mp4.clip.R.string.text_orientation_NE), this.getString(m.mifan.mp4.clip.R.string.text_orientation_E), this.getString(m.mifan.mp4.clip.R.string.text_orientation_SE), this.getString(m.mifan.mp4.clip.R.string.text_orientation_S), this.getString(m.mifan.mp4.clip.R.string.text_orientation_SW), this.getString(m.mifan.mp4.clip.R.string.text_orientation_W), this.getString(m.mifan.mp4.clip.R.string.text_orientation_NW)});
      // Each of the eight directions covers 45 degrees centred on its heading
      int sector = (int)((degrees + 22.5) / 45.0);
      // For example, 330 gives 352.5/45 = 7.83, truncated to 7, which is NW. 350 gives 8.27, so
      // sector 8, which wraps to N below.
      int directionIndex = sector;
      if (sector >= 8) {
         directionIndex = 0;
      }

      // The label is followed by the original angle truncated toward zero, not the normalized one,
      // so 400 reads as NE followed by 400°.
      return (String)directions.get(directionIndex) + (int)angle + '°';
   }

   // Playlist buttons do nothing on click in this screen
   public static void onPlaylistPreClick(View view) {
   }

   public static void onPlaylistNextClick(View view) {
   }

   /**
    * Toggles the button. When the host activity is a FullscreenChangeActivity, landscape is locked
    * or unlocked to match; with any other host only the button state changes. Any rotation that
    * follows reaches onConfigurationChanged, which sets the selected state from the real
    * orientation.
    */
   public static void onEnterFullscreenClick(BlaupunktVideoContentIJKFragment fragment, View view) {
      view.setSelected(!view.isSelected());
      FragmentActivity activity = fragment.getActivity();
      FullscreenChangeActivity fullscreenActivity = activity instanceof FullscreenChangeActivity ? (FullscreenChangeActivity)activity : null;
      if (fullscreenActivity != null) {
         fullscreenActivity.setLandscapeLocked(view.isSelected());
      }
   }

   public static void onRetryClick(BlaupunktVideoContentIJKFragment fragment, View view) {
      String url = fragment.mediaUrl;
      // Reopens the last chosen URL with options looked up for it again.
      fragment.playerView.openSource(url, true, IjkOptionsProvider.INSTANCE.getOptionsForUrl(url));
   }

   public static void onOpenGpsClick(BlaupunktVideoContentIJKFragment fragment, View view) {
      // Flips the GPS toggle and shows or hides the data group to match, whatever flag
      // setGpsVisible last received.
      fragment.openGpsView.setSelected(!fragment.openGpsView.isSelected());
      fragment.gpsDataGroup.setVisibility(fragment.openGpsView.isSelected() ? 0 : 8);
   }

   // Hides the player's built-in playlist and play/pause controls
   public static void hidePlayerControls(BlaupunktVideoContentIJKFragment fragment) {
      // The ids are looked up inside the player view, not the fragment root. The results are used
      // without null checks, so the player layout must contain all five ids.
      View playlistPre = fragment.playerView.findViewById(R.id.viewPlaylistPre);
      playlistPre.setVisibility(8);
      View playlistNext = fragment.playerView.findViewById(R.id.viewPlaylistNext);
      playlistNext.setVisibility(8);
      View pauseButton = fragment.playerView.findViewById(R.id.control_button_pause);
      pauseButton.setVisibility(8);
      View playButton = fragment.playerView.findViewById(R.id.control_button_play);
      playButton.setVisibility(8);
      View playPause = fragment.playerView.findViewById(R.id.viewPlayPause);
      playPause.setVisibility(8);
   }

   public static void showSnapshot(BlaupunktVideoContentIJKFragment fragment) {
      fragment.setSnapshotVisible(true);
   }

   /**
    * Showing takes a fresh frame from the player each time and puts it into the nullable snapshot
    * view. Hiding only changes visibility and keeps the last bitmap.
    */
   public final void setSnapshotVisible(boolean vis) {
      String message = "iudshsduihsdui " + vis;
      System.out.println(message);
      if (vis) {
         Bitmap bm = this.playerView.getSnapBitmap();
         ImageView imageView = this.snapshotView;
         if (imageView != null) {
            imageView.setImageBitmap(bm);
         }

         ImageView visibleView = this.snapshotView;
         if (visibleView != null) {
            visibleView.setVisibility(0);
         }

         message = "ioosdghfuisdghuy " + bm;
         System.out.println(message);
         return;
      }

      ImageView hiddenView = this.snapshotView;
      if (hiddenView != null) {
         hiddenView.setVisibility(8);
      }
   }

   public final boolean isFullscreen() {
      return this.isFullscreen;
   }

   /**
    * Returns the last raw speed stored by onGpsInfoUpdated.
    */
   public final double getSpeed() {
      return this.speed;
   }

   public final void setFullscreen(boolean fullscreen) {
      this.isFullscreen = fullscreen;
   }

   public final void setSpeed(double speed) {
      this.speed = speed;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      @NotNull
      public final BlaupunktVideoContentIJKFragment newInstance() {
         // Creates the fragment with an empty argument bundle. Its content arrives later through
         // onMediaItemChanged.
         Bundle arguments = new Bundle();
         BlaupunktVideoContentIJKFragment fragment = new BlaupunktVideoContentIJKFragment();
         fragment.setArguments(arguments);
         return fragment;
      }

      public Companion() {
      }
   }
}
