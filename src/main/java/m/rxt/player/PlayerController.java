/*
 * Connects an IMediaPlayer to a progress listener. Start and pause also start and stop a
 * once-a-second progress loop, which posts itself on a main-looper handler so every listener call
 * runs on the main thread. While the seek bar is dragged, a flag mutes updates until the drag ends
 * and the seek is made. The buffer percent is stored from outside and repeated with every update.
 */
package m.rxt.player;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Drives NicePlayerView's player from its controls and, while playing with the controls up, reports
 * the position every second: position and duration texts, progress and buffer in percent (the
 * seek bar's 0..100).
 */
public final class PlayerController implements Runnable {
   private final IMediaPlayer player;
   private final ProgressListener listener;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private int bufferPercent;
   private boolean seeking;

   public PlayerController(IMediaPlayer player, ProgressListener listener) {
      this.player = player;
      this.listener = listener;
   }

   public void startPlayback() {
      player.start();
      showControls();
   }

   public void pausePlayback() {
      player.pause();
      hideControls();
   }

   public void resetPlayback() {
      hideControls();
      bufferPercent = 0;
      listener.onProgressUpdate(format(0), format(player.getDuration()), 0, 0);
   }

   public void showControls() {
      // Removing first keeps a single pending loop, so repeated calls never double the update
      // rate.
      handler.removeCallbacks(this);
      handler.post(this);
   }

   public void hideControls() {
      handler.removeCallbacks(this);
   }

   public void setBufferPercent(int percent) {
      bufferPercent = percent;
   }

   public void seekTo(int progress) {
      // Maps 0..100 to milliseconds: progress 25 of a 200000 ms video seeks to 50000.
      player.seekTo(player.getDuration() * progress / 100);
   }

   public void onSeekStart() {
      seeking = true;
   }

   public void onSeekEnd(SeekBar seekBar) {
      seeking = false;
      seekTo(seekBar.getProgress());
   }

   public void release() {
      handler.removeCallbacks(this);
   }

   @Override
   public void run() {
      long duration = player.getDuration();
      long position = player.getCurrentPosition();
      if (!seeking) {
         // Progress is position times 100 over duration, so 30000 of 120000 ms gives 25; a zero
         // duration reports 0 instead of dividing.
         listener.onProgressUpdate(format(position), format(duration), duration > 0 ? (int) (position * 100 / duration) : 0, bufferPercent);
      }
      handler.postDelayed(this, 1000);
   }

   private static String format(long ms) {
      long s = ms / 1000;
      return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
   }

   public interface ProgressListener {
      void onProgressUpdate(String title, String subtitle, int progress, int secondaryProgress);
   }
}
